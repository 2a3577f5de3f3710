/*
 * Builds and posts the two summary notifications the receivers trigger: one for a count of new
 * files, one for a byte total added to WhatsApp. Both methods take the same path. They build a tap
 * intent to MainActivityCleaner carrying extras, and wire a settings intent to the custom layout's
 * settings button. They word the headline by the period stored in preferences, and on Android O
 * and later register the channel whose id is the fcm_defaultSenderId string. They then build with
 * NotificationCompat and post. The count notification uses id 0 and the size one uses id 10, so
 * each replaces only its own earlier instance.
 */
package whatsapp.cleaner.activity.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melsanor.statusdownloader.R;

import whatsapp.cleaner.activity.activity.MainActivityCleaner;
import whatsapp.cleaner.activity.activity.SettingActivity;
import whatsapp.cleaner.activity.helper.CleanerAppPreference;

public class ShowNotification {
    public static String channelName = "WhatsAppStatus Downloader";
    public static String channelDescription = "WhatsAppStatus Downloader Notification";


    /**
     * Divides by whole 1024 steps up to GB, dropping the remainder each time, then groups the
     * digits with commas. Example: 5,000,000 gives 4882 KB, then 4 MB, so the result is "4 MB".
     * 1,500,000,000,000 gives 1464843750, then 1430511, then 1396, so the result is "1,396 GB".
     * Values under 1024 keep a null suffix and get no unit.
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "GB";
                    size /= 1024;
                }
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted from the right every three digits; "1396" gets one at offset 1,
        // giving "1,396". A three-digit value starts at offset 0, so no leading comma appears.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(" " + suffix);
        return resultBuffer.toString();
    }


    /**
     * Posts the new-file-count notification; noOfNewFiles goes into the headline and into the tap
     * intent as the int extra "latestFiles". Lint is suppressed because NotificationChannel is
     * used only behind the API O check below.
     */
    @SuppressLint("NewApi")
    public static void showNewFilesNotification(Context context, int noOfNewFiles) {
        System.out.println("LocalHost 00003 ");
        CleanerAppPreference preference=new CleanerAppPreference(context);
        Intent intent = new Intent(context, MainActivityCleaner.class);
        Intent settingIntent = new Intent(context, SettingActivity.class);
        // Request code 0 is shared with the tap intent below, but the differing target activity
        // keeps the two PendingIntents distinct.
        PendingIntent pendingIntentSetting = PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        System.out.println("LocalHost 00004 ");
        intent.putExtra("isNotification", true);
        intent.putExtra("latestFiles", noOfNewFiles);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
        // always delivers the latest count.
        PendingIntent notificationIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                R.layout.notification);
        notificationView.setOnClickPendingIntent(R.id.setting, pendingIntentSetting);
        // Positions 0, 1 and 2 pick Today, This Week and This Month wording. Any other value
        // leaves the layout's own title text.
        if (preference.getSelectedPos() == 0) {
            notificationView.setTextViewText(R.id.contentTitle, "Today you received  " + noOfNewFiles + " New Files");
        } else if (preference.getSelectedPos() == 1) {
            notificationView.setTextViewText(R.id.contentTitle, "This Week you received  " + noOfNewFiles + " New Files");
        } else if (preference.getSelectedPos() == 2) {
            notificationView.setTextViewText(R.id.contentTitle, "This Month you received  " + noOfNewFiles + " New Files");

        }

        // Channels exist only from API 26. Creating one whose id is already registered just
        // updates its name and description, so repeating this on every call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // The channel id must match the one passed to the builder below, or the notification
            // has no registered channel on O and later.
            NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.fcm_defaultSenderId), channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.fcm_defaultSenderId))
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(com.github.demono.R.string.app_name))
                .setCustomContentView(notificationView);
        // From Lollipop on, the wa_status drawable is used as the small icon; older releases get
        // ic_splash_icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setSmallIcon(R.drawable.wa_status);
        else
            builder.setSmallIcon(R.drawable.ic_splash_icon);

        Notification notification = builder.build();
        // The tap intent is set on the built Notification rather than through the builder; tapping
        // opens MainActivityCleaner.
        notification.contentIntent = notificationIntent;
        // Id 0 means a later count notification replaces this one while leaving the size
        // notification (id 10) in place.
        notificationManager.notify(
                0, notification);
    }

    /**
     * Posts the added-size notification. Unlike the count notification, it uses the
     * notification_total_size layout and the getSelectedPosTotal preference, and formats totalSize
     * for the headline. Its "latestFiles" extra is a long here, while the count notification
     * stores an int under the same key.
     */
    @SuppressLint("NewApi")
    public static void showTotalSizeNotification(Context context, long totalSize) {
        System.out.println("LocalHost 00003 ");
        CleanerAppPreference preference=new CleanerAppPreference(context);
        Intent intent = new Intent(context, MainActivityCleaner.class);
        Intent settingIntent = new Intent(context, SettingActivity.class);
        // This intent and request code equal those of the count notification's settings intent, so
        // both resolve to one PendingIntent.
        PendingIntent pendingIntentSetting = PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        System.out.println("LocalHost 00004 ");
        intent.putExtra("isNotification", true);
        intent.putExtra("latestFiles", totalSize);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 10, as the notification id, keeps this PendingIntent and its extras apart
        // from the new-files one, which FLAG_UPDATE_CURRENT would otherwise overwrite.
        PendingIntent notificationIntent = PendingIntent.getActivity(context, 10,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                R.layout.notification_total_size);
        notificationView.setOnClickPendingIntent(R.id.setting, pendingIntentSetting);
        // Example: totalSize 5,000,000 with position 1 reads "This Week  4 MB Added to WhatsApp".
        if (preference.getSelectedPosTotal() == 0) {
            notificationView.setTextViewText(R.id.contentTitle, "Today  " + formatSize(totalSize) + " Added to WhatsApp");
        } else if (preference.getSelectedPosTotal() == 1) {
            notificationView.setTextViewText(R.id.contentTitle, "This Week  " + formatSize(totalSize) + " Added to WhatsApp");
        } else if (preference.getSelectedPosTotal() == 2) {
            notificationView.setTextViewText(R.id.contentTitle, "This Month  " + formatSize(totalSize) + " Added to WhatsApp");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.fcm_defaultSenderId), channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.fcm_defaultSenderId))
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(com.github.demono.R.string.app_name))
                .setCustomContentView(notificationView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setSmallIcon(R.drawable.wa_status);
        else
            builder.setSmallIcon(R.drawable.ic_splash_icon);

        Notification notification = builder.build();
        notification.contentIntent = notificationIntent;
        notificationManager.notify(
                10, notification);
    }

}
