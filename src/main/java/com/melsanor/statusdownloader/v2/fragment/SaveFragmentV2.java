/*
 * Shows saved stories in a pager with two tabs, Image and Video, under a toolbar with a white
 * title that becomes the host activity's action bar. onCreateView inflates the layout, sets up the
 * toolbar, and builds a ViewPagerAdapter with a count of 2 on the child fragment manager. It gives
 * that adapter to the ViewPager and links the TabLayout to the pager, so the tab labels come from
 * the adapter's getPageTitle.
 */
package com.melsanor.statusdownloader.v2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class SaveFragmentV2 extends Fragment {

    public PagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public SaveFragmentV2() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_story, container, false);
        Toolbar toolbar_main = view.findViewById(R.id.toolbar_main);
        // The title text comes from a string resource, so it follows the device language.
        toolbar_main.setTitle(this.getResources().getString(R.string.saved_story));
        toolbar_main.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_main);

        this.viewPager = view.findViewById(R.id.pager);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment and live and die with it.
        this.pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), 2);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout = view.findViewById(R.id.tabs);
        // Linking the tabs to the pager creates one tab per page and takes each label from
        // getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);


        return view;
    }

    /**
     * Pages are built lazily by position: position 0 is the saved-image list and position 1 is the
     * video list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The count is set from the constructor; with 2 the pager only asks for positions 0 and 1.
         */
        public int count = 0;
        /**
         * Holds one label per page, in the same order as getItem.
         */
        public String[] titles = {"Image", "Video"};

        public ViewPagerAdapter(FragmentManager supportFragmentManager, int count) {
            super(supportFragmentManager);
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public Fragment getItem(int position) {
            if (position == 0) {
                return new SavedImageStory();
            }
            // Any position other than 0 or 1 yields null; with a count of 2 the pager never
            // requests such a position.
            if (position != 1) {
                return null;
            }
            return new VideoFragment();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The label is read by index, so the position must stay within the two entries of
            // titles.
            return titles[position];
        }
    }
}
