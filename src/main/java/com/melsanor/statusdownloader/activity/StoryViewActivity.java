/*
 * Shows saved statuses in two swipeable pages, images at index 0 and videos at index 1, with tabs
 * kept in step with the pager. onCreate reads the launch extras, picks the banner ad, builds the
 * pager and, when opened from a notification, also opens NotificationStoryActivity. ButterKnife
 * fills the view fields and wires the back arrow and both download buttons to finishAcetivity,
 * download and downloadVideos. The download buttons serve as the selection-mode flag: while either
 * is visible, back and the back arrow leave selection mode instead of closing the screen.
 */
package com.melsanor.statusdownloader.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adshandler.AHandler;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.adapter.StoryViewPagerAdapter;
import com.melsanor.statusdownloader.fragment.StoryImageFragment;
import com.melsanor.statusdownloader.fragment.StoryVideoFragment;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.CallBackListener;

import java.util.ArrayList;
import java.util.List;

public class StoryViewActivity extends AppCompatActivity implements CallBackListener {
    public StoryImageFragment imageFragment;
    public StoryVideoFragment videoFragment;
    /**
     * Set true when page 0 is selected and false for the other page by the page listener; starts
     * true.
     */
    public boolean imageTabSelected = true;
    /**
     * Read from the "fragment" extra, defaulting to true; false opens the pager on the video page
     * instead.
     */
    public boolean startOnImages = true;
    public ViewPager pager;
    /**
     * Holds the two pages in fixed order, image at 0 and video at 1; download and downloadVideos
     * index into it by that order.
     */
    public List<Fragment> fragments;
    public MediaPreferences preferences;


    public LinearLayout ads_banner;
    public ImageView back_arrow;
    public RelativeLayout download_button;
    public TextView total_items;
    public RelativeLayout video_download_button;
    public TextView video_total_items;
    public TabLayout tabs;

    /**
     * Click handler for the back arrow, with the same logic as onBackPressed: if either download
     * button shows, the first tap hides both and calls hideSelectionMode on what each fragment
     * class's newInstance returns; only when neither is visible does the activity close.
     */
    public void finishAcetivity() {
        if (download_button.getVisibility() == View.VISIBLE || video_download_button.getVisibility() == View.VISIBLE) {
            download_button.setVisibility(View.GONE);
            video_download_button.setVisibility(View.GONE);
            StoryImageFragment.newInstance().hideSelectionMode();
            StoryVideoFragment.newInstance().hideSelectionMode();
        } else {
            finish();
        }
    }

    /**
     * Bound to the image download button. It takes the image fragment from fragments (index 0),
     * not from the fragment manager, whose order follows the page shown first. It also sets
     * imageFragment, which getImageFragment returns.
     */
    public void download() {
            imageFragment = (StoryImageFragment) fragments.get(0);
            imageFragment.refreshAdapter();
            imageFragment.hideSelectionMode();
    }

    /**
     * Bound to the video download button. It takes the video fragment from fragments (index 1).
     * It also sets videoFragment, which getVideoFragment returns.
     */
    public void downloadVideos() {
        videoFragment=(StoryVideoFragment)fragments.get(1);
        videoFragment.refreshAdapter();
        videoFragment.hideSelectionMode();
    }

    @Override
    public void onProgressChanged(int progress) {
        System.out.println("FGxhhshhd hjgshfdf  " + progress);
    }

    @Override
    public void onFinished() {
        System.out.println("FGxhhshhd ");
    }

    @Override
    public void onBackPressed() {
        if (download_button.getVisibility() == View.VISIBLE || video_download_button.getVisibility() == View.VISIBLE) {
            download_button.setVisibility(View.GONE);
            video_download_button.setVisibility(View.GONE);
            StoryImageFragment.newInstance().hideSelectionMode();
            StoryVideoFragment.newInstance().hideSelectionMode();
        } else {
            finish();
        }
    }

    /**
     * Set from the "isNotification" extra, first to choose the banner kind and again from the
     * extras bundle before deciding whether to open NotificationStoryActivity.
     */
    public boolean isNotification;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        ButterKnife.bind(this);

        Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color

        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.App_White));

        // Sets only the light-status-bar flag, replacing any other system UI visibility flags, so
        // icons draw dark over the white bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.toolbar_story_view));
        toolbar.setTitleTextColor(Color.BLACK);

        startOnImages = getIntent().getBooleanExtra("fragment", true);
        fragments = new ArrayList<>();
        isNotification = getIntent().getBooleanExtra("isNotification", false);

        if (!isNotification) {
            ads_banner.addView(AHandler.getInstance().getBannerView(this));
        } else {
            ads_banner.addView(AHandler.getInstance().getNotificationBannerView(this));
        }
        setSupportActionBar(toolbar);
        preferences = new MediaPreferences(this);


        // Order matters: page 0 image, page 1 video, matching setCurrentItem below and the
        // fragments.get calls in the download methods.
        fragments.add(StoryImageFragment.newInstance());
        fragments.add(StoryVideoFragment.newInstance());

        StoryViewPagerAdapter adapter = new StoryViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // Runs before the page listener is attached, so choosing the starting page here does not
        // call onPageSelected.
        if (startOnImages)
            pager.setCurrentItem(0);
        else
            pager.setCurrentItem(1);

        // assign ViewPager to TabLayout
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onscrool 1 gfhafHga " + position);


            }

            @Override
            public void onPageSelected(int position) {
                Log.i("frag11...", "onPageSelected: ");
                // newInstance is static, so the call goes to the class and updateDownloadButtons
                // runs on whatever instance newInstance returns, even while imageFragment or
                // videoFragment is still null.
                if (position == 0) {
                    getImageFragment(StoryViewActivity.this).newInstance().updateDownloadButtons();
                    imageTabSelected = true;
                } else {
                    getVideoFragment(StoryViewActivity.this).newInstance().updateDownloadButtons();
                    imageTabSelected = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // getExtras() is null when the intent carries no extras; the resulting exception is
        // caught, so neither branch runs. Missing keys give false and 0.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                isNotification = intent.getExtras().getBoolean("isNotification");
                int latestFiles = intent.getExtras().getInt("latestFiles");
                boolean mapperboolean = intent.getExtras().getBoolean("mapperboolean");
                // From a notification, AHandler starts without a splash and
                // NotificationStoryActivity opens at position 0 with the latestFiles count; this
                // activity stays beneath it.
                if (isNotification) {
                    AHandler.getInstance().startWithoutSplash(this);
                    Intent i = new Intent(this, NotificationStoryActivity.class);
                    i.putExtra("position", 0);
                    i.putExtra("isNotification", true);
                    i.putExtra("latestFiles", latestFiles);
                    startActivity(i);
                }
                // Starts AHandler without a splash but opens no screen; with both flags true the
                // start call is made twice.
                if (mapperboolean) {
                    AHandler.getInstance().startWithoutSplash(this);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns the field set by download, which stays null until the image download button has been
     * pressed once.
     */
    public static StoryImageFragment getImageFragment(StoryViewActivity activity) {
        return activity.imageFragment;
    }

    public static StoryVideoFragment getVideoFragment(StoryViewActivity activity) {
        return activity.videoFragment;
    }


      @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // Only the setting item acts: it opens ActivitySetting, then asks AHandler for a
        // full-screen ad.
        if (item.getItemId() ==R.id.setting)
        {
            startActivity(new Intent(this,ActivitySetting.class));
            AHandler.getInstance().showFullAds(this,false);
        }
            // Returns true for every item, including ignored ones, so menu selections never reach
            // the superclass.
            return true;
    }
}
