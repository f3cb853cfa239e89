/*
 * Supplies the pages of a meeting tab pager: position 0 gives a new UpComingPTMSFragment and
 * position 1 a new PTMFragment. The page count is whatever the constructor receives, and getItem
 * returns null for any position other than 0 or 1.
 */
package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.PTMFragment;
import com.dalbenia.bharathi.fragment.UpComingPTMSFragment;

public class PTMTabsAdapter extends FragmentStatePagerAdapter {
    
    int mNumOfTabs;
    public static final String TAG = "com.dalbenia.bharathi.adapter.PTMTabsAdapter";
    
    public PTMTabsAdapter(FragmentManager fm, int numberOfTabs) {
        super(fm);
        this.mNumOfTabs = numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        
        switch (position) {
        case 0:
            return new UpComingPTMSFragment();
        case 1:
            return new PTMFragment();
        default:
            return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
    
}
