/*
 * Supplies the pages of a tabbed calendar. Page 0 is an event calendar fragment and every other
 * page is a holidays fragment, and the caller sets the page count.
 */
package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.EventCalenderFragment;
import com.dalbenia.bharathi.fragment.HolidaysCalenderFragment;

public class EventCalendarViewPagerAdapter extends FragmentStatePagerAdapter {

    int NumbOfTabs;

    public EventCalendarViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
    }


    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 gets HolidaysCalenderFragment. With a count of 3, pages 1 and
        // 2 would both show holidays.
        if (position == 0) {
            return new EventCalenderFragment();
        } else
        {
            return new HolidaysCalenderFragment();
        }
    }


    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
