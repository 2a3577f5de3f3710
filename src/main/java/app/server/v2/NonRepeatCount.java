/*
 * Gson model for one counts entry of AdsResponse, holding the rate, full, exit and removeads
 * values as Strings that are null when a key is absent.
 */
package app.server.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NonRepeatCount {

    @Expose
    @SerializedName("rate")
    public String rate;
    @Expose
    @SerializedName("full")
    public String full;
    @Expose
    @SerializedName("exit")
    public String exit;

    @Expose
    @SerializedName("removeads")
    public String removeads;

}
