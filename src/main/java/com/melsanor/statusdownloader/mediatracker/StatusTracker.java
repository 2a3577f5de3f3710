/*
 * Runs as a service, promoted to the foreground on API 26+, that tells the user about new status
 * images. Two paths post notifications. ImageObserver reacts to MediaStore image changes by
 * showing the newest image if its path contains WhatsApp. A Timer task, rescheduled on each start
 * command, posts to the main thread, counts .jpg files in AppUtils.statusesDir changed in the last
 * two minutes and, once the stored interval has passed, shows the newest image with that count.
 * MediaPreferences holds the switch, interval, option and last notification time that both paths
 * read, and onStartCommand relies on the preferences and timer set up in onCreate.
 */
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class StatusTracker extends Service {
    /**
     * Id of the foreground notification; status notifications are posted with id 0, so they do not
     * replace it.
     */
    public int ID = 1;
    /**
     * Built in onCreate on the main thread, so ImageObserver's onChange is delivered on the main
     * looper.
     */
    public Handler handler;
    public ImageObserver imageObserver;
    public MediaPreferences sharedPreferences;
    /**
     * Created empty in onCreate, so the first onStartCommand and onDestroy always have a timer to
     * cancel.
     */
    public Timer timer;


    /**
     * Watches the external images table; each change event re-queries the table instead of reading
     * the changed Uri.
     */
    private class ImageObserver extends ContentObserver {
        public ImageObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any exception from the query, decoding or posting is caught and dropped below, so a
            // failing change event posts nothing and the service keeps running.
            try {


                // This switch gates only the observer path; NotificationTimer does not read it.
                if (StatusTracker.this.sharedPreferences.isNotificationEnabled()) {
                    // Takes the newest row by DATE_ADDED, so an edit to an older image still
                    // announces whichever image was added last.
                    TargetFile latestImage = StatusTracker.this.queryLatestMedia(StatusTracker.this.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // A newest image whose path lacks WhatsApp ends this change event without a
                    // notification.
                    if (latestImage.getFile().getPath().contains("WhatsApp")) {
                        String name = latestImage.getFile().getName();
                        // Copy downscaled to fit 1080 wide by 1920 high and turned by its EXIF
                        // orientation, used as the big picture.
                        Bitmap bitmap = TrackerConstant.ImageUtils.getInstance().loadScaledBitmap(latestImage.getFile().getPath());
                        StatusTracker.this.sharedPreferences.setLastStatusPath(latestImage.getFile().getPath());
                        Intent intent = new Intent(StatusTracker.this.getApplicationContext(), FileViewActivity.class);
                        intent.addCategory(StatusTracker.this.getPackageName());
                        intent.putExtra("bucketName", latestImage.getFile().getPath());
                        intent.putExtra("noti_boolean", true);
                        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for
                        // FileViewActivity, and each new change rewrites its bucketName extra.
                        PendingIntent pendingIntent = PendingIntent.getActivity(StatusTracker.this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(bitmap);
                        // Uses the channel that getNotification registers in onCreate before the
                        // observer is registered, so on API 26+ it already exists here.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(StatusTracker.this.getApplicationContext(), "PUSH_CHANNEL_SILENT_ID");
                        builder.setAutoCancel(true);
                        builder.setContentIntent(pendingIntent);
                        builder.setContentTitle(name);
                        builder.setContentText("Touch to view");
                        builder.setStyle(bigPictureStyle).build();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
     * Returns the newest row of uri by DATE_ADDED as its DATA path and MIME type, or null when the
     * query has no rows. moveToNext on a fresh cursor lands on the first row, and the cursor is
     * closed on both branches before returning.
     */
    public final TargetFile queryLatestMedia(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        TargetFile targetFile;
        if (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
            targetFile = new TargetFile(new File(path), mimeType);
        } else {
            targetFile = null;
        }
        cursor.close();
        return targetFile;
    }

    /**
     * Pairs a media file with the MIME type read from MediaStore.
     */
    private class TargetFile {
        public File file;
        public String type;

        public TargetFile(File file, String type) {
            this.file = file;
            this.type = type;
        }

        public File getFile() {
            return this.file;
        }
    }

    private class Compare implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
        }
    }

    /**
     * True when the file changed within the last 24 hours, so at 15:00 the cutoff is 15:00 the
     * day before.
     */
    public static boolean isModifiedWithinDay(File file) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, -24);
        // The comparison is strict, so a file changed exactly at the cutoff counts as older.
        if (new Date(file.lastModified()).after(calendar.getTime())) {
            return true;
        }

        return false;
    }

    /**
     * Returns the newest .jpg or .JPG in AppUtils.statusesDir modified within the last 24 hours.
     * The directory is always AppUtils.statusesDir; path is not read.
     */
    public static File findLatestRecentImage(String path) {
        File[] listFiles = new File(AppUtils.statusesDir).listFiles();
        ArrayList<File> recentImages = new ArrayList<>();
        if (listFiles != null) {
            for (File file : listFiles) {
                // Only a lowercase .jpg or uppercase .JPG suffix matches; a mixed case such as
                // .Jpg is left out.
                if (isModifiedWithinDay(file) && ((file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG")) && !recentImages.contains(file))) {
                    recentImages.add(file);
                }
            }
            System.out.println("my in file size112a " + recentImages.size());
        }
        File latestFile = null;
        // Starting at Long.MIN_VALUE lets the first file win. The strict greater-than keeps the
        // earlier-listed file on a tie, and with no matching file latestFile stays null.
        long latestTime = Long.MIN_VALUE;
        Iterator<File> it = recentImages.iterator();
        while (it.hasNext()) {
            File file = it.next();
            if (file.lastModified() > latestTime) {
                latestTime = file.lastModified();
                System.out.println("my in file size112b " + latestTime);
                latestFile = file;
            }
        }
        System.out.println("my in file size112c " + latestFile.length());
        return latestFile;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service goes foreground before any other setup, and getNotification also registers
        // the channel that ImageObserver's notifications use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.startForeground(this.ID, getNotification());
        }
        this.sharedPreferences = new MediaPreferences(getApplicationContext());
        this.handler = new Handler();
        this.imageObserver = new ImageObserver(this.handler);
        // With notifyForDescendants true, changes to individual image Uris under the table also
        // reach onChange.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.imageObserver);
        this.timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated for every start command; reusing ID updates the one foreground notification
        // instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.startForeground(this.ID, getNotification());
        }
        // First run after 1 s, then every getNotificationIntervalMillis() ms (3 h until an
        // interval is picked). Each start command replaces the timer, so one task runs.
        this.timer.cancel();
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new NotificationTimer(), 1000, this.sharedPreferences.getNotificationIntervalMillis());
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the Timer's own thread and only posts the work to the main looper. Scanning,
     * preference access and posting therefore happen on the main thread, in turn with
     * ImageObserver events.
     */
    private class NotificationTimer extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("NotificationTimer start");
                    ArrayList<File> recentFiles = new ArrayList<>();
                    File[] listFiles = new File(AppUtils.statusesDir).listFiles();
                    if (listFiles != null) {
                        System.out.println("here is the size 01 of whatsapp folder " + listFiles.length);
                    }
                    // A missing or unreadable directory ends this tick without touching the stored
                    // notification time.
                    if (listFiles == null) {
                        return;
                    }
                    int length = listFiles.length;
                    int i = 0;
                    Calendar cutoff = Calendar.getInstance();
                    // Recent means modified in the two minutes before this tick. With a 3 h
                    // interval, a status saved 5 minutes before the tick is not counted.
                    cutoff.add(Calendar.MINUTE, -2);
                    // The last .jpg looked at, for the logs below.
                    Date date = new Date(0L);
                    while (i < length) {
                        File file = listFiles[i];
                        // Only a lowercase .jpg suffix is counted here, while
                        // findLatestRecentImage also accepts .JPG and looks back 24 hours.
                        if (file.exists() && file.getAbsolutePath().endsWith(".jpg")) {
                            date = new Date(file.lastModified());
                            if (date.after(cutoff.getTime())) {
                                recentFiles.add(file);
                                System.out.println("here is the size of mListarray DIFFERENCE_3 " + recentFiles.size() + " " + StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                            }
                        }
                        i++;
                    }
                            // The throttle check below runs once per scan, after every .jpg has
                            // been counted.
                            long lastNotificationTime = StatusTracker.this.sharedPreferences.getLastNotificationTime();
                            // With no stored time (0), elapsed equals the current epoch time and
                            // passes the interval threshold.
                            long elapsed = System.currentTimeMillis() - lastNotificationTime;
                            System.out.println("NotificationTimer radio value " + StatusTracker.this.sharedPreferences.getIntervalOption() + " " + StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                            // Options 0 to 3 share one threshold, getNotificationIntervalMillis(),
                            // and notify when the scan counted at least one recent file.
                            if (StatusTracker.this.sharedPreferences.getIntervalOption() == 0) {
                                if (elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                    // The first due tick after a stored time of 0 only records the
                                    // current time. For example, with a 3 h interval, the tick 1 s
                                    // after start stores T, and the tick about 3 h later is the
                                    // first that can notify.
                                    if (lastNotificationTime != 0) {
                                        System.out.println("NotificationTimer.run DIFFERENCE_3");
                                        if (recentFiles.size() > 0) {
                                            System.out.println("here is the size of mListarray DIFFERENCE_3 before " + recentFiles.size() + " " + StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                            // The image shown comes from the 24-hour search, while
                                            // the count in the text is recentFiles from the
                                            // two-minute scan.
                                            File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                            // decodeFile loads the image at full size, not the
                                            // scaled copy that ImageObserver builds.
                                            StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), recentFiles.size());
                                        }
                                        System.out.println("135 logs check 01 " + date + " " + cutoff.getTime() + " " + date.before(cutoff.getTime()));
                                    }
                                    // Reset whenever the interval has passed, whether or not
                                    // anything was posted, so an empty scan still starts a new
                                    // interval.
                                    StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                                }
                            } else if (StatusTracker.this.sharedPreferences.getIntervalOption() == 1) {
                                // Same checks and effects as option 0; only the log text differs.
                                if (elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                    if (lastNotificationTime != 0) {
                                        System.out.println("NotificationTimer.run DIFFERENCE_6");
                                            System.out.println("here is the size of mListarray DIFFERENCE_6 " + recentFiles.size() + " " + StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                            if (recentFiles.size() > 0) {
                                                File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                                StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), recentFiles.size());
                                            }
                                    }
                                    StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                                }
                            } else if (StatusTracker.this.sharedPreferences.getIntervalOption() == 2) {
                                if (elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                    if (lastNotificationTime != 0) {
                                        System.out.println("NotificationTimer.run DIFFERENCE_12");
                                        System.out.println("NotificationTimer.run DIFFERENCE_12 calender last modi " + date);
                                            System.out.println("here is the size of mListarray DIFFERENCE_12 " + recentFiles.size() + " " + StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                            if (recentFiles.size() > 0) {
                                                File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                                StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), recentFiles.size());
                                            }
                                    }
                                    StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                                }
                            } else if (StatusTracker.this.sharedPreferences.getIntervalOption() == 3 && elapsed >= StatusTracker.this.sharedPreferences.getNotificationIntervalMillis()) {
                                // Option 3 folds the elapsed check into its branch condition. Any
                                // option outside 0 to 3 matches no branch, so that tick neither
                                // notifies nor stores a time.
                                if (lastNotificationTime != 0) {
                                    System.out.println("NotificationTimer.run DIFFERENCE_24");
                                        System.out.println("here is the size of mListarray DIFFERENCE_24 " + recentFiles.size() + " " + StatusTracker.this.sharedPreferences.getNotificationIntervalMillis());
                                        if (recentFiles.size() > 0) {
                                            File latestFile = StatusTracker.findLatestRecentImage(AppUtils.statusesDir);
                                            StatusTracker.this.showStatusNotification(BitmapFactory.decodeFile(latestFile.getAbsolutePath()), latestFile.getPath(), recentFiles.size());
                                        }
                                }
                                StatusTracker.this.sharedPreferences.setLastNotificationTime(System.currentTimeMillis());
                            }
                }
            });
        }
    }

    /**
     * Builds the persistent foreground notification. On API 26+ it registers the channel before
     * returning, so the channel exists when startForeground posts it.
     */
    public final Notification getNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "PUSH_CHANNEL_SILENT_ID").setSmallIcon(R.drawable.app_icon).setContentTitle(getResources().getString(R.string.app_name));
        // The priority matters below API 26, where channels do not exist.
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reached from onCreate and every onStartCommand; recreating an existing channel id
            // does not change its importance.
            NotificationChannel notificationChannel = new NotificationChannel("PUSH_CHANNEL_SILENT_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("NOTIFICATION_CHANNEL_DISCRIPTION");
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        return builder.build();
    }

    /**
     * Posts a big-picture notification saying count new statuses were found. Tapping it opens
     * StoryViewActivity with the path under bucketName and the count under latestFiles.
     */
    public final void showStatusNotification(Bitmap bitmap, String path, int count) {
        System.out.println("LocalHost 00003 ");
        Intent intent = new Intent(getApplicationContext(), StoryViewActivity.class);
        System.out.println("LocalHost 00004 ");
        intent.addCategory(getPackageName());
        intent.putExtra("bucketName", path);
        intent.putExtra("isNotification", true);
        intent.putExtra("latestFiles", count);
        // Request code 0 with FLAG_UPDATE_CURRENT means each call rewrites the extras of the one
        // PendingIntent for StoryViewActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder below must use this same resource id as its channel, or API 26+ drops the
            // notification.
            NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.fcm_defaultSenderId), this.channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(this.channelDescription);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getResources().getString(R.string.fcm_defaultSenderId));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(count + " new status found");
        builder.setStyle(bigPictureStyle).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.status_app_icon);
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }
        // Id 0 is shared with ImageObserver, so whichever posts last replaces the other, while the
        // foreground notification under ID stays.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Name and description for the channel that showStatusNotification registers.
     */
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
            System.out.println("my timer is here " + refreshTimer);
        }
        // Stops NotificationTimer, so no further tick posts work after the service is gone.
        this.timer.cancel();
        // Unregistering keeps change events from reaching the observer of a destroyed service.
        getContentResolver().unregisterContentObserver(this.imageObserver);
    }
}
