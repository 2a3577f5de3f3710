/*
 * Gathers static helpers for status media: storage folder paths, a network check, analytics
 * logging, date parsing and a recent-status notification. notifyRecentStatuses drives the main
 * path. It lists the statuses folder and counts the .jpg files modified inside the window chosen
 * in MediaPreferences. It then asks getLatestStatusImage for the newest recent image and passes
 * that decoded bitmap and the count to NotificationValue. The helpers share no mutable state; the
 * folder paths are built once, when the class loads, from the external storage root.
 */
package com.melsanor.statusdownloader.apputils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.helper.NotificationValue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /**
     * Folder whose listing both getLatestStatusImage and notifyRecentStatuses scan.
     */
    public static final String statusesDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
    public static final String storyDir = Environment.getExternalStorageDirectory().toString() + "/MelsaNor Status Downloader/WhatsApp story";
    /**
     * Folder that SavedDpFragment loads its saved images from.
     */
    public static final String talneRoDir = Environment.getExternalStorageDirectory().toString() + "/MelsaNor Status Downloader/NoCrop For DP";

    /**
     * Returns the newest .jpg or .JPG in statusesDir modified within the last 24 hours. Files are
     * first filtered into recentImages, then one pass keeps the largest lastModified; on a tie the
     * earlier-listed file wins because the comparison is strict. Example: files modified 2 h, 5 h
     * and 30 h ago give the 2 h one, since the 30 h file is filtered out first.
     */
    public static File getLatestStatusImage(String path) {
        File[] files = new File(statusesDir).listFiles();

        ArrayList<File> recentImages = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, so the filter is skipped
        // and recentImages stays empty.
        if (files != null) {
            for (File file : files) {
                if (isModifiedWithin24Hours(file)) {
                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG")) {
                        if (!(recentImages.contains(file)))
                            recentImages.add(file);
                    }
                }

            }
            System.out.println("my in file size112a " + (recentImages.size()));

        }


        // Starting at Long.MIN_VALUE means any real timestamp, even 0 for an unreadable file,
        // beats it on the first comparison.
        long lastModifiedNew = Long.MIN_VALUE;
        File chosenFile = null;
        for (File file : recentImages) {
            if (file.lastModified() > lastModifiedNew) {
                chosenFile = file;
                lastModifiedNew = file.lastModified();
                System.out.println("my in file size112b " + lastModifiedNew);
            }
        }
        System.out.println("my in file size112c " + (chosenFile.length()));
        return chosenFile;
    }

    /**
     * True only when an active network exists and reports connected; with no active network
     * getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }

    /**
     * Logs one event named eventName that carries a single string parameter, key mapped to value.
     */
    public static void logAnalyticsEvent(Context context, String key, String value, String eventName) {
        Bundle params = new Bundle();
        params.putString(key, value);
        AppUtils.getFirebaseAnalytics(context).logEvent(eventName, params);

    }

    /**
     * Compares the file's lastModified with now minus 24 hours; a file stamped exactly at the
     * cutoff is not counted because after is strict. A missing file reports lastModified 0, which
     * is never after the cutoff, so it gives false.
     */
    public static boolean isModifiedWithin24Hours(File file) {
        boolean recent = false;
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR, -24);
        Date cutoff = c.getTime();

        Date fileDate = new Date(file.lastModified());
        if (fileDate.after(cutoff)) {
            recent = true;
        }
        return recent;
    }

    /**
     * Parses text in the pattern dd-MMM-yyyy with the default locale and time zone, giving local
     * midnight of that day in epoch milliseconds. Any parse failure is printed and yields 0.
     */
    public static long parseDateToMillis(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        long millis = 0L;
        try {
            Date parsedDate = dateFormat.parse(dateString);
            millis = parsedDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static FirebaseAnalytics getFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Interval setting 0, 1, 2 and 3 selects a window of 3, 6, 12 and 24 hours; any other value
     * matches nothing, so no notification appears. Only lowercase .jpg paths are counted here.
     * Example: with setting 1 and files modified 2 h, 5 h and 8 h ago, two files match and the
     * count passed on is 2.
     */
    public static void notifyRecentStatuses(Context context) {

        File[] statusFiles;
        statusFiles = new File(statusesDir).listFiles();
        MediaPreferences mediaPreferences = new MediaPreferences(context);

        ArrayList<File> recentFiles = new ArrayList<>();


        if (statusFiles != null) {
            System.out.println("1100 logs check service 1");
        }

        // the statuses folder does not exist
        if (statusFiles == null) {
            // A missing folder ends the call before MediaPreferences is read for any file.
            return;
        }

        for (int i = 0; i < statusFiles.length; i++) {
            if (statusFiles[i].exists() && statusFiles[i].getAbsolutePath().endsWith(".jpg")) {
                if (mediaPreferences.getNotificationInterval() == 0) {//3hr
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.HOUR, -3);
                    Date cutoff = c.getTime();
                    Date fileDate = new Date(statusFiles[i].lastModified());
                    if (fileDate.after(cutoff)) {
                        recentFiles.add(statusFiles[i]);
                    }
                } else if (mediaPreferences.getNotificationInterval() == 1) {//6hr
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.HOUR, -6);
                    Date cutoff = c.getTime();
                    Date fileDate = new Date(statusFiles[i].lastModified());
                    if (fileDate.after(cutoff)) {
                        recentFiles.add(statusFiles[i]);
                    }
                } else if (mediaPreferences.getNotificationInterval() == 2) {//12hr
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.HOUR, -12);
                    Date cutoff = c.getTime();
                    Date fileDate = new Date(statusFiles[i].lastModified());
                    if (fileDate.after(cutoff)) {
                        recentFiles.add(statusFiles[i]);
                    }
                } else if (mediaPreferences.getNotificationInterval() == 3) {//24hr
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.HOUR, -24);
                    Date cutoff = c.getTime();
                    Date fileDate = new Date(statusFiles[i].lastModified());
                    if (fileDate.after(cutoff)) {
                        recentFiles.add(statusFiles[i]);
                    }
                }
            }
        }
        if (recentFiles.size() > 0) {

            System.out.println("1100 logs check service 1 final size " + recentFiles.size());
            File latestImage;
            // The image shown is picked by getLatestStatusImage over its own fixed 24-hour window,
            // not the interval setting.
            latestImage = getLatestStatusImage(statusesDir);
            // The notification is gated on the user setting. The number shown is how many
            // files matched the window.
            if (mediaPreferences.isNotificationEnabled()) {
                NotificationValue.showStatusNotification(context, BitmapFactory.decodeFile(latestImage.getAbsolutePath()), latestImage.getPath(), recentFiles.size());
            }
        }

    }
}
