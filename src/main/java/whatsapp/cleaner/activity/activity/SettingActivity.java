/*
 * Builds the settings screen: a switch that stores the notification flag in CleanerAppPreference,
 * and two rows that each open a period dialog and schedule a repeating AlarmManager broadcast. The
 * total-size row targets BroadCastReceiverTotalSize and the daily row targets
 * AlarmManagerBroadCastReceiver. For either row, picking Daily, Weekly or Monthly sets the row's
 * label and registers an alarm with the matching interval. Each row builds its PendingIntent from
 * the same receiver, action and request code 0, so a new choice replaces that row's earlier alarm
 * instead of adding one, while the two rows keep separate alarms. The ad container is hidden six
 * seconds after creation.
 */
package whatsapp.cleaner.activity.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.melsanor.statusdownloader.R;

import whatsapp.cleaner.activity.base.BaseActivity;
import whatsapp.cleaner.activity.dialog.NotificationDialogDaily;
import whatsapp.cleaner.activity.dialog.NotificationDialogToatalSize;
import whatsapp.cleaner.activity.helper.CleanerAppPreference;
import whatsapp.cleaner.activity.receiver.AlarmManagerBroadCastReceiver;
import whatsapp.cleaner.activity.receiver.BroadCastReceiverTotalSize;

public class SettingActivity extends BaseActivity {

    public RelativeLayout daily_noti_click, ads_layout, total_count_setting;
    // Delay before the first alarm fires, in seconds
    public int delaySeconds = 60;

    public SwitchCompat toggleButton;
    public LinearLayout adsbanner;
    public CleanerAppPreference preference;
    /**
     * Holds the PendingIntent from the last choice made in the daily dialog; the total-size dialog
     * builds a local one instead and does not touch this field.
     */
    public PendingIntent pendingIntent;
    /**
     * Fetched from the system service again on every choice, so it stays null until the first
     * period is picked in either dialog.
     */
    public AlarmManager alarmManager;
    /**
     * Labels that show the period last picked in each dialog; the text is set only when a choice
     * is made, not restored from stored data when the screen opens.
     */
    public TextView txt_file_count, txt_file_size;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        daily_noti_click = findViewById(R.id.daily_noti_click);
        total_count_setting = findViewById(R.id.total_count_setting);
        toggleButton = findViewById(R.id.toggleButton);
        txt_file_size = findViewById(R.id.txt_file_size);
        txt_file_count = findViewById(R.id.txt_file_count);


        ads_layout = findViewById(app.pnd.adshandler.R.id.ads_layout);
        adsbanner = findViewById(R.id.adsbanner);

        // Must exist before the switch below reads the stored flag from it.
        preference = new CleanerAppPreference(this);

