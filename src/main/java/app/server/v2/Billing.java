/*
 * Gson model of one purchasable product entry, with button texts, offer details, details-page
 * settings, billing type, priority and product data. It is also Serializable, so instances can be
 * written with Java serialization.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Billing implements Serializable {
    @SerializedName("button_text")
    @Expose
    public String buttonText;
    @SerializedName("button_sub_text")
    @Expose
    public String buttonSubText;
    @SerializedName("feature_src")
    @Expose
    public String featureSrc;

    /**
     * This is a primitive boolean, so a missing key or an explicit JSON null leaves it false,
     * because Gson does not assign null to primitive fields.
     */
    @SerializedName("product_offer_status")
    @Expose
    public boolean productOfferStatus;
    @SerializedName("product_offer_text")
    @Expose
    public String productOfferText;
    @SerializedName("product_offer_sub_text")
    @Expose
    public String productOfferSubText;
    @SerializedName("product_offer_src")
    @Expose
    public String productOfferSrc;

    @SerializedName("details_page_type")
    @Expose
    public String detailsPageType;

    @SerializedName("details_src")
    @Expose
    public String details_src;

    @SerializedName("details_description")
    @Expose
    public String details_description;

    @SerializedName("billing_type")
    @Expose
    public String billingType;
    /**
     * Priority is held as a String, so any ordering by it needs parsing first; compared as text,
     * "10" sorts before "9".
     */
    @SerializedName("priority")
    @Expose
    public String priority;

    @SerializedName("product_id")
    @Expose
    public String productId;
    @SerializedName("product_price")
    @Expose
    public String productPrice;
    @SerializedName("product_description")
    @Expose
    public String productDescription;
}
