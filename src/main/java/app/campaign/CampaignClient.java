package app.campaign;

import android.content.Context;

import app.socket.EngineApiController;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Static accessors let the listener classes read the request id and callback.
 */
public class CampaignClient {

    public int requestId;
    public ICampaignResponseCallback callback;

    public static int getRequestId(CampaignClient client) {
        return client.requestId;
    }

    public static ICampaignResponseCallback getCallback(CampaignClient client) {
        return client.callback;
    }

    /**
     * Asks the engine server (EngineApiController.serverUrl) for the campaign data at
     * "<address>/campaign"; the reply reaches callback through the listeners $1 and $2. With no
     * address set the request fails at once.
     */
    public void sendRequest(Context context) {
        CampaignClient$1 listener = new CampaignClient$1();
        listener.this$0 = this;
        CampaignClient$2 errorListener = new CampaignClient$2();
        errorListener.this$0 = this;
        String address = EngineApiController.serverUrl(context);
        if (address == null) {
            errorListener.onErrorResponse(new VolleyError("no engine server address set"));
            return;
        }
        EngineApiController.queue(context).add(new JsonObjectRequest(Request.Method.GET,
                address + "/campaign", (JSONObject) null, listener, errorListener));
    }
}
