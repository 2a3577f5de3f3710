/*
 * After boot completes, reads the stored notification interval from MediaPreferences and schedules
 * a one-shot alarm that sends a broadcast to AlarmReceiver after 3, 6, 12 or 24 hours. Every
 * setAlarm call builds the same PendingIntent, so each later call replaces the alarm set by the
 * one before.
 */
package com.melsanor.statusdownloader.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.melsanor.statusdownloader.helper.MediaPreferences;

public class BootReciver extends BroadcastReceiver {

    /**
     * Schedules a one-shot alarm delayMillis milliseconds from now on the wall clock (RTC). An RTC alarm
     * does not wake a sleeping device.
     */
    public final void setAlarm(Context context, long delayMillis) {
        PendingIntent alarmIntent;
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and an identical intent give the same PendingIntent on each call, which
        // is why AlarmManager cancels the earlier alarm when a new one is set.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Before KitKat, set is exact. From KitKat, set may be deferred, so setExact keeps the
        // timing. From M, setExactAndAllowWhileIdle also lets the alarm fire while the device is
        // in Doze idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i("version11....boot","mash");
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, alarmIntent);
            } else {
                Log.i("version11....boot","KITKAT");
                manager.setExact(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, alarmIntent);
            }
        } else {
            Log.i("version11....boot","others");
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, alarmIntent);
        }

    }

    public MediaPreferences mediaPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("boot receiver ");
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            mediaPreferences = new MediaPreferences(context);
            System.out.println("i am inside this boot");
           // Scheduled first as a default. A matching branch below replaces it, and for an
           // interval outside 0–3 this 3-hour alarm (10,800,000 ms) is the one that stays.
           setAlarm(context,1000 * 60 * 60 * 3 );
            if (mediaPreferences.getNotificationInterval() == 0) {
                setAlarm(context,1000 * 60 * 60 * 3 );
            } else if (mediaPreferences.getNotificationInterval() == 1) {
                setAlarm(context,1000 * 60 * 60 * 6 );
            } else if (mediaPreferences.getNotificationInterval() == 2) {
                setAlarm(context,1000 * 60 * 60 * 12 );
            } else if (mediaPreferences.getNotificationInterval() == 3) {
                // 24 hours is 86,400,000 ms, which is below the int maximum, so this int product
                // does not overflow.
                setAlarm(context,1000 * 60 * 60* 24 );
            }
        }

    }
}
