package app.campaign.response;

import com.google.gson.annotations.SerializedName;

/**
 * A campaign redirection: type "URL" opens url, "DEEPLINK" opens pageId. Lower priority comes
 * first.
 */
public class Redirection {
    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    @SerializedName("page_id")
    public String pageId;

    @SerializedName("is_primary")
    public boolean isPrimary;

    @SerializedName("priority")
    public String priority;
}
