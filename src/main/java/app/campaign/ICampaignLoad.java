/*
 * Callbacks CampaignHandler makes after a success reply, passing its accumulated redirection and
 * icon lists, each of which may be null.
 */
package app.campaign;

import app.campaign.response.AdsIcon;
import app.campaign.response.Redirection;

import java.util.ArrayList;

public interface ICampaignLoad {

    void onPrimaryRedirections(ArrayList<Redirection> redirections);

    void onSecondaryRedirections(ArrayList<Redirection> redirections);

    void onIconsLoaded(ArrayList<AdsIcon> icons);
}
