/*
 * A request body of app and device details with no push id. Its constructor fills the fields from
 * RestUtils and GCMPreferences, and Gson serializes them under the annotated keys. Unlike the
 * registration body, the virtual id is sent here under the key identity. The values are a snapshot
 * taken at construction.
 */
package app.rest.request;

import android.content.Context;

import app.fcm.GCMPreferences;
import app.rest.rest_utils.RestUtils;
import app.server.v2.DataHubConstant;

import com.google.gson.annotations.SerializedName;

public class VersionData {

    /**
     * The field initializer sets this before the constructor runs, so it never depends on the
     * context.
     */
    @SerializedName("app_id")
    public String appId = DataHubConstant.APP_ID;


    @SerializedName("country")
    public String country;

    @SerializedName("screen")
    public String screen;

    @SerializedName("launchcount")
    public String launchCount;

    @SerializedName("version")
    public String version;

    @SerializedName("osversion")
    public String osVersion;

    @SerializedName("dversion")
    public String deviceVersion;

    /**
     * This holds the virtual id from GCMPreferences, only under a different JSON key.
     */
    @SerializedName("identity")
    public String identity;

    @SerializedName("unique_id")
    public String uniqueId;


    /**
     * The constructor assigns every field except appId, each read once at construction.
     */
    public VersionData(Context context) {
        this.country = RestUtils.getCountry(context);
        this.screen = RestUtils.getScreen(context);
        this.launchCount = RestUtils.getLaunchCount();
        this.version = RestUtils.getVersion(context);
        this.osVersion = RestUtils.getOsVersion(context);
        this.deviceVersion = RestUtils.getDeviceVersion(context);
        this.identity = new GCMPreferences(context).getVirtualId();
        this.uniqueId = new GCMPreferences(context).getUniqueId();
    }
}
