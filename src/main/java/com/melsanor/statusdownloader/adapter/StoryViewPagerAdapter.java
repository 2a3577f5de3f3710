/*
 * Supplies a two-page pager from a fragment list given by the caller, titling page 0 Images and
 * page 1 Videos.
 */
package com.melsanor.statusdownloader.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class StoryViewPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public StoryViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        // A null list yields no fragment instead of throwing.
        if (fragments == null) return null;
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count is fixed at 2, so the list must hold at least two fragments or getItem
        // throws for the missing index.
        return 2;
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        if (position == 0) title = "Images";
        else if (position == 1) title = "Videos";
        return title;
    }
}
