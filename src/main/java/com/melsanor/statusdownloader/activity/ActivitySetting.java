/*
 * Loads saved preferences into two switches and two radio groups, then writes each change back
 * through MediaPreferences. One switch turns notifications on and shows the interval choices; the
 * other turns story notifications on and shows the delay choices. Picking a notification interval
 * stores its index and its length in milliseconds, then calls scheduleAlarm, which sets a one-shot
 * alarm that broadcasts to AlarmReceiver. Saved state is applied to the controls before any
 * listener is attached, so restoring them writes nothing back.
 */
package com.melsanor.statusdownloader.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.receiver.AlarmReceiver;

public class ActivitySetting extends AppCompatActivity {

    public SwitchCompat toggleButton, storyToggle;
    public RadioButton radioButton1, radioButton2, radioButton3;
    public RadioButton radioButton1_notificaton, radioButton2_notificaton, radioButton3_notificaton, radioButton4_notificaton;
    public RadioGroup radioGroup;
    public MediaPreferences settingsPrefs;
    /**
     * Saved delay choice: 0, 1 and 2 check radioButton1 to radioButton3, and any other value
     * leaves none of them checked.
     */
    public int statusDelayIndex;
    /**
     * Saved interval choice: 0 to 3 map to the 3, 6, 12 and 24 hour buttons, and any other value
     * leaves none of them checked.
     */
    public int notificationIntervalIndex;
    public ImageView back_arrow;
    public MediaPreferences mediaPrefs;
    public Toolbar toolbar;
    public AHandler adHandler;
    public RelativeLayout notification_timing, story_notification_timing;
    public LinearLayout adsbanner;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysetting);

        adHandler = AHandler.getInstance();

        // The status bar gets a white background with dark icons; setStatusBarColor only takes
        // effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.App_White));

        mediaPrefs = new MediaPreferences(ActivitySetting.this);
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        // settingsPrefs is the instance that every control below reads from and writes to.
        settingsPrefs = new MediaPreferences(this);
        toggleButton = findViewById(R.id.toggleButton);
        storyToggle = findViewById(R.id.toggleButton2);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);

        notification_timing = findViewById(R.id.notification_timing);
        story_notification_timing = findViewById(R.id.story_notification_timing);
        adsbanner = findViewById(R.id.adsbanner);
        // The ad view comes from the HelperClass singleton and is added to the banner container
        // each time the activity is created.
        adsbanner.addView(HelperClass.getInstance().getAdView(this));

        radioButton1_notificaton = findViewById(R.id.radioButton1_notificaton);
        radioButton2_notificaton = findViewById(R.id.radioButton2_notificaton);
        radioButton3_notificaton = findViewById(R.id.radioButton3_notificaton);
        radioButton4_notificaton = findViewById(R.id.radioButton4_notificaton);

        back_arrow = findViewById(R.id.setting_back_arrow);

        radioGroup = findViewById(R.id.radioGroup);
        boolean notificationEnabled = settingsPrefs.isNotificationEnabled();
        boolean storyEnabled = settingsPrefs.isStoryNotificationEnabled();
        statusDelayIndex = settingsPrefs.getStatusDelayIndex();

        // Checks the delay button that matches the stored index; for example, index 1 checks
        // radioButton2, the 5000 option.
        if (statusDelayIndex == 0) {
            radioButton1.setChecked(true);

        } else if (statusDelayIndex == 1) {
            radioButton2.setChecked(true);

        } else if (statusDelayIndex == 2) {
            radioButton3.setChecked(true);

        }

        notificationIntervalIndex = settingsPrefs.getNotificationIntervalIndex();
        if (notificationIntervalIndex == 0) {
            radioButton1_notificaton.setChecked(true);
        } else if (notificationIntervalIndex == 1) {
            radioButton2_notificaton.setChecked(true);
        } else if (notificationIntervalIndex == 2) {
            radioButton3_notificaton.setChecked(true);
        } else if (notificationIntervalIndex == 3) {
            radioButton4_notificaton.setChecked(true);
        }

        toggleButton.setChecked(notificationEnabled);
        toggleButton.setChecked(storyEnabled);

        // Sets the switch and shows or hides the interval rows to match the saved flag. This runs
        // before the listener is attached below, so it does not write back to preferences.
        if (notificationEnabled) {
            toggleButton.setChecked(true);
            notification_timing.setVisibility(View.VISIBLE);
        } else {
            toggleButton.setChecked(false);
            notification_timing.setVisibility(View.GONE);
        }

        if (storyEnabled) {
            storyToggle.setChecked(true);
            story_notification_timing.setVisibility(View.VISIBLE);
        } else {
            storyToggle.setChecked(false);
            story_notification_timing.setVisibility(View.GONE);
        }


        // Only flips the saved flag and the row's visibility; it does not schedule or cancel any
        // alarm.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    settingsPrefs.setNotificationEnabled(true);
                    notification_timing.setVisibility(View.VISIBLE);
                } else {
                    settingsPrefs.setNotificationEnabled(false);
                    notification_timing.setVisibility(View.GONE);

                }


            }
        });

        storyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Re-derives the stored delay from the saved index: 0 gives 3000, 1 gives 5000, and
            // anything else, including 2, gives 10000, matching the delay radio buttons below.
            public final void setStoryInterval() {
                if (settingsPrefs.getStatusDelayIndex() == 0) {
                    settingsPrefs.setStatusDelay(3000);
                } else if (settingsPrefs.getStatusDelayIndex() == 1) {
                    settingsPrefs.setStatusDelay(5000);

                } else
                    settingsPrefs.setStatusDelay(10000);
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Log.d("status11..", "on");
                    settingsPrefs.setStoryNotificationEnabled(true);
                    story_notification_timing.setVisibility(View.VISIBLE);
                    // Turning stories on restores the delay that matches the saved choice, because
                    // turning them off overwrote it with 3000.
                    setStoryInterval();
                } else {
                    Log.d("status11..", "off");
                    settingsPrefs.setStoryNotificationEnabled(false);
                    story_notification_timing.setVisibility(View.GONE);
                    // Off resets the delay to 3000 but keeps the index, so the chosen button stays
                    // checked and setStoryInterval can restore its delay later.
                    settingsPrefs.setStatusDelay(3000);
                }


            }
        });

        // The interval buttons use click listeners rather than a checked-change listener, so
        // tapping the option that is already checked still runs and reschedules the alarm from
        // now.
        radioButton1_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPrefs.setNotificationIntervalIndex(0);
                // 10800000 ms is 3 x 3600000, the same span passed to scheduleAlarm as
                // INTERVAL_HOUR * 3; the other buttons follow the same pattern with 6, 12 and 24
                // hours.
                settingsPrefs.setNotificationInterval(10800000);
                scheduleAlarm(AlarmManager.INTERVAL_HOUR * 3);
            }
        });

        radioButton2_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPrefs.setNotificationIntervalIndex(1);
                settingsPrefs.setNotificationInterval(21600000);
                Log.i("alarm11..","noti_radio");
                scheduleAlarm(AlarmManager.INTERVAL_HOUR *6);

            }
        });

        radioButton3_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPrefs.setNotificationIntervalIndex(2);
                settingsPrefs.setNotificationInterval(43200000);
                scheduleAlarm(AlarmManager.INTERVAL_HOUR * 12);

            }
        });

        radioButton4_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPrefs.setNotificationIntervalIndex(3);
                settingsPrefs.setNotificationInterval(86400000);
                scheduleAlarm(AlarmManager.INTERVAL_DAY * 1);

            }
        });

        // The delay buttons save both the index, which picks the button to check next time, and
        // the delay value: 3000, 5000 or 10000.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPrefs.setStatusDelayIndex(0);
                settingsPrefs.setStatusDelay(3000);
            }
        });

        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPrefs.setStatusDelayIndex(1);
                settingsPrefs.setStatusDelay(5000);
            }
        });

        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPrefs.setStatusDelayIndex(2);
                settingsPrefs.setStatusDelay(10000);
            }

        });


        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets a single alarm that fires once at the current wall-clock time plus time milliseconds
     * and broadcasts to AlarmReceiver; it does not repeat. The PendingIntent always uses request
     * code 0 and an equal intent, so a new call replaces any alarm set earlier instead of adding
     * another.
     */
    public final void scheduleAlarm(long time) {
        Log.i("alarm11..","noti_radio6");
        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 0,
                intent, 0);
        AlarmManager alarm_manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // setExactAndAllowWhileIdle (API 23+) can fire during Doze, setExact (API 19+) is
            // exact but gets no idle exemption, and plain set is already exact before API 19. RTC
            // alarms do not wake a sleeping device, so delivery waits until it wakes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i("version11....setting","mash");
                alarm_manager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + time, pIntent);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.i("version11....setting", "KITKAT");
                alarm_manager.setExact(AlarmManager.RTC, System.currentTimeMillis() + time, pIntent);
            }
            else {
                Log.i("version11....setting","others");
                alarm_manager.set(AlarmManager.RTC, System.currentTimeMillis() + time, pIntent);
            }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
