package app.campaign;

import app.PrintLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CampaignClient$2 implements Response.ErrorListener {
    public CampaignClient this$0;

    @Override
    public void onErrorResponse(VolleyError error) {
        PrintLog.print("response is here " + error);
        // The Volley error is only logged; the callback always gets an empty message.
        CampaignClient.getCallback(this$0).onError("", CampaignClient.getRequestId(this$0));
    }
}
