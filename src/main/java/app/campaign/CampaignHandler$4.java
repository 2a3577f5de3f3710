package app.campaign;

import android.view.View;

import app.campaign.response.Redirection;

public class CampaignHandler$4 implements View.OnClickListener {
    public Redirection redirection;
    public CampaignHandler this$0;

    @Override
    public void onClick(View v) {
        if (redirection.type.equalsIgnoreCase("URL")) {
            if (redirection.url != null) {
                CampaignHandler.getConstants(this$0).openUrl(CampaignHandler.getContext(this$0), redirection.url);
            }
        } else if (redirection.type.equalsIgnoreCase("DEEPLINK")) {
            if (redirection.pageId != null) {
                CampaignHandler.getConstants(this$0).openPage(CampaignHandler.getContext(this$0), redirection.pageId);
            }
        }
    }
}
