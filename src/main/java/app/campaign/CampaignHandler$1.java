package app.campaign;

import android.app.Activity;
import android.view.View;

import app.campaign.response.Redirection;

public class CampaignHandler$1 implements View.OnClickListener {
    public Redirection redirection;
    public Activity activity;
    public CampaignHandler this$0;

    /**
     * Opens with the activity held by this listener. Types other than URL or DEEPLINK, in any
     * case, do nothing.
     */
    public void onClick(View view) {
        if(redirection.type.equalsIgnoreCase("URL")){
            CampaignHandler.getConstants(this$0).openUrl(activity,redirection.url);
        }else if(redirection.type.equalsIgnoreCase("DEEPLINK")){
            CampaignHandler.getConstants(this$0).openPage(activity,redirection.pageId);
        }
    }
}
