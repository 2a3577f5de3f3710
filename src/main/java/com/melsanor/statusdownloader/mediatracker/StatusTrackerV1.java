/*
 * Keeps a service running, in the foreground on API 26+, with a start command that only logs the
 * intent's action. onCreate sets up preferences, a main-thread handler, a Timer and a
 * NotificationTimer task whose run only logs. onDestroy cancels the timer, and START_STICKY asks
 * the system to restart the service after it is killed.
 */
package com.melsanor.statusdownloader.mediatracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.MediaPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class StatusTrackerV1 extends Service {
    public int ID = 1;
    public MediaPreferences sharedPreferences;
    public Timer timer;
    public NotificationTimer notificationTask;
    public Handler handler;

    private class NotificationTimer extends TimerTask {
        @Override
        public void run() {
            System.out.println("current time inside ");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground promotion comes before the other setup and repeats on each start command with
        // the same ID, updating one notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.startForeground(this.ID, getNotification());
        }
        this.sharedPreferences = new MediaPreferences(getApplicationContext());
        this.handler = new Handler();
        this.timer = new Timer();
        this.notificationTask = new NotificationTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        System.out.println("here is the getting action " + (intent != null ? intent.getAction() : null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.startForeground(this.ID, getNotification());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public String channelName = "examplesoft";
    public String channelDescription = "examplesoft_notification_channel";

    /**
     * Same notification and channel as StatusTracker.getNotification. Both services use channel id
     * PUSH_CHANNEL_SILENT_ID, so whichever registers it first fixes its importance.
     */
    public final Notification getNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "PUSH_CHANNEL_SILENT_ID").setSmallIcon(R.drawable.app_icon).setContentTitle(getResources().getString(R.string.app_name));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("PUSH_CHANNEL_SILENT_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("NOTIFICATION_CHANNEL_DISCRIPTION");
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onstop called");
        // Cancelling discards any task scheduled on this timer and ends its thread.
        this.timer.cancel();
    }
}
