package app.socket;

import android.content.Context;

import app.rest.request.DataRequest;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Sends engine requests to the engine server and reports through Response. The server's address
 * is a setting, not a fixed host: the system property "engine.server.url", else the stored
 * "server_url" in the "engine_settings" preferences. With no address the request fails at once.
 * Request type 3 asks for a notification record ("<address>/notification").
 */
public class EngineApiController {

    /** Keys shared with the server (campaign data is AES-encrypted with secretKey/secretIv). */
    public static String primaryKey = "engine-primary-key";
    public static String secretKey = "0123456789abcdef";
    public static String secretIv = "fedcba9876543210";

    private static RequestQueue requestQueue;

    private final Context context;
    private final Response response;
    private final int responseType;
    private String requestId;

    public EngineApiController(Context context, Response response, int responseType) {
        this.context = context.getApplicationContext();
        this.response = response;
        this.responseType = responseType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void sendRequest(DataRequest dataRequest) {
        String address = serverUrl(context);
        if (address == null) {
            response.onResponseFailed("no engine server address set", responseType);
            return;
        }
        dataRequest.requestId = requestId;
        JSONObject body;
        try {
            body = new JSONObject(new Gson().toJson(dataRequest));
        } catch (Exception e) {
            response.onResponseFailed(e.toString(), responseType);
            return;
        }
        String url = address + "/" + pathFor(responseType);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        response.onResponseObtained(json, responseType, false);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        response.onResponseFailed(String.valueOf(error), responseType);
                    }
                });
        queue(context).add(request);
    }

    private static String pathFor(int responseType) {
        switch (responseType) {
            case 3:
                return "notification";
            default:
                return "request";
        }
    }

    /**
     * The engine server's address: the system property "engine.server.url", else the stored
     * "server_url" in the "engine_settings" preferences, without trailing slashes; null when
     * neither is set.
     */
    public static String serverUrl(Context context) {
        String address = System.getProperty("engine.server.url");
        if (address == null || address.isEmpty()) {
            address = context.getSharedPreferences("engine_settings", Context.MODE_PRIVATE)
                    .getString("server_url", null);
        }
        return address == null || address.isEmpty() ? null : address.replaceAll("/+$", "");
    }

    /** The one Volley queue the engine's requests share. */
    public static synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
