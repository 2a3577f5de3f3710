/*
 * Gson model for one launch_counts entry of AdsResponse, holding four launch values as Strings.
 * The same keys also appear at AdsResponse's top level as separate fields.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LaunchNonRepeatCount {
    @Expose
    @SerializedName("launch_rate")
    public String launchRate;
    @Expose
    @SerializedName("launch_exit")
    public String launchExit;
    @Expose
    @SerializedName("launch_full")
    public String launchFull;

    @Expose
    @SerializedName("launch_removeads")
    public String launchRemoveAds;
}
