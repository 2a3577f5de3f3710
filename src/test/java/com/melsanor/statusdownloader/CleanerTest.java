/*
 * Drives the chat-media cleaner end to end under Robolectric through AppHost: it fills the media
 * folders with files of exact sizes and increasing dates, opens the cleaner from the dashboard,
 * then taps rows, cells, menus and dialog buttons. The tests check labels, files left on disk, the
 * intents screens start, toasts, scheduled alarms and posted notifications. The helpers over and
 * uncover add the pause, stop and restart calls that AppHost itself leaves out, so that code the
 * screens run when stopped or restarted runs as it would on a phone. setUp and tearDown both clear
 * sticky events and delete the media tree, so every test starts from empty folders. The static
 * stamp is the only state shared between tests.
 */
package com.melsanor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import talnero.NoCropHost;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.fcm.GCMPreferences;
import whatsapp.cleaner.activity.activity.FileDisplayGrid;
import whatsapp.cleaner.activity.activity.FileDisplaySingle;
import whatsapp.cleaner.activity.activity.ImagePriview;
import whatsapp.cleaner.activity.activity.MainActivityCleaner;
import whatsapp.cleaner.activity.activity.SettingActivity;
import whatsapp.cleaner.activity.fragment.ReceivedFragments;
import whatsapp.cleaner.activity.fragment.SendFragments;
import whatsapp.cleaner.activity.helper.CleanerAppPreference;
import whatsapp.cleaner.activity.helper.CleanerUtils;
import whatsapp.cleaner.activity.receiver.AlarmManagerBroadCastReceiver;
import whatsapp.cleaner.activity.receiver.BroadCastReceiverTotalSize;

