/*
 * Gson model of one more_feature entry in DataHubResponse, giving a feature's id, icon, banner,
 * click target, type, texts and iframe as Strings. Being Serializable lets instances be written
 * with Java serialization.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreFeature implements Serializable {
    @Expose
    @SerializedName("feature_id")
    public String featureId;
    @Expose
    @SerializedName("feature_icon")
    public String featureIcon;
    @Expose
    @SerializedName("feature_banner")
    public String featureBanner;
    @Expose
    @SerializedName("feature_clicklink")
    public String featureClickLink;
    @Expose
    @SerializedName("feature_type")
    public String featureType;
    @Expose
    @SerializedName("feature_subtext")
    public String featureSubtext;

    @Expose
    @SerializedName("feature_clicktype")
    public String featureClickType;

    @Expose
    @SerializedName("feature_iframe")
    public String featureIframe;

    /**
     * Only this field keeps an underscore in its Java name, so code must refer to it as
     * feature_text.
     */
    @Expose
    @SerializedName("feature_text")
    public String feature_text;
}
