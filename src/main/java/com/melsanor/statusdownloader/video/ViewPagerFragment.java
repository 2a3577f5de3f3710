/*
 * Shows saved stories as two swipeable tabs, Video first and Image second, under a toolbar titled
 * with the saved-story string. onCreateView inflates the layout, installs the toolbar as the host
 * activity's action bar, and binds a ViewPager to a TabLayout whose labels come from the adapter's
 * getPageTitle. The nested adapter builds VideoFragment for position 0 and SavedImageStory for
 * position 1 on the child fragment manager.
 */
package com.melsanor.statusdownloader.video;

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

public class ViewPagerFragment extends Fragment {
    @Nullable
    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_story, null);

        Toolbar toolbar = view.findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.saved_story));
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        viewPager = view.findViewById(R.id.pager);
        // The count of 2 matches the two positions getItem handles and the two entries in
        // tabTitles.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), 2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per page and labels it from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        public int pageCount = 0;
        public String tabTitles[] = new String[]{"Video", "Image"};

        public ViewPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            pageCount = count;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when no fragment exists yet for that
            // position; null comes back for positions past 1, which a count of 2 never requests.
            if (position == 0) {
                return new VideoFragment();
            } else if (position == 1) {
                return new SavedImageStory();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tabTitles directly, so pageCount must not exceed its length.
            return tabTitles[position];
        }
    }
}
