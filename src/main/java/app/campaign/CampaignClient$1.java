package app.campaign;

import app.PrintLog;

import com.android.volley.Response;

import org.json.JSONObject;

public class CampaignClient$1 implements Response.Listener<JSONObject> {
    public CampaignClient this$0;

    @Override
    public void onResponse(JSONObject data) {
        PrintLog.print("7869 response obtained id " + data);
        // Passes the raw JSON with this client's request id and showDialog false.
        CampaignClient.getCallback(this$0).onSuccess(data, CampaignClient.getRequestId(this$0), false);
    }
}
