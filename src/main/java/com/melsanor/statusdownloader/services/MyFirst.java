/*
 * Background service that watches the device image store and posts a preview notification whenever
 * the newest image's path contains "WhatsApp". When the stored interval is 0, it also reports
 * every three hours how many status .jpg files changed in that window. onStartCommand loads
 * MediaPreferences, registers ImageObserver on a main-thread Handler and starts a Timer whose
 * NotificationTimer posts its work back to the main looper. Both callbacks read the preferences
 * field through getPreferences, which is filled before either is registered, and onDestroy cancels
 * the timer and unregisters the observer.
 */
package com.melsanor.statusdownloader.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.FileViewActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.helper.NotificationValue;
import com.melsanor.statusdownloader.mediatracker.TrackerConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MyFirst extends Service {
    /**
     * Id of the foreground notification started in onCreate.
     */
    public int ID = 1;
    public MediaPreferences sharedPreferences;
    public ImageObserver imageObserver;
    public Handler handler;
    public Timer timer;

    /**
     * Static accessor used by the inner classes; it returns null until onStartCommand has run at
     * least once.
     */
    public static MediaPreferences getPreferences(MyFirst service) {
        return service.sharedPreferences;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A foreground service is exempt from the background-execution limits that API 26
        // introduced.
        if (Build.VERSION.SDK_INT >= 26) {
            // The foreground notification needs a channel and an icon (see NotificationValue).
            super.startForeground(ID, NotificationValue.foregroundNotification(this));
        }
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling drops every NotificationTimer run still scheduled on this timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreferences = new MediaPreferences(getApplicationContext());
        // Created on the main thread, where onStartCommand runs, so ImageObserver callbacks arrive
        // on the main looper.
        handler = new Handler();
        // A repeated start replaces the previous start's observer and timer, so neither runs twice.
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }
        imageObserver = new ImageObserver(handler);
        // notifyForDescendants is true, so a change to any single image URI under the collection
        // also triggers onChange.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
        System.out.println("LocalHost 001 " + sharedPreferences.getLastStatusPath());
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Only interval 0 schedules work: the first check comes after 10,800,000 ms (3 hours),
        // then one every 3 hours. For other values the new Timer has no task.
        if (sharedPreferences.getNotificationInterval() == 0) {
            timer.scheduleAtFixedRate(new NotificationTimer(), 10800000L, 10800000L);
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    private class ImageObserver extends ContentObserver {

        public ImageObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {

                    // The flag is re-read on each change, so turning notifications off takes
                    // effect without restarting the service.
                    if (getPreferences(MyFirst.this).isNotificationEnabled()) {
                        // Only the newest image by DATE_ADDED is checked. A null result from an
                        // empty store, like any exception below, ends in the empty catch and
                        // nothing is posted.
                        TargetFile targetFileImage = queryLatestFileOf(MyFirst.this, getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        if (targetFileImage.getFile().getPath().contains("WhatsApp")) {
                            String title = targetFileImage.getFile().getName();
                            Bitmap bitmap = TrackerConstant.ImageUtils.getInstance().loadScaledBitmap(targetFileImage.getFile().getPath());
                            // The path is saved before the notification is built, so it stays
                            // saved even if a later step throws.
                            getPreferences(MyFirst.this).setLastNotifiedPath(targetFileImage.getFile().getPath());
                            Intent intent = new Intent(getApplicationContext(), FileViewActivity.class);
                            intent.addCategory(MyFirst.this.getPackageName());
                            intent.putExtra("bucketName", targetFileImage.getFile().getPath());
                            intent.putExtra("noti_boolean", true);
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                            // overwrites its extras, so a tap opens the most recently notified
                            // path.
                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            //add a picture in a notification
                            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                            style.bigPicture(bitmap);
                            // The channel id comes from a string resource; on API 26 and later a
                            // notification is shown only if a channel with that id exists.
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.fcm_defaultSenderId));
                            mBuilder.setAutoCancel(true);
                            mBuilder.setContentIntent(pendingIntent);
                            mBuilder.setContentTitle(title);
                            mBuilder.setContentText("Touch to view");

                            mBuilder.setStyle(style).build();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mBuilder.setSmallIcon(R.drawable.status_app_icon);
                            } else {
                                mBuilder.setSmallIcon(R.drawable.app_icon);
                            }
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Id 0 makes each new image replace the previous id-0 notification
                            // instead of stacking.
                            mNotificationManager.notify(0, mBuilder.build());

                        }
                    }

            } catch (Exception e) {
            }
        }
    }

    public static TargetFile queryLatestFileOf(MyFirst service, Context context, Uri contentUri) {
        return service.queryLatestFile(context, contentUri);
    }

    /**
     * Sorting by DATE_ADDED descending puts the newest row first, so only that row is read. The
     * null projection returns all columns, and DATA holds the file path. Returns null when the
     * query has no rows.
     */
    public final TargetFile queryLatestFile(Context context, Uri storeUri) {
        ContentResolver resolver = context.getContentResolver();
        String orderBy = MediaStore.MediaColumns.DATE_ADDED + " DESC";
        Cursor cursor = resolver.query(storeUri, null, null, null, orderBy);


        TargetFile targetFile = null;
        if (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
            File file = new File(path);
            targetFile = new TargetFile(file, mime);
        }
        // Closed whether or not a row was found.
        cursor.close();

        return targetFile;
    }

    /**
     * Pairs a file with its MIME type string; only getFile is read in this service.
     */
    private class TargetFile {
        public File file;
        public String type;

        public TargetFile(File file, String type) {
            this.file = file;
            this.type = type;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Scans AppUtils.statusesDir for .jpg or .JPG files changed within 24 hours and returns the
     * one with the largest lastModified. Example: with files changed at 10:00 and 12:00 and the
     * time now 13:00, it returns the 12:00 file. On equal times the first one listed wins, because
     * the comparison is strict.
     */
    public static File findLatestImage(String path) {
        String statusesDir = AppUtils.statusesDir;
        File album = new File(statusesDir);

        File[] files = album.listFiles();
        ArrayList<File> selectedFileList = new ArrayList<>();
        File file = null;

        // Long.MIN_VALUE is below every lastModified value, so the first candidate always wins its
        // comparison.
        long latestTimeStamp = Long.MIN_VALUE;

        if (files != null) {
            for (File f : files) {
                if (isModifiedWithinDay(f)) {
                    if (f.getName().endsWith(".jpg") || f.getName().endsWith(".JPG")) {
                        if (!selectedFileList.contains(f)) {
                            selectedFileList.add(f);
                        }
                    }
                }

            }
            System.out.println("my in file size112a " + selectedFileList.size());
        }
        for (File f : selectedFileList) {
            if (f.lastModified() > latestTimeStamp) {
                latestTimeStamp = f.lastModified();
                System.out.println("my in file size112b " + latestTimeStamp);
                file = f;
            }
        }
        System.out.println("my in file size112c " + file.length());
        return file;
    }

    /**
     * The cutoff is now minus 24 hours, and the test is strict. With now at 15:00, a file changed
     * at exactly 15:00 the day before gives false and one changed at 15:01 gives true. A missing
     * file reports lastModified 0, which is always before the cutoff.
     */
    public static boolean isModifiedWithinDay(File f) {
        Date date = new Date();


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, -24);
        date = calendar.getTime();

        Date lastModDate = new Date(f.lastModified());
        if (lastModDate.after(date)) {
            return true;
        }
        return false;
    }

    /**
     * Orders files oldest first by lastModified; Long.compareTo avoids overflow in subtracting
     * timestamps.
     */
    private class Compare implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
        }
    }

    /**
     * Runs on the Timer's own thread, so the directory scan and the notification are posted to the
     * main looper.
     */
    private class NotificationTimer extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {


                    ArrayList<File> recentFiles = new ArrayList<>();
                    String statusesDir = AppUtils.statusesDir;
                    File statusFolder = new File(statusesDir);
                    File[] statusFiles = statusFolder.listFiles();
                    if (statusFiles != null) {
                        System.out.println("1100 logs check service 1");
                    }
                    Calendar calendar;
                    if (statusFiles != null) {
                        for (File file : statusFiles) {
                            if (file.exists() && file.getAbsolutePath().endsWith(".jpg")) {
                                // The interval is re-read on every run; once it is no longer 0,
                                // nothing is counted and no notification is shown.
                                if (getPreferences(MyFirst.this).getNotificationInterval() == 0) {
                                    calendar = Calendar.getInstance();
                                    // Counts lowercase .jpg files changed in the last 3 hours.
                                    // With now at 15:00 the cutoff is 12:00, and a file must be
                                    // strictly newer than it.
                                    calendar.add(Calendar.HOUR, -3);
                                    Date lastModDate = new Date(file.lastModified());
                                    if (lastModDate.after(calendar.getTime())) {
                                        recentFiles.add(file);
                                    }
                                }
                            }
                        }
                    }
                    // Every counted file is a .jpg changed within three hours, which also passes
                    // findLatestImage's 24-hour filter. That guarantees latestImage is non-null here.
                    if (recentFiles.size() > 0) {
                        System.out.println("1100 logs check service 1 final size " + recentFiles.size());
                        // The preview is the newest .jpg or .JPG file within 24 hours, so it is
                        // the newest counted file unless a newer .JPG exists.
                        File latestImage = MyFirst.findLatestImage(statusesDir);
                        if (getPreferences(MyFirst.this).isNotificationEnabled()) {
                            // Sends the count of recent files along with the decoded full-size
                            // bitmap and its path.
                            NotificationValue.showNotification(getApplicationContext(), BitmapFactory.decodeFile(latestImage.getAbsolutePath()), latestImage.getPath(), recentFiles.size()
                            );

                        }
                    }

                }
            });

        }

    }

}
