/*
 * Robolectric tests that drive the status saver from its launch through AppHost, tapping views by
 * id and checking screens, texts, toasts, saved files and the intents the host records. setUp
 * empties the status and saved folders and writes two JPEGs and one clip with rising modification
 * times. It also marks the first run done, grants permissions, installs NoCropHost's legacy media
 * store and gives every video a 5000 ms duration. The helpers below lay lists out by hand so their
 * cells exist, find screens through the fragments' newInstance() handles, and derive expected
 * dates and content URIs the way the app does. tearDown closes every screen and empties both
 * folders again, so each test starts from the same three files.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.activity.ActivitySetting;
import com.melsanor.statusdownloader.activity.StoryActivity;
import com.melsanor.statusdownloader.activity.StoryShowCaseActivity;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.activity.TutorialActivity;
import com.melsanor.statusdownloader.activity.VideoPlayerActivity;
import com.melsanor.statusdownloader.activity.splash.ViewAllStories;
import com.melsanor.statusdownloader.adapter.DashboardStoriesAdapter;
import com.melsanor.statusdownloader.adapter.DashboardVideoStoryAdapter;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.fragment.StoryImageFragment;
import com.melsanor.statusdownloader.fragment.StoryVideoFragment;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.v2.MainActivityV2;
import com.melsanor.statusdownloader.video.GalleryVideoPlayer;
import com.melsanor.statusdownloader.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import talnero.NoCropHost;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fcm.GCMPreferences;

/** The status saver: browse, view, play and save the chat app's statuses, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * The Robolectric application, shared by preferences, intents and FileProvider URIs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;
    /**
     * Set anew in setUp; older, newer and clip are the three status files every test starts from.
     */
    private File statuses, saved, older, newer, clip;

    @Before
    public void setUp() throws Exception {
        // Both folders are emptied before the new statuses are written, so files left by an
        // earlier run cannot change the newest-first order.
        statuses = AppHost.statusFolder();
        saved = new File(AppUtils.storyDir);
        clear(statuses);
        clear(saved);
        // FilesHelper lists newest first: clip, newer, older.
        older = status("one.jpg", 1700000000000L);
        newer = status("two.jpg", 1700000060000L);
        clip = status("clip.mp4", 1700000120000L);
        // Stored before the host is created, so each screen opened afterwards reads the first run
        // as already done.
        new GCMPreferences(app).setFirstRun(false);
        host = new AppHost(app);
        // Permissions are granted up front; the viewer test denies read access itself where it
        // needs the refusal.
        host.grantAll();
        // The phone's media store with nothing indexed (status copies are not scanned): a delete finds no row.
        NoCropHost.installMediaStore();
        // Every video reports a 5000 ms duration and no preparation delay, which assertPlays
        // relies on to see the position advance.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        // Screens are closed before the folders are cleared, so no open screen still points at the
        // deleted files.
        host.closeAll();
        clear(statuses);
        clear(saved);
    }

    @Test
    public void browserListsImagesAndVideosOnTheirTabsAndOpensThem() throws Exception {
        // The oldest file is neither image nor video: the image count is compared once, not per file.
        status("note.txt", 1690000000000L);
        StoryViewActivity browser = browser();
        assertEquals(0, browser.pager.getCurrentItem());
        // Newest first: the image grid holds newer then older, and the clip is alone on the video
        // tab.
        assertEquals(List.of(newer, older), imageAdapter().files);
        assertEquals(List.of(clip), videoAdapter().files);
        assertEquals(2, new MediaPreferences(app).getImageCount());
        // The default passed is true, so this passes only if the flag was written and is false.
        assertFalse(app.getSharedPreferences(MediaPreferences.PREFS_NAME, 0)
                .getBoolean(MediaPreferences.KEY_IMAGE_COUNT_MATCHED, true));

        // Cell 1 of the newest-first image grid is the older picture, so the viewer should show
        // older's date.
        StoryShowCaseActivity viewer = (StoryShowCaseActivity) open(cells(StoryImageFragment.newInstance().recyclerView).get(1));
        // From the grid the viewer receives a content URI, not a file path.
        assertTrue(viewer.getIntent().getStringExtra("imageuri_new").startsWith("content://"));
        assertEquals(date(older), host.text("date"));
        host.back();
        VideoActivity player = (VideoActivity) open(cells(StoryVideoFragment.newInstance().recyclerView).get(0));
        assertEquals(clip.getAbsolutePath(), player.getIntent().getStringExtra("videopath"));

        // Turned, the browser reaches the pages it restored rather than those of the closed one.
        host.back();
        // The top screen after back is the browser; recreating it stands in for turning the phone,
        // and idle lets the new instance finish starting.
        host.stack.get(host.stack.size() - 1).recreate();
        idle();
        assertTrue(StoryImageFragment.newInstance().isAdded() && StoryVideoFragment.newInstance().isAdded());
    }

    @Test
    public void selectedImagesAreSavedAndBackLeavesSelectionModeFirst() throws Exception {
        StoryViewActivity browser = browser();
        RecyclerView grid = StoryImageFragment.newInstance().recyclerView;
        // A long press enters selection mode; idle runs the posted updates before the download
        // button is checked.
        cells(grid).get(0).findViewById(R.id.civ_adapter).performLongClick();
        idle();
        assertEquals(View.VISIBLE, browser.download_button.getVisibility());
        List<View> cells = cells(grid);
        // Count trace: checking cells 0 and 1 gives (2), unchecking cell 1 gives (1), and tapping
        // its thumbnail in selection mode selects it again for (2).
        cells.get(0).findViewById(R.id.unchecked_checkbox).performClick();
        cells.get(1).findViewById(R.id.unchecked_checkbox).performClick();
        assertEquals("(2)", browser.total_items.getText().toString());
        cells.get(1).findViewById(R.id.checked_checkbox).performClick();
        assertEquals("(1)", browser.total_items.getText().toString());
        cells.get(1).findViewById(R.id.civ_adapter).performClick();
        assertEquals("(2)", browser.total_items.getText().toString());

        host.tap("download_button");
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());
        // Both selected pictures are copied, and saving ends selection mode.
        assertEquals(2, saved.list().length);
        assertFalse(imageAdapter().selectionMode);

        cells(grid).get(0).findViewById(R.id.civ_adapter).performLongClick();
        idle();
        // The first back only leaves selection mode and the browser stays current; the second back
        // finishes it.
        assertEquals(browser, host.back());
        assertEquals(View.GONE, browser.download_button.getVisibility());
        assertFalse(imageAdapter().selectionMode);
        host.back();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void sliderOpensTheViewerThePlayerAndTheBrowserOnTheMatchingTab() throws Exception {
        dashboard();
        RecyclerView slider = (RecyclerView) host.find("slider_viewpager");
        // Slide index 2 is older in the newest-first list of clip, newer, older.
        Activity viewer = open(slide(slider, 2).findViewById(R.id.slider_image));
        assertTrue(viewer instanceof StoryShowCaseActivity);
        assertEquals(date(older), host.text("date"));
        host.back();
        assertTrue(open(slide(slider, 0).findViewById(R.id.slider_image)) instanceof VideoActivity);
        host.back();
        // The download icon on an image slide opens the browser on the Images tab (0); on the
        // clip's slide it opens on Videos (1).
        StoryViewActivity browser = (StoryViewActivity) open(slide(slider, 1).findViewById(R.id.slider_download_icon));
        assertEquals(0, browser.pager.getCurrentItem());
        host.back();

        // On the Videos tab the pager makes the video page first: the download button must still find it.
        browser = (StoryViewActivity) open(slide(slider, 0).findViewById(R.id.slider_download_icon));
        assertEquals(1, browser.pager.getCurrentItem());
        RecyclerView grid = StoryVideoFragment.newInstance().recyclerView;
        cells(grid).get(0).findViewById(R.id.civ_adapter).performLongClick();
        idle();
        cells(grid).get(0).findViewById(R.id.unchecked_checkbox).performClick();
        assertEquals("(1)", browser.video_total_items.getText().toString());
        host.tap("video_download_button");
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        // The saved copy must match the status byte for byte.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(saved, "clip.mp4").toPath()));
    }

    @Test
    public void storyViewerShowsTheTappedStatusAndMovesOnAfterTheSetDelay() {
        // The browser opens the viewer (the dashboard, whose slider ticks by the wall clock, is left out here).
        StoryViewActivity browser = (StoryViewActivity) host.open(new Intent(app, StoryViewActivity.class));
        // The toolbar's settings item is passed to onOptionsItemSelected directly instead of
        // tapping the overflow menu.
        browser.onOptionsItemSelected(((Toolbar) host.find("toolbar_main")).getMenu().findItem(R.id.setting));
        assertTrue(host.settle() instanceof ActivitySetting);
        // With this option the test expects the status still shown at 4000 ms and the next one by
        // 5100 ms.
        host.tap("radioButton2");
        host.back();

        open(cells(StoryImageFragment.newInstance().recyclerView).get(0));
        assertEquals(date(newer), host.text("date"));
        // Each frame Robolectric draws moves its clock on 15 ms, so the check before the 5 s delay leaves room.
        host.run(Duration.ofMillis(4000));
        assertEquals(date(newer), host.text("date"));
        host.run(Duration.ofMillis(1100));
        // 4000 + 1100 ms has passed the delay, so the viewer has moved from newer to older.
        assertEquals(date(older), host.text("date"));

        // The id is used as it stands in the layout.
        host.tap("privious");
        assertEquals(date(newer), host.text("date"));
        // A leftward swipe of 300 px moves to the next status (older); a rightward one moves back.
        AppHost.swipe(host.find("ll_parent"), -300);
        assertEquals(date(older), host.text("date"));
        AppHost.swipe(host.find("ll_parent"), 300);
        assertEquals(date(newer), host.text("date"));
        host.tap("next");
        assertEquals(date(older), host.text("date"));
        // Older is the last status, so after another delay the viewer closes and the browser is
        // current again.
        host.run(Duration.ofSeconds(5));
        assertEquals("after the last status the viewer closes", browser, host.current());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storyViewerSavesSharesAndPostsToTheChatApp() throws Exception {
        // A fresh phone: the app's folder does not exist before the first save.
        AppHost.deleteTree(saved.getParentFile());
        // Position 1 together with older's content URI, as a grid would send them.
        StoryShowCaseActivity viewer = (StoryShowCaseActivity) host.open(new Intent(app, StoryShowCaseActivity.class)
                .putExtra("position", 1).putExtra("imageuri_new", contentUri(older).toString()));
        // Without the read permission the first tap only asks for it: nothing is saved or counted.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        host.tap("fab_save");
        assertNull(ShadowToast.getTextOfLatestToast());
        // A status that does not decode is not saved, and leaves no empty file behind.
        host.tapUndecodable("fab_save", older);
        assertNull(ShadowToast.getTextOfLatestToast());
        // By now the saved folder exists (list() would otherwise be null and this line would
        // throw), yet it holds no file.
        assertEquals(0, saved.list().length);
        host.tap("fab_save");
        assertEquals("Story saved on gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.list().length);
        // Only the successful save is counted.
        assertEquals(1, new MediaPreferences(app).getSavedCount());

        host.tap("fab_share");
        // Sharing opens a chooser; the intent being shared is inside its EXTRA_INTENT.
        Intent send = host.lastOpened().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(contentUri(older), send.getParcelableExtra(Intent.EXTRA_STREAM));

        host.tap("fab_story");
        // Posting asks first; the positive button sends the picture to the chat app's package with
        // the same content URI.
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("com.whatsapp", host.lastOpened().getPackage());
        assertEquals(contentUri(older), host.lastOpened().getParcelableExtra(Intent.EXTRA_STREAM));
        // 800 ms after posting a tutorial screen shows, and tapping anywhere on it returns to the
        // viewer.
        assertTrue(host.run(Duration.ofMillis(800)) instanceof TutorialActivity);
        assertEquals(viewer, host.tap("tutorial_root"));
    }

    @Test
    public void videoPlayerPlaysSavesSharesAndPosts() {
        // The Videos tab is selected before its grid is laid out and its first cell tapped.
        browser().pager.setCurrentItem(1);
        VideoActivity player = (VideoActivity) open(cells(StoryVideoFragment.newInstance().recyclerView).get(0));
        assertPlays(player);
        assertEquals(View.VISIBLE, player.savedVideoLayout.getVisibility());

        host.tap("saved_video");
        // The save is checked only after 500 ms have run, before reading its toast.
        host.run(Duration.ofMillis(500));
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, "clip.mp4").length() > 0);
        host.tap("saved_video");
        host.run(Duration.ofMillis(500));
        // A second save finds the file already in the saved folder and does not copy it again.
        assertEquals("Video already exist", ShadowToast.getTextOfLatestToast());

        host.tap("share_video");
        // The shared URI ends in the clip's file name, whatever authority it uses.
        Uri shared = host.lastOpened().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("clip.mp4", shared.getLastPathSegment());

        host.tap("set_status_video");
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("com.whatsapp", host.lastOpened().getPackage());
        assertEquals("video/mp4", host.lastOpened().getType());
        assertTrue(host.run(Duration.ofMillis(800)) instanceof TutorialActivity);
        assertEquals("Back closes the hint", player, host.back());
    }

    @Test
    public void viewerAndPlayerTakeAPathOrAContentUri() throws Exception {
        // The tiles send both image extras as a plain path, the slider a path with an index, and a content URI
        // comes from the grids; without a match the index stands.
        host.open(new Intent(app, StoryShowCaseActivity.class)
                .putExtra("imageuri", older.getAbsolutePath()).putExtra("imageuri_new", older.getAbsolutePath()));
        // Both extras are the same plain path, so the path alone picks older.
        assertEquals(date(older), host.text("date"));
        // A path matching a status wins over the index: index 1 would be older, but newer is
        // shown.
        host.open(new Intent(app, StoryShowCaseActivity.class).putExtra("position", 1)
                .putExtra("imageuri_new", newer.getAbsolutePath()));
        assertEquals(date(newer), host.text("date"));
        // With no image extra the index stands: position 1 of [newer, older] is older.
        host.open(new Intent(app, StoryShowCaseActivity.class).putExtra("position", 1));
        assertEquals(date(older), host.text("date"));

        // A plain path without "videopath" (the tiles) saves the file itself.
        host.open(new Intent(app, VideoActivity.class).putExtra("video", clip.getAbsolutePath()));
        host.tap("saved_video");
        host.run(Duration.ofMillis(500));
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(saved, "clip.mp4").toPath()));

        // The saved gallery sends its own copy with "boolean_videogallery": delete after a Yes, not after a No.
        File copy = new File(saved, "clip.mp4");
        VideoActivity gallery = (VideoActivity) host.open(new Intent(app, VideoActivity.class)
                .putExtra("video", copy.getAbsolutePath()).putExtra("boolean_videogallery", true));
        assertEquals(View.VISIBLE, gallery.delete_video.getVisibility());
        MediaPreferences preferences = new MediaPreferences(app);
        // The count is read first so both checks are relative: No leaves the file and count alone,
        // Yes deletes the file, lowers the count by one and closes the player.
        int count = preferences.getSavedVideoCount();
        host.tap("delete_video");
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(copy.exists());
        assertEquals(count, preferences.getSavedVideoCount());
        host.tap("delete_video");
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(copy.exists());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(count - 1, preferences.getSavedVideoCount());
        assertTrue(gallery.isFinishing());

        // A status gone from the folder since the player opened is neither shared nor posted.
        host.open(new Intent(app, VideoActivity.class).putExtra("video", clip.getAbsolutePath()));
        // The status is removed after the player opened; an unchanged number of opened intents
        // shows neither share nor post sent anything.
        assertTrue(clip.delete());
        int opened = host.opened.size();
        host.tap("share_video");
        host.tap("set_status_video");
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(opened, host.opened.size());
    }

    @Test
    public void anEmptyStatusFolderShowsNoStatusAndTheViewerStaysIdle() {
        // setUp filled the folder, so it is emptied again for this case.
        clear(statuses);
        browser();
        assertEquals(View.VISIBLE, StoryImageFragment.newInstance().tv_no_status.getVisibility());
        assertEquals(View.VISIBLE, StoryVideoFragment.newInstance().tv_no_status.getVisibility());
        host.open(new Intent(app, ViewAllStories.class));
        assertEquals(View.VISIBLE, host.find("tv_no_status").getVisibility());
        // No extras and no statuses: save and next do nothing, and waiting past the delay leaves
        // the viewer open.
        StoryShowCaseActivity viewer = (StoryShowCaseActivity) host.open(new Intent(app, StoryShowCaseActivity.class));
        host.tap("fab_save");
        host.tap("next");
        host.run(Duration.ofSeconds(5));
        assertEquals(viewer, host.current());
        // The saved folder may not exist; the && keeps list() from being called on it then.
        assertFalse(saved.exists() && saved.list().length > 0);
    }

    @Test
    public void screensNothingStartsOpenByExplicitIntent() throws Exception {
        Activity all = host.open(new Intent(app, ViewAllStories.class));
        RecyclerView grid = (RecyclerView) host.find("all_post");
        // This grid shows every status together, newest first: cell 0 is the clip, cell 2 the
        // older picture.
        assertEquals(List.of(clip, newer, older), ((DashboardStoriesAdapter) grid.getAdapter()).files);
        assertTrue(open(cells(grid).get(0)) instanceof VideoActivity);
        host.back();
        open(cells(grid).get(2));
        assertEquals(date(older), host.text("date"));
        host.back();
        assertEquals(all, host.current());

        StoryActivity story = (StoryActivity) host.open(new Intent(app, StoryActivity.class));
        // After 3100 ms the screen's count has reached 1, and after another 6 s it has finished
        // itself.
        host.run(Duration.ofMillis(3100));
        assertEquals(1, story.count);
        host.run(Duration.ofSeconds(6));
        assertTrue(story.isFinishing());

        assertTrue(host.open(new Intent(app, VideoPlayerActivity.class)) instanceof VideoPlayerActivity);

        // The canonical form resolves the ".." steps so the path compares and deletes as a plain
        // file; it is removed first so the next save writes a fresh copy.
        File copy = new File(AppUtils.statusesDir + "/../../../my_gallery/WhatsApp story/clip.mp4").getCanonicalFile();
        copy.delete();
        host.open(new Intent(app, GalleryVideoPlayer.class).putExtra("video", clip.getAbsolutePath()));
        host.tap("delete_video");
        host.run(Duration.ofSeconds(2));
        // On this player the delete_video button saves; copy.delete() returning true proves the
        // file was written, and it cleans up a folder tearDown does not clear.
        assertEquals("Saved Video", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.delete());
        host.tap("share_video");
        assertEquals(contentUri(clip), host.lastOpened().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        host.tap("set_status_video");
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("video/mp4", host.lastOpened().getType());
        assertEquals(contentUri(clip), host.lastOpened().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void demoLauncherShowsTheStatusTilesAndTheyOpenTheirStatus() {
        DemoLauncher demo = (DemoLauncher) host.open(new Intent(app, DemoLauncher.class));
        // demo2 leaves the demo screen current and shows no status tiles.
        assertEquals(demo, host.tap("demo2"));
        assertNull(host.find("main_circular1"));
        host.tap("demo1");
        // With three statuses, tiles 1 to 3 show and the fourth stays invisible.
        for (int i = 1; i <= 3; i++) assertEquals(View.VISIBLE, host.find("main_circular" + i).getVisibility());
        assertEquals(View.INVISIBLE, host.find("main_circular4").getVisibility());
        // Tile 1 is the newest status, the clip, so it opens the player; tile 3 is older.
        VideoActivity player = (VideoActivity) host.tap("main_circular1");
        assertPlays(player);
        host.back();
        host.tap("main_circular3");
        assertEquals(date(older), host.text("date"));
    }

    // ---------------------------------------------------------------------------------------------------------------

    private File status(String name, long time) throws Exception {
        File f = new File(statuses, name);
        // JPEGs get a real image from AppHost; any other name gets a short fixed byte header, so
        // the file has content without being a picture.
        if (name.endsWith(".jpg")) {
            AppHost.writeImage(f);
        } else {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        // Set after writing, since the write itself changes the modification time.
        f.setLastModified(time);
        return f;
    }

    private Uri contentUri(File f) {
        // Built with the same call and authority form as the app's URIs, so equality checks
        // against its intents compare like with like.
        return FileProvider.getUriForFile(app, app.getPackageName() + ".provider", f);
    }

    private static String date(File f) {
        // Formatted with the viewer's own format, so the expected text matches what the date view
        // shows.
        return StoryShowCaseActivity.dateFormat.format(f.lastModified());
    }

    private MainActivityV2 dashboard() {
        host.launch();
        // 7 s of looper time carries the launch through to the dashboard.
        return (MainActivityV2) host.run(Duration.ofSeconds(7));
    }

    private StoryViewActivity browser() {
        dashboard();
        // The dashboard's status tile opens the browser.
        return (StoryViewActivity) host.tap("status_layout");
    }

    private static DashboardStoriesAdapter imageAdapter() {
        return StoryImageFragment.newInstance().mAdapter;
    }

    private static DashboardVideoStoryAdapter videoAdapter() {
        return StoryVideoFragment.newInstance().mAdapter;
    }

    /** The player's clock moves on with the looper's. */
    private void assertPlays(VideoActivity player) {
        // Over one second of looper time the position must move by at least 1000 ms.
        int before = player.videoLayout.getCurrentPosition();
        host.run(Duration.ofSeconds(1));
        assertTrue(player.videoLayout.getCurrentPosition() >= before + 1000);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view (a grid cell taps its thumbnail) and returns the screen shown after it. */
    private Activity open(View v) {
        // A grid cell is tapped on its thumbnail when it has one, otherwise the view itself is
        // tapped.
        View thumbnail = v.findViewById(R.id.civ_adapter);
        return host.tap(thumbnail != null ? thumbnail : v);
    }

    /** Lays a list out on the screen and returns its cells, top left first. */
    private static List<View> cells(RecyclerView list) {
        // A RecyclerView creates its children only when measured and laid out; without this the
        // list would have no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        List<View> out = new ArrayList<>();
        // Only the cells that fit in 720 by 1000 px are returned.
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The slider card of the status at that index of the newest-first list. */
    private static View slide(RecyclerView slider, int index) {
        for (View card : cells(slider)) {
            // Adapter positions are taken modulo 3, the number of statuses, so position 5 maps to
            // index 2, the older picture.
            if (slider.getChildAdapterPosition(card) % 3 == index) return card;
        }
        // Fails the test when no laid-out card has that index.
        throw new AssertionError("no card " + index);
    }

    private static void clear(File dir) {
        // listFiles gives null for a missing folder; only plain files are deleted, so subfolders
        // and the folder itself remain.
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) if (f.isFile()) f.delete();
    }

}
