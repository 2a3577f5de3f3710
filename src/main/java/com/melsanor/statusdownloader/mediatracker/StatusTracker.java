package com.melsanor.statusdownloader.mediatracker;

import android.app.Notification;
import android.app.NotificationChannel;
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
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.MediaPreferences;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that checks AppUtils.statusesDir on a timer and posts a notification when recently
 * modified .jpg files appear; on API 26+ it runs in the foreground.
 */
public class StatusTracker extends Service {
    public int ID = 1;
    public Handler handler;
    public ImageObserver imageObserver;
    public MediaPreferences sharedPreferences;
    public Timer timer;


    /**
     * On a media store change, notifies about the newest image if notifications are enabled and
     * its path contains the checked folder name. Every exception is swallowed, so a failed query
     * or decode just posts nothing.
     */
    private class ImageObserver extends ContentObserver {
        public ImageObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean z) {
            super.onChange(z);
            try {


                if (StatusTracker.this.sharedPreferences.isNotificationEnabled()) {
                    // queryLatestMedia returns null when the store has no rows; the resulting
                    // exception ends in the catch below and nothing is posted.
                    TargetFile allImagesFromSdCard = StatusTracker.this.queryLatestMedia(StatusTracker.this.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    File file = new File(allImagesFromSdCard.getFile().getPath());
                    new Date(file.lastModified());
                    if (allImagesFromSdCard.getFile().getPath().contains("WhatsApp")) {
                        String name = allImagesFromSdCard.getFile().getName();
                        Bitmap loadScaledBitmap = TrackerConstant.ImageUtils.getInstance().loadScaledBitmap(allImagesFromSdCard.getFile().getPath());
                        // The path is stored before the notification is built, so it follows the
                        // newest image even if posting fails later.
                        StatusTracker.this.sharedPreferences.setLastStatusPath(allImagesFromSdCard.getFile().getPath());
                        Intent intent = new Intent(StatusTracker.this.getApplicationContext(), FileViewActivity.class);
                        intent.addCategory(StatusTracker.this.getPackageName());
                        intent.putExtra("bucketName", allImagesFromSdCard.getFile().getPath());
                        intent.putExtra("noti_boolean", true);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
                        // replaces its extras, so an older notification opens the latest path.
                        PendingIntent activity = PendingIntent.getActivity(StatusTracker.this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(loadScaledBitmap);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(StatusTracker.this.getApplicationContext(), "PUSH_CHANNEL_SILENT_ID");
                        builder.setAutoCancel(true);
                        builder.setContentIntent(activity);
                        builder.setContentTitle(name);
                        builder.setContentText("Touch to view");
                        builder.setStyle(bigPictureStyle).build();
                        // The post below uses notification id 0, the same id as
                        // showStatusNotification, so each post replaces the previous one from
                        // either source.
                        if (Build.VERSION.SDK_INT >= 21) {
                            builder.setSmallIcon(R.drawable.status_app_icon);
                        } else {
                            builder.setSmallIcon(R.drawable.app_icon);
                        }
                        ((NotificationManager) StatusTracker.this.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Sorted by date_added descending, so the first row is the most recently added item; _data
     * holds its file path. Returns null when the query has no rows.
     */
    public final TargetFile queryLatestMedia(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, "date_added DESC");
        TargetFile targetFile;
        if (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            String str = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
            targetFile = new TargetFile(new File(path), str);
        } else {
            targetFile = null;
        }
        cursor.close();
        return targetFile;
    }

    /**
     * Pairs a file with the MIME type read from the media store.
     */
    private class TargetFile {
        public File file;
        public String type;

        public TargetFile(File file, String str) {
            this.file = file;
            this.type = str;
        }

        public File getFile() {
            return this.file;
        }
    }

    /**
     * Orders files oldest first by last-modified time.
     */
    private class Compare implements Comparator<File> {
        @Override
        public int compare(File file, File file2) {
            return Long.valueOf(file.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
        }
    }

    /**
     * True when the file changed within the last 24 hours. Field 10 is Calendar.HOUR, so at 15:00
     * the cutoff is 15:00 the day before.
     */
    public static boolean isModifiedWithinDay(File file) {
        Date date = new Date();
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.add(10, -24);
        // Strictly after: a file modified exactly at the cutoff does not count.
        if (new Date(file.lastModified()).after(instance.getTime())) {
            return true;
        }

        return false;
    }

    /**
     * Returns the newest .jpg or .JPG in AppUtils.statusesDir modified within the last 24 hours.
     * The directory is always AppUtils.statusesDir; str is not read.
     */
    public static File findLatestRecentImage(String str) {
        File[] listFiles = new File(AppUtils.statusesDir).listFiles();
        ArrayList arrayList = new ArrayList();
        if (listFiles != null) {
            for (File file : listFiles) {
                // Only these two spellings of the extension count; .jpeg, .Jpg and other types are
                // skipped.
                if (isModifiedWithinDay(file) && ((file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG")) && !arrayList.contains(file))) {
                    arrayList.add(file);
                }
            }
            PrintStream printStream = System.out;
            StringBuilder sb = new StringBuilder();
            sb.append("my in file size112a ");
            sb.append(arrayList.size());
            printStream.println(sb.toString());
        }
        File file2 = null;
        // Starting at Long.MIN_VALUE lets any file win the first comparison, even one whose
        // lastModified is 0. On ties, the earlier file in the list is kept.
        long j = Long.MIN_VALUE;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            File file3 = (File) it.next();
            if (file3.lastModified() > j) {
                j = file3.lastModified();
                PrintStream printStream2 = System.out;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("my in file size112b ");
                sb2.append(j);
                printStream2.println(sb2.toString());
                file2 = file3;
            }
        }
        PrintStream printStream3 = System.out;
        StringBuilder sb3 = new StringBuilder();
        sb3.append("my in file size112c ");
        sb3.append(file2.length());
        printStream3.println(sb3.toString());
        return file2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            // A service started with startForegroundService must call startForeground soon after
            // it starts, or the system stops it. The call is repeated in onStartCommand.
            super.startForeground(this.ID, getNotification());
        }
        this.sharedPreferences = new MediaPreferences(getApplicationContext());
        // Bound to the looper of the thread that runs onCreate, which is the main thread for a
        // service; the observer gets it for its callbacks.
        this.handler = new Handler();
        this.imageObserver = new ImageObserver(this.handler);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.imageObserver);
        this.timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        if (Build.VERSION.SDK_INT >= 26) {
            super.startForeground(this.ID, getNotification());
        }
        // First run after 1 s, then every getNotificationIntervalMillis() ms (3 h until an
        // interval is picked). Each start command replaces the timer, so one task runs.
        this.timer.cancel();
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new NotificationTimer(), 1000, this.sharedPreferences.getNotificationIntervalMillis());
        // Asks the system to recreate the service after it is killed; the restart passes a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the Timer thread and posts the whole scan to the main looper, so preference reads
     * and notification calls happen on the main thread.
     */
    private class NotificationTimer extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("NotificationTimer start");
                    ArrayList arrayList = new ArrayList();
                    File[] listFiles = new File(AppUtils.statusesDir).listFiles();
                    if (listFiles != null) {
                        PrintStream printStream = System.out;
                        StringBuilder sb = new StringBuilder();
                        sb.append("here is the size 01 of whatsapp folder ");
                        sb.append(listFiles.length);
                        printStream.println(sb.toString());
                    }
                    // A missing or unreadable directory ends the scan without touching the stored
                    // notification time.
                    if (listFiles == null) {
                        return;
                    }
                    int length = listFiles.length;
                    int i = 0;
                    Calendar instance = Calendar.getInstance();
                    // Recent means modified within two minutes before this check. At
                    // 10:05:00 a file from 10:03:30 counts; one from 10:03:00 or earlier
                    // does not.
                    instance.add(Calendar.MINUTE, ((int) (-2)));
                    // The last .jpg looked at, for the logs below.
                    Date date = new Date(0L);
                    while (i < length) {
                        File file = listFiles[i];
                        // Only lowercase .jpg counts here, while findLatestRecentImage also
                        // accepts .JPG.
                        if (file.exists() && file.getAbsolutePath().endsWith(".jpg")) {
                            date = new Date(file.lastModified());
                            if (date.after(instance.getTime())) {
                                arrayList.add(file);
                                PrintStream printStream2 = System.out;
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("here is the size of mListarray DIFFERENCE_3 ");
                                sb2.append(arrayList.size());
                                sb2.append(" ");
                                sb2.append(StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                printStream2.println(sb2.toString());
                            }
                        }
                        i++;
                    }
                            // The throttle check below runs once per scan, after every .jpg has
                            // been counted.
                            long lastNotificationTime = StatusTracker.this.sharedPreferences.getLastNotificationTime();
                            long elapsed = System.currentTimeMillis() - lastNotificationTime;
                            PrintStream printStream3 = System.out;
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("NotificationTimer radio value ");
                            sb3.append(StatusTracker.this.sharedPreferences.getIntervalOption());
                            sb3.append(" ");
                            sb3.append(StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                            printStream3.println(sb3.toString());
                            // Options 0 to 3 share one threshold, getNotificationIntervalMillis(),
                            // and notify when the scan counted at least one recent file.
                            if (StatusTracker.this.sharedPreferences.getIntervalOption() == 0) {
                                if (elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                    // A stored time of 0 means nothing has run yet. The first
                                    // eligible pass only records the time, so the earliest
                                    // notification comes one interval later.
                                    if (lastNotificationTime != 0) {
                                        System.out.println("NotificationTimer.run DIFFERENCE_3");
                                        if (arrayList.size() > 0) {
                                            PrintStream printStream4 = System.out;
                                            StringBuilder sb4 = new StringBuilder();
                                            sb4.append("here is the size of mListarray DIFFERENCE_3 before ");
                                            sb4.append(arrayList.size());
                                            sb4.append(" ");
                                            sb4.append(StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                            printStream4.println(sb4.toString());
                                            // The picture is the newest .jpg from the last 24
                                            // hours, which may differ from the files counted
                                            // within two minutes; the count goes into the
                                            // notification text.
                                            File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                            StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), arrayList.size());
                                        }
                                        PrintStream printStream5 = System.out;
                                        StringBuilder sb5 = new StringBuilder();
                                        sb5.append("135 logs check 01 ");
                                        sb5.append(date);
                                        sb5.append(" ");
                                        sb5.append(instance.getTime());
                                        sb5.append(" ");
                                        sb5.append(date.before(instance.getTime()));
                                        printStream5.println(sb5.toString());
                                    }
                                    // Recorded whenever the interval has passed, even if no
                                    // notification was shown.
                                    StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                                }
                            } else if (StatusTracker.this.sharedPreferences.getIntervalOption() == 1) {
                                if (elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                    if (lastNotificationTime != 0) {
                                        System.out.println("NotificationTimer.run DIFFERENCE_6");
                                            PrintStream printStream6 = System.out;
                                            StringBuilder sb6 = new StringBuilder();
                                            sb6.append("here is the size of mListarray DIFFERENCE_6 ");
                                            sb6.append(arrayList.size());
                                            sb6.append(" ");
                                            sb6.append(StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                            printStream6.println(sb6.toString());
                                            if (arrayList.size() > 0) {
                                                File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                                StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), arrayList.size());
                                            }
                                    }
                                    StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                                }
                            } else if (StatusTracker.this.sharedPreferences.getIntervalOption() == 2) {
                                if (elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                    if (lastNotificationTime != 0) {
                                        System.out.println("NotificationTimer.run DIFFERENCE_12");
                                        PrintStream printStream7 = System.out;
                                        StringBuilder sb7 = new StringBuilder();
                                        sb7.append("NotificationTimer.run DIFFERENCE_12 calender last modi ");
                                        sb7.append(date);
                                        printStream7.println(sb7.toString());
                                            PrintStream printStream8 = System.out;
                                            StringBuilder sb8 = new StringBuilder();
                                            sb8.append("here is the size of mListarray DIFFERENCE_12 ");
                                            sb8.append(arrayList.size());
                                            sb8.append(" ");
                                            sb8.append(StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                            printStream8.println(sb8.toString());
                                            if (arrayList.size() > 0) {
                                                File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                                StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), arrayList.size());
                                            }
                                    }
                                    StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                                }
                            } else if (StatusTracker.this.sharedPreferences.getIntervalOption() == 3 && elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                if (lastNotificationTime != 0) {
                                    System.out.println("NotificationTimer.run DIFFERENCE_24");
                                        PrintStream printStream9 = System.out;
                                        StringBuilder sb9 = new StringBuilder();
                                        sb9.append("here is the size of mListarray DIFFERENCE_24 ");
                                        sb9.append(arrayList.size());
                                        sb9.append(" ");
                                        sb9.append(StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                        printStream9.println(sb9.toString());
                                        if (arrayList.size() > 0) {
                                            File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                            StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), arrayList.size());
                                        }
                                }
                                StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                            }
                }
            });
        }
    }

    /**
     * Builds the ongoing notification passed to startForeground. On API 26+ it first registers a
     * high-importance channel; registering an existing id again only updates its name and
     * description.
     */
    public final Notification getNotification() {
        NotificationCompat.Builder contentTitle = new NotificationCompat.Builder(this, "PUSH_CHANNEL_SILENT_ID").setSmallIcon(R.drawable.app_icon).setContentTitle(getResources().getString(R.string.app_name));
        // Priority 0 is PRIORITY_DEFAULT, which matters below API 26 where channels do not exist.
        contentTitle.setPriority(0);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("PUSH_CHANNEL_SILENT_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("NOTIFICATION_CHANNEL_DISCRIPTION");
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        return contentTitle.build();
    }

    /**
     * Posts a big-picture notification saying i new statuses were found. Tapping it opens
     * StoryViewActivity with the path under bucketName and the count under latestFiles.
     */
    public final void showStatusNotification(Bitmap bitmap, String str, int i) {
        System.out.println("LocalHost 00003 ");
        Intent intent = new Intent(getApplicationContext(), StoryViewActivity.class);
        System.out.println("LocalHost 00004 ");
        intent.addCategory(getPackageName());
        intent.putExtra("bucketName", str);
        intent.putExtra("isNotification", true);
        intent.putExtra("latestFiles", i);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras are
        // replaced on every post.
        PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 3 is IMPORTANCE_DEFAULT. The builder below must use this same resource id
            // as its channel, or API 26+ drops the notification.
            NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.fcm_defaultSenderId), this.channelName, 3);
            notificationChannel.setDescription(this.channelDescription);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getResources().getString(R.string.fcm_defaultSenderId));
        builder.setAutoCancel(true);
        builder.setContentIntent(activity);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        StringBuilder sb3 = new StringBuilder();
        sb3.append(i);
        sb3.append(" new status found");
        builder.setContentText(sb3.toString());
        builder.setStyle(bigPictureStyle).build();
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.status_app_icon);
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }
        // The notify call below uses id 0, so a new post replaces the current one instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }

    public String channelName = "examplesoft";
    public String channelDescription = "examplesoft_notification_channel";

    /**
     * Static, so it is shared by all instances for the life of the process. Nothing schedules on
     * it; onDestroy cancels the service's own timer.
     */
    public static Timer refreshTimer = new Timer();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            PrintStream printStream = System.out;
            StringBuilder sb = new StringBuilder();
            sb.append("my timer is here ");
            sb.append(refreshTimer);
            printStream.println(sb.toString());
        }
        this.timer.cancel();
        getContentResolver().unregisterContentObserver(this.imageObserver);
    }
}
