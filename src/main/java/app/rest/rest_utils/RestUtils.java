/*
 * Static helpers that read device and app details for engine requests. They fall back to an empty
 * string where the platform can give no value.
 */
package app.rest.rest_utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import app.server.v2.DataHubConstant;

import java.util.Locale;

/**
 * Device and app details sent with engine requests.
 */
public class RestUtils {

    public static String getCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A locale that sets only a language also yields "".
        return locale != null ? locale.getCountry() : "";
    }

    /** Screen size in pixels, "width x height". */
    public static String getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen gives "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The app's version name. */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // showAboutUs checks for "" to leave out its version line, so failures map to "" and
            // not null.
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion(Context context) {
        // The context is unused; the value comes from the platform build.
        return Build.VERSION.RELEASE;
    }

    /** The device model. */
    public static String getDeviceVersion(Context context) {
        return Build.MODEL;
    }

    public static String getLaunchCount() {
        // Reads the count EngineAppApplication.onCreate stored. Before that runs, it is "0".
        return String.valueOf(DataHubConstant.appLaunchCount);
    }
}
