/*
 * Hosts the saved-media pager, whose tabs hold an image fragment and a DP fragment, with a back
 * arrow and share and delete icons. ButterKnife.bind fills the pager, tabs and icons and routes
 * the icon clicks to setBack_arrow, share and delete. A page listener keeps imageSelected in step
 * with the visible page. share and delete use that flag to pick a fragment from the fragment
 * manager's list by index. A visible share_all stands for selection mode: Back first leaves that
 * mode and only closes the screen when share_all is hidden.
 */
package com.melsanor.statusdownloader.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.adapter.SavedAdapter;
import com.melsanor.statusdownloader.fragment.SavedDpFragment;
import com.melsanor.statusdownloader.fragment.SavedImageStory;

public class SavedActivity extends AppCompatActivity {


    /**
     * True while page 0 is showing. share and delete read it to choose the fragment at index 0 or
     * index 1.
     */
    public boolean imageSelected = true;


    public Toolbar toolbar;
    public ImageView back_arrow;
    public ImageView share_all;
    public ImageView delete_all;
    public SavedDpFragment savedDpFragment;
    public SavedImageStory savedImageStoryFragment;
    public TabLayout tabs;
    public ViewPager pager;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_activity_layout);
        // This call fills pager, tabs, back_arrow, share_all and delete_all, which the lines below
        // use, so it must come first.
        ButterKnife.bind(this);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Dark status bar icons keep them visible against the white bar color set next.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.App_White));
        Log.i("entry..11", "onCreate: activity");



        toolbar = findViewById(R.id.toolbar_main);
        SavedAdapter viewPagerAdapter = new SavedAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(viewPagerAdapter);
        // Posting runs the tab linking on a later pass of the main thread, after onCreate has
        // returned.
        tabs.post(new Runnable() {

            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });

        // Example: swiping to page 1 sets imageSelected to false, so a later share or delete goes
        // to the SavedDpFragment at index 1.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    imageSelected = true;
                else
                    imageSelected = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    public void share() {

        Log.i("share..11", String.valueOf(imageSelected));
        if (imageSelected == true) {
            // This relies on the fragment manager's list holding a SavedImageStory at index 0 and
            // a SavedDpFragment at index 1. Another order throws ClassCastException, and fewer
            // entries throw IndexOutOfBoundsException.
            savedImageStoryFragment = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedImageStoryFragment.shareSelected();


        } else {
            savedDpFragment = (SavedDpFragment) getSupportFragmentManager().getFragments().get(1);
            savedDpFragment.shareSelected();


        }


    }


    public void delete() {
        Log.i("share..11", String.valueOf(imageSelected));
        if (imageSelected) {
            savedImageStoryFragment = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedImageStoryFragment.deleteSelected();


        } else {
            savedDpFragment = (SavedDpFragment) getSupportFragmentManager().getFragments().get(1);
            savedDpFragment.deleteSelected();


        }


    }

    public void setBack_arrow() {

        // Selection mode is left on both fragments at once, whichever page is showing, before the
        // action icons are hidden.
        if (share_all.getVisibility() == View.VISIBLE) {
            Log.i("back..11", "setBack_arrow: ");
            savedImageStoryFragment = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedDpFragment = (SavedDpFragment) getSupportFragmentManager().getFragments().get(1);
            savedImageStoryFragment.hideSelectionMode();
            savedDpFragment.disableCheckboxes();
            share_all.setVisibility(View.GONE);
            delete_all.setVisibility(View.GONE);
        } else {
            finish();
        }

    }


    @Override
    public void onBackPressed() {

        // Mirrors setBack_arrow so the system Back key and the toolbar arrow behave alike. super
        // is not called, and finish() closes the screen instead.
        if (share_all.getVisibility() == View.VISIBLE) {
            Log.i("back..11", "setBack_arrow: ");
            savedImageStoryFragment = (SavedImageStory) getSupportFragmentManager().getFragments().get(0);
            savedDpFragment = (SavedDpFragment) getSupportFragmentManager().getFragments().get(1);
            savedImageStoryFragment.hideSelectionMode();
            savedDpFragment.disableCheckboxes();
            share_all.setVisibility(View.GONE);
            delete_all.setVisibility(View.GONE);
        } else {
            finish();
        }

    }
}
