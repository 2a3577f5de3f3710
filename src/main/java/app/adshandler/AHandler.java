package app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.listener.AppFullAdsCloseListner;
import app.listener.OnCacheFullAdLoaded;
import app.rest.rest_utils.RestUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-house ad engine's entry point (process-wide singleton). No ad network is served, so no
 * ad is ever loaded or shown: banners are empty views, a full ad that cannot load counts as
 * closed at once (every close listener fires straight away), and the launch ad never reports
 * cached. The engine also keeps the app's open activities so that the exit can close them all.
 */
public class AHandler {

    private static AHandler instance;

    /** Activities created and not yet destroyed, oldest first. */
    private final List<WeakReference<Activity>> openActivities = new ArrayList<>();
    private Application trackedApplication;

    public static AHandler getInstance() {
        if (instance == null) {
            synchronized (AHandler.class) {
                if (instance == null) {
                    instance = new AHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Starts following the application's activities (called at engine start-up); once per
     * application.
     */
    public void trackActivities(Application application) {
        if (application == null || application == trackedApplication) {
            return;
        }
        trackedApplication = application;
        openActivities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActivities.add(new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (int i = openActivities.size() - 1; i >= 0; i--) {
                    Activity open = openActivities.get(i).get();
                    if (open == null || open == activity) {
                        openActivities.remove(i);
                    }
                }
            }
        });
    }

    /**
     * Interstitial at a navigation point. With no ad network there is nothing to show.
     */
    public void showFullAds(Activity activity, boolean isForce) {
    }

    /**
     * Launch interstitial. No ad can load, so it counts as closed at once.
     */
    public void showLaunchFullAds(Activity activity, AppFullAdsCloseListner listener) {
        listener.onClosedFullAds();
    }

    /**
     * Exit interstitial. No ad can load, so it counts as closed at once.
     */
    public void showExitFullAds(Activity activity, AppFullAdsCloseListner listener) {
        listener.onClosedFullAds();
    }

    /**
     * Navigation interstitial; isForce would skip the frequency cap. No ad can load, so it counts
     * as closed at once.
     */
    public void showNavigationFullAds(Activity activity, boolean isForce, AppFullAdsCloseListner listener) {
        listener.onClosedFullAds();
    }

    /**
     * Caches the launch interstitial and reports when it is ready. No ad network, so it never
     * reports cached: the splash moves on by its tap or its timeout.
     */
    public void cacheLaunchFullAds(Activity activity, OnCacheFullAdLoaded listener) {
    }

    /**
     * Carries out the exit: finishes every open activity of the app, then the given one's task.
     */
    public void exitApp(Activity activity) {
        for (WeakReference<Activity> reference : new ArrayList<>(openActivities)) {
            Activity open = reference.get();
            if (open != null && !open.isFinishing()) {
                open.finish();
            }
        }
        activity.finishAffinity();
    }

    /**
     * Engine start-up for entries that do not pass the splash (notification or deep-link
     * launches). The application already started the engine (EngineAppApplication), so there is
     * nothing left to do.
     */
    public void startWithoutSplash(Activity activity) {
    }

    /** Banner: the ad stand-in's empty view, fresh and parentless. */
    public View getBannerView(Activity activity) {
        return emptyAdView(activity);
    }

    /** Banner for notification launches: an empty view. */
    public View getNotificationBannerView(Activity activity) {
        return emptyAdView(activity);
    }

    /** Default banner: an empty view. */
    public View getDefaultBannerView(Activity activity) {
        return emptyAdView(activity);
    }

    /** Alternate banner (Slave.altBannerFlag "1"): an empty view. */
    public View getAlternateBannerView(Activity activity) {
        return emptyAdView(activity);
    }

    /** Large ad view: an empty view. */
    public View getFullAdView(Activity activity) {
        return emptyAdView(activity);
    }

    private View emptyAdView(Activity activity) {
        LinearLayout adContainer = new LinearLayout(activity);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        adContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return adContainer;
    }

    /**
     * A failed or cancelled in-app update. No forced update comes from the store stand-in, so the
     * app simply carries on.
     */
    public void handleUpdateFailed(Activity activity) {
        System.out.println("AHandler.handleUpdateFailed: update not applied, app continues");
    }

    /**
     * Before the exit screen. The exit closes every tracked activity, the asking one among them,
     * so there is nothing to remember.
     */
    public void prepareExit(Activity activity) {
    }

    /**
     * Starts the full-ads screen with its one extra.
     */
    public void launchFullAdsActivity(Activity activity, Class<?> cls, String key, String value) {
        activity.startActivity(new Intent(activity, cls).putExtra(key, value));
    }

    /**
     * Offers the remove-ads purchase. The store's billing service is not served, so a purchase
     * never completes and the app stays unpaid.
     */
    public void showRemoveAdsPrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Remove Ads")
                .setMessage("Enjoy the app without ads.")
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, "Purchase is not available", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * About: the app's name and version, as a toast, so it stays when the calling screen finishes.
     */
    public void showAboutUs(Activity activity) {
        String version = RestUtils.getVersion(activity);
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Toast.makeText(activity, appName + (version.isEmpty() ? "" : "\nVersion " + version), Toast.LENGTH_LONG).show();
    }
}
