/*
 * Lazily created singleton that holds the intent-extra keys and values passed between the launch
 * activities. These are the full_ads_type key with its Launch, Exit and navigation values, and the
 * keys for the activity to open after the ad and for the force flag.
 */
package engine;

import app.adshandler.AHandler;

public class AppMapperConstant {
    public static AppMapperConstant instance;
    public final String launchType = "Launch";
    public final String exitType = "Exit";
    public final String fullAdsTypeKey = "full_ads_type";
    public final String activityAfterFullAdsKey = "activity_after_fullads";
    public final String navigationType = "navigation";
    public final String forceKey = "is_Force";

    public static AppMapperConstant getInstance() {
        if (instance == null) {
            // Double-checked creation, which locks on AHandler.class rather than on this class.
            synchronized (AHandler.class) {
                if (instance == null) {
                    instance = new AppMapperConstant();
                }
            }
        }
        return instance;
    }
}
