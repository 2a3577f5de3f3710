/*
 * Dashboard screen of the app: onCreate styles the window, binds the views, starts loading status
 * files, and either schedules a repeating reminder broadcast or asks for permission. It then
 * routes any click_value extra to another screen and starts an update check. The loaded statuses
 * arrive in onFilesReady, which sorts them by extension and passes them to setupSlider. In
 * setupSlider a Timer advances an infinite-scrolling carousel every 4 seconds until onDestroy
 * cancels it. Each card tap logs an analytics event, starts a screen and calls showFullAds.
 */
package com.melsanor.statusdownloader.v2;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.campaign.CampaignConstant;
import app.inapp.InAppUpdateManager;
import app.listener.InAppUpdateListener;
import app.serviceprovider.Utils;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.ActivitySetting;
import com.melsanor.statusdownloader.activity.BaseActivity;
import com.melsanor.statusdownloader.activity.FragmentsViewActivity;
import com.melsanor.statusdownloader.activity.OwnGallary;
import com.melsanor.statusdownloader.activity.SavedActivity;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.adapter.SlideStatusRecyclerAdapter;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.HelperListener;
import com.melsanor.statusdownloader.receiver.AlarmReceiver;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import engine.TransLaunchFullAdsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import whatsapp.cleaner.activity.activity.MainActivityCleaner;

/**
 * Implements HelperListener for the file list and InAppUpdateListener for update failures, plus
 * the two DiscreteScrollView listeners, whose callbacks here are empty; setupSlider registers only
 * the item-changed one.
 */
