package app.campaign.response;

import com.google.gson.annotations.SerializedName;

/**
 * A campaign icon; lower priority comes first.
 */
public class AdsIcon {
    @SerializedName("priority")
    public String priority;
}
