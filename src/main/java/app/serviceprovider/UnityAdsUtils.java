/*
 * Keeps one shared Unity ads helper, and checks placement ids before full-screen or regular ad
 * loads, reporting a blank id to the caller's listener.
 */
package app.serviceprovider;

import android.app.Activity;

import app.enginev4.AdsEnum;
import app.listener.AppAdsListener;
import app.listener.AppFullAdsListener;

public class UnityAdsUtils {

    public static UnityAdsUtils instance;
    /**
     * Set back to false by loadAds on each call that has a non-blank id.
     */
    public boolean ready = false;

    public static UnityAdsUtils getInstance() {
        if(instance == null) {
            synchronized(UnityAdsUtils.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if(instance == null) {
                    instance = new UnityAdsUtils();
                }
            }
        }
        return instance;
    }

    public void prepareFullAds(final Activity context, String gameId, final AppFullAdsListener listener) {
    }

    public void loadFullAds(Activity activity, String placementId, AppFullAdsListener listener, boolean loadAfterFailed) {
        // A null or empty id is reported with FULL_ADS_UNITY and the method returns at once.
        if (placementId == null || placementId.equals("")) {
            listener.onAdFailed(AdsEnum.FULL_ADS_UNITY, "Unity ID blank");
            return;
        }

    }

    public void loadAds(final Activity activity, String placementId, AppAdsListener listener) {
        if (placementId == null || placementId.equals("")) {
            listener.onAdFailed(AdsEnum.ADS_UNITY, "Unity ID blank");
            return;
        }
        // Trimming runs after the blank check, so an id of only spaces passes the check and
        // becomes empty here.
        placementId = placementId.trim();
        ready = false;

    }

}
