/*
 * Transparent entry activity that reads the click_type and click_value extras and decides where to
 * go. A url click is forwarded to SplashActivity_V3 with both extras, and a deeplink click is
 * routed by its value. Any other type, or a missing extra, only closes the activity. This activity
 * finishes on every path, and the forwarding paths pass the extras on so the splash can hand them
 * further.
 */
package engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.adshandler.AHandler;
import app.serviceprovider.Utils;

import com.melsanor.statusdownloader.activity.MainActivity;

public class MapperActivity extends Activity {
    public Intent intent;

    /**
     * Routes on clickValue alone, and clickType is only passed on. A value with no matching case
     * starts nothing and closes this activity.
     */
    public final void routeDeeplink(String clickType, String clickValue) {
        try {

            switch (clickValue) {

                // Starts the splash without extras, so it takes its plain launch path;
                // gcm_applaunch below does the same.
                case "_splash_launch":
                    MapperActivity.this.finish();
                    MapperActivity.this.startActivity(new Intent(MapperActivity.this, SplashActivity_V3.class));
                    break;

                case "gcm_feedback":
                    MapperActivity.this.finish();
                    forwardClickToSplash(clickType, clickValue);
                    break;
                case "gcm_moreapp":
                    MapperActivity.this.finish();
                    new Utils().openDownloadPage(MapperActivity.this);
                    break;
                case "gcm_applaunch":
                    MapperActivity.this.finish();
                    MapperActivity.this.startActivity(new Intent(MapperActivity.this, SplashActivity_V3.class));
                    break;
                case "gcm_rateapp":
                    MapperActivity.this.finish();
                    // The literal is equal to clickValue here, because this case matched it; the
                    // same holds for the next three cases.
                    forwardClickToSplash(clickType, "gcm_rateapp");
                    break;
                case "gcm_shareapp":
                    MapperActivity.this.finish();
                    forwardClickToSplash(clickType, "gcm_shareapp");
                    break;
                case "gcm_removeads":
                    MapperActivity.this.finish();
                    forwardClickToSplash(clickType, "gcm_removeads");
                    break;
                case "gcm_force_appUpdate":
                    MapperActivity.this.finish();
                    forwardClickToSplash(clickType, "gcm_force_appUpdate");
                    break;
                // These values skip the early finish(), since forwardClickToSplash finishes after
                // starting the splash.
                case "save_story":
                case "STATUS_DOWNLOADER":
                case "WA_STICKERS":
                case "NO_CROP_DP":
                case "MY_DOWNLOADS":
                case "settings":
                    forwardClickToSplash(clickType, clickValue);
                    break;
                default:
                    MapperActivity.this.finish();
                    break;
            }
        } catch (Exception e) {
            // Any exception while routing falls back to a plain splash launch, with no extras.
            MapperActivity.this.finish();
            startActivity(new Intent(this, SplashActivity_V3.class));
        }

    }

    /**
     * Starts the splash with both click extras and then finishes. For callers that already called
     * finish(), this is a second finish call.
     */
    public final void forwardClickToSplash(String clickType, String clickValue) {
        startActivity(new Intent(this, SplashActivity_V3.class)
                .putExtra("click_type", clickType)
                .putExtra("click_value", clickValue));

        MapperActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background keeps this activity invisible while it routes and closes.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Runs on every launch, before the extras are read and whether or not they lead anywhere.
        AHandler.getInstance().startWithoutSplash(this);
        this.intent = getIntent();
        String key_click_type = intent.getStringExtra("click_type");
        String key_click_value = intent.getStringExtra("click_value");
        System.out.println("0643 key value " + key_click_value);
        if (key_click_type != null && key_click_value != null) {
            // The match ignores case, so "URL" and "Url" are also forwarded.
            if (key_click_type.equalsIgnoreCase("url")) {
                forwardClickToSplash(key_click_type, key_click_value);
            } else if (key_click_type.equalsIgnoreCase("deeplink")) {
                routeDeeplink(key_click_type, key_click_value);

            } else {
                MapperActivity.this.finish();
            }
        } else {
            MapperActivity.this.finish();
        }
    }
}
