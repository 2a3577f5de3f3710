/*
 * Loads campaign configuration into a shared singleton and hands the results to a listener and to
 * click handlers. A fetched or fallback text goes through loadCampaignData to parseCampaignData,
 * which decrypts its data field and passes the plain JSON to processResponse; that sorts
 * redirections and icons by priority, appends them to the list fields, tells loadListener and
 * stores the raw text in preference. A failure falls back to the stored copy, then to the bundled
 * value.txt. preference and constants must be set before a load starts.
 */
package app.campaign;

import android.app.Activity;
import android.view.View;

import app.PrintLog;
import app.campaign.response.AdsIcon;
import app.campaign.response.CampaignDataResponse;
import app.campaign.response.CampaignResponse;
import app.campaign.response.NotificationTime;
import app.campaign.response.PageConfig;
import app.campaign.response.Redirection;
import app.ecrypt.MCrypt;
import app.server.v2.DataHubPreference;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class CampaignHandler {

    public static CampaignHandler instance = new CampaignHandler();
    public CampaignConstant constants;
    public Activity mContext;

    public synchronized static CampaignHandler getInstance() {
        return instance;
    }

    public NotificationTime notificationTime;


    public DataHubPreference preference;
    public CampaignResponse campaignResponse;
    public ArrayList<Redirection> primaryRedirections;
    public ArrayList<Redirection> secondaryRedirections;
    public ArrayList<AdsIcon> icons;
    public ArrayList<PageConfig> pageConfigs;
    public ICampaignLoad loadListener;
    // The texts this load has parsed; the fallback parses each one once.
    private final ArrayList<String> triedData = new ArrayList<>();

    /**
     * Clearing triedData first lets a new load retry texts that failed in an earlier one; the
     * nested fallback calls do not clear it, so they share one record.
     */
    public static void loadCampaignData(CampaignHandler handler, String data) {
        handler.triedData.clear();
        handler.parseCampaignData(data);
    }

    /**
     * Null input is ignored. The input is JSON whose data field is decrypted. If that fails, the
     * stored copy is parsed unless it equals "NA" in any case. Otherwise the bundled value.txt is
     * parsed. A text that already failed in this load is not parsed again: the stored copy gives way
     * to value.txt, and value.txt failing ends the load.
     */
    public final void parseCampaignData(String providedData) {
        // Example: fetched text A fails, so stored copy S is parsed and fails; S's own fallback
        // asks for S again, which is swapped here for value.txt V. If V fails too, its fallback
        // reaches S, is swapped to V, and V is skipped by the next check, ending the chain.
        if (providedData != null && triedData.contains(providedData)) {
            providedData = constants.readFile("value.txt");
        }
        // contains compares by String equality, so the same text arriving from another source
        // counts as already tried.
        if (providedData != null && !triedData.contains(providedData)) {
            triedData.add(providedData);
            Gson gson = new Gson();
            String result = null;
            MCrypt mcrypt = new MCrypt();
            CampaignDataResponse campaignDataResponse = gson.fromJson(providedData, CampaignDataResponse.class);
            try {
                // A null parse result or bad ciphertext throws here, inside the try, and so
                // reaches the fallback below.
                result = new String(mcrypt.decrypt(campaignDataResponse.data));
                PrintLog.print("parsing campaign data decrypt value " + result);
                // Exceptions escaping processResponse also land in the catch below.
                processResponse(result, providedData);
            } catch (Exception e) {
                PrintLog.print("exception campaign response " + e);
                // fall back to the stored data, else to the bundled file
                if (!preference.getCampaignData().equalsIgnoreCase("NA")) {
                    parseCampaignData(preference.getCampaignData());
                } else {
                    String data = constants.readFile("value.txt");
                    parseCampaignData(data);
                }
            }
        }
    }

    public ArrayList<AdsIcon> getIcons() {
        return icons;
    }

    /**
     * result is the decrypted JSON and providedData the encrypted text it came from; only
     * providedData is stored, and only after a success message.
     */
    public final void processResponse(String result, String providedData) {
        Gson g = new Gson();

        try {
            if (result != null) {
                campaignResponse = g.fromJson(result, CampaignResponse.class);
                if (campaignResponse != null) {
                    // A null message throws here and reaches the catch-all fallback below, the
                    // same as a non-success message.
                    if (campaignResponse.message.equalsIgnoreCase("success")) {
                        if (campaignResponse.redirections != null && campaignResponse.redirections.size() > 0) {
                            // Sorting is ascending by priority: 3, 1, 2 become 1, 2, 3.
                            // Collections.sort is stable, so equal priorities keep the reply's
                            // order.
                            Collections.sort(campaignResponse.redirections, new PriorityComparator());
                            for (Redirection redirection : campaignResponse.redirections) {
                                if (redirection.isPrimary) {
                                    // Items are appended to lists this class neither creates nor
                                    // clears; a second successful load adds to the first one's
                                    // items, and with a null list the items are dropped and the
                                    // listener receives null.
                                    if (primaryRedirections != null)
                                        primaryRedirections.add(redirection);
                                } else if (!redirection.isPrimary) {
                                    if (secondaryRedirections != null)
                                        secondaryRedirections.add(redirection);
                                }

                            }

                            // The listener hears about redirections only when the reply has at
                            // least one.
                            if (loadListener != null)
                                loadListener.onPrimaryRedirections(primaryRedirections);
                            if (loadListener != null)
                                loadListener.onSecondaryRedirections(secondaryRedirections);
                        }
                        if (campaignResponse.icons != null && campaignResponse.icons.size() > 0) {
                            Collections.sort(campaignResponse.icons, new IconPriorityComparator());
                            for (AdsIcon icon : campaignResponse.icons) {
                                if (icons != null)
                                    icons.add(icon);
                            }

                            // As with redirections, onIconsLoaded is called only when the reply
                            // contains icons.
                            if (loadListener != null)
                                loadListener.onIconsLoaded(icons);
                        }

                        // Page configs are only collected; no listener is told about them.
                        if (campaignResponse.pageConfigs != null && campaignResponse.pageConfigs.size() > 0) {
                            for (PageConfig pageConfig : campaignResponse.pageConfigs) {
                                if (pageConfigs != null)
                                    pageConfigs.add(pageConfig);
                            }
                        }

                        if(campaignResponse.features != null){
                            try{
                                notificationTime = campaignResponse.features;
                            }catch (Exception e){

                            }
                        }

                        // Writing the stored copy only after a success reply is applied means
                        // later fallbacks parse a text that once worked.
                        preference.setCampaignData(providedData);
                    } else {
                        // Each failure branch repeats one fallback: the stored copy unless it
                        // equals NA in any case, otherwise value.txt.
                        if (!preference.getCampaignData().equalsIgnoreCase("NA")) {
                            parseCampaignData(preference.getCampaignData());
                        } else {
                            String cmp = constants.readFile("value.txt");
                            parseCampaignData(cmp);
                        }
                    }

                } else {
                    if (!preference.getCampaignData().equalsIgnoreCase("NA")) {
                        parseCampaignData(preference.getCampaignData());
                    } else {
                        String cmp = constants.readFile("value.txt");
                        parseCampaignData(cmp);
                    }
                }
            } else {
                if (!preference.getCampaignData().equalsIgnoreCase("NA")) {
                    parseCampaignData(preference.getCampaignData());
                } else {
                    String data = constants.readFile("value.txt");
                    parseCampaignData(data);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener calls above also arrive here, so the fallback runs
            // even though part of the reply was already appended.
            if (!preference.getCampaignData().equalsIgnoreCase("NA")) {
                parseCampaignData(preference.getCampaignData());
            } else {
                String data = constants.readFile("value.txt");
                parseCampaignData(data);
            }
        }
    }

    public class ActivityRedirectionClickListener implements View.OnClickListener {
        public Redirection redirection;
        public Activity activity;

        /**
         * Uses its own activity field rather than mContext. type is matched ignoring case, any
         * other type does nothing, and a null type throws.
         */
        public void onClick(View view) {
            if(redirection.type.equalsIgnoreCase("URL")){
                constants.openUrl(activity,redirection.url);
            }else if(redirection.type.equalsIgnoreCase("DEEPLINK")){
                constants.openPage(activity,redirection.pageId);
            }
        }
    }

    public class CampaignLoadCallback implements ICampaignResponseCallback {

        @Override
        public void onSuccess(Object response, int requestId, boolean dialog) {
            PrintLog.print("response campaign OK " + response.toString());
            // The reply's text form is parsed from scratch, with triedData reset.
            loadCampaignData(CampaignHandler.this, response.toString());
        }

        @Override
        public void onError(String error, int requestId) {
            PrintLog.print("response campaign ERROR " + error);
            // A failed request goes straight to value.txt, skipping the stored copy that parse
            // failures try first.
            String data = constants.readFile("value.txt");
            loadCampaignData(CampaignHandler.this, data);
        }
    }

    /** Opens with mContext. */
    public class RedirectionClickListener implements View.OnClickListener {
        public Redirection redirection;

        @Override
        public void onClick(View view) {
            // Same case-insensitive matching as ActivityRedirectionClickListener; a null url or
            // pageId is passed on unchecked.
            if (redirection.type.equalsIgnoreCase("URL")) {
                constants.openUrl(mContext, redirection.url);
            } else if (redirection.type.equalsIgnoreCase("DEEPLINK")) {
                constants.openPage(mContext, redirection.pageId);
            }
        }
    }

    /** Opens with mContext, and does nothing when the redirection has no url or page id. */
    public class CheckedRedirectionClickListener implements View.OnClickListener {
        public Redirection redirection;

        @Override
        public void onClick(View v) {
            if (redirection.type.equalsIgnoreCase("URL")) {
                if (redirection.url != null) {
                    constants.openUrl(mContext, redirection.url);
                }
            } else if (redirection.type.equalsIgnoreCase("DEEPLINK")) {
                if (redirection.pageId != null) {
                    constants.openPage(mContext, redirection.pageId);
                }
            }
        }
    }

    private class PriorityComparator implements Comparator<Redirection> {
        @Override
        public int compare(Redirection lhs, Redirection rhs) {
            // A negative result when lhs has the lower priority puts it first.
            return Integer.valueOf(lhs.priority).compareTo(Integer.valueOf(rhs.priority));
        }
    }

    private class IconPriorityComparator implements Comparator<AdsIcon> {
        @Override
        public int compare(AdsIcon lhs, AdsIcon rhs) {
            // Same ascending order for icons as PriorityComparator gives redirections.
            return Integer.valueOf(lhs.priority).compareTo(Integer.valueOf(rhs.priority));
        }
    }
}
