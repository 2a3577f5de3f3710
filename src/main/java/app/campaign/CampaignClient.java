package app.campaign;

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
}
