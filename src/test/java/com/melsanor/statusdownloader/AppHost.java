package com.melsanor.statusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's and the user's part under Robolectric: starts the launcher activity that the manifest names, lets
 * the main looper's clock run, opens each activity that the showing screen starts, taps views by id name and grants the
 * permissions a screen asks for. Used by the start command (StartApp) and the tests.
 */
public class AppHost {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> opened = new ArrayList<>();
    private final Application app;

    public AppHost(Application app) {
        this.app = app;
        if (previous != null) previous.closeAll();
        previous = this;
        keepOneExternalStorage();
        createProviders();
        // AsyncTasks run inline and deliver on the main looper, so none finishes into a screen that a later test closed.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The host of the test before; its screens are closed when the next test starts a host. */
    private static AppHost previous;

    /**
     * Closes every screen still open, top first, as a phone does when the process ends. Robolectric leaves an earlier
     * test's activities alive, with their timer threads (the dashboard's slider ticks by the wall clock), which would
     * otherwise keep posting into later tests.
     */
    public void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // An activity the test already ended (or whose test environment is gone) has nothing left to close.
            }
        }
    }

    /**
     * A phone keeps one external storage for the life of the process. Robolectric gives each test a fresh one, while
     * AppUtils' folder constants and FileProvider's cached roots keep the first; so the app's paths built from
     * Environment (HelperClass, VideoActivity) are pinned to the same root, which exists as on a phone.
     */
    private static void keepOneExternalStorage() {
        File root = new File(com.melsanor.statusdownloader.apputils.AppUtils.statusesDir).getParentFile().getParentFile().getParentFile();
        root.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    /** A phone creates the manifest's content providers when the process starts; Robolectric leaves that to the host. */
    private void createProviders() {
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The status folder the app reads (AppUtils.statusesDir, fixed for the whole run). */
    public static File statusFolder() {
        File dir = new File(com.melsanor.statusdownloader.apputils.AppUtils.statusesDir);
        dir.mkdirs();
        return dir;
    }

    public static void copyInto(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) return;
        for (File f : files) if (f.isFile()) Files.copy(f.toPath(), new File(to, f.getName()).toPath());
    }

    /** A small real JPEG. */
    public static void writeImage(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the view while the picture holds bytes that do not decode; the picture and its date are put back after. */
    public void tapUndecodable(String idName, File picture) throws IOException {
        byte[] bytes = Files.readAllBytes(picture.toPath());
        long time = picture.lastModified();
        Files.write(picture.toPath(), "not a picture".getBytes());
        tap(idName);
        Files.write(picture.toPath(), bytes);
        picture.setLastModified(time);
    }

    public static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /** The text of the TextView with that id name on the showing screen. */
    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** The last intent a screen started (the host's own screens and outside ones alike). */
    public Intent lastOpened() {
        return opened.get(opened.size() - 1);
    }

    /** Taps that button (DialogInterface.BUTTON_*) of the dialog showing last; returns the screen shown after it. */
    public Activity answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return settle();
    }

    /** Lays a list out at 720x1280 and returns the row at that adapter position. */
    public static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A horizontal swipe over the view (press, then release dx further right; negative goes left). */
    public static void swipe(View v, float dx) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the intent and lets the splash's timeout and the launch screen run; returns the showing screen. */
    public Activity follow(Intent intent) {
        open(intent);
        settle();
        return run(Duration.ofSeconds(7));
    }

    public void grantAll() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return open(new Intent(main).setClassName(app, name));
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            opened.add(intent);
            c.setup();
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The next activity the showing screen (or the application) started, or null. */
    public Intent nextStarted() {
        Activity a = current();
        Intent next = a == null ? null : shadowOf(a).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        return next;
    }

    /** Opens every activity that was started, drops the finished ones; returns the showing activity. */
    public Activity settle() {
        for (int i = 0; i < 20; i++) {
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                continue;
            }
            if (next != null) { opened.add(next); continue; }
            Activity a = current();
            if (a != null && a.isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                continue;
            }
            break;
        }
        return current();
    }

    /** Lets the main looper's clock run, then follows what started. */
    public Activity run(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        return settle();
    }

    /** Grants what the showing screen asked for and hands the result back to it. */
    public void answerPermissions() {
        Activity a = current();
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r == null) return;
        shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] granted = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
    }

    public View find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id == 0 ? null : a.findViewById(id);
    }

    /** Taps the view with that id name on the showing screen; returns the screen shown after it. */
    public Activity tap(String idName) {
        View v = find(idName);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getName());
        return tap(v);
    }

    /** Taps the view; returns the screen shown after it. */
    public Activity tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions();
        shadowOf(Looper.getMainLooper()).idle();
        return settle();
    }

    public Activity back() {
        current().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return settle();
    }

    /** The texts of the visible TextViews (buttons included) of the showing screen. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Lays the screen out at 720x1280 and writes it as a PNG. */
    public static void screenshot(Activity a, File png) throws IOException {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
