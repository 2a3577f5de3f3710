/*
 * Issues one GET request for campaign JSON through EngineApiController's Volley queue and reports
 * the outcome to callback, tagged with requestId. The inner listeners read callback and requestId
 * from the enclosing client only when the reply arrives, so both fields must be set before
 * sendRequest is called.
 */
package app.campaign;

import android.content.Context;

import app.PrintLog;
import app.socket.EngineApiController;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class CampaignClient {

    public int requestId;
    public ICampaignResponseCallback callback;

    public class CampaignResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject data) {
            PrintLog.print("7869 response obtained id " + data);
            // showDialog is always false for replies from this client.
            callback.onSuccess(data, requestId, false);
        }
    }

    public class CampaignErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            PrintLog.print("response is here " + error);
            // The Volley error is only logged; the callback gets an empty message, so every
            // failure cause looks the same to it.
            callback.onError("", requestId);
        }
    }

    /**
     * Asks the engine server (EngineApiController.serverUrl) for the campaign data at
     * "<address>/campaign"; the reply reaches callback through CampaignResponseListener and
     * CampaignErrorListener. With no address set the request fails at once.
     */
    public void sendRequest(Context context) {
        CampaignResponseListener listener = new CampaignResponseListener();
        CampaignErrorListener errorListener = new CampaignErrorListener();
        String address = EngineApiController.serverUrl(context);
        if (address == null) {
            // Reusing the error listener keeps the missing-address case on the same onError path
            // as a failed request.
            errorListener.onErrorResponse(new VolleyError("no engine server address set"));
            return;
        }
        // A null JSON body makes this a plain GET, and Volley parses the reply into a JSONObject
        // before onResponse.
        EngineApiController.queue(context).add(new JsonObjectRequest(Request.Method.GET,
                address + "/campaign", (JSONObject) null, listener, errorListener));
    }
}
