package app.campaign;

import app.PrintLog;

public class CampaignHandler$2 implements ICampaignResponseCallback {
    public CampaignHandler this$0;

    @Override
    public void onSuccess(Object response, int requestId, boolean dialog) {
        // The JSON response's string form goes through the full decrypt-and-parse path.
        PrintLog.print("response campaign OK " + response.toString());
        CampaignHandler.loadCampaignData(this$0, response.toString());
    }

    @Override
    public void onError(String error, int requestId) {
        PrintLog.print("response campaign ERROR " + error);
        // A failed request parses the bundled value.txt directly, without trying the stored copy
        // first.
        String data = CampaignHandler.getConstants(this$0).readFile("value.txt");
        CampaignHandler.loadCampaignData(this$0, data);
    }
}