public class MainActivityV2 extends BaseActivity implements HelperListener, InAppUpdateListener,
        DiscreteScrollView.ScrollListener<SlideStatusRecyclerAdapter.ViewHolder>,DiscreteScrollView.OnItemChangedListener<SlideStatusRecyclerAdapter.ViewHolder>{

    /**
     * Read for the alarm interval in onCreate and for the menu check in onResume, which uses it
     * without a null check; onCreate sets it before either read.
     */
    public MediaPreferences mediaPreferences;

    public InfiniteScrollAdapter sliderAdapter;
    public DiscreteScrollView slider;
    /**
     * Static, so every instance of this activity shares it; each timer tick overwrites it with the
     * real position before scrolling, so its value matters only within one tick.
     */
    public static int currentPage;

    /**
     * This field and the layout fields below are assigned by ButterKnife.bind in onCreate through
     * MainActivityV2_ViewBinding, and are set back to null by its unbind.
     */
    public LinearLayout banneradd;

    public LinearLayout status_download;

    public LinearLayout wa_stickers;

    public LinearLayout no_crop_dp;

    public LinearLayout my_downloads;

    public RelativeLayout view_all;

    public TextView view_all_tv;

    public Typeface typeface, poppinsTypeface;
    public AHandler adsHandler;

    public InAppUpdateManager inAppUpdateManager;

    /**
     * Created in setupSlider, where any previous one is cancelled first; its single background
     * thread runs the slider tick, and onDestroy cancels it.
     */
    public Timer timer;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the translucent flag and letting the window draw the system bar backgrounds is
        // what makes the white status bar colour and the dark light-status-bar icons below take
        // effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.App_White));

        setContentView(R.layout.activity_main_v2);

        // Must follow setContentView, because the bindings look views up in the inflated layout;
        // view_all_tv and banneradd, used below, are null until this runs.
        ButterKnife.bind(this);

        adsHandler = AHandler.getInstance();
        // This activity is a HelperListener and is handed to FilesHelper; onFilesReady is where a
        // status list becomes the slider.
        new FilesHelper(this, AppUtils.statusesDir).loadFiles();

        mediaPreferences = new MediaPreferences(this);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/staatliches_regular.ttf");
        poppinsTypeface = Typeface.createFromAsset(getAssets(), "fonts/poppins.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Status Downloader");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        String text = "View All";
        SpannableString spannableString  = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        view_all_tv.setText(spannableString);

        banneradd.addView(HelperClass.getInstance().getAdView(MainActivityV2.this));


        // Schedule the repeating reminder with the interval chosen in preferences
        if (hasAllPermissions()) {
            System.out.println("alarm22..noti_1011");
            Log.i("alarm11..", "noti_1011");
            // Stored choices 0 to 3 give 10800000 ms (three hours), 21600000 ms (six hours), half
            // a day and a day; any other stored value schedules nothing.
            if (mediaPreferences.getAlarmInterval() == 0) {
                System.out.println("alarm22..noti_1");
                Log.i("alarm11..", "noti_1");
                startAlarm(10800000L);
            } else if (mediaPreferences.getAlarmInterval() == 1) {
                System.out.println("alarm22..noti_2");
                Log.i("alarm11..", "noti_2");
                startAlarm(21600000L);
            } else if (mediaPreferences.getAlarmInterval() == 2) {
                System.out.println("alarm22..noti_3");
                Log.i("alarm11..", "noti_3");
                startAlarm(AlarmManager.INTERVAL_HALF_DAY);
            } else if (mediaPreferences.getAlarmInterval() == 3) {
                System.out.println("alarm22..noti_4");
                Log.i("alarm11..", "noti_4");
                startAlarm(AlarmManager.INTERVAL_DAY);
            }
        }else {
            // No alarm is set on this path; onRequestPermissionsResult sets a three-hour one once
            // the first permission comes back granted.
            requestPermission();
        }

        Intent intent = getIntent();
        // With no "click_value" extra, or with a value not listed below on a click that is not of
        // type "url", the dashboard simply stays open. Otherwise the matching screen or action is
        // started on top of it; a "url" click's value is the page to open.
        String mapper_value = intent.getStringExtra("click_value");
        System.out.println("MainActivityV2.onCreate mapper value "+mapper_value);
        if(mapper_value != null){
            switch (mapper_value){
                case "save_story":
                    startActivity(new Intent(MainActivityV2.this, OwnGallary.class));
                    break;

                case "STATUS_DOWNLOADER":
                    startActivity(new Intent(MainActivityV2.this, StoryViewActivity.class));
                    break;

                case "WA_STICKERS":
                    Intent stickersIntent = new Intent(this, FragmentsViewActivity.class);
                    stickersIntent.putExtra("fragment", "WA Stickers");
                    startActivity(stickersIntent);
                    break;

                case "NO_CROP_DP":
                    startActivity(new Intent(MainActivityV2.this, FragmentsViewActivity.class).putExtra("fragment", "No Crop Dp"));
                    break;

                case "MY_DOWNLOADS":
                    startActivity(new Intent(MainActivityV2.this, SavedActivity.class));
                    break;

                case "settings":
                    startActivity(new Intent(MainActivityV2.this, ActivitySetting.class));
                    break;

                case "gcm_feedback":
                    new Utils().sendFeedback(MainActivityV2.this);
                    break;

                case "gcm_rateapp":
                    new PromptHander().showRateDialog(MainActivityV2.this);
                    break;

                case "gcm_shareapp":
                    new Utils().shareApp(MainActivityV2.this);
                    break;

                case "gcm_removeads":
                    adsHandler.showRemoveAdsPrompt(MainActivityV2.this);
                    break;

                default:
                    // The comparison is made on the literal and ignores case, so "URL" also opens
                    // the page, and a missing click_type simply does nothing.
                    if ("url".equalsIgnoreCase(intent.getStringExtra("click_type"))) {
                        new CampaignConstant(this).openUrl(MainActivityV2.this, mapper_value);
                    }
                    break;
            }

        }

        // Created after any screen above has been started; onResume checks it for null.
        // onActivityResult treats request code 530 as the result of this update flow.
        inAppUpdateManager = new InAppUpdateManager(this);
        inAppUpdateManager.checkForUpdate(this);

    }


    /**
     * Called from onFilesReady. Each call replaces the Timer (onDestroy cancels it); its task
     * hands each tick to the UI thread. The first tick comes 4000 ms after the call and then
     * repeats every 4000 ms.
     */
    public final void setupSlider(ArrayList<File> images, ArrayList<File> videos, ArrayList<File> allFiles) {

        // InfiniteScrollAdapter.wrap makes the carousel loop, so the tick below works with the
        // real positions (0 to real count minus 1) rather than raw adapter positions.
        final SlideStatusRecyclerAdapter adapter = new SlideStatusRecyclerAdapter(this, images, videos, allFiles);

        slider = findViewById(R.id.slider_viewpager);
        slider.setOrientation(DSVOrientation.HORIZONTAL);
        // Only the item-changed listener is attached; onCurrentItemChanged is empty, and onScroll
        // is never registered.
        slider.addOnItemChangedListener(this);

        sliderAdapter = InfiniteScrollAdapter.wrap(adapter);
        slider.setAdapter(sliderAdapter);
        slider.setItemTransitionTimeMillis(600);

        Log.i("slider..11", "slider");

        // Cancelling first keeps a second onFilesReady from leaving two threads scrolling the same
        // slider.
        if (timer != null) timer.cancel();
        timer = new Timer(); // At this line a new Thread will be created
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The slider is a view, so the tick's work runs on the UI thread.
                runOnUiThread(new Runnable() { @Override public void run() {

                 Log.d("pos..111", String.valueOf(sliderAdapter.getRealCurrentPosition()));
                // The real index is read on every tick, so if the user swipes between ticks, the
                // next automatic step starts from where they left the slider.
                currentPage = sliderAdapter.getRealCurrentPosition();
                // Wrap back to the first page after the last one
                if(sliderAdapter.getRealCurrentPosition() == sliderAdapter.getRealItemCount()-1){
                    Log.d("pos..111", "enter>>>>>");
                    // Set to -1 so that currentPage+1 below gives 0. For example, if
                    // getRealItemCount() returns 5 and getRealCurrentPosition() returns 4, the next
                    // scroll goes to getClosestPosition(0).
                    currentPage = -1;
                }
                Log.d("pos..111", "current page..."+currentPage);
               // getClosestPosition maps the real index to the nearest adapter position in the
               // looped list, so the carousel moves one step on rather than jumping across the
               // wrapped range.
               slider.smoothScrollToPosition(sliderAdapter.getClosestPosition(currentPage+1));
                }});
            }
        }, 4000, 4000);



    }


    @Override
    public void onFilesReady(ArrayList<File> statusesList) {
        Log.i("slider..11", "onhelper");
        if (statusesList != null && statusesList.size() > 0) {
            ArrayList<File> images = new ArrayList<>();
            ArrayList<File> videos = new ArrayList<>();
            ArrayList<File> allFiles = new ArrayList<>();
            for (File file : statusesList) {
                allFiles.add(file);
                if (file.getAbsolutePath().endsWith(".jpg")) {
                    images.add(file);
                } else if (file.getAbsolutePath().endsWith(".mp4")) {
                    videos.add(file);
                }
                Log.i("slider..11", "images added");
            }
            setupSlider(images, videos, allFiles);
        }
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable SlideStatusRecyclerAdapter.ViewHolder currentHolder, @Nullable SlideStatusRecyclerAdapter.ViewHolder newCurrent) {

    }

    @Override
    public void onCurrentItemChanged(@Nullable SlideStatusRecyclerAdapter.ViewHolder viewHolder, int adapterPosition) {

    }

    /**
     * Opens StoryViewActivity with a boolean "fragment" extra and then calls showFullAds;
     * viewAllStatus does exactly the same under a different analytics label.
     */
    public void AllStatus(View view) {

        AppUtils.logAnalyticsEvent(view.getContext(), "Status_Downloader", "Status_downloader_Card", "AN_Status_Downloader_On_Dashboard");

        Intent intent = new Intent(this, StoryViewActivity.class);
        intent.putExtra("fragment", true);
        startActivity(intent);
        adsHandler.showFullAds(this, false);
    }

    public void AllStickers(View view) {
        AppUtils.logAnalyticsEvent(view.getContext(), "Wa_Stickers", "Stickers_Card", "AN_Stickers_Card_On_Dashboard");
        // The tap opens MainActivityCleaner, while the WA_STICKERS notification value in onCreate
        // opens FragmentsViewActivity with the same extra.
        Intent intent = new Intent(this, MainActivityCleaner.class);
        intent.putExtra("fragment", "WA Stickers");
        startActivity(intent);
        adsHandler.showFullAds(this, false);
    }

    public void TalneRo(View view) {
        AppUtils.logAnalyticsEvent(view.getContext(), "No_Crop", "No_Crop_Card", "AN_No_Crop_On_Dashboard");

        Intent intent = new Intent(this, FragmentsViewActivity.class);
        intent.putExtra("fragment", "No Crop Dp");
        startActivity(intent);
        adsHandler.showFullAds(this, false);
    }

    public void MyDownloads(View view) {
        AppUtils.logAnalyticsEvent(view.getContext(), "My_Downloads", "mY_Downloads", "AN_My_Downloads_On_Dashboard");
        startActivity(new Intent(MainActivityV2.this, SavedActivity.class));
        adsHandler.showFullAds(this, false);
    }

    @Override
    public void onUpdateStarted() {

    }

    @Override
    public void onUpdateFailed() {
        // Also reached from onActivityResult when the update flow returns anything other than
        // RESULT_OK.
        AHandler.getInstance().handleUpdateFailed(MainActivityV2.this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items break and still return the base class's result; any other item goes
        // straight to super.
        switch (item.getItemId()) {

            case R.id.menu_aboutus:
                adsHandler.showFullAds(MainActivityV2.this, false);
                adsHandler.showAboutUs(MainActivityV2.this);
                break;

            case R.id.menu_shareapp:
                new Utils().shareApp(MainActivityV2.this);
                adsHandler.showFullAds(MainActivityV2.this, false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity here; what
        // follows is left to these two AHandler calls, the second launching
        // TransLaunchFullAdsActivity with full_ads_type "Exit".
        AHandler.getInstance().prepareExit(MainActivityV2.this);
        AHandler.getInstance().launchFullAdsActivity(MainActivityV2.this, TransLaunchFullAdsActivity.class, "full_ads_type", "Exit");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the slider thread; otherwise its task would keep posting scrolls to the views of a
        // destroyed activity.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(inAppUpdateManager != null){
            inAppUpdateManager.resumeUpdateCheck();
        }

        // The options menu is rebuilt only when the preference asks for it, which makes
        // onCreateOptionsMenu run again.
        if (mediaPreferences.shouldRefreshMenu()) {
            invalidateOptionsMenu();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivityLauncher", "Hello onActivityResult mi 001 permission "+requestCode);
        switch (requestCode) {
            case 530:
                // Any non-OK result, RESULT_CANCELED included, counts as a cancelled update: the
                // manager is told first, then onUpdateFailed hands off to AHandler.
                if (resultCode != RESULT_OK) {
                    inAppUpdateManager.onUpdateCancelled();
                    onUpdateFailed();
                    System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED "+resultCode);
                } else {
                    System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK "+resultCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, whatever permission it belongs to. On a grant, the
        // files are loaded again, since the onCreate load ran before permission was granted, and a
        // three-hour alarm is set regardless of the stored interval choice. An empty result array
        // shows the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new FilesHelper(this, AppUtils.statusesDir).loadFiles();
            startAlarm( 10800000L);
            Log.d("MainActivityV2", "Hello onRequestPermissionsResult "+"");
        } else {
            showPermissionDialog("Permission is must");
        }
    }

    public final void startAlarm(long duration){
        System.out.println("alarm22..noti_start");
        Log.i("alarm11..", "noti_start");
        // The fixed request code 245678, the same Intent and flags 0 give a matching PendingIntent
        // on every call, so setRepeating replaces the earlier alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivityV2.this,
                245678, new Intent(MainActivityV2.this, AlarmReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Example: startAlarm(10800000L) at time t wakes the device and fires AlarmReceiver at
        // t+2000 ms, then every 10800000 ms after that.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 2000, duration, pendingIntent);
    }

    public void viewAllStatus(View view) {
        AppUtils.logAnalyticsEvent(view.getContext(), "View_All_Text", "Viewall_Text", "AN_ViewAll_On_Dashboard");

        Intent intent = new Intent(this, StoryViewActivity.class);
        intent.putExtra("fragment", true);
        startActivity(intent);
        adsHandler.showFullAds(this, false);
    }
}
