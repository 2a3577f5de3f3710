/*
 * Top-level Gson envelope holding a cp object, status, update key and message strings, and lists
 * of AdsResponse and MoreFeature entries.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataHubResponse {
    /**
     * The object is pre-built, so a reply without cp still yields a DataHubCP whose fields are all
     * null rather than a null cpInfo.
     */
    @Expose
    @SerializedName("cp")
    public DataHubCP cpInfo = new DataHubCP();

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("update_key")
    public String updateKey;

    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("adsresponse")
    public List<AdsResponse> adsResponses = new ArrayList<>();

    @Expose
    @SerializedName("more_feature")
    public List<MoreFeature> moreFeatures = new ArrayList<>();
}
