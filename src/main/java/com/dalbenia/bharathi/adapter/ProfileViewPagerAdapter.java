/*
 * Supplies the profile pager with its pages. Each page is a new fragment chosen by position. The
 * page count is whatever the caller passes in, not the number of cases in the switch.
 */
package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.AcademicDetailsFragment;
import com.dalbenia.bharathi.fragment.ParentDetailsFragment;
import com.dalbenia.bharathi.fragment.PersonalFragment;

/**
 * Pages of ProfileTabsActivity, in the order of its tabs: Student, Parents, Academics.
 */
public class ProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count reported to the pager. Every position from 2 upward maps to the academic page, so
     * a count above 3 would show that page more than once.
     */
    private int mNumOfTabs;

    public ProfileViewPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter calls this only when it holds no saved fragment for the position, so
        // each call builds a fresh one. Any position other than 0 or 1 falls through to the
        // default.
        switch (position) {
            case 0:
                return new PersonalFragment();
            case 1:
                return new ParentDetailsFragment();
            default:
                return new AcademicDetailsFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
