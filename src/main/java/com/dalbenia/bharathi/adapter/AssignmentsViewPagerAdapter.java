/*
 * Supplies the pages of a tabbed assignments screen. Position 0 builds an online-assignments
 * fragment and every other position builds a regular assignments fragment. Each new fragment
 * receives the academic year ID passed to the constructor, under the "academic_year_id" argument
 * key, and the pager asks getItem for each page it needs.
 */
package com.dalbenia.bharathi.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.AssignmentsFragment;
import com.dalbenia.bharathi.fragment.OnlineAssignmentsFragment;

public class AssignmentsViewPagerAdapter extends FragmentStatePagerAdapter {
    int mAcademicyearId;
    int NumbOfTabs;

    public AssignmentsViewPagerAdapter(FragmentManager fm, int pAcademicyearId) {
        super(fm);
        this.mAcademicyearId = pAcademicyearId;
    }
    @Override
    public Fragment getItem(int pPosition) {
        // A fresh bundle on each call gives every fragment its own arguments object.
        Bundle bundle = new Bundle();
        bundle.putInt("academic_year_id", mAcademicyearId);

        if (pPosition == 0) {
            OnlineAssignmentsFragment fr = new OnlineAssignmentsFragment();
            fr.setArguments(bundle);
            return fr;
        } else {
            AssignmentsFragment fragment = new AssignmentsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return 0;
    }
}
