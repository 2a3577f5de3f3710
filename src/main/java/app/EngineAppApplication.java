/*
 * Runs once per process before any activity: it raises the stored launch counter and publishes it
 * in DataHubConstant.appLaunchCount, then registers AHandler's activity tracking so exitApp can
 * later finish every open screen.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.adshandler.AHandler;
import app.server.v2.DataHubConstant;

/**
 * The engine's Application: counts app launches and starts the ad engine's bookkeeping.
 */
public class EngineAppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences("engine_preferences", Context.MODE_PRIVATE);
        // On first launch the key is absent, so 0 + 1 gives a count of 1.
        DataHubConstant.appLaunchCount = preferences.getInt("app_launch_count", 0) + 1;
        preferences.edit().putInt("app_launch_count", DataHubConstant.appLaunchCount).apply();
        // Registering here, before any activity exists, lets the tracker see every
        // onActivityCreated.
        AHandler.getInstance().trackActivities(this);
    }
}
