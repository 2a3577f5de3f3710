package com.melsanor.statusdownloader.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryViewActivity;

/**
 * The "n new status found" notification posted by the reminder alarm and the interval services,
 * and the id of the gallery's selection event.
 */
public class NotificationValue
{
    /** EventBus id that puts the gallery into selection mode; must differ from 123. */
    public static final long SELECTION_EVENT_ID = 9999;

    public static final String CHANNEL_NAME = "examplesoft";
    public static final String CHANNEL_DESCRIPTION = "examplesoft_notification_channel";

    /**
     * Posts a big-picture notification saying count new statuses were found. Tapping it opens
     * StoryViewActivity with the path under bucketName and the count under latestFiles. The
     * bitmap may be null (a failed decode); the notification is then posted without a picture.
     */
    public static void showStatusNotification(Context context, Bitmap bitmap, String path, int count) {
        Intent intent = new Intent(context, StoryViewActivity.class);
        intent.addCategory(context.getPackageName());
        intent.putExtra("bucketName", path);
        intent.putExtra("isNotification", true);
        intent.putExtra("latestFiles", count);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras are
        // replaced on every post.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        String channelId = context.getResources().getString(R.string.fcm_defaultSenderId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setContentIntent(activity);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(count + " new status found");
        builder.setStyle(bigPictureStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.status_app_icon);
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }
        // Id 0: a new post replaces the current one instead of stacking.
        notificationManager.notify(0, builder.build());
    }

    /**
     * The notification the interval services go to the foreground with (API 26 and later): on the
     * channel the status notifications post on, created here as showStatusNotification does, with
     * the app's icon.
     */
    public static Notification foregroundNotification(Context context) {
        String channelId = context.getResources().getString(R.string.fcm_defaultSenderId);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(CHANNEL_DESCRIPTION);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        return new NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getResources().getString(R.string.app_name)).build();
    }

    /** The same notification, under the name MyFirst and MyFourth use. */
    public static void showNotification(Context context, Bitmap bitmap, String path, int count) {
        showStatusNotification(context, bitmap, path, count);
    }

    /** The same notification, under the name MySecond and MyThird use. */
    public static void showImageNotification(Context context, Bitmap bitmap, String path, int count) {
        showStatusNotification(context, bitmap, path, count);
    }
}