        // The Handler is created on the main thread here, so the runnable runs on the UI thread;
        // after 6000 ms the ad container is hidden, whatever it shows by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ads_layout.setVisibility(View.GONE);
            }
        }, 6000);

        // The switch shows the stored flag; it is set before the listener, so nothing is written back.
        toggleButton.setChecked(preference.getNotification());
        // Only the stored flag changes; no alarm is scheduled or cancelled from this listener.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preference.setNotification(true);
                    Log.d("SettingActivity", "Hello onCheckedChanged true");
                } else {
                    preference.setNotification(false);
                    Log.d("SettingActivity", "Hello onCheckedChanged false");

                }
            }
        });

        total_count_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The callback gets the index picked in the dialog: 0 is daily, 1 weekly, 2
                // monthly; any other index changes neither the label nor any alarm.
                new NotificationDialogToatalSize(SettingActivity.this, new NotificationDialogToatalSize.OnPeriodSelectedCallback() {

                    @Override
                    public void onPeriodSelected(int position) {
                        if (position == 0) {

                            txt_file_size.setText("Daily");

                            // PendingIntent matching compares the intent's component and action
                            // plus request code 0, not its flags, so every branch here yields the
                            // same PendingIntent and setRepeating replaces any alarm already set
                            // for it.
                            Intent myIntent = new Intent(SettingActivity.this, BroadCastReceiverTotalSize.class);
                            myIntent.setAction("android.intent.action.MAIN");
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PendingIntent broadcastIntent = PendingIntent.getBroadcast(SettingActivity.this, 0, myIntent, 0);

                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            // ELAPSED_REALTIME counts time since boot and does not wake a sleeping
                            // device. The first broadcast is due 60 × 1000 = 60,000 ms from now,
                            // then every INTERVAL_DAY, which is 86,400,000 ms. delaySeconds * 1000
                            // is computed as an int before it is added to the long clock.
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                    SystemClock.elapsedRealtime() + delaySeconds * 1000,
                                    AlarmManager.INTERVAL_DAY, broadcastIntent);

                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                    SystemClock.elapsedRealtime() + delaySeconds * 1000,
                                    AlarmManager.INTERVAL_DAY, broadcastIntent);
                        } else if (position == 1) {
                            txt_file_size.setText("Weekly");
                            Intent myIntent = new Intent(SettingActivity.this, BroadCastReceiverTotalSize.class);
                            myIntent.setAction("android.intent.action.MAIN");
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PendingIntent broadcastIntent = PendingIntent.getBroadcast(SettingActivity.this, 0, myIntent, 0);

                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            // Weekly spacing: 7 × 86,400,000 = 604,800,000 ms between broadcasts,
                            // with the same 60-second first delay.
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                    SystemClock.elapsedRealtime() + delaySeconds * 1000,
                                    7 * AlarmManager.INTERVAL_DAY, broadcastIntent);
                        } else if (position == 2) {
                            txt_file_size.setText("Monthly");
                            Intent myIntent = new Intent(SettingActivity.this, BroadCastReceiverTotalSize.class);
                            myIntent.setAction("android.intent.action.MAIN");
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PendingIntent broadcastIntent = PendingIntent.getBroadcast(SettingActivity.this, 0, myIntent, 0);

                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            // Thirty days is 2,592,000,000 ms, beyond int range; INTERVAL_DAY is a
                            // long, so the product is computed as a long and stays exact.
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                    SystemClock.elapsedRealtime() + delaySeconds * 1000,
                                    AlarmManager.INTERVAL_DAY * 30, broadcastIntent);

                        }
                    }
                }).show();
            }
        });

        // Same three choices as the total-size row, but the alarm targets
        // AlarmManagerBroadCastReceiver, so it is tracked apart from the total-size alarm and both
        // can be active at once.
        daily_noti_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new NotificationDialogDaily(SettingActivity.this, new NotificationDialogDaily.OnPeriodSelectedCallback() {

                    @Override
                    public void onPeriodSelected(int position) {
                        Log.d("SettingActivity", "Hello onCallSelected  " + position);

                        if (position == 0) {

                            txt_file_count.setText("Daily");

                            Intent myIntent = new Intent(SettingActivity.this, AlarmManagerBroadCastReceiver.class);
                            myIntent.setAction("android.intent.action.MAIN");
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Overwrites the field on each choice; the new instance matches the
                            // previous one, so the alarm set below replaces the earlier one.
                            pendingIntent = PendingIntent.getBroadcast(SettingActivity.this, 0, myIntent, 0);

                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                    SystemClock.elapsedRealtime() + delaySeconds * 1000,
                                    AlarmManager.INTERVAL_DAY, pendingIntent);

                        } else if (position == 1) {

                            txt_file_count.setText("Weekly");

                            Intent myIntent = new Intent(SettingActivity.this, AlarmManagerBroadCastReceiver.class);
                            myIntent.setAction("android.intent.action.MAIN");
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            pendingIntent = PendingIntent.getBroadcast(SettingActivity.this, 0, myIntent, 0);

                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                    SystemClock.elapsedRealtime() + delaySeconds * 1000,
                                    7 * AlarmManager.INTERVAL_DAY, pendingIntent);

                        } else if (position == 2) {


                            txt_file_count.setText("Monthly");

                            Intent myIntent = new Intent(SettingActivity.this, AlarmManagerBroadCastReceiver.class);
                            myIntent.setAction("android.intent.action.MAIN");
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            pendingIntent = PendingIntent.getBroadcast(SettingActivity.this, 0, myIntent, 0);

                            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                    SystemClock.elapsedRealtime() + delaySeconds * 1000,
                                    AlarmManager.INTERVAL_DAY * 30, pendingIntent);

                        }

                    }
                }).show();
            }
        });

    }
}
