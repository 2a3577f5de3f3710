/*
 * Gson target for the decrypted campaign JSON. Each field takes the key named in its annotation,
 * and a key that is absent leaves the field null.
 */
package app.campaign.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The decrypted campaign data.
 */
public class CampaignResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("redirections")
    public List<Redirection> redirections;

    @SerializedName("icons")
    public List<AdsIcon> icons;

    @SerializedName("page_configs")
    public List<PageConfig> pageConfigs;

    @SerializedName("features")
    public NotificationTime features;
}
