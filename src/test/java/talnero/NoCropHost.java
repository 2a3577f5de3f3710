package talnero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * What a phone's platform does for the no-crop editor and the host (Robolectric) does not: the media store as an app
 * with legacy storage (targetSdk 28) sees it, the media scanner, the RenderScript blur and GPUImage's off-screen GL
 * render. Kept with the tests; the app's code is unchanged.
 */
public final class NoCropHost {
    private NoCropHost() {
    }

    /** Puts the legacy media store in place of Robolectric's scoped one (which refuses rows that name their file). */
    public static void installMediaStore() {
        Robolectric.setupContentProvider(LegacyMediaProvider.class, "media");
    }

    /** The device reports OpenGL ES 2 (as every phone GPUImage runs on does) to each screen that asks. */
    public static void reportGles2(Application app) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                        .setDeviceConfigurationInfo(info);
            }
        });
    }

    private abstract static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity a) {
        }

        public void onActivityResumed(Activity a) {
        }

        public void onActivityPaused(Activity a) {
        }

        public void onActivityStopped(Activity a) {
        }

        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }

        public void onActivityDestroyed(Activity a) {
        }
    }

    /** Indexes a file as the media scanner does; returns its row, or null when there is no such file. */
    public static Uri index(Context context, File file) {
        if (!file.isFile()) return null;
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = context.getContentResolver().query(images, new String[]{"_id"}, "_data=?",
                new String[]{file.getAbsolutePath()}, null)) {
            if (c != null && c.moveToFirst()) return ContentUris.withAppendedId(images, c.getLong(0));
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        return context.getContentResolver().insert(images, values);
    }

    /**
     * The media provider of a phone for an app with legacy storage: rows name their file in _data; a row inserted
     * without one gets a new file under Pictures; bucket is the file's folder; an undated picture is dated by its file;
     * deleting a row deletes its file.
     */
    public static class LegacyMediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                    + " title TEXT, description TEXT, mime_type TEXT, datetaken INTEGER, date_modified INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT)");
            return true;
        }

        private static String where(Uri uri, String selection) {
            String last = uri.getLastPathSegment();
            if (last == null || !last.matches("\\d+")) return selection;
            return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues initial) {
            ContentValues values = new ContentValues(initial);
            String path = values.getAsString("_data");
            File file;
            if (path == null) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        System.currentTimeMillis() + ".jpg");
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                file = new File(path);
            }
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", file.getName());
            values.put("bucket_display_name", file.getParentFile().getName());
            values.put("bucket_id", String.valueOf(file.getParentFile().getAbsolutePath().toLowerCase().hashCode()));
            values.put("date_modified", file.lastModified() / 1000);
            if (!values.containsKey("mime_type")) values.put("mime_type", "image/jpeg");
            if (!values.containsKey("datetaken")) values.put("datetaken", file.lastModified());
            long id = db.insert("files", null, values);
            return id < 0 ? null : ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            try (Cursor c = query(uri, new String[]{"_data"}, selection, args, null)) {
                while (c.moveToNext()) new File(c.getString(0)).delete();
            }
            return db.delete("files", where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }
    }

    /** MediaStore.Images.Media.getBitmap decodes the picture the row names (Robolectric's answers a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The media scanner: indexes each file and reports its row to the caller when done. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                Uri uri = index(context, new File(path));
                if (callback != null) callback.onScanCompleted(path, uri);
            }
        }
    }

    /**
     * RenderScript's blur intrinsic, which the host runs as a no-op: a Gaussian-like blur (three box passes of the
     * radius) from the input allocation's bitmap into the output allocation's bitmap.
     */
    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowBlur {
        private Allocation input;
        private int radius;

        @Implementation
        protected void setInput(Allocation in) {
            input = in;
        }

        @Implementation
        protected void setRadius(float r) {
            radius = Math.max(1, Math.round(r / 3f));
        }

        @Implementation
        protected void forEach(Allocation out) {
            Bitmap from = ReflectionHelpers.getField(input, "mBitmap");
            Bitmap to = ReflectionHelpers.getField(out, "mBitmap");
            int w = from.getWidth(), h = from.getHeight();
            int[] px = new int[w * h];
            from.getPixels(px, 0, w, 0, 0, w, h);
            for (int pass = 0; pass < 3; pass++) {
                px = boxBlur(px, w, h, 1, w);
                px = boxBlur(px, h, w, w, 1);
            }
            to.setPixels(px, 0, w, 0, 0, w, h);
        }

        /** Averages each pixel with its neighbours within the radius along one axis (step), for each line (stride). */
        private int[] boxBlur(int[] src, int len, int lines, int step, int stride) {
            int[] dst = new int[src.length];
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                        int c = src[line * stride + k * step];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                    dst[line * stride + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
                }
            }
            return dst;
        }
    }

    /**
     * GPUImage's off-screen render needs EGL, which the host lacks. With no filter set (as the editor uses it) the
     * render gives the picture back unchanged.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        @Implementation
        public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
