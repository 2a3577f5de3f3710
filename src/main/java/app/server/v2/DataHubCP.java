/*
 * Gson model for the cp object of a DataHubResponse; every value, including counts and flags, is
 * kept as a String.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataHubCP {
    @Expose
    @SerializedName("cpname")
    public String cpName;

    @Expose
    @SerializedName("camp_img")
    public String campImg;

    @Expose
    @SerializedName("camp_click_link")
    public String campClickLink;


    @Expose
    @SerializedName("navigation_count")
    public String navigationCount;

    @Expose
    @SerializedName("is_start")
    public String isStart;


    @Expose
    @SerializedName("startday")
    public String startDay;

    @Expose
    @SerializedName("is_exit")
    public String isExit;

    @SerializedName("package_name")
    public String packageName;
}
