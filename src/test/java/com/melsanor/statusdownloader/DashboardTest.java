/*
 * Checks the dashboard that the app opens on a later run. setUp fills the status folder with two
 * images and a small clip.mp4 file, and marks the first run as done. It then grants every
 * permission and launches the app through AppHost, letting it run for seven seconds. The tests
 * then check the status slider, where each card leads, the toolbar menu, and the exit path on
 * back. Each test starts from this freshly launched dashboard.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.activity.FragmentsViewActivity;
import com.melsanor.statusdownloader.activity.SavedActivity;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.v2.MainActivityV2;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.fcm.GCMPreferences;
import engine.TransLaunchFullAdsActivity;
import whatsapp.cleaner.activity.activity.MainActivityCleaner;

/** The dashboard reached from the app's start on a later run with the permissions granted. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * host launches the app, taps views by id name, presses back and reports which activity is in
     * front.
     */
    private AppHost host;
    private MainActivityV2 dashboard;

    @Before
    public void setUp() throws Exception {
        // The slider test expects exactly three items, so all three files written here must count
        // as statuses.
        File statuses = AppHost.statusFolder();
        AppHost.writeImage(new File(statuses, "one.jpg"));
        AppHost.writeImage(new File(statuses, "two.jpg"));
        try (FileOutputStream out = new FileOutputStream(new File(statuses, "clip.mp4"))) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Without this flag the launch would take the first-run path and might not end on the
        // dashboard.
        new GCMPreferences(RuntimeEnvironment.getApplication()).setFirstRun(false);
        host = new AppHost(RuntimeEnvironment.getApplication());
        host.grantAll();
        host.launch();
        // The cast fails setup with a ClassCastException if the launch sequence ends on any screen
        // other than MainActivityV2.
        dashboard = (MainActivityV2) host.run(Duration.ofSeconds(7));
    }

    @Test
    public void sliderShowsEveryStatusOfTheFolder() {
        RecyclerView slider = (RecyclerView) host.find("slider_viewpager");
        // getRealItemCount is the number of statuses, not the larger count the infinite adapter
        // reports so it can wrap.
        assertEquals(3, ((InfiniteScrollAdapter<?>) slider.getAdapter()).getRealItemCount());
        assertTrue(host.find("ads_view") != null && host.find("toolbar_main") instanceof Toolbar);
    }

    @Test
    public void eachCardOpensItsScreen() {
        // Each tap returns the activity it opened, and each back returns to the dashboard before
        // the next card is tapped.
        assertTrue(host.tap("status_layout") instanceof StoryViewActivity);
        host.back();
        assertEquals(dashboard, host.current());
        assertTrue(host.tap("view_all") instanceof StoryViewActivity);
        host.back();
        assertTrue(host.tap("stickers_layout") instanceof MainActivityCleaner);
        host.back();
        // The No Crop card opens the generic fragment host, and the string extra "fragment"
        // chooses which screen it shows.
        Activity noCrop = host.tap("nocrop_layout");
        assertTrue(noCrop instanceof FragmentsViewActivity);
        assertEquals("No Crop Dp", noCrop.getIntent().getStringExtra("fragment"));
        host.back();
        assertTrue(host.tap("mydownloads_layout") instanceof SavedActivity);
    }

    @Test
    public void menuOffersAboutUsAndShareApp() {
        Menu menu = ((Toolbar) host.find("toolbar_main")).getMenu();
        assertEquals("About us", menu.findItem(R.id.menu_aboutus).getTitle().toString());
        assertEquals("Share app", menu.findItem(R.id.menu_shareapp).getTitle().toString());
        // Share app starts an ACTION_CHOOSER intent, which Robolectric records instead of showing.
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_shareapp));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void backShowsTheExitScreenAndEndsTheApp() {
        // host.back returns the activity left in front, which is null here because back from the
        // dashboard ends the app.
        Activity after = host.back();
        Intent exit = host.lastOpened();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("Exit", exit.getStringExtra("full_ads_type"));
        // Idling runs pending main-thread work before the finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("every screen has finished", after);
        assertTrue(dashboard.isFinishing());
    }
}
