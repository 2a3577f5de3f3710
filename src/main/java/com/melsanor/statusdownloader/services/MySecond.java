/*
 * Watches for new status images and notifies the user about them in two ways, running as a started
 * service that cannot be bound. On each start it registers a content observer on the external
 * images table. When media changes and notifications are enabled in MediaPreferences, the observer
 * looks up the most recently added image through queryLatestMedia and, if its path contains
 * "WhatsApp", posts a big-picture notification that opens FileViewActivity on it. When the stored
 * notification interval is 1, it also schedules a six-hourly task that counts recent .jpg files in
 * AppUtils.statusesDir and shows a summary notification for the newest one. onStartCommand must
 * run before either callback fires, because both read sharedPreferences set there.
 */
package com.melsanor.statusdownloader.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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

public class MySecond extends Service {
    /**
     * Static, so one instance is shared by every service object and created when the class loads;
     * scheduling here goes through the per-instance timer instead, and this one is only logged in
     * onDestroy.
     */
    public static Timer pollingTimer = new Timer();
    /**
     * Notification id passed to startForeground.
     */
    public int ID = 1;
    /**
     * Replaced on every onStartCommand; holds the periodic NotificationTimer task.
     */
    public Timer timer;
    /**
     * Null until onStartCommand runs; the observer and the timer task reach it through
     * getPreferences.
     */
    public MediaPreferences sharedPreferences;
    public Handler handler;
    /**
     * Kept so the registered observer can be unregistered on a repeated start and in onDestroy.
     */
    public ImageObserver imageObserver;

    /**
     * Scans AppUtils.statusesDir and keeps files named .jpg or .JPG whose isRecent check passes,
     * then returns the one with the largest lastModified. Example: files modified 3 h and 1 h ago
     * give the 1 h file, and a file from 30 h ago is never a candidate.
     */
    public static File getLatestImage(String folderPath) {
        ArrayList<File> recentImages = new ArrayList<>();
        File saveFolder = new File(AppUtils.statusesDir);
        File[] statusFiles;
        File file = null;

        // listFiles returns null for a missing or unreadable directory, in which case no
        // candidates are collected.
        statusFiles = saveFolder.listFiles();
        if (statusFiles != null) {
            for (File statusFile : statusFiles) {
                if (isRecent(statusFile)) {
                    if (statusFile.getName().endsWith(".jpg") || statusFile.getName().endsWith(".JPG")) {
                        if (!recentImages.contains(statusFile)) {
                            recentImages.add(statusFile);
                        }
                    }
                }
            }
            System.out.println("my in file size112a " + recentImages.size());
        }
        // Starting at Long.MIN_VALUE lets the first candidate always win; with strict
        // greater-than, a tie keeps the file listed first.
        long lastMod = Long.MIN_VALUE;
        for (File candidate : recentImages) {
            if (candidate.lastModified() > lastMod) {
                file = candidate;
                lastMod = candidate.lastModified();
                System.out.println("my in file size112b " + lastMod);
            }
        }
        System.out.println("my in file size112c " + file.length());
        return file;
    }

    /**
     * Static accessor for the inner classes; it returns null before onStartCommand has run.
     */
    public static MediaPreferences getPreferences(MySecond mySecond) {
        return mySecond.sharedPreferences;
    }

