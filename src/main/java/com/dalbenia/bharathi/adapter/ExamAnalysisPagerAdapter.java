package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.MonthSubjectWiseExamsAnalysisFragment;
import com.dalbenia.bharathi.fragment.MonthWiseExamsAnalysisFragment;

/**
 * Two tabs: position 0 shows month-wise analysis, and any later position shows
 * month-and-subject-wise analysis.
 */
public class ExamAnalysisPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are passed when this adapter is created

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ExamAnalysisPagerAdapter(FragmentManager fm,CharSequence mTitles[]) {
        super(fm);

        this.Titles = mTitles;

    }

    @Override
    public Fragment getItem(int position) {

        if(position == 0) {

            return new MonthWiseExamsAnalysisFragment();
        } else {

            return new MonthSubjectWiseExamsAnalysisFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

            // The titles array must have an entry for each page position.
            return Titles[position];
    }

    @Override
    public int getCount() {
        // The page count follows the number of titles, so adding a title adds a page. Every page
        // after the first is a subject-wise fragment.
        return Titles.length;
    }
}
