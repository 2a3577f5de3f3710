/*
 * Gson model of a reply carrying message, app_status and status as Strings, each null if its key
 * is missing.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("app_status")
    public String appStatus;
    @Expose
    @SerializedName("status")
    public String status;
}
