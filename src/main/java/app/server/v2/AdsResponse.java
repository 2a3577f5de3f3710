/*
 * Gson data model for one ads and settings record: each public field is bound to a JSON key by
 * @SerializedName and marked @Expose, so it is read and written even by a Gson instance that
 * handles only exposed fields. Nested lists hold AdsProviders, Billing, NonRepeatCount and
 * LaunchNonRepeatCount objects parsed from the same JSON object. There is no logic here; callers
 * read the public fields directly once Gson has filled them.
 */
package app.server.v2;

import app.server.v4.AdsProviders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every scalar is a String, even rates, counts, flags and version. Gson's String adapter also
 * accepts JSON numbers and booleans, so 3 arrives as "3" and true as "true", and callers must
 * parse them. A key absent from the JSON leaves its String null, not empty.
 */
public class AdsResponse {

    @Expose
    @SerializedName("prompttext")
    public String promptText;
    @Expose
    @SerializedName("updatetype")
    public String updateType;
    @Expose
    @SerializedName("appurl")
    public String appUrl;
    @Expose
    @SerializedName("rateurl")
    public String rateUrl;
    @Expose
    @SerializedName("rateapptext")
    public String rateAppText;
    @Expose
    @SerializedName("etc1")
    public String extra1;
    @Expose
    @SerializedName("etc2")
    public String extra2;
    @Expose
    @SerializedName("etc3")
    public String extra3;
    @Expose
    @SerializedName("etc4")
    public String extra4;
    @Expose
    @SerializedName("etc5")

    public String extra5;
    @Expose
    @SerializedName("shareurl")
    public String shareUrl;
    @Expose
    @SerializedName("sharetext")
    public String shareText;
    @Expose
    @SerializedName("admob_banner_id")
    public String admobBannerId;
    @Expose
    @SerializedName("admob_bannerlarge_id")
    public String admobBannerLargeId;
    @Expose
    @SerializedName("admob_bannerrect_id")
    public String admobBannerRectId;
    @Expose
    @SerializedName("admob_full_id")
    public String admobFullId;

    @Expose
    @SerializedName("admob_native_medium_id")
    public String admobNativeMediumId;
    @Expose
    @SerializedName("admob_native_large_id")
    public String admobNativeLargeId;
    @Expose
    @SerializedName("ourapp")
    public String ourApp;
    @Expose
    @SerializedName("websitelink")
    public String websiteLink;
    @Expose
    @SerializedName("ppolicy")
    public String privacyPolicy;
    @Expose
    @SerializedName("tandc")
    public String termsAndConditions;

    @Expose
    @SerializedName("facebook")
    public String facebook;
    @Expose
    @SerializedName("instagram")
    public String instagram;
    @Expose
    @SerializedName("twitter")
    public String twitter;
    @Expose
    @SerializedName("moreurl")
    public String moreUrl;

    @Expose
    @SerializedName("provider_id")
    public String providerId;
    @Expose
    @SerializedName("clicklink")
    public String clickLink;

    /**
     * Initialised lists survive a missing key because Gson runs the no-argument constructor before
     * filling fields, so an absent providers key gives an empty list. An explicit JSON null still
     * replaces the list with null.
     */
    @Expose
    @SerializedName("providers")
    public List<AdsProviders> providers = new ArrayList<>();

    @Expose
    @SerializedName("billing")
    public ArrayList<Billing> billing = new ArrayList<>();


    /**
     * These four keys share their names with the NonRepeatCount fields, but the values here sit at
     * the top level of the record and are parsed separately from the entries in counts.
     */
    @Expose
    @SerializedName("rate")
    public String rate;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("full")
    public String full;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("exit")
    public String exit;

    @Expose
    @SerializedName("call_native")
    public String callNative;


    @Expose
    @SerializedName("counts")
    public ArrayList<NonRepeatCount> counts = new ArrayList<>();

    @Expose
    @SerializedName("start_date")
    public String startDate;

    @Expose
    @SerializedName("launch_counts")
    public ArrayList<LaunchNonRepeatCount> launchCounts = new ArrayList<>();

    /**
     * Top-level counterparts of the LaunchNonRepeatCount fields; the entries in launchCounts are
     * parsed independently of these four values.
     */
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


    @Expose
    @SerializedName("app_id")
    public String appId;
    @Expose
    @SerializedName("show_ad_on_exit_prompt")
    public String showAdOnExitPrompt;

    @Expose
    @SerializedName("show_native_ad_on_exit_prompt")
    public String showNativeAdOnExitPrompt;

    @Expose
    @SerializedName("ad_id")
    public String adId;

    @Expose
    @SerializedName("nevigation")
    public String navigation;
    @Expose
    @SerializedName("faq")
    public String faq;

    @Expose
    @SerializedName("removeads")
    public String removeads;

    @Expose
    @SerializedName("headertext")
    public String headerText;
    @Expose
    @SerializedName("src")
    public String src;
    @Expose
    @SerializedName("textcolor")
    public String textColor;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("bgcolor")
    public String bgColor;
    @Expose
    @SerializedName("version")
    public String version;

}
