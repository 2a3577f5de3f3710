/*
 * Robolectric tests drive the engine's screens through the shared AppHost, and the assertions read
 * its `opened` list of started intents and its `stack` of activity controllers. setUp clears the
 * first-run flag, so a launch moves past the splash without the start tap, and builds a fresh
 * host. Tests that check several independent navigations rebuild the host for each case. Helpers
 * build the mapper's deep-link intent, reach the dashboard with all permissions granted, cut the
 * network, and press dialog buttons. The assertions compare the screen classes reached, the extras
 * forwarded to the splash, dialog titles, toasts and the intents handed to the system.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.melsanor.statusdownloader.activity.ActivitySetting;
import com.melsanor.statusdownloader.activity.FragmentsViewActivity;
import com.melsanor.statusdownloader.activity.MoreDetails;
import com.melsanor.statusdownloader.activity.OwnGallary;
import com.melsanor.statusdownloader.activity.PermissionActivity;
import com.melsanor.statusdownloader.activity.SavedActivity;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.v2.MainActivityV2;
import com.startapp.truenet.a.j;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.enginev4.AdsEnum;
import app.fcm.GCMPreferences;
import app.listener.AppAdsListener;
import app.listener.AppFullAdsListener;
import app.rest.request.GCMIDData;
import app.rest.request.VersionData;
import app.server.v2.DataHubConstant;
import app.server.v2.Slave;
import app.serviceprovider.FbAdsListener;
import app.serviceprovider.UnityAdsUtils;
import engine.MapperActivity;
import engine.SplashActivity_V3;

/** The in-house engine's screens: deep links, exit, the menus, the more screen, the update check, ad adapters. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * The Robolectric application, used both as the Context for intents and as the owner of shared
     * preferences and system services.
     */
    private Application app;
    /**
     * Replaced inside some loops, so that each case's `opened` and `stack` hold only that case's
     * navigation.
     */
    private AppHost host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // LaunchTest shows that a first run waits on the splash for a tap, so clearing the flag
        // here lets the splash move on by itself.
        new GCMPreferences(app).setFirstRun(false);
        host = new AppHost(app);
    }

    /**
     * The mapper routes on these two extras: click_type picks the kind of link and click_value
     * picks the target.
     */
    private static Intent deepLink(Context context, String type, String value) {
        return new Intent(context, MapperActivity.class).putExtra("click_type", type).putExtra("click_value", value);
    }

    private MainActivityV2 dashboard() {
        // Granting first skips the permission screen, so the splash leads straight to the
        // dashboard.
        host.grantAll();
        host.launch();
        // Seven seconds outlasts the splash delay, which LaunchTest places between 4.5 and 6.5
        // seconds. The cast throws ClassCastException if any other screen ended up in front.
        return (MainActivityV2) host.run(Duration.ofSeconds(7));
    }

    private void offline() {
        // With no active network the app's connectivity checks see it as offline. The exit and
        // remove-ads cases depend on this.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The click runs the button's listener. Idling the main looper then flushes anything it
     * posted, such as toasts or started activities, before the caller asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void featureDeepLinksOpenTheirScreenOverTheDashboard() {
        host.grantAll();
        // Each row holds the click_value, the screen expected in front, and the "fragment" extra
        // that screen must carry, or null where none is checked.
        Object[][] cases = {{"save_story", OwnGallary.class, null}, {"STATUS_DOWNLOADER", StoryViewActivity.class, null},
                {"WA_STICKERS", FragmentsViewActivity.class, "WA Stickers"},
                {"NO_CROP_DP", FragmentsViewActivity.class, "No Crop Dp"},
                {"MY_DOWNLOADS", SavedActivity.class, null}, {"settings", ActivitySetting.class, null}};
        for (Object[] c : cases) {
            // A fresh host per case keeps the indexes below pointing at this case's own intents
            // and controllers.
            host = new AppHost(app);
            Activity shown = host.follow(deepLink(app, "deeplink", (String) c[0]));
            assertEquals((String) c[0], c[1], shown.getClass());
            // The second recorded intent must be the splash, so every feature link goes through
            // the splash before its screen opens.
            assertEquals(SplashActivity_V3.class.getName(), host.opened.get(1).getComponent().getClassName());
            // The controller just below the top holds the dashboard, so Back from the feature
            // screen lands on it.
            assertTrue(host.stack.get(host.stack.size() - 2).get() instanceof MainActivityV2);
            if (c[2] != null) assertEquals(c[2], shown.getIntent().getStringExtra("fragment"));
        }
    }

    @Test
    public void notificationActionsRunOverTheDashboard() {
        host.grantAll();
        // A "url" link also ends on the dashboard, which then hands the address to the system as
        // the data of the last intent it started.
        assertTrue(host.follow(deepLink(app, "url", "https://example.org/page")) instanceof MainActivityV2);
        assertEquals("https://example.org/page", host.lastOpened().getDataString());
        // These two values end with a dialog shown over the dashboard, identified here by its
        // title.
        for (String[] c : new String[][]{{"gcm_rateapp", "Rate us"}, {"gcm_removeads", "Remove Ads"}}) {
            host = new AppHost(app);
            assertTrue(host.follow(deepLink(app, "deeplink", c[0])) instanceof MainActivityV2);
            assertEquals(c[0], c[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
        for (String[] c : new String[][]{{"gcm_shareapp", Intent.ACTION_SEND}, {"gcm_feedback", Intent.ACTION_SENDTO}}) {
            host = new AppHost(app);
            assertTrue(host.follow(deepLink(app, "deeplink", c[0])) instanceof MainActivityV2);
            // Share and feedback start a wrapper intent whose EXTRA_INTENT carries the real SEND
            // or SENDTO action.
            assertEquals(c[0], c[1], host.lastOpened().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        }
    }

    @Test
    public void deepLinkSurvivesThePermissionScreen() {
        // No permissions are granted in this test, so the link first meets the permission screen.
        // The click type is spelled "DeepLink" here and is still routed.
        Activity shown = host.follow(deepLink(app, "DeepLink", "MY_DOWNLOADS"));
        assertTrue(shown instanceof PermissionActivity);
        // The first tap only ticks the permission rows, as LaunchTest shows. The second tap
        // proceeds.
        host.tap("grant_permission");
        assertTrue(host.tap("grant_permission") instanceof SavedActivity);
        // The activity under the saved screen still carries the original click_value, which shows
        // the link was carried past the permission screen.
        assertEquals("MY_DOWNLOADS", host.stack.get(host.stack.size() - 2).get().getIntent().getStringExtra("click_value"));
    }

    @Test
    public void deepLinkRouting() {
        // "url" forwards both extras to the splash.
        host.open(deepLink(app, "url", "https://example.org/page"));
        // nextStarted gives the next intent the mapper started, or null once there are none.
        Intent splash = host.nextStarted();
        assertEquals(SplashActivity_V3.class.getName(), splash.getComponent().getClassName());
        assertEquals("url", splash.getStringExtra("click_type"));
        assertEquals("https://example.org/page", splash.getStringExtra("click_value"));
        // Once the mapper has handed the link on, it closes itself.
        assertTrue(host.current().isFinishing());

        // _splash_launch starts the plain splash; gcm_applaunch goes the same way.
        for (String value : new String[]{"_splash_launch", "gcm_applaunch"}) {
            host.open(deepLink(app, "deeplink", value));
            splash = host.nextStarted();
            assertEquals(value, SplashActivity_V3.class.getName(), splash.getComponent().getClassName());
            // These two values start a splash without any click_value.
            assertNull(splash.getStringExtra("click_value"));
        }

        // The other gcm_* values travel to the splash with their extras.
        host.open(deepLink(app, "deeplink", "gcm_rateapp"));
        // Only the value is checked here; the dashboard's handling of it is covered in
        // notificationActionsRunOverTheDashboard.
        assertEquals("gcm_rateapp", host.nextStarted().getStringExtra("click_value"));

        // gcm_moreapp opens the developer's store page.
        host.open(deepLink(app, "deeplink", "gcm_moreapp"));
        Intent store = host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page opens straight from the mapper with ACTION_VIEW, without the splash in
        // between.
        assertEquals(Slave.developerUrl1, store.getDataString());

        // A value with no case starts nothing and closes the mapper, as a missing value does.
        Activity mapper = host.open(deepLink(app, "deeplink", "no_such_page"));
        assertNull(host.nextStarted());
        assertTrue(mapper.isFinishing());
        mapper = host.open(new Intent(app, MapperActivity.class).putExtra("click_type", "deeplink"));
        assertNull(host.nextStarted());
        assertTrue(mapper.isFinishing());
    }

    @Test
    public void backOfflineEndsTheAppWithoutTheAd() {
        MainActivityV2 dashboard = dashboard();
        offline();
        // Back returns null here, meaning no screen is left in front.
        Activity after = host.back();
        // The exit-ad intent is still started, tagged "Exit". Offline, though, no screen comes up
        // and the dashboard finishes, so the app ends.
        assertEquals("Exit", host.lastOpened().getStringExtra("full_ads_type"));
        assertNull(after);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void menuAboutUsShowsTheAppAndItsVersion() {
        MainActivityV2 dashboard = dashboard();
        // The item is looked up in the toolbar's menu, so the id is the one the dashboard actually
        // inflated.
        Menu menu = ((Toolbar) host.find("toolbar_main")).getMenu();
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_aboutus));
        // The toast is only readable after the main looper has run the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Status Saver\nVersion 1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreScreenRows() {
        Intent more = new Intent(app, MoreDetails.class);

        // Each row gets a freshly opened screen, because a row may close it. The about toast is
        // still readable after the screen has closed.
        host.open(more);
        host.tap("removeads");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Ads", shadowOf(prompt).getTitle().toString());
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // Purchases are not available under Robolectric. The app toasts and leaves the paid option
        // unset.
        assertEquals("Purchase is not available", ShadowToast.getTextOfLatestToast());
        assertFalse("still unpaid", Slave.hasAnyOption(app));

        host.open(more);
        host.tap("download");
        assertEquals(Slave.developerUrl1, host.lastOpened().getDataString());

        host.open(more);
        host.tap("feedback");
        Intent mail = host.lastOpened().getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback goes out as a mailto intent whose subject names the app.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback: Status Saver", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        host.open(more);
        host.tap("shareapp");
        Intent share = host.lastOpened().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.melsanor.statusdownloader"));

        host.open(more);
        host.tap("about");
        assertEquals("the toast outlives the closed screen", "Status Saver\nVersion 1.0", ShadowToast.getTextOfLatestToast());

        // The screen is kept because rating does not close it, and its own shadow reports the
        // store intent that the dialog's positive button starts.
        Activity screen = host.open(more);
        host.tap("rateapp");
        assertFalse("rating keeps the screen", screen.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.melsanor.statusdownloader", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void removeAdsOfflineOnlyTellsSo() {
        host.open(new Intent(app, MoreDetails.class));
        // The network is cut after the screen opens, so the connectivity check happens at the tap.
        offline();
        host.tap("removeads");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the only response is the toast; no dialog is built at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedUpdateReachesTheEngine() {
        MainActivityV2 dashboard = dashboard();
        assertNotNull(dashboard.inAppUpdateManager);
        // The failure handler can only be observed through the name it prints, so stdout is
        // captured and restored in the finally block.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // With request code 530, an OK result prints nothing. A canceled result reaches the
            // engine's failure handler.
            dashboard.onActivityResult(530, Activity.RESULT_OK, null);
            assertFalse(printed.toString().contains("AHandler.handleUpdateFailed"));
            dashboard.onActivityResult(530, Activity.RESULT_CANCELED, null);
            assertTrue(printed.toString().contains("AHandler.handleUpdateFailed"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void adAdapters() throws Exception {
        // Callbacks are recorded in order, so indexes 0 to 3 match the four calls below. The
        // refresh result is removed again once it has been checked.
        final List<Object> heard = new ArrayList<>();
        AppAdsListener listener = new AppAdsListener() {
            @Override public void onAdLoaded(View adView) { heard.add(adView); }
            @Override public void onAdFailed(AdsEnum adsEnum, String error) { heard.add(adsEnum + " " + error); }
        };
        AdView banner = new AdView(app);
        FbAdsListener facebook = new FbAdsListener(banner, listener);
        facebook.onAdLoaded(banner);
        // A loaded banner reaches the listener wrapped in a full-width LinearLayout, not as the
        // bare AdView.
        LinearLayout box = (LinearLayout) heard.get(0);
        assertSame(banner, box.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.getLayoutParams().width);
        facebook.onAdLoaded(banner); // the banner refreshes
        // On a refresh a new wrapper arrives with the banner moved into it, and the first wrapper
        // is left empty. The banner never sits in two parents, which Android's addView rejects.
        assertSame(banner, ((LinearLayout) heard.remove(1)).getChildAt(0));
        assertEquals(0, box.getChildCount());
        facebook.onError(banner, new AdError("No fill"));
        // An error is reported as the AdsEnum name followed by the ad library's message.
        assertEquals("ADS_FACEBOOK No fill", heard.get(1));

        // Both Unity entry points fail at once on a blank or null id, before any loading starts,
        // with the same message.
        UnityAdsUtils.getInstance().loadAds(null, "", listener);
        assertEquals("ADS_UNITY Unity ID blank", heard.get(2));
        UnityAdsUtils.getInstance().loadFullAds(null, null, new AppFullAdsListener() {
            @Override public void onAdFailed(AdsEnum adsEnum, String error) { heard.add(adsEnum + " " + error); }
            @Override public void onAdClosed() { }
            @Override public void onAdShown() { }
        }, false);
        assertEquals("FULL_ADS_UNITY Unity ID blank", heard.get(3));

        // StartApp's value is handed over by a main-thread task to a caller off the main thread, then kept.
        j.c_3 = null;
        final String[] got = new String[1];
        // The call runs on its own thread so that the test thread stays free to idle the main
        // looper below.
        Thread caller = new Thread(() -> got[0] = j.a.a(app));
        caller.start();
        // The loop runs at most 500 rounds of idling plus a 10 ms join, about five seconds in all,
        // and stops as soon as the caller thread ends.
        for (int i = 0; i < 500 && caller.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        assertNotNull(got[0]);
        // assertSame checks identity: the second call must return the very same String object.
        assertSame(got[0], j.a.a(app));
    }

    @Test
    public void requestModelsCarryTheDeviceAndInstallIds() {
        // Both request models take their ids from these preferences, so comparing against the same
        // GCMPreferences checks that they agree.
        GCMPreferences ids = new GCMPreferences(app);
        VersionData version = new VersionData(app);
        GCMIDData registration = new GCMIDData(app, "token-1");
        assertEquals(DataHubConstant.APP_ID, version.appId);
        assertEquals(ids.getVirtualId(), version.identity);
        assertEquals(ids.getVirtualId(), registration.virtualId);
        assertEquals(ids.getUniqueId(), registration.uniqueId);
        assertEquals(version.uniqueId, registration.uniqueId);
        assertEquals("token-1", registration.gcmId);
        assertEquals("1.0", version.version);
        // The launch count travels as a String, so it is compared through String.valueOf.
        assertEquals(String.valueOf(DataHubConstant.appLaunchCount), registration.launchCount);
        assertTrue(DataHubConstant.appLaunchCount >= 1);
        // The screen size is digits, an x, then digits, for example "720x1280".
        assertTrue(version.screen.matches("\\d+x\\d+"));
    }
}
