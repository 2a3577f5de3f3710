/*
 * Shows a full-screen ad chosen by the full_ads_type extra and then moves on. For Launch it shows
 * the launch ad and, when the ad closes, opens MainActivityV2 if hasAllPermissions() is true or
 * PermissionActivity if not, passing any click extras along. For Exit it shows the exit ad and
 * then calls AHandler.exitApp, and for navigation it shows the navigation ad with the force flag.
 * With no network the ad is skipped and routeAfterAds does the same routing at once, and the back
 * button takes that same route.
 */
package engine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.adshandler.AHandler;
import app.listener.AppFullAdsCloseListner;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.BaseActivity;
import com.melsanor.statusdownloader.activity.PermissionActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.v2.MainActivityV2;

public class TransLaunchFullAdsActivity extends BaseActivity {

    public ProgressBar progressBar;
    /**
     * Every intent that starts this activity must carry full_ads_type, because equalsIgnoreCase is
     * called on this value without a null check.
     */
    public String fullAdsType;

    // Read only when the full ads type is navigation
    public String activityAfterAds;
    /**
     * Defaults to false when the extra is absent, and is passed only to showNavigationFullAds.
     */
    public boolean forceNavigation;

    public AppMapperConstant constants;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_full_ads_activity);

        constants = AppMapperConstant.getInstance();

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            fullAdsType = launchIntent.getStringExtra(constants.fullAdsTypeKey);

            // Reads the after-ads and force extras only for navigation, so for the other types
            // they keep their defaults of null and false.
            if (fullAdsType.equalsIgnoreCase(constants.navigationType)) {
                activityAfterAds = launchIntent.getStringExtra(constants.activityAfterFullAdsKey);
                forceNavigation = launchIntent.getBooleanExtra(constants.forceKey, false);
            }
        }


        progressBar = findViewById(com.facebook.R.id.progress_bar);


        boolean isInternetConnected = AppUtils.isNetworkConnected(this);


        // Offline, no ad is requested, and routeAfterAds routes and finishes straight away.
        if (!isInternetConnected) {
            routeAfterAds();
        } else {
            System.out.println("TransLaunchFullAdsActivity.onCreate..." + fullAdsType);

            // The comparisons ignore case, so "launch" also matches Launch. A type that matches
            // none of the three branches shows no ad and starts nothing.
            if (fullAdsType.equalsIgnoreCase(constants.launchType)) {
                AHandler.getInstance().showLaunchFullAds(TransLaunchFullAdsActivity.this, new AppFullAdsCloseListner() {
                    @Override
                    public void onClosedFullAds() {
                        // finish() only marks the activity for closing, so getIntent() inside
                        // startTargetActivity still returns the click extras.
                        TransLaunchFullAdsActivity.this.finish();
                        Log.d("AHandler", "TransLaunchFullAdsActivity onClosedFullAds adclosed >>>>>> 00223");
                        if (hasAllPermissions())
                            startTargetActivity(MainActivityV2.class);
                        else startTargetActivity(PermissionActivity.class);
                    }
                });
            } else if (fullAdsType.equalsIgnoreCase(constants.exitType)) {
                // Exit: when the ad closes, this activity finishes and the exit is handed to
                // AHandler.exitApp.
                AHandler.getInstance().showExitFullAds(TransLaunchFullAdsActivity.this, new AppFullAdsCloseListner() {
                    @Override
                    public void onClosedFullAds() {
                        Log.d("AHandler", "TransLaunchFullAdsActivity AppLovinAdsProvider onClosedFullAds adclosed on exit >>>>>> 00223..");
                        TransLaunchFullAdsActivity.this.finish();

                        AHandler.getInstance().exitApp(TransLaunchFullAdsActivity.this);

                    }
                });
            } else if (fullAdsType.equalsIgnoreCase(constants.navigationType)) {
                // forceNavigation stays false unless the type was navigation and the extra was
                // set.
                AHandler.getInstance().showNavigationFullAds(TransLaunchFullAdsActivity.this, forceNavigation, new AppFullAdsCloseListner() {
                    @Override
                    public void onClosedFullAds() {
                        TransLaunchFullAdsActivity.this.finish();
                        onNavigationAdsClosed();
                    }
                });
            }
        }
    }

    public final void onNavigationAdsClosed() {
        if (activityAfterAds != null) {

        }
    }

    /**
     * Applies the same per-type routing as the ad-close callbacks, but with no ad. It finishes on
     * every branch, including a type that matches none of them.
     */
    public final void routeAfterAds() {
        System.out.println("TransLaunchFullAdsActivity.isNetworkConnected.." + fullAdsType + "  ");

        if (fullAdsType.equalsIgnoreCase(constants.launchType)) {
            if (hasAllPermissions())
                startTargetActivity(MainActivityV2.class);
            else startTargetActivity(PermissionActivity.class);
        } else if (fullAdsType.equalsIgnoreCase(constants.exitType)) {
            AHandler.getInstance().exitApp(TransLaunchFullAdsActivity.this);
        } else if (fullAdsType.equalsIgnoreCase(constants.navigationType)) {
            onNavigationAdsClosed();
        }
        finish();
    }

    /**
     * If both click extras are present, they are forwarded without full_ads_type; otherwise the
     * target gets only full_ads_type=Launch. For example, click_type "deeplink" with click_value
     * "settings" opens MainActivityV2 with just those two extras.
     */
    public final void startTargetActivity(Class<?> targetActivityClass) {

        Intent intent = getIntent();
        String key_click_type = intent.getStringExtra("click_type");
        String key_click_value = intent.getStringExtra("click_value");
        try {
            if (key_click_type == null || key_click_value == null) {
                startActivity(new Intent(TransLaunchFullAdsActivity.this, targetActivityClass).putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchType));
            } else {
                startActivityWithClickExtras(targetActivityClass, key_click_type, key_click_value);
            }
        } catch (Exception e) {
            startActivity(new Intent(TransLaunchFullAdsActivity.this, targetActivityClass).putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchType));
        }
    }

    /**
     * Unlike the splash's method of the same name, this adds no full_ads_type extra.
     */
    public final void startActivityWithClickExtras(Class<?> targetActivityClass, String key_click_type, String key_click_value) {
        startActivity(new Intent(TransLaunchFullAdsActivity.this, targetActivityClass)
                .putExtra("click_type", key_click_type)
                .putExtra("click_value", key_click_value));
    }

    @Override
    public void onBackPressed() {
        System.out.println(" AppLovinAdsProvider TransLaunchFullAdsActivityOn onBackPressed");
        // Back skips the ad and routes at once, as if the ad had already closed.
        routeAfterAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println(" AppLovinAdsProvider TransLaunchFullAdsActivityOn Destroy called");
    }
}
