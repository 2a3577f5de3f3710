/*
 * A Gson data holder whose four fields serialize under the JSON keys adId, optOut, packageName and
 * apiKey.
 */
package app.rest.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EchoAdsData {
    @SerializedName("adId")
    @Expose
    public String adId;

    /**
     * The field name optedOut differs from its JSON key. Keep the annotation value if you rename
     * the field.
     */
    @SerializedName("optOut")
    @Expose
    public boolean optedOut;

    @SerializedName("packageName")
    @Expose
    public String packageName;

    @SerializedName("apiKey")
    @Expose
    public String apiKey;
}
