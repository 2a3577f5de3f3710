/*
 * Relays campaign request results to the ICampaignResponseCallback held in response, then cancels
 * and drops any open progress dialog, so a dialog is closed at most once.
 */
package app.campaign;

import android.app.ProgressDialog;

import app.socket.EngineApiController;

public class CampaignApiController implements ICampaignResponseCallback {

    public ProgressDialog dialog;
    public ICampaignResponseCallback response;

    /**
     * These copy EngineApiController's values once, when this class is initialized; later
     * reassignments there are not seen here.
     */
    public static String primaryKey = EngineApiController.primaryKey;
    public static String secretKey = EngineApiController.secretKey;
    public static String secretIv = EngineApiController.secretIv;
    public static String pendingData = "";

    public CampaignApiController() {
        super();

    }

    @Override
    public void onSuccess(Object response, int requestId, boolean showDialog) {
        // response must be set before a result arrives; the dialog is cancelled only after this
        // forward returns.
        this.response.onSuccess(response, requestId, showDialog);
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
    }

    @Override
    public void onError(String error, int requestId) {
        this.response.onError(error, requestId);
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
    }
}
