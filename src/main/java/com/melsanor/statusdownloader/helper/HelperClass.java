/*
 * Saves a decoded image into a story folder under external storage, copies single files or whole
 * directory trees into a destination, deletes files through the media index, has the media scanner
 * index saved paths, and shares files through a chooser. Methods pass state through public mutable
 * fields: saveImage and getSavePath set imageFile and savePath, which scanImage and scanVideo read
 * at call time, so a scan reflects whichever of those ran last. copyFiles creates mediaPreferences
 * before delegating to copyFile, which relies on it to bump the saved count. One shared instance
 * is reached through getInstance.
 */
package com.melsanor.statusdownloader.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.melsanor.statusdownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HelperClass {
    public Bitmap bitmap;
    public String filePath;
    public File fileToDelete;
    /**
     * Number of destination files copyFile has newly created through this instance; the persisted
     * saved count in mediaPreferences is kept separately.
     */
    public int count = 0;
    public static HelperClass instance;
    /**
     * Outcome of the last single-file copy made by copyFiles, and what copyFiles returns.
     */
    public boolean copied;
    public MediaPreferences mediaPreferences;
    public File imageFile;
    public String savePath;
    /**
     * Outcome of the most recent copyFile call, also its return value.
     */
    public boolean value;

    /**
     * Throws once instance is set, so any construction after the first fails and getInstance is
     * the route to the object.
     */
    public HelperClass() throws Exception {
        if (instance != null) {
            throw new Exception("Cannot create the object");
        }
    }

    /**
     * Creates the instance lazily and checks again inside the class lock, so two threads racing
     * here create only one; if construction throws, the trace is printed and null is returned.
     */
    public static HelperClass getInstance() {
        if (instance == null) {
            synchronized (HelperClass.class) {
                if (instance == null) {
                    try {
                        instance = new HelperClass();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return instance;
    }

    /**
     * The on-disk file is deleted and the toast shown only when the media-index row was removed
     * first; a file with no index row stays on disk.
     */
    public void deleteFile(Context context, String path) {
        filePath = path;
        fileToDelete = new File(filePath);
        boolean deleted = Utility.deleteFromMediaStore(context.getContentResolver(), fileToDelete);
        System.out.println("asdf my path is here01 " + deleted);
        if (deleted) {
            fileToDelete.delete();
            Toast.makeText(context, context.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
        }
    }

    public void saveImage(final Context context, String sourcePath) {
        mediaPreferences = new MediaPreferences(context);
        String fileName = System.currentTimeMillis() + ".jpg";
        FileOutputStream outputStream = null;
        boolean saved = false;
        // Target is "<external root>/MelsaNor Status Downloader/WhatsApp story/<millis>.jpg", e.g.
        // 12345.jpg for a clock reading of 12345.
        File file = new File(Environment.getExternalStorageDirectory(), "/MelsaNor Status Downloader/");
        // Both branches build the same target; mkdirs on the parent creates the story subfolder,
        // and the root too if needed.
        if (file.exists()) {
            Log.i("status..11", "path ");
            imageFile = new File(file, "WhatsApp story/" + fileName);
            savePath = imageFile.getAbsolutePath();
            imageFile.getParentFile().mkdirs();
        } else {
            file.mkdir();
            imageFile = new File(file, "WhatsApp story/" + fileName);
            savePath = imageFile.getAbsolutePath();
            imageFile.getParentFile().mkdirs();
        }
        try {
            bitmap = BitmapFactory.decodeFile(sourcePath);
        } catch (Exception e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            String imageType = options.outMimeType;
        }
        // Without read permission nothing is written: the request needs context to be an Activity,
        // and the caller must call saveImage again after the grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 12345);

        } else {
            // A null bitmap throws inside this try and is caught, so saved stays false; the stream
            // is closed in every case.
            try {
                outputStream = new FileOutputStream(imageFile);
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A file left unwritten (a source that does not decode, a failed write) is removed. The
            // scan runs once the file is written (scanImage reads savePath), so the scanner finds it.
            if (!saved) imageFile.delete();
            scanImage(context);
        }
        // The toast and the saved-count increment follow only a written file: not a refused
        // permission, an undecodable source (null bitmap) or a failed write.
        if (saved) {
            Toast.makeText(context, "Story saved on gallery", Toast.LENGTH_SHORT).show();
            mediaPreferences.setSavedCount(mediaPreferences.getSavedCount() + 1);
            mediaPreferences.setMediaSaved(true);
        }
    }

    /**
     * Asks the media scanner to index savePath as video/mp4; the listener runs after the scan
     * finishes and only logs.
     */
    public final void scanVideo(final Context context) {
        MediaScannerConnection.scanFile(context,
                new String[]{savePath},
                new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                    }
                }
        );
    }

    /**
     * A null MIME type lets the scanner infer the type from the file extension.
     */
    public final void scanImage(final Context context) {
        MediaScannerConnection.scanFile(context,
                new String[]{savePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("status..11", "mediascan ");
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                }
        );
    }

    /**
     * Returns the folder path ".../MelsaNor Status Downloader/WhatsApp story" and overwrites the
     * shared imageFile and savePath with it, so a later scan sees this folder.
     */
    public String getSavePath(Context context) {

        File file = new File(Environment.getExternalStorageDirectory(), "/MelsaNor Status Downloader/");
        // getParentFile() is the root folder here, so neither branch creates the story folder
        // itself; scanVideo then scans the folder path.
        if (file.exists()) {
            imageFile = new File(file, "WhatsApp story/");
            savePath = imageFile.getAbsolutePath();
            imageFile.getParentFile().mkdirs();

            scanVideo(context);
        } else {
            file.mkdir();
            imageFile = new File(file, "WhatsApp story/");
            savePath = imageFile.getAbsolutePath();
            System.out.println("my file saved path " + savePath);
            scanVideo(context);
        }
        return savePath;
    }

    /**
     * Returns the alternate banner only when Slave.altBannerFlag equals "1", ignoring case, and
     * the default banner for any other value.
     */
    public View getAdView(final Activity activity) {

        if (!Slave.altBannerFlag.equalsIgnoreCase("1"))
            return AHandler.getInstance().getDefaultBannerView(activity);
        else
            return AHandler.getInstance().getAlternateBannerView(activity);
    }

    /**
     * Returns true when outFile was newly created, and false when it already existed and
     * isOverride is false; with isOverride true on an existing file, value keeps what an earlier
     * call left.
     */
    public boolean copyFile(Context context, File inFile, File outFile, boolean isOverride) throws IOException {

        if (!outFile.getParentFile().exists()) {
            Log.i("check>>>..77", "helperclass ");
            outFile.getParentFile().mkdirs();
        }
        System.out.println("demo 01");
        // A new destination raises count, adds one to the persisted saved count and marks media as
        // saved; this needs mediaPreferences already set by copyFiles or saveImage.
        if (!outFile.exists()) {
            Log.i("check>>>..88", "helperclass ");
            Log.i("demo..11", "helper !exist");
            value = true;
            count++;
            outFile.createNewFile();
            System.out.println("demo 02 ggfahsdgfahj " + outFile.getPath() + "  " + value + "  " + mediaPreferences);

            mediaPreferences.setSavedCount(mediaPreferences.getSavedCount() + 1);
            mediaPreferences.setMediaSaved(true);
        } else {
            Log.i("check>>>..99", "helperclass ");
            System.out.println("demo override");
            if (!isOverride) {
                Log.i("check>>>..100", "helperclass ");
                Log.i("demo..222", "helper exist");
                value = false;
            }
        }
        FileChannel in = null;
        FileChannel out = null;

        // FileOutputStream truncates outFile before transferFrom writes in.size() bytes from
        // position 0, so the destination ends up holding the source bytes; both channels are
        // closed and any IOException reaches the caller.
        try {
            System.out.println("demo 03");
            in = new FileInputStream(inFile).getChannel();
            out = new FileOutputStream(outFile).getChannel();
            out.transferFrom(in, 0, in.size());
        } finally {
            if (in != null) {
                in.close();
                System.out.println("demo 04");
            }
            if (out != null) {
                System.out.println("demo 05");
                out.close();
            }
        }

        Log.i("demo..333", "demo helper videostate" + String.valueOf(value));
        return value;
    }

    /**
     * Mirrors the source under destinationPath: copying "/a/b" into "/d" maps "/a/b/c.mp4" to
     * "/d/b/c.mp4", because each child recurses with destFile ("/d/b") as its destination.
     */
    public boolean copyFiles(Context context, String sourcePath, String destinationPath, boolean isOverride) {

        Log.i("check>>>..11", "helperclass ");
        mediaPreferences = new MediaPreferences(context);
        try {
            Log.i("check>>>..22", "helperclass ");
            File sourceFile = new File(sourcePath);
            File destFile = new File(destinationPath, sourceFile.getName());

            if (sourceFile.isDirectory()) {
                Log.i("check>>>..33", "helperclass ");

                Log.i("saved>>>33", "run: ");
                // list() gives null for an unreadable directory; the resulting exception is caught
                // below and only logged.
                String names[] = sourceFile.list();
                for (String fileName : names) {
                    Log.i("check>>>..44", "helperclass ");
                    String childPath = new File(sourceFile, fileName).getPath();
                    String destPath = destFile.getPath();
                    copyFiles(context, childPath, destPath, isOverride);
                    System.out.println("my video dir if " + childPath + " " + destPath);
                }
            } else {
                Log.i("check>>>..55", "helperclass ");

                Log.i("saved>>>44", "run: ");
                copied = copyFile(context, sourceFile, destFile, isOverride);
                System.out.println("demo my video dir else" + copied + " " + sourceFile.getPath() + " " + destFile.getPath());
            }
        } catch (Exception e) {
            Log.i("check>>>..66", "helperclass ");
            System.out.println("qsdafqhakj " + e);
            e.printStackTrace();
        }
        // The result is the last single-file copy of the tree; an empty directory or a caught
        // exception returns whatever an earlier call left in copied.
        Log.i("videos..11", "helper return" + String.valueOf(copied));
        return copied;
    }


    /**
     * A null or empty list does nothing; otherwise each path becomes a content URI under the
     * authority "<package>.provider", and receivers are granted read access to all of them.
     */
    public void shareImages(AppCompatActivity context, List<String> imagePaths) {
        if (imagePaths != null && imagePaths.size() != 0) {

            ArrayList<Uri> imageUris = new ArrayList<>();

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");

            Iterator<String> it = imagePaths.iterator();
            while (it.hasNext()) {

                File imageFile = new File(it.next());
                // getUriForFile throws IllegalArgumentException for a path that the provider's
                // configured roots do not cover.
                Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imageFile);
                imageUris.add(fileUri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }

    }
}
