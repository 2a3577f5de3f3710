package app.fcm;

import com.google.gson.annotations.SerializedName;

/**
 * A notification record from the engine server. status "0" means show it; type and value are
 * the click type ("url" or "deeplink") and click value handed to MapperActivity on a tap.
 */
public class NotificationUIResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    /** Optional picture shown expanded; fetched by LoadImage. */
    @SerializedName("image")
    public String image;
}
