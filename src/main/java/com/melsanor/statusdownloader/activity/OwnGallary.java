/*
 * Shows saved media in two swipeable tabs under a white-titled toolbar. onCreate sets up the
 * toolbar, then gives a ViewPager an inner adapter sized to two pages and links a TabLayout to it.
 * The adapter returns a SavedImageStory for page 0 and a VideoFragment for page 1, and labels each
 * tab from its titles array.
 */
package com.melsanor.statusdownloader.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.fragment.SavedImageStory;
import com.melsanor.statusdownloader.fragment.VideoFragment;

public class OwnGallary extends AppCompatActivity {

    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.saved_story));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // Initialize the viewpager and pager adapter
        viewPager = findViewById(R.id.pager);
        // Asks for two pages. The count must not exceed the length of titles, because getPageTitle
        // indexes that array by position.
        pagerAdapter = new ViewPagerAdapter(
                getSupportFragmentManager(),
                2
        );
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page and names each tab with
        // getPageTitle, so the tabs read Image and Video.
        tabLayout.setupWithViewPager(viewPager);

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        public int pageCount = 0;

        public String[] titles = {
                "Image",
                "Video"
        };

        public ViewPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment yet for
            // that position, so each page's fragment is built once and then reused on later
            // swipes.
            if (position == 0) {
                return new SavedImageStory();
            } else if (position == 1) {
                return new VideoFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
