/*
 * Backs a two-page pager with a "Status" page and a "DP" page. Both fragments are created once in
 * the constructor, and getItem hands back those same instances on every call.
 */
package com.melsanor.statusdownloader.adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melsanor.statusdownloader.fragment.SavedDpFragment;
import com.melsanor.statusdownloader.fragment.SavedImageStory;

public class SavedAdapter extends FragmentPagerAdapter {

    public Context context;
    public SavedImageStory statusFragment;
    public SavedDpFragment dpFragment;

    public SavedAdapter(FragmentManager fm, Context context) {

        super(fm);
        this.context = context;
        statusFragment  = new SavedImageStory();
        dpFragment = new SavedDpFragment();

    }

    /**
     * Since getCount is 2, the pager asks only for positions 0 and 1; the null branch covers any
     * other index.
     */
    @Override
    public Fragment getItem(int position) {

        Log.i("entry..11","onCreate: activity_adapter");
        if(position == 0)
        {
            return statusFragment;
        }
        else if(position == 1)
        {
            return dpFragment;
        }
        else
            return null;

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // These titles match getItem's order: 0 is the status fragment and 1 is the DP fragment.
        if (position == 0)
            return "Status";
        else if (position == 1)
            return "DP";
        else
            return "";
    }
}