/** The chat-media cleaner, opened from the dashboard's stickers card, on chat-app media folders the test fills. */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    /**
     * The content URI prefix the tests expect for files under the media root. Folder names that
     * contain spaces appear percent-encoded in the expected URIs.
     */
    private static final String PROVIDER = "content://com.melsanor.statusdownloader.provider/external_files/WhatsApp/";
    /**
     * Static and only ever increased, so every file written in the run, across all tests, is newer
     * than the one written before it. In fillChatMedia, IMG-2.jpg is one second newer than
     * IMG-1.jpg, and the tests expect the newest file in the first cell.
     */
    private static long stamp = 1_700_000_000_000L;
    private AppHost host;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Writes a file of exactly size bytes, each one newer than the last; a .jpg is a real JPEG padded to size. */
    static File put(String dir, String name, int size) throws Exception {
        // Starts as all zero bytes, which is the whole content for any file whose name is not a
        // .jpg.
        byte[] bytes = new byte[size];
        if (name.endsWith(".jpg")) {
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40, 160, 90));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            // The encoded JPEG goes at the start and the zero bytes after it pad the file to size.
            // size must be at least the JPEG's length, or arraycopy throws.
            System.arraycopy(jpeg.toByteArray(), 0, bytes, 0, jpeg.size());
        }
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Pre-increment: each file gets a date 1000 ms after the previous one, and the new value
        // is kept for the next call.
        file.setLastModified(stamp += 1000);
        return file;
    }

    /** Received and sent files of every kind: 18 files, 26,088 bytes. */
    static void fillChatMedia() throws Exception {
        // Totals per category follow from these sizes. Statuses come to 900 + 100 = 1,000 B, which
        // is under 1 KB. Images come to 2048 + 2048 + 1024 = 5120 B, shown as "5 KB". All 18 files
        // come to 26,088 B, which the dashboard shows as 25 KB.
        put(CleanerUtils.statusesDir, "S1.jpg", 900);
        put(CleanerUtils.statusesDir, "S2.mp4", 100);
        put(CleanerUtils.imagesDir, "IMG-1.jpg", 2048);
        put(CleanerUtils.imagesDir, "IMG-2.jpg", 2048);
        put(CleanerUtils.sentImagesDir, "IMG-S1.jpg", 1024);
        put(CleanerUtils.videoDir, "VID-1.mp4", 3072);
        put(CleanerUtils.sentVideoDir, "VID-S1.mp4", 1024);
        put(CleanerUtils.audioDir, "AUD-1.mp3", 1024);
        put(CleanerUtils.audioDir, "AUD-2.opus", 1024);
        put(CleanerUtils.sentAudioDir, "AUD-S1.m4a", 1024);
        put(CleanerUtils.voiceNotesDir, "PTT-1.opus", 512);
        put(CleanerUtils.documentsDir, "DOC-1.pdf", 2048);
        put(CleanerUtils.sentDocumentsDir, "DOC-S1.docx", 2048);
        put(CleanerUtils.gifsDir, "GIF-1.mp4", 1024);
        put(CleanerUtils.sentGifsDir, "GIF-S1.mp4", 1024);
        put(CleanerUtils.databasesDir, "msgstore.db.crypt14", 4096);
        put(CleanerUtils.profilePhotosDir, "P1.jpg", 1024);
        put(CleanerUtils.wallpaperDir, "W1.jpg", 1024);
    }

    @Before
    public void setUp() throws Exception {
        // Creating a host closes any screens left open by the previous test's host.
        host = new AppHost(RuntimeEnvironment.getApplication());
        host.grantAll();
        // The phone's media index; the files the test writes were never indexed.
        NoCropHost.installMediaStore();
        // The default bus lives for the whole run, so a sticky event posted in one test would
        // otherwise reach the screens of the next.
        EventBus.getDefault().removeAllStickyEvents();
        // The parent of the databases folder is the common root that collectFiles later walks, so
        // deleting it empties every category the tests fill.
        AppHost.deleteTree(new File(CleanerUtils.databasesDir).getParentFile());
        // Stored before launch, so the app reads it when it starts.
        new GCMPreferences(app).setFirstRun(false);
    }

    /** Starts the app, waits out the splash and taps the dashboard's stickers card. */
    private MainActivityCleaner openCleaner() {
        host.launch();
        host.run(Duration.ofSeconds(7));
        // The card is tapped inside over, so the dashboard is paused and stopped under the cleaner
        // it opens, as on a phone.
        return (MainActivityCleaner) over(() -> host.tap("stickers_layout"));
    }

    @After
    public void tearDown() {
        host.closeAll();
        EventBus.getDefault().removeAllStickyEvents();
        AppHost.deleteTree(new File(CleanerUtils.databasesDir).getParentFile());
    }

    /** Runs what is due, and the next frame's callbacks (menus are rebuilt on a frame). */
    private static void idle() {
        // 20 ms of main-looper time runs the tasks that are due and the next frame's callbacks,
        // which a plain idle() would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A step that opens a screen; the screen it covers is paused and stopped, as on a phone. */
    private Activity over(Supplier<Activity> step) {
        // The top screen is captured before the step runs, because AppHost.open pushes the new
        // screen without pausing the one below it.
        ActivityController<? extends Activity> below = host.stack.get(host.stack.size() - 1);
        Activity shown = step.get();
        // Only pauses when the step really showed a different screen. A step that opened nothing
        // leaves the current screen running.
        if (shown != below.get()) below.pause().stop();
        idle();
        return shown;
    }

    /** Lets a finished screen go; the one it uncovers starts again, as on a phone. */
    private Activity uncover(Runnable step) {
        // The depth is recorded before the step so that a finished screen popped by settle can be
        // detected afterwards.
        int depth = host.stack.size();
        step.run();
        host.settle();
        // Restarts and resumes the screen that was uncovered, so its restart code runs. The
        // dashboard's rescan after returning from a list depends on this.
        if (host.stack.size() < depth) host.stack.get(host.stack.size() - 1).restart().resume();
        idle();
        return host.current();
    }

    private Activity back() {
        return uncover(() -> host.current().onBackPressed());
    }

    private static Object page(FileDisplayGrid grid, int tab) {
        // Casts the grid's pager adapter so the test can reach the fragment for that tab and read
        // its fields.
        return ((androidx.fragment.app.FragmentPagerAdapter) grid.viewPagerAdapter).getItem(tab);
    }

    private RecyclerView listOf(Activity screen, int tab) {
        // A single-list screen has one RecyclerView, and the tab argument is ignored for it.
        if (screen instanceof FileDisplaySingle) return (RecyclerView) screen.findViewById(R.id.recycler_View);
        FileDisplayGrid grid = (FileDisplayGrid) screen;
        // Switches the pager to the tab before reading that page's list.
        grid.viewPager.setCurrentItem(tab);
        idle();
        Object page = page(grid, tab);
        return page instanceof ReceivedFragments ? ((ReceivedFragments) page).recyclerView : ((SendFragments) page).recyclerView;
    }

    /** Taps a cell and returns what it started (not opened). */
    private Intent tapCell(Activity screen, int tab, int position) {
        // AppHost.cell lays the list out at 720x1280, so the position must be one that is laid out
        // within that size.
        AppHost.cell(listOf(screen, tab), position).performClick();
        idle();
        // Reads the started intent without opening it, so the list stays the current screen. The
        // result is null when the tap only showed a toast.
        return host.nextStarted();
    }

    /** Taps a cell of the first tab and opens the viewer it starts over the list. */
    private Activity openCell(Activity screen, int position) {
        // Unlike tapCell, this settles the started intent, so the viewer is pushed on the stack
        // and the list under it is stopped.
        return over(() -> {
            AppHost.cell(listOf(screen, 0), position).performClick();
            return host.settle();
        });
    }

    private static void menu(Activity screen, int item) {
        androidx.appcompat.widget.Toolbar bar = screen.findViewById(R.id.toolbar);
        // Fails with a message when the item is hidden, for example a selection-mode item shown
        // outside selection mode.
        assertTrue("the menu offers it", bar.getMenu().findItem(item).isVisible());
        // Runs the item as if it had been picked from the toolbar menu. The idle afterwards lets
        // the menu rebuild on the next frame.
        bar.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private String title(Activity screen) {
        return ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static String path(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /** The chooser's inner intent of the last thing the showing screen started. */
    private Intent chosen() {
        // Robolectric hands out each started intent only once, so chosen can be called once per
        // start.
        Intent chooser = host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real VIEW or SEND intent in EXTRA_INTENT, and that inner intent is
        // what the assertions check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A phone with a player and a document viewer installed. */
    private void installViewer() throws Exception {
        // Registers a made-up activity so that VIEW intents for audio and application types
        // resolve to an activity.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Open");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        filter.addDataType("application/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    // ---- Job 1: dashboard scan

    @Test
    public void dashboardAsksForStorageThenShowsEachCategoryAndTheTotal() throws Exception {
        fillChatMedia();
        host.launch();
        host.run(Duration.ofSeconds(7));
        // Permissions are denied after the splash and before the card is tapped, so the cleaner
        // has to ask for them before it can scan.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        over(() -> host.tap("stickers_layout"));
        // Until the request is answered, the row only shows the scanning text.
        assertEquals("Scanning...", host.text("tv_ImageDetails"));
        // Grants the requested permissions and hands the result back to the cleaner, which then
        // scans.
        host.answerPermissions();
        idle();
        // Worked sizes: videos come to 3072 + 1024 = 4 KB, audio to three 1024-byte files = 3 KB,
        // and voice stays at 512 B because it is under 1 KB.
        assertEquals("2 Status | 1,000 B", host.text("tv_ImageDetails_status"));
        assertEquals("3 files | 5 KB", host.text("tv_ImageDetails"));
        assertEquals("2 files | 4 KB", host.text("tv_VideoDetails"));
        assertEquals("3 files | 3 KB", host.text("tv_AudioDetails"));
        assertEquals("1 files | 512 B", host.text("tv_VoiceDetails"));
        assertEquals("2 files | 4 KB", host.text("tv_DocumentDetails"));
        assertEquals("1 files | 4 KB", host.text("tv_DataBaseDetails"));
        assertEquals("2 files | 2 KB", host.text("tv_GIFDetails"));
        assertEquals("1 files | 1 KB", host.text("tv_ProfileDetails"));
        assertEquals("1 files | 1 KB", host.text("tv_WallpaperDetails"));
        // 26,088 B divided by 1024 is about 25.5, shown as the number 25 with the unit in a
        // separate view.
        assertEquals("25", host.text("totalMB"));
        assertEquals(" KB", host.text("filetextMB"));
        assertEquals("Total files: 18", host.text("totalFiles"));
        for (String bar : new String[]{"pbImage_status", "pbImage", "pbVideo", "pbAudio", "pbVoice", "pbDocument",
                "pbDatabase", "pbGIF", "pbProfile", "pbWallpaper"}) {
            assertEquals(bar, View.GONE, host.find(bar).getVisibility());
        }
        // The alarms are only scheduled once the scan has been granted.
        assertEquals("the granted scan schedules both alarms", 2, alarms().size());
    }

    // ---- Job 2: bulk delete

    @Test
    public void longPressTicksRowsAndYesDeletesThoseCategories() throws Exception {
        fillChatMedia();
        MainActivityCleaner cleaner = openCleaner();
        // The long press enters selection mode and also ticks the pressed row.
        host.find("rl_Image").performLongClick();
        idle();
        assertEquals(View.VISIBLE, host.find("rl_select").getVisibility());
        assertTrue(((CheckBox) host.find("cleaner_image_checkbox")).isChecked());
        assertEquals("1 selected", host.text("selected_textview"));
        // While selection mode is on, tapping a row ticks it instead of opening its list, so the
        // current screen stays the cleaner.
        assertEquals("a row tap in selection mode ticks it", cleaner, host.tap("rl_Video"));
        assertEquals("2 selected", host.text("selected_textview"));

        host.tap("deleteFile");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting a category removes its received and sent files alike, here IMG-S1 and VID-S1 as
        // well.
        assertFalse(new File(path(CleanerUtils.imagesDir, "IMG-1.jpg")).exists());
        assertFalse(new File(path(CleanerUtils.sentImagesDir, "IMG-S1.jpg")).exists());
        assertFalse(new File(path(CleanerUtils.sentVideoDir, "VID-S1.mp4")).exists());
        assertTrue(new File(path(CleanerUtils.audioDir, "AUD-1.mp3")).exists());
        assertEquals("No file", host.text("tv_ImageDetails"));
        assertEquals("No file", host.text("tv_VideoDetails"));
        assertEquals("3 files | 3 KB", host.text("tv_AudioDetails"));
        // 18 files minus 3 images minus 2 videos leaves 13.
        assertEquals("Total files: 13", host.text("totalFiles"));
        assertEquals(View.GONE, host.find("rl_select").getVisibility());
        assertFalse("the rescan unticks the boxes", ((CheckBox) host.find("cleaner_video_checkbox")).isChecked());
    }

    @Test
    public void selectAllDeletesEveryCategoryStatusesIncludedThenEmptyOnesGetAToast() throws Exception {
        fillChatMedia();
        openCleaner();
        host.find("rl_Audio").performLongClick();
        idle();
        host.tap("selectall_checkbox");
        // Select-all ticks all ten category rows, including the status row.
        assertEquals("10 selected", host.text("selected_textview"));
        assertTrue(((CheckBox) host.find("cleaner_status_checkbox")).isChecked());
        host.tap("deleteFile");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        List<String> left = new ArrayList<>();
        collectFiles(new File(CleanerUtils.databasesDir).getParentFile(), left);
        // The tree holds no files at all afterwards, so the databases, profile photos and
        // wallpapers are deleted as well as the media.
        assertEquals("every ticked category is gone", new ArrayList<String>(), left);
        assertEquals("No file", host.text("tv_ImageDetails_status"));
        assertEquals("Total files: 0", host.text("totalFiles"));

        // A second selection pass on a category that is now empty: the delete finds nothing and
        // shows a toast instead.
        host.find("rl_Wallpaper").performLongClick();
        idle();
        host.tap("deleteFile");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No wallpaper file available for deletion", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects file names recursively. Directories are left out, so empty folders do not count as
     * leftovers.
     */
    private static void collectFiles(File f, List<String> out) {
        File[] children = f.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isFile()) out.add(c.getName());
            collectFiles(c, out);
        }
    }

    // ---- Job 3: Received and Sent tabs

    @Test
    public void categoryTabsShowReceivedAndSentAndOpenEachKind() throws Exception {
        fillChatMedia();
        installViewer();
        openCleaner();
        FileDisplayGrid images = (FileDisplayGrid) over(() -> host.tap("rl_Image"));
        assertEquals("Images", title(images));
        // Each grid has a Received tab at index 0 and a Sent tab at index 1.
        assertEquals("Received", images.tabLayout.getTabAt(0).getText());
        assertEquals("Sent", images.tabLayout.getTabAt(1).getText());
        ReceivedFragments received = (ReceivedFragments) page(images, 0);
        SendFragments sent = (SendFragments) page(images, 1);
        // Received images are IMG-1 and IMG-2: 2 files and 4096 B, shown as 4 KB.
        assertEquals("Total Count : 2", received.total_count.getText().toString());
        assertEquals("Total Size : 4 KB", received.total_size.getText().toString());
        assertEquals("Total Count : 1", sent.total_count.getText().toString());
        assertEquals("Total Size : 1 KB", sent.total_size.getText().toString());
        // Both tabs' adapters share a single image loader instance.
        assertSame("one image loader for every cell", received.adapter.picasso, sent.adapter.picasso);
        Intent image = tapCell(images, 0, 0);
        assertEquals(ImagePriview.class.getName(), image.getComponent().getClassName());
        // Cell 0 is IMG-2, the newer of the two received images, because put dates each file after
        // the one before.
        assertEquals(path(CleanerUtils.imagesDir, "IMG-2.jpg"), image.getStringExtra("fileuri"));
        assertEquals("Imagereceived", image.getStringExtra("filename"));
        assertEquals("Imagesend", tapCell(images, 1, 0).getStringExtra("filename"));
        back();

        FileDisplayGrid videos = (FileDisplayGrid) over(() -> host.tap("rl_Video"));
        assertEquals("Videos", title(videos));
        Intent video = tapCell(videos, 0, 0);
        assertEquals("com.melsanor.statusdownloader.video.VideoActivity", video.getComponent().getClassName());
        assertEquals(path(CleanerUtils.videoDir, "VID-1.mp4"), video.getStringExtra("video"));
        assertTrue(video.getBooleanExtra("boolean_videogallery", false));
        // The timedate extra is the file's last-modified time in milliseconds, as a string.
        assertEquals(String.valueOf(new File(video.getStringExtra("video")).lastModified()), video.getStringExtra("timedate"));
        back();

        FileDisplayGrid gifs = (FileDisplayGrid) over(() -> host.tap("rl_GIF"));
        assertEquals("GIFs", title(gifs));
        assertEquals(path(CleanerUtils.sentGifsDir, "GIF-S1.mp4"), tapCell(gifs, 1, 0).getStringExtra("video"));
        back();

        FileDisplayGrid audio = (FileDisplayGrid) over(() -> host.tap("rl_Audio"));
        assertEquals("Total Count : 2", ((ReceivedFragments) page(audio, 0)).total_count.getText().toString());
        // Cell 0 is AUD-2.opus, written after AUD-1.mp3. Tapping it starts nothing and shows a
        // toast.
        assertNull(tapCell(audio, 0, 0));
        assertEquals("Audio format not supported", ShadowToast.getTextOfLatestToast());
        // Cell 1 is AUD-1.mp3, which goes out through a chooser to the viewer that installViewer
        // registered.
        AppHost.cell(listOf(audio, 0), 1).performClick();
        Intent play = chosen();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(PROVIDER + "Media/WhatsApp%20Audio/AUD-1.mp3"), play.getData());
        assertEquals("audio/mpeg", play.getType());
        // The read-grant flag is set so that the receiving app can open the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        back();

        FileDisplayGrid docs = (FileDisplayGrid) over(() -> host.tap("rl_Document"));
        assertEquals("Documents", title(docs));
        AppHost.cell(listOf(docs, 1), 0).performClick();
        // A Sent-tab cell resolves to a URI under the Sent subfolder.
        assertEquals(Uri.parse(PROVIDER + "Media/WhatsApp%20Documents/Sent/DOC-S1.docx"), chosen().getData());
    }

    // ---- Job 4: single-list categories

    @Test
    public void singleListCategoriesOpenTheirFiles() throws Exception {
        fillChatMedia();
        openCleaner();
        Activity database = over(() -> host.tap("rl_DataBase"));
        assertEquals("Database", title(database));
        // Database files cannot be opened: the tap starts nothing and shows a toast.
        assertNull(tapCell(database, 0, 0));
        assertEquals("Can't open database files!", ShadowToast.getTextOfLatestToast());
        back();
        Activity voice = over(() -> host.tap("rl_Voice"));
        assertEquals("Voices", title(voice));
        assertNull(tapCell(voice, 0, 0));
        assertEquals("Can't open voice files, you can only delete!", ShadowToast.getTextOfLatestToast());
        back();
        Activity profile = over(() -> host.tap("rl_Profile"));
        assertEquals("Profile Photos", title(profile));
        Intent photo = tapCell(profile, 0, 0);
        assertEquals(path(CleanerUtils.profilePhotosDir, "P1.jpg"), photo.getStringExtra("fileuri"));
        assertEquals("ProfilePic", photo.getStringExtra("filename"));
        // The single profile photo is opened in the viewer, and the viewer's delete is confirmed
        // with Yes.
        openCell(profile, 0);
        host.tap("delete");
        uncover(() -> host.answer(DialogInterface.BUTTON_POSITIVE));
        // The list under the viewer drops the deleted file and shows its empty view.
        assertEquals("the deleted last file leaves the list", 0, listOf(profile, 0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.find("noCreation").getVisibility());
        back();
        // The dashboard only reflects the deletion because uncover restarts it.
        assertEquals("the stopped dashboard scans again", "No file", host.text("tv_ProfileDetails"));
        Activity wallpaper = over(() -> host.tap("rl_Wallpaper"));
        assertEquals("WallPapers", title(wallpaper));
        assertEquals("WallPaper", tapCell(wallpaper, 0, 0).getStringExtra("filename"));
        back();
        Activity status = over(() -> host.tap("rl_status"));
        assertEquals("Status", title(status));
        // Cell 0 is S2.mp4, which is newer than S1.jpg, so it goes to the video player.
        Intent clip = tapCell(status, 0, 0);
        assertEquals("com.melsanor.statusdownloader.video.VideoActivity", clip.getComponent().getClassName());
        assertEquals(path(CleanerUtils.statusesDir, "S2.mp4"), clip.getStringExtra("video"));
        Intent picture = tapCell(status, 0, 1);
        assertEquals(ImagePriview.class.getName(), picture.getComponent().getClassName());
        assertEquals("Status", picture.getStringExtra("filename"));
        // The picture's list position is passed to the viewer, here 1.
        assertEquals(1, picture.getIntExtra("position", -1));
        AppHost.cell(listOf(status, 0), 0).performLongClick();
        idle();
        // Here the item with id deselected_all selects everything: one row was ticked by the long
        // press and both rows are selected afterwards.
        menu(status, R.id.deselected_all);
        assertEquals("select all starts from an empty selection", "Selected (2)", title(status));
        // Tapping a ticked checkbox unticks it, so the count drops from 2 to 1.
        AppHost.cell(listOf(status, 0), 1).findViewById(R.id.checkbox).performClick();
        idle();
        assertEquals("Selected (1)", title(status));
    }

    // ---- Job 5: select, share and delete in a list

    @Test
    public void listSelectsSharesAndDeletesTheSelected() throws Exception {
        fillChatMedia();
        openCleaner();
        FileDisplayGrid images = (FileDisplayGrid) over(() -> host.tap("rl_Image"));
        RecyclerView list = listOf(images, 0);
        AppHost.cell(list, 0).performLongClick();
        idle();
        assertEquals("Selected (1)", title(images));
        menu(images, R.id.deselected_all);
        assertEquals("Selected (2)", title(images));
        // Back while selecting ends selection mode and brings the plain title back, and the screen
        // stays open.
        images.onBackPressed();
        idle();
        assertEquals("Images", title(images));

        AppHost.cell(list, 0).performLongClick();
        idle();
        // Ticking a cell's checkbox adds it to a selection that the long press started.
        AppHost.cell(list, 1).findViewById(R.id.checkbox).performClick();
        idle();
        assertEquals("Selected (2)", title(images));
        menu(images, R.id.share);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Both selected files go out as content URIs in EXTRA_STREAM.
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertTrue(streams.contains(Uri.parse(PROVIDER + "Media/WhatsApp%20Images/IMG-1.jpg")));
        assertTrue(streams.contains(Uri.parse(PROVIDER + "Media/WhatsApp%20Images/IMG-2.jpg")));
        // The same menu item alternates: pressed once it selects all, and pressed again it clears
        // the selection and ends the mode.
        menu(images, R.id.deselected_all);
        assertEquals("a new session's select-all selects", "Selected (2)", title(images));
        menu(images, R.id.deselected_all);
        assertEquals("Images", title(images));
        // Once the mode ends, the menu no longer has the share item.
        assertNull("selection mode has ended", images.menu.findItem(R.id.share));

        AppHost.cell(list, 1).performLongClick();
        idle();
        // The long press ticked cell 1, and this checkbox adds cell 0, so both received images are
        // selected.
        AppHost.cell(list, 0).findViewById(R.id.checkbox).performClick();
        menu(images, R.id.delete);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("File deleted sucessfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(path(CleanerUtils.imagesDir, "IMG-1.jpg")).exists());
        assertFalse(new File(path(CleanerUtils.imagesDir, "IMG-2.jpg")).exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Images", title(images));
        back();
        // Only IMG-S1.jpg (1024 B) is left among the images, which gives "1 files | 1 KB".
        assertEquals("the dashboard scans again", "1 files | 1 KB", host.text("tv_ImageDetails"));

        FileDisplayGrid docs = (FileDisplayGrid) over(() -> host.tap("rl_Document"));
        AppHost.cell(listOf(docs, 0), 0).performLongClick();
        idle();
        menu(docs, R.id.deselected_all);
        menu(docs, R.id.deselected_all);
        assertEquals("Documents", title(docs));
        // recreate() rebuilds the screen as a configuration change would. The new instance must
        // handle selection on the pages it now shows.
        FileDisplayGrid turned = (FileDisplayGrid) host.stack.get(host.stack.size() - 1).recreate().get();
        idle();
        AppHost.cell((RecyclerView) host.find("recycler_View"), 0).performLongClick();
        idle();
        assertEquals("a recreated screen selects on the pages it shows", "Selected (1)", title(turned));
    }

    // ---- Job 6: image viewer

    @Test
    public void viewerStepsThroughTheCategorySharesAndDeletes() throws Exception {
        fillChatMedia();
        openCleaner();
        FileDisplayGrid images = (FileDisplayGrid) over(() -> host.tap("rl_Image"));
        ImagePriview viewer = (ImagePriview) openCell(images, 0);
        host.tap("next");
        // counter is the index of the shown file among the two received images, so it runs from 0
        // to 1.
        assertEquals(1, viewer.counter);
        host.tap("next");
        assertEquals("the last file stays", 1, viewer.counter);
        host.tap("privious");
        host.tap("privious");
        assertEquals(0, viewer.counter);
        // This steps back to index 1, the older IMG-1.jpg, which the share is expected to carry.
        host.tap("next");

        host.find("share").performClick();
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("the file shown", Uri.parse(PROVIDER + "Media/WhatsApp%20Images/IMG-1.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        host.tap("delete");
        // Yes deletes the file and finishes the viewer, and uncover returns to the grid.
        Activity shown = uncover(() -> host.answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(path(CleanerUtils.imagesDir, "IMG-1.jpg")).exists());
        assertEquals(images, shown);
        ReceivedFragments received = (ReceivedFragments) page(images, 0);
        // The grid's received tab counts again without being reopened.
        assertEquals("Total Count : 1", received.total_count.getText().toString());
        assertEquals(1, received.adapter.getItemCount());
        openCell(images, 0);
        host.tap("delete");
        uncover(() -> host.answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("the deleted last file leaves the tab", 0, received.adapter.getItemCount());
        // Deleting the last received image shows the tab's empty view.
        assertEquals(View.VISIBLE, received.emptyView.getVisibility());
        back();
        // The sent image is left, so the dashboard shows 1 file of 1 KB.
        assertEquals("1 files | 1 KB", host.text("tv_ImageDetails"));
    }

    // ---- Job 7: notifications

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Inflates the notification's custom content view so its texts can be read. Returns null when
     * nothing has been posted under that id.
     */
    private View posted(int id) {
        Notification n = shadowOf(notifications()).getNotification(id);
        return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
    }

    private static String title(View notification) {
        return ((TextView) notification.findViewById(R.id.contentTitle)).getText().toString();
    }

    @Test
    public void cleanerSchedulesBothAlarmsAndTheyNotifyWhatWasAdded() throws Exception {
        fillChatMedia();
        // With auto-schedule on, alarms fire as the main looper's clock passes their trigger
        // times.
        ShadowAlarmManager.setAutoSchedule(true);
        openCleaner();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        // alarms() orders the list by receiver, so index 0 is the daily count alarm and index 1 is
        // the weekly size alarm.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms.get(1).getIntervalMs());

        // 61 seconds lets the first deliveries run. They record a baseline and post nothing.
        host.run(Duration.ofSeconds(61));
        assertTrue("the first run only counts", shadowOf(notifications()).getAllNotifications().isEmpty());
        put(CleanerUtils.imagesDir, "IMG-3.jpg", 3072);
        // Two new files of 3072 B each: the count notification reports 2, and the size
        // notification reports 6144 B, which is 6 KB.
        put(CleanerUtils.audioDir, "AUD-3.mp3", 3072);
        host.run(Duration.ofDays(1));
        assertEquals("Today you received  2 New Files", title(posted(0)));
        // After one day only the daily alarm has fired, so nothing has been posted under the size
        // id.
        assertNull(posted(10));
        // Six more days make seven in all, which brings the weekly size alarm round.
        host.run(Duration.ofDays(6));
        assertEquals("This Week  6 KB Added to WhatsApp", title(posted(10)));

        // The intent saved in the count notification carries the new-file count as an extra.
        assertEquals("the size notification keeps the count's extras", 2, shadowOf(shadowOf(notifications())
                .getNotification(0).contentIntent).getSavedIntent().getIntExtra("latestFiles", -1));
        // Sending the notification's intent opens the cleaner, and its settings button opens the
        // settings screen.
        shadowOf(notifications()).getNotification(0).contentIntent.send();
        assertTrue(host.settle() instanceof MainActivityCleaner);
        posted(10).findViewById(R.id.setting).performClick();
        assertTrue(host.settle() instanceof SettingActivity);
    }

    /** The cleaner's alarms: the new-files receiver's first, then the size receiver's. */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Matching receiver by receiver fixes the order of the list whatever order the
        // AlarmManager keeps.
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        for (Class<?> receiver : new Class<?>[]{AlarmManagerBroadCastReceiver.class, BroadCastReceiverTotalSize.class}) {
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                // An alarm belongs to a receiver when the component of its saved intent names that
                // receiver's class.
                if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) out.add(a);
            }
        }
        return out;
    }

    // ---- Job 8: cleaner settings

    @Test
    public void settingsStoreTheSwitchAndPeriodsAndReschedule() throws Exception {
        host.open(new Intent(app, SettingActivity.class));
        // The switch is stored as soon as it is tapped.
        host.tap("toggleButton");
        assertFalse(new CleanerAppPreference(app).getNotification());
        host.tap("daily_noti_click");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Before any choice is made, the picker marks daily.
        assertTrue(((android.widget.RadioButton) picker.findViewById(R.id.daily_rd_btn)).isChecked());
        picker.findViewById(R.id.weekly_rd_btn).performClick();
        idle();
        // Picking a period closes the dialog, shows the period's label and stores its index: daily
        // is 0, weekly 1 and monthly 2.
        assertFalse(picker.isShowing());
        assertEquals("Weekly", host.text("txt_file_count"));
        assertEquals(1, new CleanerAppPreference(app).getSelectedPos());
        host.tap("total_count_setting");
        ShadowDialog.getLatestDialog().findViewById(R.id.monthly_rd_btn).performClick();
        idle();
        assertEquals("Monthly", host.text("txt_file_size"));
        assertEquals(2, new CleanerAppPreference(app).getSelectedPosTotal());
        host.tap("daily_noti_click");
        ShadowDialog.getLatestDialog().findViewById(R.id.monthly_rd_btn).performClick();
        idle();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // Choosing again replaces the earlier alarm, so there are still exactly two.
        assertEquals("a new choice replaces the alarm", 2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            assertEquals(30 * AlarmManager.INTERVAL_DAY, a.getIntervalMs());
            // Both alarms now repeat every 30 days on elapsed-realtime time.
            assertEquals(AlarmManager.ELAPSED_REALTIME, a.getType());
        }
        host.tap("total_count_setting");
        Dialog closed = ShadowDialog.getLatestDialog();
        // The close button dismisses the picker and leaves the stored choice as it was.
        closed.findViewById(R.id.cross_prompt).performClick();
        assertFalse(closed.isShowing());
        assertEquals(2, new CleanerAppPreference(app).getSelectedPosTotal());
        host.back();
        host.open(new Intent(app, SettingActivity.class));
        // The reopened screen reads the stored switch state rather than a default.
        assertFalse("reopened, the switch shows the stored choice", ((CompoundButton) host.find("toggleButton")).isChecked());
    }

    // ---- Rules and error paths

    @Test
    public void sizesCarryTheirUnitAtEveryEdge() {
        // Each unit switches at exactly 1024 of the one below: 1023 stays in B, with a grouping
        // comma, and 1024 becomes 1 KB. GB is the largest unit, so 1024 GB is not shown as a
        // larger unit.
        assertEquals("0 B", CleanerUtils.formatSize(0));
        assertEquals("1,023 B", CleanerUtils.formatSize(1023));
        assertEquals("1 KB", CleanerUtils.formatSize(1024));
        assertEquals("1,023 KB", CleanerUtils.formatSize(1024 * 1024 - 1));
        assertEquals("1 MB", CleanerUtils.formatSize(1024 * 1024));
        assertEquals("1 GB", CleanerUtils.formatSize(1024L * 1024 * 1024));
        assertEquals("1,024 GB", CleanerUtils.formatSize(1024L * 1024 * 1024 * 1024));
    }

    @Test
    public void emptyCategoriesSayNoFileAndShowTheEmptyView() throws Exception {
        // No files are written, so after setUp every category is empty.
        openCleaner();
        for (String row : new String[]{"tv_ImageDetails_status", "tv_ImageDetails", "tv_VideoDetails", "tv_AudioDetails",
                "tv_VoiceDetails", "tv_DocumentDetails", "tv_DataBaseDetails", "tv_GIFDetails", "tv_ProfileDetails",
                "tv_WallpaperDetails"}) {
            assertEquals(row, "No file", host.text(row));
        }
        assertEquals("0", host.text("totalMB"));
        // An empty total shows 0 in B.
        assertEquals(" B", host.text("filetextMB"));
        FileDisplayGrid docs = (FileDisplayGrid) over(() -> host.tap("rl_Document"));
        ReceivedFragments received = (ReceivedFragments) page(docs, 0);
        assertEquals(View.VISIBLE, received.emptyView.getVisibility());
        assertEquals("Total Size : 0 B", received.total_size.getText().toString());
        assertEquals(View.VISIBLE, ((SendFragments) page(docs, 1)).emptyView.getVisibility());
        back();
        over(() -> host.tap("rl_Wallpaper"));
        assertEquals(View.VISIBLE, host.find("noCreation").getVisibility());
    }

    @Test
    public void aNoInEachDeleteDialogKeepsTheFiles() throws Exception {
        fillChatMedia();
        openCleaner();
        host.find("rl_Image").performLongClick();
        idle();
        host.tap("deleteFile");
        // No on the dashboard's bulk delete keeps the image count.
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("3 files | 5 KB", host.text("tv_ImageDetails"));
        host.back();

        FileDisplayGrid images = (FileDisplayGrid) over(() -> host.tap("rl_Image"));
        AppHost.cell(listOf(images, 0), 0).performLongClick();
        idle();
        menu(images, R.id.delete);
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        images.onBackPressed();
        openCell(images, 0);
        host.tap("delete");
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        // No in the viewer leaves the viewer open.
        assertTrue(host.current() instanceof ImagePriview);
        back();
        back();

        Activity voice = over(() -> host.tap("rl_Voice"));
        AppHost.cell(listOf(voice, 0), 0).performLongClick();
        idle();
        menu(voice, R.id.delete);
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        List<String> left = new ArrayList<>();
        collectFiles(new File(CleanerUtils.databasesDir).getParentFile(), left);
        // After a No in every delete dialog, all 18 files from fillChatMedia are still there.
        assertEquals(18, left.size());
    }

    @Test
    public void notificationsNeedGrowthTheSwitchOnAndABaseline() throws Exception {
        fillChatMedia();
        openCleaner();
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires both cleaner alarms by hand, in receiver order, and lets their work finish.
        Runnable fire = () -> {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms()) alarmManager.fireAlarm(a);
            idle();
        };
        // The first firing records the baseline. The second sees no growth, so neither posts
        // anything.
        fire.run();
        fire.run();
        assertTrue("a baseline, then no growth", shadowOf(notifications()).getAllNotifications().isEmpty());
        new CleanerAppPreference(app).setNotification(false);
        put(CleanerUtils.imagesDir, "IMG-3.jpg", 2048);
        // The new image is not reported while notifications are switched off.
        fire.run();
        assertTrue("the switch is off", shadowOf(notifications()).getAllNotifications().isEmpty());
        new CleanerAppPreference(app).setNotification(true);
        new File(path(CleanerUtils.imagesDir, "IMG-3.jpg")).delete();
        new File(path(CleanerUtils.imagesDir, "IMG-2.jpg")).delete();
        // The total falls from 19 files to 17, and a fall posts nothing.
        fire.run();
        assertTrue("a drop notifies nothing", shadowOf(notifications()).getAllNotifications().isEmpty());
        put(CleanerUtils.documentsDir, "DOC-2.pdf", 1536);
        fire.run();
        // Only one file is reported, so growth is measured from the lower total of 17 files. 1536
        // B is shown as 1 KB.
        assertEquals("growth counts from the lower total", "Today you received  1 New Files", title(posted(0)));
        assertEquals("This Week  1 KB Added to WhatsApp", title(posted(10)));
    }
}
