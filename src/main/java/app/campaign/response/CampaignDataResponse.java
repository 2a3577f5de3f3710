package app.campaign.response;

import com.google.gson.annotations.SerializedName;

/**
 * Campaign reply envelope: data holds the encrypted CampaignResponse.
 */
public class CampaignDataResponse {
    @SerializedName("data")
    public String data;
}
