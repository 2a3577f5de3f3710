/*
 * Starts the MyFirst service on any broadcast it receives; it never looks at the intent's action.
 */
package com.melsanor.statusdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melsanor.statusdownloader.services.MyFirst;

public class RestartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("akdhasdhjaskdm boot");
        // From Android 8.0 a background start must go through startForegroundService, and the
        // started service then has to call startForeground within the platform's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MyFirst.class));
        } else {
            context.startService(new Intent(context, MyFirst.class));
        }
    }
}
