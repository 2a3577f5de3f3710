package app.rest.request;

import app.server.v2.DataHubConstant;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an engine server request: the app id and the id asked for (set by
 * EngineApiController.sendRequest from its request id).
 */
public class DataRequest {

    @SerializedName("app_id")
    public String appId = DataHubConstant.APP_ID;

    @SerializedName("reqid")
    public String requestId;

    public DataRequest() {
    }
}
