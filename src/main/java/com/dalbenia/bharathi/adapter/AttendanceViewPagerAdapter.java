/*
 * Serves the attendance tabs: position 0 creates a period-wise attendance fragment and any other
 * position creates a consolidated one. The tab count comes from the constructor, so a count above
 * two makes each extra page another consolidated fragment. Neither fragment is given arguments.
 */
package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.ConsolidatedAttendanceFragment;
import com.dalbenia.bharathi.fragment.PeriodWiseAttendanceFrament;

public class AttendanceViewPagerAdapter extends FragmentStatePagerAdapter {
    int NumbOfTabs;

    public AttendanceViewPagerAdapter(FragmentManager fm, int mNumbOfTabs) {
        super(fm);
        this.NumbOfTabs = mNumbOfTabs;
    }
    @Override
    public Fragment getItem(int pPosition) {
        if (pPosition == 0) {
            PeriodWiseAttendanceFrament periodWiseAttendance = new PeriodWiseAttendanceFrament();
            return periodWiseAttendance;
        } else {
            ConsolidatedAttendanceFragment consolidatedAttendance = new ConsolidatedAttendanceFragment();
            return consolidatedAttendance;
        }
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
