/*
 * A request body that pairs a push registration id with device and app details, serialized by Gson
 * under the lowercase or snake_case keys in the annotations. The constructor fills each field
 * once, from RestUtils helpers and GCMPreferences. The values are a snapshot taken when the object
 * is built.
 */
package app.rest.request;

import android.content.Context;

import app.fcm.GCMPreferences;
import app.rest.rest_utils.RestUtils;
import app.server.v2.DataHubConstant;

import com.google.gson.annotations.SerializedName;

public class GCMIDData {

    /**
     * This is set by the field initializer before the constructor body runs, so every instance
     * carries the same app id.
     */
    @SerializedName("app_id")
    public String appId = DataHubConstant.APP_ID;


    @SerializedName("gcmid")
    public String gcmId;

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

    @SerializedName("virtual_id")
    public String virtualId;

    @SerializedName("unique_id")
    public String uniqueId;

    /**
     * Every field except appId is assigned here. Later changes to the device or preferences are
     * not reflected in an existing instance.
     */
    public GCMIDData(Context context, String gcmId) {
        System.out.println("here is the gcm id " + gcmId);
        this.gcmId = gcmId;
        this.country = RestUtils.getCountry(context);
        this.screen = RestUtils.getScreen(context);
        // Unlike the other RestUtils calls, this one takes no context.
        this.launchCount = RestUtils.getLaunchCount();
        this.version = RestUtils.getVersion(context);
        this.osVersion = RestUtils.getOsVersion(context);
        this.deviceVersion = RestUtils.getDeviceVersion(context);
        // Each of these two lines builds its own GCMPreferences from the same context. The virtual
        // id is sent under the key virtual_id.
        this.virtualId = new GCMPreferences(context).getVirtualId();
        this.uniqueId = new GCMPreferences(context).getUniqueId();
    }
}
