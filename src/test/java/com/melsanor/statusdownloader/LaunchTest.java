/*
 * Robolectric tests cover the start of the app through AppHost: the splash, the launch-ad screen
 * and the permission screen. On a first run the splash waits for a Start tap; on later runs it
 * moves on by itself after its delay. The first-run flag is cleared beforehand in the later tests,
 * and permissions are granted only where the dashboard should follow directly. Each test gets a
 * fresh host from setUp.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsanor.statusdownloader.activity.PermissionActivity;
import com.melsanor.statusdownloader.v2.MainActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.fcm.GCMPreferences;
import engine.SplashActivity_V3;
import engine.TransLaunchFullAdsActivity;

/** The launch: splash, launch-ad screen and permission screen, as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunWaitsForTheStartTapThenAsksForPermissions() {
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity_V3);
        // Ten seconds go by and the splash is still in front, so a first run has no timeout.
        host.run(Duration.ofSeconds(10));
        assertEquals("a first run waits for the tap", splash, host.current());
        assertEquals(View.VISIBLE, host.find("layoutStart").getVisibility());

        Activity next = host.tap("layoutStart");
        // The second recorded intent is the launch-ad screen, tagged "Launch", ahead of the
        // permission screen.
        assertEquals("Launch", host.opened.get(1).getStringExtra("full_ads_type"));
        assertEquals(TransLaunchFullAdsActivity.class.getName(), host.opened.get(1).getComponent().getClassName());
        assertTrue(next instanceof PermissionActivity);
        // The tap clears the first-run flag, so the next launch skips the wait.
        assertTrue(new GCMPreferences(splash).isFirstRun() == false);
    }

    @Test
    public void laterRunMovesOnOnceAfterSixSeconds() {
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstRun(false);
        host.grantAll();
        SplashActivity_V3 splash = (SplashActivity_V3) host.launch();
        assertEquals(View.GONE, host.find("layoutStart").getVisibility());
        assertEquals(View.VISIBLE, host.find("Logo").getVisibility());

        // At 4.5 seconds the splash is still in front; at 6.5 seconds the dashboard is. The delay
        // therefore falls between the two.
        host.run(Duration.ofMillis(4500));
        assertEquals(splash, host.current());
        Activity next = host.run(Duration.ofSeconds(2));
        assertTrue(next instanceof MainActivityV2);

        // A click on the hidden start button after the move starts nothing, so the next screen is
        // started only once.
        splash.layoutStart.performClick();
        assertNull("the next screen starts once", org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void permissionScreenTicksBothRowsAndProceedsToTheDashboard() {
        // No permissions are granted here, so the splash leads to the permission screen.
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstRun(false);
        host.launch();
        Activity screen = host.run(Duration.ofSeconds(7));
        assertTrue(screen instanceof PermissionActivity);
        CheckBox media = (CheckBox) host.find("media_checkbox");
        CheckBox camera = (CheckBox) host.find("camera_checkbox");
        assertTrue(!media.isChecked() && !camera.isChecked());

        // The first tap ticks both rows and relabels the button "Proceed". The second tap opens
        // the dashboard.
        screen = host.tap("grant_permission");
        assertTrue(media.isChecked() && camera.isChecked());
        assertEquals("Proceed", ((TextView) host.find("proceed_text")).getText().toString());
        assertTrue(host.tap("grant_permission") instanceof MainActivityV2);
    }
}
