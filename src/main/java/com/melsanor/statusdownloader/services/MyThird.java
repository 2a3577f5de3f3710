/*
 * Watches the media store and a status folder and raises notifications about status images, as a
 * started service that refuses binding. Each start registers a content observer on external
 * images; on a change, with notifications enabled, the newest added image is fetched through
 * queryLatestMedia, and if its path contains "WhatsApp" a big-picture notification opening
 * FileViewActivity is posted. When the stored interval is 2, a twelve-hourly task counts .jpg
 * files in AppUtils.statusesDir modified in the last twelve hours and shows a summary with the
 * newest image. Both callbacks read sharedPreferences, so they rely on onStartCommand having run
 * first.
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

public class MyThird extends Service {
    /**
     * Static, so it is created once at class load and shared across instances; only the instance
     * timer below carries scheduled work, and this one is merely logged in onDestroy.
     */
    public static Timer pollingTimer = new Timer();
    /**
     * Id given to startForeground for the foreground notification.
     */
    public int ID = 1;
    /**
     * Created anew on each onStartCommand; carries the twelve-hour NotificationTimer.
     */
    public Timer timer;
    /**
     * Set in onStartCommand; before that, getPreferences returns null.
     */
    public MediaPreferences sharedPreferences;
    public Handler handler;
    /**
     * Holds the registered observer so that a later start or onDestroy can unregister it.
     */
    public ImageObserver imageObserver;

    /**
     * Lists AppUtils.statusesDir, keeps .jpg or .JPG files that isRecent accepts, and returns the
     * one modified last. Example: candidates modified 10 h and 2 h ago yield the 2 h file, and a
     * file modified 25 h ago is excluded.
     */
    public static File getLatestImage(String folderPath) {
        ArrayList<File> recentImages = new ArrayList<>();
        File saveFolder = new File(AppUtils.statusesDir);
        File[] statusFiles;
        File file = null;

        // A null result from listFiles, for a missing or unreadable folder, leaves the candidate
        // list empty.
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
        // The Long.MIN_VALUE start means the first candidate always replaces it; equal timestamps
        // keep the earlier-listed file.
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
     * Gives inner classes static access to the instance's preferences.
     */
    public static MediaPreferences getPreferences(MyThird myThird) {
        return myThird.sharedPreferences;
    }

    /**
     * Uses a fixed 24-hour cutoff from the current time. Example: at 09:00 a file from 08:00 the
     * previous day is too old, and one from 10:00 that day passes. Nonexistent files report time 0
     * and fail.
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
     * Forwards to the instance's queryLatestMedia.
     */
    public static TargetFile findLatestMedia(MyThird myThird, Context context, Uri contentUri) {
        return myThird.queryLatestMedia(context, contentUri);
    }

    /**
     * Returning null rejects binding; the service is used only through start calls.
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
     * Runs on the main thread, so the new Handler, and with it the observer's callbacks, use the
     * main looper.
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
        // Descendant notifications are enabled so that changes under per-image URIs also reach
        // onChange.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);

        System.out.println("LocalHost 001 " + sharedPreferences.getSavedLocation());

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // Only the interval value 2 schedules the task. 1000*60*60*12 = 43,200,000 ms fits in an
        // int, and the first check waits a full twelve hours.
        if (sharedPreferences.getNotificationInterval() == 2) {
            timer.scheduleAtFixedRate(new NotificationTimer(), 1000 * 60 * 60 * 12, 1000 * 60 * 60 * 12);
        }
        // START_STICKY has the system restart the service after it is killed; the intent, which
        // may then be null, is not used.
        return START_STICKY;
    }

    /**
     * Queries newest-first by DATE_ADDED and builds a TargetFile from the first row's DATA path
     * and MIME type; an empty result yields null. The cursor is always closed here.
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
     * Media-store observer whose onChange runs on the handler supplied at registration.
     */
    private class ImageObserver extends ContentObserver {

        public ImageObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // With no image rows, image is null and the exception that follows is absorbed by
                // the catch, so no notification appears.
                if (getPreferences(MyThird.this).isNotificationEnabled()) {
                    TargetFile image = findLatestMedia(MyThird.this, getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    // Only paths containing the exact substring "WhatsApp" lead to a notification.
                    if (image.getFile().getPath().contains("WhatsApp")) {
                        String imageTitle = image.getFile().getName();
                        Bitmap bigPicture = TrackerConstant.ImageUtils.getInstance().loadScaledBitmap(image.getFile().getPath());

                        getPreferences(MyThird.this).saveLastImagePath(image.getFile().getPath());
                        Intent intent = new Intent(getApplicationContext(), FileViewActivity.class);
                        intent.addCategory(getPackageName());
                        intent.putExtra("bucketName", image.getFile().getPath());

                        intent.putExtra("noti_boolean", true);
                        // Request code 0 plus FLAG_UPDATE_CURRENT keeps a single pending intent
                        // whose path extra is overwritten by each new image.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(bigPicture);

                        // The channel id comes from the fcm_defaultSenderId string resource.
                        NotificationCompat.Builder mNotify = new NotificationCompat.Builder(getApplicationContext(), getResources().getString(R.string.fcm_defaultSenderId));
                        mNotify.setAutoCancel(true);
                        mNotify.setContentIntent(pendingIntent);
                        mNotify.setContentTitle(imageTitle);
                        mNotify.setContentText("Touch to view");
                        // This build result is dropped; notify posts a fresh build made after the
                        // small icon is chosen.
                        mNotify.setStyle(bigPictureStyle).build();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mNotify.setSmallIcon(R.drawable.status_app_icon);
                        } else {
                            mNotify.setSmallIcon(R.drawable.app_icon);
                        }

                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Fixed id 0, so a newer image notification replaces the older one.
                        mNotificationManager.notify(0, mNotify.build());

                    }
                }
            } catch (Exception e) {
                // failures are ignored
            }

        }

    }

    /**
     * Holds a file with its MIME type; callers read only the file.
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
     * Executes on the Timer thread and hands the work to the main looper, so scanning and
     * notifying run on the main thread.
     */
    private class NotificationTimer extends TimerTask {
        NotificationTimer() {
        }

        @Override
        public void run() {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {

                    ArrayList<File> recentFiles = new ArrayList<>();
                    File saveFolder = new File(AppUtils.statusesDir);
                    File[] statusFiles;

                    statusFiles = saveFolder.listFiles();
                    if (statusFiles != null) {
                        System.out.println("1100 logs check service 3");

                        for (File statusFile : statusFiles) {
                            // Checking the interval inside the loop means a setting changed away
                            // from 2 after scheduling collects no files.
                            if (statusFile.exists() && statusFile.getAbsolutePath().endsWith(".jpg") && getPreferences(MyThird.this).getNotificationInterval() == 2) {
                                Calendar cal = Calendar.getInstance();
                                // Twelve-hour window. Example: a run at 20:00 sets the cutoff to
                                // 08:00, so a file from 09:30 is counted and one from 07:00 is
                                // not.
                                cal.add(Calendar.HOUR, -12);
                                Date time = cal.getTime();
                                Date fileTime = new Date(statusFile.lastModified());

                                if (fileTime.after(time)) {
                                    recentFiles.add(statusFile);
                                }
                            }
                        }
                    }
                    if (recentFiles.size() > 0) {
                        System.out.println("1100 logs check service 3 final size " + recentFiles.size());
                        // Files inside the twelve-hour window also satisfy the 24-hour window, so
                        // when any were counted, getLatestImage finds a newest image to show
                        // alongside the count.
                        File latestImage = getLatestImage(AppUtils.statusesDir);
                        if (getPreferences(MyThird.this).isNotificationEnabled()) {
                            // The bitmap is decoded at full size with BitmapFactory rather than
                            // through the scaled loader used by the observer.
                            NotificationValue.showImageNotification(getApplicationContext(), BitmapFactory.decodeFile(latestImage.getAbsolutePath()), latestImage.getPath(), recentFiles.size());
                        }
                    }
                }
            });
        }
    }

    /**
     * Sorts files oldest first by lastModified.
     */
    private class Compare implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            // Comparing boxed longs avoids the overflow that subtracting timestamps could cause.
            return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
        }
    }
}
