/*
 * Robolectric tests drive the app through AppHost. Each test writes small .jpg statuses with
 * chosen modification ages, then taps settings controls, fires the shadowed reminder alarm or
 * broadcasts to AlarmReceiver. It then checks notification id 0, the scheduled alarms,
 * MediaPreferences and the activity on screen. setUp and tearDown both empty the status folder, so
 * every test counts only the files it writes itself. Service tests build each service with
 * Robolectric and run its inner timer task by reflection instead of waiting for the Timer. They
 * check that a second start or a destroy cancels the old timer and leaves the expected number of
 * image observers.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;


import com.melsanor.statusdownloader.activity.ActivitySetting;
import com.melsanor.statusdownloader.activity.NotificationStoryActivity;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.activity.TutorialActivity;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.mediatracker.StatusTracker;
import com.melsanor.statusdownloader.mediatracker.StatusTrackerV1;
import com.melsanor.statusdownloader.receiver.AlarmReceiver;
import com.melsanor.statusdownloader.services.MyFirst;
import com.melsanor.statusdownloader.services.MyFourth;
import com.melsanor.statusdownloader.services.MySecond;
import com.melsanor.statusdownloader.services.MyThird;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.fcm.GCMPreferences;

/**
 * Settings, the new-status reminder (alarm, notification, story player), boot and the background services, on a
 * status folder of small .jpg files of different ages.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One hour in milliseconds (60 * 60 * 1000); status ages and reminder intervals are multiples
     * of it, e.g. 12 * HOUR for the third interval choice.
     */
    private static final long HOUR = 3600000L;
    private Application app;
    private AppHost host;
    private MediaPreferences prefs;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so host and prefs are rebuilt around it
        // here rather than kept across tests.
        app = RuntimeEnvironment.getApplication();
        host = new AppHost(app);
        prefs = new MediaPreferences(app);
        // Clearing before as well as after means files left by an aborted earlier test cannot be
        // counted as new statuses.
        clearStatuses();
    }

    @After
    public void tearDown() {
        clearStatuses();
    }

    private static void clearStatuses() {
        File[] files = AppHost.statusFolder().listFiles();
        // listFiles returns null when the folder does not exist or is not a directory; the loop is
        // then skipped.
        if (files != null) for (File f : files) f.delete();
    }

    /** A status image in the chat app's folder, modified that long ago. */
    private static File status(String name, long age) throws Exception {
        // The age is applied after writing, because writing the image would set the modification
        // time back to now; age HOUR gives a file last modified one hour ago.
        File f = new File(AppHost.statusFolder(), name);
        AppHost.writeImage(f);
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    /** The one-shot reminder alarm (the dashboard's own alarm repeats). */
    private ShadowAlarmManager.ScheduledAlarm reminder() {
        // Returns the first alarm with interval 0, i.e. a non-repeating one; null when none is
        // armed, so a later fire or field read on it throws.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) if (a.interval == 0) return a;
        return null;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms().fireAlarm(alarm);
        // Idling the main looper runs the work the receiver posted, so the notification exists
        // before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the "new status" notification (id 0), or null. */
    private String posted() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0);
        // Null when nothing was posted under id 0; otherwise the body text, e.g. "2 new status
        // found".
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The alarm delivers to AlarmReceiver; the user taps the notification it posts. */
    private NotificationStoryActivity openNewStatuses() throws Exception {
        // The broadcast goes straight to AlarmReceiver instead of waiting for the alarm time;
        // getNotification(0) below throws if the receiver posted nothing.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0).contentIntent.send();
        // settle returns the activity left on screen after the tap, which the cast requires to be
        // the story player.
        return (NotificationStoryActivity) host.settle();
    }

    /** One run of a service's timer task, as its Timer runs it when the period is over. */
    private static void tick(Service service) throws Exception {
        // The timer task is a non-static inner class, so its only constructor takes the enclosing
        // service; it is looked up by its binary name Outer$NotificationTimer.
        Constructor<?> c = Class.forName(service.getClass().getName() + "$NotificationTimer")
                .getDeclaredConstructor(service.getClass());
        c.setAccessible(true);
        ((TimerTask) c.newInstance(service)).run();
        // run() executes synchronously on the test thread; idling then flushes anything it posted
        // to the main thread, such as the notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertCancelled(Timer timer) {
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
            // the next lines means the timer is still alive; cancelling it stops its thread before
            // the failure is reported.
            timer.schedule(new TimerTask() { public void run() { } }, HOUR);
            timer.cancel();
            fail("the service's own timer still runs after the service is destroyed or started again");
        } catch (IllegalStateException expected) {
        }
    }

    /** The observers watching the media store's images, as a new picture there notifies them. */
    private Collection<ContentObserver> imageObservers() {
        // Tests expect exactly one observer here while a service runs, even after a second start,
        // and none after it is destroyed.
        return shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    public void settingsFromTheStatusBrowserStoreEachChoiceAndArmTheReminder() {
        new GCMPreferences(app).setFirstRun(false);
        host.grantAll();
        host.launch();
        host.run(Duration.ofSeconds(7));
        StoryViewActivity browser = (StoryViewActivity) host.tap("status_layout");
        shadowOf(browser).clickMenuItem(R.id.setting);
        assertTrue(host.settle() instanceof ActivitySetting);
        // With nothing stored, the first interval choice is shown as selected.
        assertTrue(((RadioButton) host.find("radioButton1_notificaton")).isChecked());

        host.tap("radioButton3_notificaton");
        // The third choice stores index 2, which maps to 12 hours.
        assertEquals(2, prefs.getNotificationInterval());
        assertEquals(12 * HOUR, prefs.getNotificationIntervalMillis());
        ShadowAlarmManager.ScheduledAlarm reminder = reminder();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());
        // The reminder is re-armed for now plus 12 h; the 5000 ms tolerance covers the time
        // between the tap and this check.
        assertEquals(System.currentTimeMillis() + 12 * HOUR, reminder.triggerAtTime, 5000);

        host.tap("radioButton3");
        // radioButton3 stores a 10 s story delay; turning toggleButton2 off falls back to 3000 ms
        // and hides the timing choices, and turning it on again restores the 10 s choice.
        assertEquals(10000, prefs.getStoryDuration());
        host.tap("toggleButton2");
        assertEquals(3000, prefs.getStoryDuration());
        assertEquals(View.GONE, host.find("story_notification_timing").getVisibility());
        host.tap("toggleButton2");
        assertEquals(10000, prefs.getStoryDuration());
        host.tap("toggleButton");
        // toggleButton switches notifications off and hides the interval choices.
        assertFalse(prefs.isNotificationEnabled());
        assertEquals(View.GONE, host.find("notification_timing").getVisibility());

        // The back arrow returns to the same browser instance rather than a new one.
        assertEquals(browser, host.tap("setting_back_arrow"));
        shadowOf(browser).clickMenuItem(R.id.setting);
        host.settle();
        // A newly opened settings screen shows the stored choices, so they are read back from
        // prefs rather than kept in the old views.
        assertTrue(((RadioButton) host.find("radioButton3_notificaton")).isChecked());
        assertTrue(((RadioButton) host.find("radioButton3")).isChecked());
        assertEquals(View.GONE, host.find("notification_timing").getVisibility());
    }

    @Test
    public void reminderAlarmPostsTheNewStatusNotificationThatOpensTheStory() throws Exception {
        // With ages of 1, 4 and 8 h and the second interval chosen, the 1 h and 4 h files are
        // counted, giving 2.
        status("a.jpg", HOUR);
        status("b.jpg", 4 * HOUR);
        status("c.jpg", 8 * HOUR);
        host.open(new Intent(app, ActivitySetting.class));
        host.tap("radioButton2_notificaton");
        fire(reminder());

        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("2 new status found", posted());
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        n.contentIntent.send();
        Activity shown = host.settle();
        // The notification opens the browser with isNotification set, and the browser then opens
        // the story player, so the browser intent is second to last.
        Intent browser = host.opened.get(host.opened.size() - 2);
        assertEquals(StoryViewActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getBooleanExtra("isNotification", false));
        assertTrue(shown instanceof NotificationStoryActivity);
        // The player holds the same two statuses that the notification counted.
        assertEquals(2, ((NotificationStoryActivity) shown).storyCount);
    }

    @Test
    public void eachIntervalCountsTheStatusesOfItsOwnWindow() throws Exception {
        long[] ages = {HOUR, 4 * HOUR, 8 * HOUR, 20 * HOUR, 30 * HOUR};
        // With ages of 1, 4, 8, 20 and 30 h, choice i counts the i + 1 newest files: 1, 2, 3 and
        // 4. The 30 h file is never counted.
        for (int i = 0; i < ages.length; i++) status("s" + i + ".jpg", ages[i]);
        host.open(new Intent(app, ActivitySetting.class));
        String[] radios = {"radioButton1_notificaton", "radioButton2_notificaton", "radioButton3_notificaton", "radioButton4_notificaton"};
        for (int i = 0; i < 4; i++) {
            host.tap(radios[i]);
            fire(reminder());
            assertEquals(radios[i], (i + 1) + " new status found", posted());
        }
    }

    @Test
    public void noNotificationWhenSwitchedOffOrNothingIsRecent() throws Exception {
        File recent = status("new.jpg", HOUR);
        status("old.jpg", 30 * HOUR);
        host.open(new Intent(app, ActivitySetting.class));
        // Notifications off: the receiver posts nothing even though a 1 h status exists.
        host.tap("toggleButton");
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("notifications are off", posted());

        host.tap("toggleButton");
        // With notifications back on, only the 30 h file remains, which is outside the default
        // window.
        recent.delete();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no status within 3 h", posted());
    }

    @Test
    public void newStatusStoryAdvancesAfterTheChosenDelayAndEndsAfterTheLast() throws Exception {
        File a = status("a.jpg", HOUR);
        File b = status("b.jpg", 2 * HOUR);
        status("c.jpg", 30 * HOUR);
        host.open(new Intent(app, ActivitySetting.class));
        // radioButton2 sets the 5 s story delay that the timings below check.
        host.tap("radioButton2");
        NotificationStoryActivity story = openNewStatuses();

        // The 30 h status is excluded, so the player holds two frames.
        assertEquals(2, story.spv.getChildCount());
        // The newest status, a at 1 h, is shown first, with its modification time as the date.
        assertEquals(NotificationStoryActivity.dateFormat.format(a.lastModified()), story.date.getText().toString());
        // Each frame Robolectric draws moves its clock on 15 ms, so the check before the 5 s delay leaves room.
        host.run(Duration.ofMillis(4000));
        assertEquals(0, story.counter);
        host.run(Duration.ofMillis(1100));
        assertEquals(1, story.counter);
        assertEquals(NotificationStoryActivity.dateFormat.format(b.lastModified()), story.date.getText().toString());
        // Five more seconds pass the last frame's delay, and the player finishes back to the
        // browser.
        assertTrue(host.run(Duration.ofSeconds(5)) instanceof StoryViewActivity);
        assertTrue(story.isFinishing());
    }

    @Test
    public void storyStepsBackAndForthAndPausesWhileHeld() throws Exception {
        status("a.jpg", HOUR);
        status("b.jpg", 2 * HOUR);
        NotificationStoryActivity story = openNewStatuses();
        host.tap("next");
        assertEquals(1, story.counter);
        host.tap("privious");
        assertEquals(0, story.counter);
        // A swipe of -200 px moves to the next frame and +200 px moves back, matching the next and
        // privious buttons.
        AppHost.swipe(story.ll_parent, -200);
        assertEquals(1, story.counter);
        AppHost.swipe(story.ll_parent, 200);
        assertEquals(0, story.counter);

        story.image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // While the touch is held for 10 s, longer than any delay, the frame does not advance.
        host.run(Duration.ofSeconds(10));
        assertEquals("held: the story stays", 0, story.counter);
        story.image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, story.ll_parent.getVisibility());
        // After release, the timer resumes, and 3 s later the second frame is reached.
        host.run(Duration.ofSeconds(3));
        assertEquals(1, story.counter);
    }

    @Test
    public void aNotificationTappedAfterItsStatusesAreGoneClosesTheStory() throws Exception {
        File a = status("a.jpg", HOUR);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The only status is gone before the tap, so the player has nothing to show and closes,
        // leaving the browser on screen.
        a.delete();
        shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0).contentIntent.send();
        assertTrue(host.settle() instanceof StoryViewActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storySavesSharesAndPostsTheCurrentStatus() throws Exception {
        host.grantAll();
        File a = status("a.jpg", HOUR);
        NotificationStoryActivity story = openNewStatuses();

        // Without the read permission the first tap only asks for it: nothing is saved or counted.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        host.tap("fab_save");
        assertFalse(new File(story.savedPath).exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A status that does not decode is not saved, and leaves no empty file behind.
        host.tapUndecodable("fab_save", a);
        assertFalse(new File(story.savedPath).exists());
        assertNull(ShadowToast.getTextOfLatestToast());
        host.tap("fab_save");
        File saved = new File(story.savedPath);
        assertTrue(saved.length() > 0);
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());
        // The refused and undecodable attempts are not counted; only the successful save raises
        // the count to 1.
        assertEquals(1, prefs.getSavedCount());
        // The saved file is handed to the media scanner so it shows in the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(story.savedPath));

        host.tap("fab_share");
        Intent chooser = host.lastOpened();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing goes through a content Uri under the package's ".provider" authority, not a file
        // path.
        assertEquals(app.getPackageName() + ".provider", shared.getAuthority());

        host.tap("fab_story");
        // The story button asks for confirmation first, and the positive answer sends ACTION_SEND
        // to the WhatsApp package.
        host.answer(DialogInterface.BUTTON_POSITIVE);
        Intent post = host.lastOpened();
        assertEquals(Intent.ACTION_SEND, post.getAction());
        assertEquals("com.whatsapp", post.getPackage());
        assertNotNull(post.getParcelableExtra(Intent.EXTRA_STREAM));
        // 800 ms later the tutorial screen is shown.
        assertTrue(host.run(Duration.ofMillis(800)) instanceof TutorialActivity);
        // The saved copy lies outside the status folder, so clearStatuses would not remove it.
        saved.delete();
    }

    @Test
    public void bootReArmsTheReminderForTheStoredIntervalAndStartsTheFirstService() {
        // Index 2 is the 12 h interval, so boot must arm the reminder 12 h ahead.
        prefs.setNotificationIntervalIndex(2);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms().getScheduledAlarms();
        // Boot leaves exactly one alarm, the one-shot reminder, with no repeating alarm alongside
        // it.
        assertEquals(1, armed.size());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(armed.get(0).operation).getSavedIntent().getComponent().getClassName());
        assertEquals(System.currentTimeMillis() + 12 * HOUR, armed.get(0).triggerAtTime, 5000);
        // MyFirst is started on boot whatever interval is stored.
        assertEquals(MyFirst.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachIntervalServicePostsOnlyForItsOwnIntervalAndStopsItsTimer() throws Exception {
        long[] ages = {HOUR, 4 * HOUR, 8 * HOUR, 20 * HOUR, 30 * HOUR};
        for (int i = 0; i < ages.length; i++) status("s" + i + ".jpg", ages[i]);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot intent for MyFirst is kept and reused to start MyFirst below, so the service is
        // tested with the intent it really receives.
        Intent fromRestart = shadowOf(app).getNextStartedService();
        Class<?>[] services = {MyFirst.class, MySecond.class, MyThird.class, MyFourth.class};
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // All 16 pairs of stored interval and service are tried; each service posts only when its
        // own position equals the stored index.
        for (int stored = 0; stored < 4; stored++) {
            prefs.setNotificationIntervalIndex(stored);
            for (int own = 0; own < 4; own++) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) services[own];
                ServiceController<? extends Service> c = Robolectric.buildService(cls,
                        own == 0 ? fromRestart : new Intent(app, cls)).create().startCommand(0, 1);
                Notification foreground = shadowOf(c.get()).getLastForegroundNotification();
                assertNotNull(cls.getSimpleName() + "'s foreground channel", foreground.getChannelId());
                assertNotNull(nm.getNotificationChannel(foreground.getChannelId()));
                assertNotNull(foreground.getSmallIcon());
                Timer first = (Timer) cls.getField("timer").get(c.get());
                // A second start command must cancel the first timer and replace it rather than
                // add another.
                c.startCommand(0, 2);
                assertCancelled(first);
                assertEquals("one image observer", 1, imageObservers().size());
                // Clearing all notifications before the tick means posted() sees only what the
                // timer task posts.
                nm.cancelAll();
                tick(c.get());
                assertEquals(cls.getSimpleName() + " with interval " + stored,
                        own == stored ? (stored + 1) + " new status found" : null, posted());
                Timer timer = (Timer) cls.getField("timer").get(c.get());
                c.destroy();
                assertCancelled(timer);
                assertTrue(imageObservers().isEmpty());
            }
        }
    }

    @Test
    public void statusTrackerPostsItsSummaryOncePerPeriodAndV1StaysInTheForeground() throws Exception {
        status("new.jpg", 30000);
        status("hour.jpg", HOUR);
        // Index 1 is the stored interval; the timer task compares the time since the last summary
        // with its period.
        prefs.setNotificationIntervalIndex(1);
        ServiceController<StatusTracker> tracker = Robolectric.buildService(StatusTracker.class,
                new Intent(app, StatusTracker.class)).create().startCommand(0, 1);
        assertNotNull("the ongoing notification's channel exists", ((NotificationManager) app.getSystemService(NotificationManager.class))
                .getNotificationChannel(shadowOf(tracker.get()).getLastForegroundNotification().getChannelId()));
        Timer first = tracker.get().timer;
        tracker.startCommand(0, 2);
        assertCancelled(first);
        assertEquals(1, imageObservers().size());
        tick(tracker.get());
        // The first tick stores the current time as the last notification time instead of posting.
        assertNull("the first run only records its time", posted());
        assertTrue(prefs.getLastNotificationTime() > 0);
        tick(tracker.get());
        assertNull("within the period", posted());

        // Moving the last time 7 h back puts the tracker past its period, so the next tick posts;
        // with a 30 s and a 1 h status present, the summary counts 1.
        prefs.setLastNotificationTime(System.currentTimeMillis() - 7 * HOUR);
        tick(tracker.get());
        assertEquals("1 new status found", posted());
        tracker.destroy();
        assertCancelled(tracker.get().timer);
        assertTrue(imageObservers().isEmpty());

        ServiceController<StatusTrackerV1> v1 = Robolectric.buildService(StatusTrackerV1.class,
                new Intent(app, StatusTrackerV1.class)).create().startCommand(0, 1);
        assertNotNull(shadowOf(v1.get()).getLastForegroundNotification());
        // V1 keeps its foreground notification after start, and the test checks that foreground
        // was not stopped.
        assertFalse(shadowOf(v1.get()).isForegroundStopped());
        v1.destroy();
        assertCancelled(v1.get().timer);
    }
}
