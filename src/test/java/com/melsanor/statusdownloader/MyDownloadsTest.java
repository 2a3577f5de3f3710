/*
 * Robolectric tests for My Downloads. They write real files on disk: three statuses (a, ten
 * minutes newer than b, and a video three days older) and two DPs a day apart. Each file is
 * indexed in the media store that NoCropHost installs, with its shadow scanner enabled by the
 * Config. Each test reaches the screen from the dashboard card, then uses AppHost to drive lists,
 * viewers and dialogs. The assertions check the files left on disk, the names of shared URIs,
 * toasts, started intents and the dates shown. Lists show newest first, so positions 0, 1 and 2 of
 * the status list are a, b and the video.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.activity.DpPreviewActivity;
import com.melsanor.statusdownloader.activity.FileViewActivity;
import com.melsanor.statusdownloader.activity.GalleryStoryCaseActivity;
import com.melsanor.statusdownloader.activity.OwnGallary;
import com.melsanor.statusdownloader.activity.SavedActivity;
import com.melsanor.statusdownloader.activity.TutorialActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.fragment.SavedDpFragment;
import com.melsanor.statusdownloader.fragment.SavedImageStory;
import com.melsanor.statusdownloader.fragment.VideoFragment;
import com.melsanor.statusdownloader.helper.CamScannerUtils;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.v2.MainActivityV2;
import com.melsanor.statusdownloader.video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.fcm.GCMPreferences;
import engine.MapperActivity;
import talnero.NoCropHost;

/** My Downloads: the saved statuses and DPs, their viewers, the saved-stories gallery and the single-image viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoCropHost.ShadowScanner.class)
public class MyDownloadsTest {
    /** A time a float rounds a whole minute down (the story viewer once kept dates in a float). */
    private static final long B_TIME = 1_700_000_100_000L;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;
    /**
     * Set in setUp to the status images a and b, the status video, and the two DPs d1 and d2.
     */
    private File a, b, clip, d1, d2;

    /**
     * Only files directly inside are deleted, so each test starts with just the files it writes
     * itself.
     */
    private static File fresh(String path) {
        File dir = new File(path);
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        return dir;
    }

    /** A small real JPEG, or a few bytes for a video, dated and indexed by the media scanner as on a phone. */
    private static File file(File dir, String name, long time) throws Exception {
        File f = new File(dir, name);
        if (name.endsWith(".jpg")) AppHost.writeImage(f);
        else try (FileOutputStream out = new FileOutputStream(f)) {
            // Four bytes are enough because the video is never decoded; setUp gives every media
            // source a fixed duration.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // The modification time drives both the list order and the date text shown for the file.
        f.setLastModified(time);
        // Indexing comes after writing and dating, so the media store row matches the file as it
        // ends up.
        NoCropHost.index(RuntimeEnvironment.getApplication(), f);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // The phone's media store, where the media scanner has indexed the saved files (the app deletes through it).
        NoCropHost.installMediaStore();
        File story = fresh(AppUtils.storyDir);
        File dp = fresh(AppUtils.talneRoDir);
        // a is B_TIME plus ten minutes, making it the newest file and list position 0.
        a = file(story, "a.jpg", B_TIME + 600_000);
        b = file(story, "b.jpg", B_TIME);
        clip = file(story, "clip.mp4", B_TIME - 3 * DAY);
        // d1 is a day newer than d2, so the DP tab lists d1 at 0 and d2 at 1.
        d1 = file(dp, "d1.jpg", B_TIME);
        d2 = file(dp, "d2.jpg", B_TIME - DAY);
        new GCMPreferences(app).setFirstRun(false);
        host = new AppHost(app);
        host.grantAll();
        // Every media source reports a 1000 ms duration and no preparation delay, so the player
        // can prepare the tiny video files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** From the app's start to the dashboard's "My Downloads" card. */
    private SavedActivity myDownloads() {
        host.launch();
        // Seven seconds outlasts the splash delay, and with permissions granted the dashboard
        // follows directly.
        assertTrue(host.run(Duration.ofSeconds(7)) instanceof MainActivityV2);
        return (SavedActivity) host.tap("mydownloads_layout");
    }

    /** The DP tab's list, after picking the tab. */
    private RecyclerView dpList(SavedActivity saved) {
        ((TabLayout) host.find("tab")).getTabAt(1).select();
        // Tab 1 is the DP tab. Idling lets its fragment attach before its recyclerView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(saved, SavedDpFragment.class).recyclerView;
    }

    private static <T> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of that class, or null if none is attached.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The row at that adapter position, after laying the list out at 720x1280. */
    private static View cell(RecyclerView list, int position, int id) {
        View row = AppHost.cell(list, position);
        // An id of 0 stands for the whole row, not a view inside it.
        return id == 0 ? row : row.findViewById(id);
    }

    private static void longPress(View v) {
        // A long press enters selection mode without picking the row; a later tap picks it.
        v.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent inside the chooser the screen opened last. */
    private Intent chosen() {
        assertEquals(Intent.ACTION_CHOOSER, host.lastOpened().getAction());
        return host.lastOpened().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private List<String> sharedNames() {
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> names = new ArrayList<>();
        // Names come from each URI's last path segment, so they match the file names written in
        // setUp.
        for (Uri u : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) names.add(u.getLastPathSegment());
        return names;
    }

    private long count(String action) {
        // Counts every intent recorded so far with that action, across all screens the host
        // opened.
        return host.opened.stream().filter(i -> action.equals(i.getAction())).count();
    }

    private static String shown(File f) {
        // Formats with the viewer's own dateFormat, so the expected text follows whatever pattern
        // the viewer uses.
        return GalleryStoryCaseActivity.dateFormat.format(new Date(f.lastModified()));
    }

    /** Hands the image to the chat app after a Yes, then shows the tutorial over it. */
    private void postsToTheChatAppAfterAYes(String button, String name) {
        host.tap(button);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        Intent send = host.lastOpened();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(name, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // One second of run time lets the tutorial come up after the send. Back then closes it,
        // returning to the calling screen.
        assertTrue(host.run(Duration.ofSeconds(1)) instanceof TutorialActivity);
        host.back();
    }

    @Test
    public void statusTabOpensAnImageInTheStoryViewerAndAVideoInThePlayer() {
        SavedActivity saved = myDownloads();
        RecyclerView list = fragment(saved, SavedImageStory.class).recyclerView;
        // Images and the video share one list: a, b, then the video, for three rows in all.
        assertEquals(3, list.getAdapter().getItemCount());

        Activity viewer = host.tap(cell(list, 1, R.id.galleryImage));
        assertTrue(viewer instanceof GalleryStoryCaseActivity);
        assertEquals(b.getPath(), viewer.getIntent().getStringExtra("imageuri"));
        assertEquals(shown(b), host.text("date"));
        host.back();

        Activity player = host.tap(cell(list, 2, R.id.galleryImage));
        assertTrue(player instanceof VideoActivity);
        assertTrue(player.getIntent().getBooleanExtra("boolean_videogallery", false));
        // The player gets the video's path, plus a flag telling it the video came from the
        // gallery.
        assertEquals(clip.getPath(), player.getIntent().getStringExtra("video"));
    }

    @Test
    public void statusTabSharesAndDeletesTheSelectedStatuses() {
        SavedActivity saved = myDownloads();
        RecyclerView list = fragment(saved, SavedImageStory.class).recyclerView;
        longPress(cell(list, 0, R.id.galleryImage));
        // The long press alone shows the share and delete buttons; the tap on the next line then
        // picks row 0.
        assertEquals(View.VISIBLE, saved.share_all.getVisibility());
        assertEquals(View.VISIBLE, saved.delete_all.getVisibility());
        host.tap(cell(list, 0, R.id.galleryImage));
        host.tap("share_all");
        assertEquals(List.of("a.jpg"), sharedNames());

        // Selection mode starts over, so only b is picked. Deleting it leaves a on disk and two
        // rows in the list.
        longPress(cell(list, 0, R.id.galleryImage));
        host.tap(cell(list, 1, R.id.galleryImage));
        host.tap("delete_all");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void statusTabBackLeavesSelectionFirstAndNoStalePicksRemain() {
        SavedActivity saved = myDownloads();
        RecyclerView list = fragment(saved, SavedImageStory.class).recyclerView;
        longPress(cell(list, 0, R.id.galleryImage));
        host.tap(cell(list, 0, R.id.galleryImage));
        // The first Back leaves selection mode and hides the buttons, while the saved screen stays
        // in front.
        assertEquals(saved, host.back());
        assertEquals(View.GONE, saved.share_all.getVisibility());

        // Re-entering selection mode keeps none of the earlier picks, so share only toasts and
        // delete shows no dialog.
        longPress(cell(list, 1, R.id.galleryImage));
        host.tap("share_all");
        assertEquals("Please select images", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(Intent.ACTION_CHOOSER));
        longPress(cell(list, 1, R.id.galleryImage));
        host.tap("delete_all");
        assertNull(ShadowDialog.getLatestDialog());

        // With b picked, answering No in the delete dialog keeps the file.
        host.tap(cell(list, 1, R.id.galleryImage));
        host.tap("delete_all");
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.exists());
        // The first Back leaves selection mode and the second returns to the dashboard.
        host.back();
        assertTrue(host.back() instanceof MainActivityV2);
    }

    @Test
    public void dpTabOpensThePreviewAndSharesAndDeletesTheSelectedDps() {
        SavedActivity saved = myDownloads();
        RecyclerView list = dpList(saved);
        assertEquals(2, list.getAdapter().getItemCount());

        Activity preview = host.tap(cell(list, 1, R.id.dpImage));
        assertTrue(preview instanceof DpPreviewActivity);
        // The preview receives the tapped position and that DP's path.
        assertEquals(1, preview.getIntent().getIntExtra("position", -1));
        assertEquals(d2.getPath(), preview.getIntent().getStringExtra("imageuri"));
        host.back();

        longPress(cell(list, 0, R.id.dpImage));
        host.tap(cell(list, 0, R.id.dpImage));
        host.tap("share_all");
        // Only the tapped DP is shared, even though selection mode was entered on the same row.
        assertEquals(List.of("d1.jpg"), sharedNames());

        longPress(cell(list, 0, R.id.dpImage));
        host.tap(cell(list, 1, R.id.dpImage));
        host.tap("delete_all");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(d2.exists());
        assertTrue(d1.exists());
        // Deleting d2 leaves a single row in the DP tab.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void dpTabWithNothingSelectedOnlyToastsAndANoKeepsTheDp() {
        SavedActivity saved = myDownloads();
        RecyclerView list = dpList(saved);
        longPress(cell(list, 0, R.id.dpImage));
        host.tap(cell(list, 0, R.id.dpImage));
        host.back();

        longPress(cell(list, 1, R.id.dpImage));
        host.tap("share_all");
        // The DP tab's share toast reads "Select images", while its delete toast below reads
        // "Please select images".
        assertEquals("Select images", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(Intent.ACTION_CHOOSER));
        longPress(cell(list, 1, R.id.dpImage));
        host.tap("delete_all");
        assertEquals("Please select images", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        host.tap(cell(list, 1, R.id.dpImage));
        host.tap("delete_all");
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(d1.exists() && d2.exists());
    }

    @Test
    public void storyViewerOpensAtTheTappedStatusAdvancesAndGoesBackAndForth() {
        RecyclerView list = fragment(myDownloads(), SavedImageStory.class).recyclerView;
        Activity viewer = host.tap(cell(list, 0, R.id.galleryImage));
        // The viewer opens at the tapped status, a.
        assertEquals(shown(a), host.text("date"));
        // 3.1 seconds is enough for one story step, as the next assertion shows.
        host.run(Duration.ofMillis(3100));
        assertEquals("the story delay moves on", shown(b), host.text("date"));
        host.tap("privious");
        assertEquals(shown(a), host.text("date"));
        host.tap("next");
        assertEquals(shown(b), host.text("date"));
        // b is the last story and the video is not among the stories, so one more step closes the
        // viewer and returns to the list.
        assertTrue("after the last story", host.run(Duration.ofMillis(3100)) instanceof SavedActivity);
        assertTrue(viewer.isDestroyed());

        // A status deleted since the list was shown (by another app, say) leaves no story to show.
        b.delete();
        // The tapped status is gone from disk, so the viewer closes at once and the list is back
        // in front.
        assertTrue(host.tap(cell(list, 1, R.id.galleryImage)) instanceof SavedActivity);

        // Taps before the viewer's list has loaded do nothing.
        List<Runnable> loading = new ArrayList<>();
        // AsyncTasks are queued here instead of run, which keeps the viewer's list unloaded while
        // the buttons are tapped.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        viewer = host.tap(cell(list, 0, R.id.galleryImage));
        for (String button : new String[]{"next", "privious", "fab_share", "btnsaved"}) host.tap(button);
        assertEquals(viewer, host.current());
        assertEquals(0, count(Intent.ACTION_CHOOSER));
        // Running the queued tasks and idling loads the list, and the viewer then shows a.
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown(a), host.text("date"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storyViewerSavesSharesPostsAndDeletes() throws Exception {
        RecyclerView list = fragment(myDownloads(), SavedImageStory.class).recyclerView;
        host.tap(cell(list, 0, R.id.galleryImage));
        // The copy folder is emptied first, so the file count after the save reflects only this
        // test's save.
        File copies = fresh(new File(Environment.getExternalStorageDirectory(), "my_gallery/WhatsApp story").getPath());
        // Without the read permission the first tap only asks for it: nothing is saved or counted.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        host.tap("btnsaved");
        assertNull(ShadowToast.getTextOfLatestToast());
        // A status that does not decode is not saved, and leaves no empty file behind.
        host.tapUndecodable("btnsaved", a);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Neither the tap without permission nor the undecodable status left any file in the copy
        // folder.
        assertEquals(0, copies.list().length);
        host.tap("btnsaved");
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());
        // Only the successful save is counted.
        assertEquals(1, new MediaPreferences(app).getSavedStoryCount());
        File copy = copies.listFiles()[0];
        assertTrue(copy.length() > 0);
        // The media store is queried by the copy's file path in the _data column.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                new String[]{copy.getAbsolutePath()}, null)) {
            assertEquals("the media scanner found the written copy", 1, c.getCount());
        }

        host.tap("fab_share");
        Intent send = chosen();
        assertEquals("a.jpg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // The share text carries the app's store id from getPackageName.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));

        postsToTheChatAppAfterAYes("fab_story", "a.jpg");
        // After posting, the viewer is still on a, so the story has not moved on.
        assertEquals(shown(a), host.text("date"));
        host.tap("fab_save");
        // Answering Yes deletes a and returns to the saved list.
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.current() instanceof SavedActivity);
        assertFalse(a.exists());
    }

    @Test
    public void storyViewerNoAnswersKeepEverythingAndAMissingChatAppOnlyToasts() {
        RecyclerView list = fragment(myDownloads(), SavedImageStory.class).recyclerView;
        Activity viewer = host.tap(cell(list, 0, R.id.galleryImage));
        host.tap("fab_story");
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        // No leaves no send intent at all.
        assertEquals(0, count(Intent.ACTION_SEND));
        host.run(Duration.ofMillis(3100));
        // After the No, the timer runs again and reaches b.
        assertEquals("a No resumes the stories", shown(b), host.text("date"));

        host.tap("fab_save");
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.exists());
        // No in the delete dialog keeps b and the viewer stays in front.
        assertEquals(viewer, host.current());

        // With activity checking on, starting an intent that no installed activity resolves fails,
        // so the chat app counts as missing.
        shadowOf(app).checkActivities(true);
        host.tap("fab_story");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Install WhatsApp", ShadowToast.getTextOfLatestToast());
        // A second later the viewer is still in front, so no tutorial followed the failed post.
        assertEquals(viewer, host.run(Duration.ofSeconds(1)));
    }

    @Test
    public void dpPreviewPagesWithTheDateAndSharesPostsAndDeletes() {
        SavedActivity saved = myDownloads();
        RecyclerView list = dpList(saved);
        host.tap(cell(list, 0, R.id.dpImage));
        // The date follows the current page of the pager.
        assertEquals(shown(d1), host.text("image_date"));
        ((ViewPager) host.find("image_preview_pager")).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the date follows the page", shown(d2), host.text("image_date"));

        host.tap("dp_share");
        // The share, post and delete below act on d2, the page now shown.
        assertEquals(List.of("d2.jpg"), sharedNames());
        host.tap("dp_story");
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, count(Intent.ACTION_SEND));
        postsToTheChatAppAfterAYes("dp_story", "d2.jpg");

        // The delete removes the current page's file without a dialog and returns to the saved
        // screen.
        assertEquals(saved, host.tap("dp_delete"));
        assertFalse(d2.exists());
        host.tap(cell(list, 0, R.id.dpImage));
        host.tap("dp_delete");
        // Pausing and resuming the saved screen makes it reload. With both DPs gone, the tab is
        // left with no adapter.
        host.stack.get(host.stack.size() - 1).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the emptied tab drops the deleted DP's cell", list.getAdapter());
    }

    @Test
    public void savedStoryDeepLinkShowsImagesAndVideosByDay() throws Exception {
        // Dated now, this video falls under the "Today" label and becomes the newest status.
        File today = file(new File(AppUtils.storyDir), "today.mp4", System.currentTimeMillis());
        Activity gallery = host.follow(new Intent(app, MapperActivity.class).putExtra("click_type", "deeplink").putExtra("click_value", "save_story"));
        assertTrue(gallery instanceof OwnGallary);

        RecyclerView images = fragment(gallery, SavedImageStory.class).recyclerView;
        // Four statuses are listed, with today's video first, so position 1 is a.
        assertEquals(4, images.getAdapter().getItemCount());
        assertTrue(host.tap(cell(images, 1, R.id.galleryImage)) instanceof GalleryStoryCaseActivity);
        assertEquals(a.getPath(), host.current().getIntent().getStringExtra("imageuri"));
        host.back();

        ((ViewPager) host.find("pager")).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppHost.texts(gallery);
        assertTrue(texts.toString(), texts.contains("Today"));
        assertTrue(texts.contains(CamScannerUtils.formatDateLabel(String.valueOf(clip.lastModified()))));
        RecyclerView videos = fragment(gallery, VideoFragment.class).recyclerView;
        // The row at position 1 opens today's video in the player, with the gallery flag set.
        Activity player = host.tap(cell(videos, 1, 0));
        assertTrue(player instanceof VideoActivity);
        assertEquals(today.getPath(), player.getIntent().getStringExtra("video"));
        assertTrue(player.getIntent().getBooleanExtra("boolean_videogallery", false));
    }

    @Test
    public void fileViewerSharesPostsAndDeletesTheImageItIsGiven() {
        FileViewActivity viewer = (FileViewActivity) host.open(new Intent(app, FileViewActivity.class)
                .putExtra("bucketName", a.getAbsolutePath()).putExtra("noti_boolean", true));
        // Given a file path in bucketName and noti_boolean set, the viewer's bar reads
        // "Downloaded".
        assertEquals("Downloaded", viewer.getSupportActionBar().getTitle().toString());

        host.tap("share_image");
        Intent send = chosen();
        assertEquals("a.jpg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download this cool app from"));
        postsToTheChatAppAfterAYes("set_story", "a.jpg");

        host.tap("delete_image");
        // No keeps the file. Yes then deletes it, toasts and closes the viewer.
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        host.tap("delete_image");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());

        // The extra "bucketName" itself opens the stored path: share and delete act on that image.
        new MediaPreferences(app).setLastStatusPath(b.getAbsolutePath());
        // No noti_boolean extra is passed this time.
        viewer = (FileViewActivity) host.open(new Intent(app, FileViewActivity.class).putExtra("bucketName", "bucketName"));
        host.tap("share_image");
        assertEquals("b.jpg", ((Uri) chosen().getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        host.tap("delete_image");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting acts on b, the stored path, and closes the viewer again.
        assertFalse(b.exists());
        assertTrue(viewer.isFinishing());
    }
}