    /**
     * True only when the file's modification time is strictly after now minus 24 hours. Example:
     * at 12:00 the cutoff is 12:00 the previous day, so a file from 11:59 that day is not recent.
     * A missing file reports lastModified 0 and so counts as old.
     */
    public static boolean isRecent(File f) {
        Date timeAgo;
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.HOUR, -24);
        timeAgo = cal.getTime();
        Date fileTime = new Date(f.lastModified());
        if (fileTime.after(timeAgo)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static wrapper that delegates to the instance's queryLatestMedia.
     */
    public static TargetFile findLatestMedia(MySecond mySecond, Context context, Uri contentUri) {
        return mySecond.queryLatestMedia(context, contentUri);
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The foreground notification needs a channel and an icon (see NotificationValue).
            super.startForeground(ID, NotificationValue.foregroundNotification(this));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pollingTimer != null) {
            System.out.println("my timer is here " + pollingTimer);

        }
        // Cancels this service's own timer, the one onStartCommand scheduled, so its checks stop
        // with the service (null if it was never started).
        if (timer != null) {
            timer.cancel();
        }
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }
    }

    /**
     * Each start rebuilds the preferences and a Handler on the calling thread's looper, which for
     * a service is the main thread, so observer callbacks arrive there.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreferences = new MediaPreferences(getApplicationContext());
        handler = new Handler();
        // A repeated start replaces the previous start's observer and timer, so neither runs twice.
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }
        imageObserver = new ImageObserver(handler);
        // Passing true for notifyForDescendants makes changes under individual image URIs trigger
        // the observer as well.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);

        System.out.println("LocalHost 001 " + sharedPreferences.getSavedLocation());

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // Only an interval setting of 1 schedules work, and the new timer otherwise stays empty.
        // 1000*60*60*6 = 21,600,000 ms, so the first check runs six hours after the start, not
        // immediately.
        if (sharedPreferences.getNotificationInterval() == 1) {
            timer.scheduleAtFixedRate(new NotificationTimer(), 1000 * 60 * 60 * 6, 1000 * 60 * 60 * 6);
        }

        // START_STICKY lets the system recreate the service after it is killed and call this
        // method again, possibly with a null intent, which is not read here.
        return START_STICKY;
    }

    /**
     * Sorts rows by DATE_ADDED descending and reads DATA and MIME_TYPE from the first row only. It
     * returns null when the table has no rows. The cursor is closed before returning.
     */
    public final TargetFile queryLatestMedia(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        TargetFile target = null;
        while (cursor.moveToNext()) {
            int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int mimeTypeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
            String path = cursor.getString(dataColumnIndex);
            String mimeType = cursor.getString(mimeTypeColumnIndex);
            target = new TargetFile(new File(path), mimeType);
            break;
        }
        cursor.close();
        return target;
    }

    /**
     * Reacts to media-store changes; its callbacks run on the handler passed in from
     * onStartCommand.
     */
    private class ImageObserver extends ContentObserver {

        public ImageObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // The enabled check comes first. If no image row exists, image is null and the
                // resulting exception lands in the catch below, so nothing is posted.
                if (getPreferences(MySecond.this).isNotificationEnabled()) {
                    TargetFile image = findLatestMedia(MySecond.this, getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    // A case-sensitive substring test on the full path decides whether the newest
                    // image counts as a status image.
                    if (image.getFile().getPath().contains("WhatsApp")) {
                        String imageTitle = image.getFile().getName();
                        Bitmap bigPicture = TrackerConstant.ImageUtils.getInstance().loadScaledBitmap(image.getFile().getPath());

                        getPreferences(MySecond.this).saveLastImagePath(image.getFile().getPath());
                        Intent intent = new Intent(getApplicationContext(), FileViewActivity.class);
                        intent.addCategory(getPackageName());
                        intent.putExtra("bucketName", image.getFile().getPath());

                        intent.putExtra("noti_boolean", true);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent,
                        // replacing its extras with this image's path each time.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(bigPicture);

                        // The channel id is read from the fcm_defaultSenderId string resource.
                        NotificationCompat.Builder mNotify = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.fcm_defaultSenderId));
                        mNotify.setAutoCancel(true);
                        mNotify.setContentIntent(pendingIntent);
                        mNotify.setContentTitle(imageTitle);
                        mNotify.setContentText("Touch to view");
                        // The Notification built here is discarded; the one posted is built again
                        // at notify, after the small icon has been set.
                        mNotify.setStyle(bigPictureStyle).build();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mNotify.setSmallIcon(R.drawable.status_app_icon);
                        } else {
                            mNotify.setSmallIcon(R.drawable.app_icon);
                        }

                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Id 0 makes each new image replace the previous notification rather than
                        // stacking.
                        mNotificationManager.notify(0, mNotify.build());

                    }
                }
            } catch (Exception e) {
                // failures are ignored
            }

        }

    }

    /**
     * Pairs a file with its MIME type; only the file is read, through getFile.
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
     * Runs on the Timer's background thread and posts the scan to the main looper, so the file
     * checks and the notification happen on the main thread.
     */
    private class NotificationTimer extends TimerTask {
        NotificationTimer() {
        }

        @Override
        public void run() {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    System.out.println("akdhasdhjaskdm");
                    ArrayList<File> recentFiles = new ArrayList<>();
                    File saveFolder = new File(AppUtils.statusesDir);
                    File[] statusFiles;

                    statusFiles = saveFolder.listFiles();
                    if (statusFiles != null) {
                        System.out.println("1100 logs check service 2");

                        for (File statusFile : statusFiles) {
                            // The interval is rechecked per file, so if the setting has changed
                            // from 1 since scheduling, nothing is collected.
                            if (statusFile.exists() && statusFile.getAbsolutePath().endsWith(".jpg") && getPreferences(MySecond.this).getNotificationInterval() == 1) {
                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.HOUR, -6);
                                Date time = cal.getTime();
                                Date fileTime = new Date(statusFile.lastModified());

                                // Six-hour window. Example: a run at 18:00 has a cutoff of 12:00,
                                // so a file modified at 13:00 is counted and one from 11:00 is
                                // not.
                                if (fileTime.after(time)) {
                                    recentFiles.add(statusFile);
                                }
                            }
                        }
                    }
                    if (recentFiles.size() > 0) {
                        System.out.println("1100 logs check service 2 final size " + recentFiles.size());
                        // Every counted file also lies inside getLatestImage's 24-hour window, so
                        // a non-empty count means a newest image is found; the notification shows
                        // that image with the six-hour count.
                        File latestImage = getLatestImage(AppUtils.statusesDir);
                        if (getPreferences(MySecond.this).isNotificationEnabled()) {
                            // Decodes the full-size bitmap with BitmapFactory, whereas the
                            // observer path uses the scaled loader.
                            NotificationValue.showImageNotification(getApplicationContext(), BitmapFactory.decodeFile(latestImage.getAbsolutePath()), latestImage.getPath(), recentFiles.size());
                        }
                    }
                }
            });
        }
    }

    /**
     * Orders files by ascending lastModified.
     */
    private class Compare implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            // Long.compareTo avoids the overflow that subtracting two timestamps cast to int could
            // cause.
            return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
        }
    }
}
