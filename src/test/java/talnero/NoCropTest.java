/*
 * Drives the no-crop picture editor end to end under Robolectric with native graphics, acting as
 * the user by tapping views by their id names through an AppHost that keeps a stack of activity
 * controllers and records every intent the app opens. Each test reaches the no-crop home from the
 * dashboard card, then feeds the editor a photo either as a camera result written into the capture
 * intent's output uri or as a gallery result pointing at an indexed file or a FileProvider uri.
 * The photo from writePhoto has a bluish left half and a reddish right half, so colour fills,
 * brightness, rotation and text can be checked by sampling pixels at fractions of the result
 * bitmap. The creations tests skip the editor: they write two dated pictures into the app folder,
 * index them and open the gallery screen directly.
 */
package talnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.statusdownloader.AppHost;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.FileViewActivity;
import com.melsanor.statusdownloader.activity.FragmentsViewActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import app.fcm.GCMPreferences;

/** The no-crop DP maker from the dashboard's card: camera and gallery, the editor's tools, Save, creations, stickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {NoCropHost.ShadowImagesMedia.class, NoCropHost.ShadowScanner.class, NoCropHost.ShadowBlur.class,
        NoCropHost.ShadowGPUImage.class}, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class NoCropTest {
    /** The two halves of the test photo: bluish on the left, reddish on the right. */
    private static final int LEFT = 0xFF203080, RIGHT = 0xFF802010;

    // The application Robolectric built for this test; preferences, the content resolver and the
    // permission shadows are all reached through it.
    private final Application app = RuntimeEnvironment.getApplication();
    // Rebuilt in every setUp, so each test starts with no opened intents and an empty activity
    // stack.
    private AppHost host;

    @Before
    public void setUp() {
        // The media store and GLES2 support are prepared, and the first-run flag is written,
        // before AppHost exists, so the first launch already sees them.
        NoCropHost.installMediaStore();
        NoCropHost.reportGles2(app);
        new GCMPreferences(app).setFirstRun(false);
        host = new AppHost(app);
        host.grantAll();
    }

    // Fills the whole 320x240 canvas with RIGHT, then paints columns 0 to 159 with LEFT, so any x
    // below 160 is LEFT. JPEG at quality 95 shifts colours slightly, which is why the checks use
    // bluish and reddish margins instead of exact values.
    private static void writePhoto(OutputStream out) throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(RIGHT);
        Paint paint = new Paint();
        paint.setColor(LEFT);
        canvas.drawRect(0, 0, 160, 240, paint);
        // The try-with-resources closes the stream the caller passed in, so callers must not use
        // it afterwards.
        try (OutputStream o = out) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
    }

    // Lets seven seconds of looper time pass before tapping, so start-up work posted with a delay
    // has run; the tap returns the screen it leads to.
    private Activity noCropHome() {
        host.launch();
        host.run(Duration.ofSeconds(7));
        return host.tap("nocrop_layout");
    }

    /** The camera app takes the photo into the row it was given and reports success. */
    private Activity takePhoto(Activity home) throws Exception {
        // Keeps the last ACTION_IMAGE_CAPTURE among all opened intents, because reduce keeps the
        // second of each pair; orElseThrow fails the test when no camera was asked for.
        Intent capture = host.opened.stream().filter(i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()))
                .reduce((first, second) -> second).orElseThrow();
        // Writes the photo into the EXTRA_OUTPUT uri the app supplied, as a camera app would,
        // before reporting RESULT_OK with an empty data intent.
        writePhoto(app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Idling runs the result handling posted to the main looper; settle then returns whichever
        // screen is on top, normally the editor.
        shadowOf(Looper.getMainLooper()).idle();
        return host.settle();
    }

    private CropAndEdit cameraEditor() throws Exception {
        // The camera card leaves the home screen in front, so the result goes to it; the cast
        // fails if no editor opened.
        return (CropAndEdit) takePhoto(host.tap("rl_camera"));
    }

    /** Taps a tool and lets its button animation end (the tools act when it does). */
    private Activity use(String id) {
        // 400 ms of looper time covers the button animation, and the screen on top after it is
        // returned.
        host.tap(id);
        return host.run(Duration.ofMillis(400));
    }

    // Fractions keep the same check valid at any decode size: on the 40-pixel-wide camera bitmap x
    // = 0.25 gives column 10, inside the LEFT half. Fractions must stay below 1, since getPixel
    // rejects a column equal to the width.
    private static int pixel(Bitmap b, float x, float y) {
        return b.getPixel((int) (b.getWidth() * x), (int) (b.getHeight() * y));
    }

    // Blue must beat red by more than 40. LEFT has red 0x20 (32) and blue 0x80 (128), and 128 > 72
    // holds; RIGHT has red 128 and blue 16, and 16 > 168 does not.
    private static boolean bluish(int c) {
        return Color.blue(c) > Color.red(c) + 40;
    }

    // The mirror of bluish: for RIGHT, 128 > 16 + 40 holds, and for LEFT, 32 > 168 does not.
    private static boolean reddish(int c) {
        return Color.red(c) > Color.blue(c) + 40;
    }

    // The newest applied picture is the last entry. The loaded photo is always entry 0 in these
    // tests, so the list is not empty when this is called.
    private static Bitmap latest(CropAndEdit editor) {
        return editor.undoStack.get(editor.undoStack.size() - 1);
    }

    // Looks up the media store row whose DATA column equals the file's absolute path and returns
    // its bucket display name, or null when no row matches. A null result therefore means the file
    // was never scanned.
    private static String bucketOf(Context context, File file) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, MediaStore.Images.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void noCropHomeShowsBothCardsAndTheAdUnlessAPurchaseIsStored() {
        // With no purchase stored, purches_item is hidden and das_fullads holds exactly one child
        // view.
        Activity home = noCropHome();
        assertTrue(home instanceof FragmentsViewActivity);
        assertTrue(AppHost.texts(home).containsAll(List.of("No Crop Dp", "Camera", "Gallery")));
        assertEquals(View.GONE, host.find("purches_item").getVisibility());
        assertEquals(1, ((LinearLayout) host.find("das_fullads")).getChildCount());

        // commit writes synchronously, so the rebuilt home screen reads the purchase. Going back
        // and tapping the card again makes a fresh home screen that reads the flag anew.
        app.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE).edit().putBoolean("option_a", true).commit();
        host.back();
        host.tap("nocrop_layout");
        assertEquals(View.VISIBLE, host.find("purches_item").getVisibility());
        assertEquals(0, ((LinearLayout) host.find("das_fullads")).getChildCount());
    }

    @Test
    public void cameraCardAsksForTheCameraThenSavesThePhotoAndOpensTheEditorOnIt() throws Exception {
        Activity home = noCropHome();
        // CAMERA is denied first, so the card's tap must request the permission; takePhoto then
        // still needs a capture intent to have been opened after that request.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        host.tap("rl_camera");
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        CropAndEdit editor = (CropAndEdit) takePhoto(home);

        // The imageUri extra holds a plain file path, which is why it is passed straight to new
        // File.
        File photo = new File(editor.getIntent().getStringExtra("imageUri"));
        assertTrue(editor.getIntent().getBooleanExtra("mycamerabool", false));
        assertTrue(photo.getParent().endsWith("/MelsaNor Status Downloader/NoCrop For DP"));
        // The photo on disk keeps its full 320-pixel width, while the editor's working bitmap is
        // decoded smaller.
        assertEquals(320, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        assertEquals("the photo itself is scanned", "NoCrop For DP", bucketOf(app, photo));
        assertEquals("read at an eighth", 40, editor.bitmap.getWidth());
        assertEquals(1, editor.undoStack.size());
        // The centre of the blurred background must have both red and blue above 0x30, which
        // neither half has alone: LEFT's red is 0x20 and RIGHT's blue is 0x10.
        Bitmap blur = ((BitmapDrawable) editor.finalLayout.getBackground()).getBitmap();
        int middle = pixel(blur, 0.5f, 0.5f);
        assertTrue("the blur mixes both halves", Color.red(middle) > 0x30 && Color.blue(middle) > 0x30);
    }

    @Test
    public void aCameraThatWroteNoPictureOpensNoEditor() {
        Activity home = noCropHome();
        host.tap("rl_camera");
        // Counts the app folder's files before the empty result, so the final check shows the
        // unused target file is not left behind.
        File dir = new File(AppUtils.talneRoDir);
        int files = dir.exists() ? dir.list().length : 0;
        // RESULT_OK arrives although nothing was written to the output uri, and the home screen
        // must stay on top.
        shadowOf(home).receiveResult(host.lastOpened(), Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home, host.settle());
        assertEquals("no empty picture is left", files, dir.exists() ? dir.list().length : 0);
    }

    @Test
    public void deniedCameraIsExplainedWhenDueAndAskedAgain() {
        Activity home = noCropHome();
        // Denied with a rationale due, so the first denial must show the explanation dialog
        // instead of opening the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        host.find("rl_camera").performClick();
        answer(home, PackageManager.PERMISSION_DENIED);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to allow access to the permission",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, captures());

        // Kept so the assertNotSame below proves that the dialog's positive button sent a new
        // request object.
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("asked again", first, shadowOf(home).getLastRequestedPermission());
        // With no rationale due any more, which is how the platform reports that the user asked
        // not to be asked again, a denial must show nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Cleared so that getLatestDialog returns null unless a new dialog appears.
        ShadowDialog.reset();
        answer(home, PackageManager.PERMISSION_DENIED);
        assertNull("asked not to ask again: nothing more", ShadowDialog.getLatestDialog());
        assertEquals(0, captures());

        // A fresh tap followed by a grant must open the camera exactly once.
        host.find("rl_camera").performClick();
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, captures());
    }

    /**
     * Answers the screen's permission request the way the platform delivers it, which also ends the request in
     * progress (a screen may ask only one at a time).
     */
    private void answer(Activity home, int result) {
        // Answers whatever request was made last, with the same permission names and request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The permission is granted before dispatch, so a permission check made inside the result
        // callback already sees it.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Uses the platform's extra keys for names and results. The results array has a single
        // entry, so this fits one-permission requests such as CAMERA.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // dispatchRequestPermissionsResult is not public Activity API, so it is reached by
        // reflection; the settle afterwards returns control to the screen on top.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
        shadowOf(Looper.getMainLooper()).idle();
        host.settle();
    }

    // Counts every capture intent opened during the test, so the assertions compare running
    // totals.
    private long captures() {
        return host.opened.stream().filter(i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())).count();
    }

    @Test
    public void galleryCardOpensTheEditorWhichPicksAndLoadsThePicture() throws Exception {
        noCropHome();
        CropAndEdit editor = (CropAndEdit) host.tap("rl_gallery");
        // The gallery editor itself opens the picker, asking for ACTION_PICK over external images.
        Intent pick = host.lastOpened();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The picked file is written to public DCIM and indexed, and the media store uri that
        // NoCropHost.index returns becomes the pick result's data.
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pick.jpg");
        picked.getParentFile().mkdirs();
        writePhoto(new FileOutputStream(picked));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(NoCropHost.index(app, picked)));
        shadowOf(Looper.getMainLooper()).idle();

        // 320 halves to 160.
        assertEquals("read at half size", 160, editor.bitmap.getWidth());
        assertEquals(1, editor.undoStack.size());
        assertTrue(editor.finalLayout.getBackground() instanceof BitmapDrawable);
        // The editor also keeps a copy at this hidden Pictures path; its width of 160 shows the
        // copy is of the decoded bitmap, not of the original file.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ".WatsApp Dp/WatsApp Dp.jpg");
        assertEquals(160, BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }

    @Test
    public void aPictureFromAProviderWithNoFilePathIsReadThroughItsUri() throws Exception {
        noCropHome();
        CropAndEdit editor = (CropAndEdit) host.tap("rl_gallery");
        // Three folders above the status folder, then Download, gives a file with no media store
        // row. The editor must therefore open the FileProvider uri's stream instead of looking up
        // a path.
        File picked = new File(AppHost.statusFolder().getParentFile().getParentFile().getParentFile(), "Download/pick.jpg");
        picked.getParentFile().mkdirs();
        writePhoto(new FileOutputStream(picked));
        Uri shared = FileProvider.getUriForFile(app, "com.melsanor.statusdownloader.provider", picked);
        shadowOf(editor).receiveResult(host.lastOpened(), Activity.RESULT_OK, new Intent().setData(shared));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(160, editor.bitmap.getWidth());
        assertEquals(1, editor.undoStack.size());
    }

    @Test
    public void backgroundsAreTheBlurOrOneOfEightColoursAndApplyBakesThem() throws Exception {
        noCropHome();
        CropAndEdit editor = cameraEditor();
        // The two arrays are parallel: index n is effects_(n+2) with colour effect_(n+2), and
        // toolMode becomes n+2, which leaves mode 1 for the blur.
        int[] ids = {R.id.effects_2, R.id.effects_3, R.id.effects_4, R.id.effects_5, R.id.effects_6, R.id.effects_7,
                R.id.effects_8, R.id.effects_9};
        int[] colours = {R.color.effect_2, R.color.effect_3, R.color.effect_4, R.color.effect_5, R.color.effect_6,
                R.color.effect_7, R.color.effect_8, R.color.effect_9};
        for (int n = 0; n < 8; n++) {
            editor.findViewById(ids[n]).performClick();
            // Each colour replaces the layout background with a plain ColorDrawable and shows the
            // apply button.
            assertEquals(editor.getColor(colours[n]), ((ColorDrawable) editor.finalLayout.getBackground()).getColor());
            assertEquals(n + 2, editor.toolMode);
            assertEquals(View.VISIBLE, editor.applyButton.getVisibility());
        }
        // The blur tool puts back the very same blurredBitmap object, which is what assertEquals
        // on the Bitmap compares.
        editor.effect1Image.performClick();
        assertEquals(1, editor.toolMode);
        assertEquals(editor.blurredBitmap, ((BitmapDrawable) editor.finalLayout.getBackground()).getBitmap());

        // After applying effect_5, the halves still show at widths 0.25 and 0.75, so applying
        // composites the photo over the colour rather than replacing it.
        editor.findViewById(R.id.effects_5).performClick();
        use("apply_btn");
        assertEquals(2, editor.undoStack.size());
        assertEquals("the strip above the photo shows the colour", editor.getColor(R.color.effect_5),
                pixel(latest(editor), 0.5f, 0.02f));
        assertTrue(bluish(pixel(latest(editor), 0.25f, 0.5f)) && reddish(pixel(latest(editor), 0.75f, 0.5f)));
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
        assertEquals(View.VISIBLE, editor.undo.getVisibility());
    }

    @Test
    public void brightnessRotateAndTextAreBakedIntoTheDpByApply() throws Exception {
        noCropHome();
        CropAndEdit editor = cameraEditor();
        // A LEFT-half baseline taken before any edit, used to measure the brightening.
        int before = pixel(editor.bitmap, 0.25f, 0.5f);

        use("image_brightness");
        SeekBar bar = (SeekBar) host.find("seekbar");
        // The drag ends at 75% of the track, x = paddingLeft + 0.75 * (width - paddingLeft -
        // paddingRight). The checks need only progress above 140 and a label showing half of it,
        // for example 150 shown as 75.
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + 0.75f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent with rising times, as a real drag would send them.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(bar.getProgress() > 140);
        assertEquals(String.valueOf(bar.getProgress() / 2), editor.seekcount.getText().toString());
        assertEquals(View.VISIBLE, editor.applyButton.getVisibility());
        use("apply_btn");
        // LEFT's blue starts near 0x80, and after brightening it must rise by more than 30.
        assertTrue("brighter", Color.blue(pixel(latest(editor), 0.25f, 0.5f)) > Color.blue(before) + 30);

        // Rotating first turns the view 90 degrees as a preview; applying turns the pixels and
        // resets the view. The halves are then checked down the middle column, at heights 0.25 and
        // 0.75.
        use("rotate_bottom");
        assertEquals("Rotate", editor.bgheadertext.getText().toString());
        assertEquals(90f, editor.stickerView.getRotation(), 0f);
        use("apply_btn");
        assertEquals("the view turns back once the pixels are turned", 0f, editor.stickerView.getRotation(), 0f);
        assertTrue("the left half is now on top", bluish(pixel(latest(editor), 0.5f, 0.25f)));
        assertTrue(reddish(pixel(latest(editor), 0.5f, 0.75f)));

        use("text_edit");
        assertEquals(View.VISIBLE, editor.rel_text_main.getVisibility());
        EditText text = (EditText) host.find("edittext1");
        text.requestFocus();
        shadowOf(editor).setCurrentFocus(text); // the host's Activity.getCurrentFocus reports only what is set
        text.setText("Hello");
        use("rel_ok_btn");
        assertEquals(1, editor.editMode);
        assertEquals(View.GONE, editor.rel_text_main.getVisibility());
        use("apply_btn");
        Bitmap dp = latest(editor);
        // Counts pixels whose three channels are all below 40. Neither half qualifies: LEFT's
        // green is 0x30 (48), and RIGHT's red is 0x80. More than 20 such pixels must therefore
        // come from the text.
        int dark = 0;
        for (int i = 0; i < dp.getWidth(); i++) {
            for (int j = 0; j < dp.getHeight(); j++) {
                int c = dp.getPixel(i, j);
                if (Color.red(c) < 40 && Color.green(c) < 40 && Color.blue(c) < 40) dark++;
            }
        }
        assertTrue("black text on the DP", dark > 20);
        // Four entries: the loaded photo plus the brightness, rotate and text applies.
        assertEquals(4, editor.undoStack.size());
    }

    @Test
    public void emptyTextIsRefusedWithAToast() throws Exception {
        noCropHome();
        CropAndEdit editor = cameraEditor();
        // The text panel is opened and confirmed with the field still empty.
        use("text_edit");
        use("rel_ok_btn");
        assertEquals("Please type atleast one character", ShadowToast.getTextOfLatestToast());
        // editMode stays 0 and the panel stays open, so nothing reaches the apply step.
        assertEquals(0, editor.editMode);
        assertEquals(View.VISIBLE, editor.rel_text_main.getVisibility());
    }

    @Test
    public void undoAndRedoWalkTheAppliedEditsAndStopAtTheEndsThenBackLeaves() throws Exception {
        noCropHome();
        CropAndEdit editor = cameraEditor();
        // Kept to show that undo never removes the loaded photo.
        Bitmap original = editor.undoStack.get(0);
        editor.findViewById(R.id.effects_3).performClick();
        use("apply_btn");
        Bitmap first = latest(editor);
        editor.findViewById(R.id.effects_6).performClick();
        use("apply_btn");
        Bitmap second = latest(editor);

        // Undo moves the top picture to the redo stack and makes the new top the applied bitmap;
        // redo becomes visible.
        use("undo");
        assertEquals(List.of(original, first), editor.undoStack);
        assertEquals(first, editor.appliedBitmap);
        assertEquals(View.VISIBLE, editor.redo.getVisibility());
        use("undo");
        assertEquals(List.of(original), editor.undoStack);
        assertEquals(View.GONE, editor.undo.getVisibility());
        // A third undo at the bottom changes nothing, and the redo stack still holds both undone
        // edits.
        use("undo");
        assertEquals("the loaded photo stays", List.of(original), editor.undoStack);
        assertEquals(2, editor.redoStack.size());

        use("redo");
        use("redo");
        assertEquals(List.of(original, first, second), editor.undoStack);
        assertEquals(second, editor.appliedBitmap);
        assertEquals(View.GONE, editor.redo.getVisibility());
        // Redo with nothing left to redo keeps the undo stack at three.
        use("redo");
        assertEquals(3, editor.undoStack.size());

        // One undo, then a new apply: redo is hidden and a later redo adds nothing, so the undone
        // edit is gone.
        use("undo");
        editor.findViewById(R.id.effects_8).performClick();
        use("apply_btn");
        Bitmap third = latest(editor);
        assertEquals("a new edit ends the undone one", View.GONE, editor.redo.getVisibility());
        use("redo");
        assertEquals(List.of(original, first, third), editor.undoStack);

        // Photo0.jpg in cameraDir is the camera capture. Leaving through the back arrow without
        // saving destroys the editor and deletes that file.
        File cameraCopy = new File(editor.cameraDir, "Photo0.jpg");
        assertTrue(cameraCopy.exists());
        use("back_arrow");
        assertTrue(editor.isDestroyed());
        assertFalse("an unsaved camera copy is removed", cameraCopy.exists());
    }

    @Test
    public void saveWritesTheDpAndShowsItInTheViewer() throws Exception {
        noCropHome();
        CropAndEdit editor = cameraEditor();
        editor.findViewById(R.id.effects_4).performClick();
        use("apply_btn");
        // Saving opens the viewer and finishes the editor.
        Activity viewer = use("save_btn");

        assertTrue(viewer instanceof FileViewActivity);
        assertTrue(editor.isFinishing());
        File saved = new File(((FileViewActivity) viewer).data);
        assertTrue(saved.getParent().endsWith("/MelsaNor Status Downloader/NoCrop For DP"));
        Bitmap dp = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is as wide as finalLayout, so it is rendered from the layout rather than
        // from the working bitmap.
        assertEquals(editor.finalLayout.getWidth(), dp.getWidth());
        assertEquals(editor.getColor(R.color.effect_4), pixel(dp, 0.5f, 0.02f));
        assertEquals("scanned once written", "NoCrop For DP", bucketOf(app, saved));
        // picuri is a string extra parsed back into a uri, with the app's FileProvider authority.
        Uri shared = Uri.parse(viewer.getIntent().getStringExtra("picuri"));
        assertEquals("com.melsanor.statusdownloader.provider", shared.getAuthority());
        assertTrue(AppHost.texts(viewer).containsAll(List.of("Share", "Post", "Delete")));
    }

    @Test
    public void saveWithNothingLoadedAsksForAPictureAndACancelledPickClosesTheEditor() {
        noCropHome();
        // The gallery editor before any pick result: saving must only show a toast and leave the
        // editor on top.
        CropAndEdit editor = (CropAndEdit) host.tap("rl_gallery");
        Intent pick = host.lastOpened();
        use("save_btn");
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(editor, host.current());

        // A cancelled pick carries null data, and the editor must finish.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    /** Two saved DPs, one of today and one of two days ago, as the media scanner indexed them. */
    private GalleryBothActivity creations() throws Exception {
        // Both pictures go into the app's own folder, the one the saved DPs use.
        File dir = new File(AppUtils.talneRoDir);
        dir.mkdirs();
        File today = new File(dir, "today.jpg");
        File older = new File(dir, "older.jpg");
        writePhoto(new FileOutputStream(today));
        writePhoto(new FileOutputStream(older));
        // Two days back in milliseconds (172,800,000), which places older in a different day
        // section from today.
        older.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        NoCropHost.index(app, today);
        NoCropHost.index(app, older);
        // Opened directly, then given 500 ms for the creations to load.
        Activity screen = host.open(new Intent(app, GalleryBothActivity.class));
        host.run(Duration.ofMillis(500));
        return (GalleryBothActivity) screen;
    }

    // Finds the creations fragment among those the screen hosts, and fails the test when there is
    // none.
    private static OurCreation page(GalleryBothActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OurCreation) return (OurCreation) f;
        }
        throw new AssertionError("no creations page");
    }

    // Rows run header, picture, header, picture, so the tests long-press 1 for today's picture and
    // 3 for the older one.
    private void longPress(int position) {
        RecyclerView list = (RecyclerView) host.find("recycler_View");
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        host.run(Duration.ofMillis(100));
    }

    @Test
    public void creationsAreGroupedByDayWithSelectAllAndNoneAndBackLeavesSelection() throws Exception {
        GalleryBothActivity screen = creations();
        OurCreation page = page(screen);
        assertEquals(2, page.galleryAdapter.sections.size());
        assertTrue(AppHost.texts(screen).containsAll(List.of("Saved Files", "No Crop Creation", "Today")));
        assertEquals(View.GONE, page.noCreationText.getVisibility());
        assertEquals(View.GONE, page.toolbar.getVisibility());

        // A long press enters selection mode with one picture selected. Tapping desect then
        // selects both, and selectall clears the selection.
        longPress(1);
        assertEquals(View.VISIBLE, page.toolbar.getVisibility());
        assertEquals("(1)", OurCreation.countLabel.getText().toString());
        host.tap("desect");
        assertEquals("(2)", OurCreation.countLabel.getText().toString());
        assertTrue(page.galleryAdapter.hasSelected());
        host.tap("selectall");
        assertEquals("(0)", OurCreation.countLabel.getText().toString());
        assertFalse(page.galleryAdapter.hasSelected());

        // The first back only leaves selection mode; the second back finishes the screen.
        host.back();
        assertEquals(View.GONE, page.toolbar.getVisibility());
        assertFalse(screen.isFinishing());
        assertFalse(page.galleryAdapter.selectionMode);
        host.back();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterARotationBackLeavesTheShownPagesSelectionAndLeavingBeforeALoadEndsIsQuiet() throws Exception {
        creations();
        // The top controller is the gallery screen. recreate rebuilds it as a rotation would, so
        // current() returns the new instance.
        ActivityController<? extends Activity> shown = host.stack.get(host.stack.size() - 1);
        shown.recreate();
        host.run(Duration.ofMillis(500));
        GalleryBothActivity screen = (GalleryBothActivity) host.current();
        longPress(1);
        host.back();
        assertEquals(View.GONE, page(screen).toolbar.getVisibility());
        assertFalse(screen.isFinishing());

        shown.pause().resume(); // back from another screen: the creations reload
        shown.pause().stop().destroy(); // and the user leaves before the load has ended
        // The destroyed controller is dropped from the stack, so the host no longer drives it;
        // idling then runs any load callbacks still pending, and these must not crash.
        host.stack.remove(shown);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectedCreationsAreSharedOrDeletedAfterAYes() throws Exception {
        GalleryBothActivity screen = creations();
        OurCreation page = page(screen);
        longPress(1);
        // With the selection cleared by selectall, share and delete must each refuse with their
        // own toast.
        host.tap("selectall");
        host.tap("share");
        assertEquals("Please select items which want to share", ShadowToast.getTextOfLatestToast());
        host.tap("deleteimg");
        assertEquals("Please select items which want to delete", ShadowToast.getTextOfLatestToast());

        // Both pictures are selected, and the chooser wraps a SEND_MULTIPLE with two content uris;
        // sharing also leaves selection mode.
        host.tap("desect");
        host.tap("share");
        Intent send = host.lastOpened().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("content", send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getScheme());
        assertEquals(View.GONE, page.toolbar.getVisibility());
        host.stack.get(host.stack.size() - 1).pause().resume(); // the chooser covered the screen, the user is back
        host.run(Duration.ofMillis(100));

        // Long-pressing row 3 selects only the older picture, so only older.jpg must be deleted
        // after the yes.
        longPress(3);
        host.tap("deleteimg");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete images ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button confirms the delete, after which only today's section remains.
        host.answer(android.content.DialogInterface.BUTTON_POSITIVE);
        host.run(Duration.ofMillis(100));
        assertEquals("delete successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtils.talneRoDir, "older.jpg").exists());
        assertTrue(new File(AppUtils.talneRoDir, "today.jpg").exists());
        assertEquals(1, page(screen).galleryAdapter.sections.size());
    }
}
