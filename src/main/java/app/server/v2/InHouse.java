/*
 * Gson model holding five String values for one in-house item, each bound to its own JSON key; a
 * missing key leaves that value null.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InHouse {
    @Expose
    @SerializedName("src")
    public String src;
    @Expose
    @SerializedName("clicklink")
    public String clickLink;
    @Expose
    @SerializedName("html")
    public String html;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("campType")
    public String campType;
}
