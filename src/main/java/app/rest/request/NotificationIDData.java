/*
 * A request body that wraps one request id, serialized by Gson under the JSON key reqid.
 */
package app.rest.request;

import com.google.gson.annotations.SerializedName;

public class NotificationIDData {

    @SerializedName("reqid")
    public String requestId;

    public NotificationIDData(String requestId) {
        this.requestId = requestId;
    }
}
