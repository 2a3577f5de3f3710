/*
 * Handles the broadcast from the alarm that BootReciver.setAlarm schedules. It passes the context
 * to AppUtils.notifyRecentStatuses and logs before and after the call.
 */
package com.melsanor.statusdownloader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melsanor.statusdownloader.apputils.AppUtils;

public class AlarmReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("alarm22..receiver");
        AppUtils.notifyRecentStatuses(context);
        Log.i("alarm11..", "receiver");
    }
}
