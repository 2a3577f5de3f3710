package app.campaign;

/**
 * Result of a campaign request.
 */
public interface ICampaignResponseCallback {
    void onSuccess(Object response, int requestId, boolean showDialog);

    void onError(String error, int requestId);
}
