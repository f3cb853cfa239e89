/*
 * Builds the two tabs in code, then links them to a ViewPager in both directions. Swipes move the
 * selected tab through TabLayoutOnPageChangeListener, and tab taps move the pager through the
 * OnTabSelectedListener. The views are looked up in onActivityCreated, after onCreateView has
 * inflated the layout that holds them.
 */
package com.dalbenia.bharathi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.EventCalendarViewPagerAdapter;

/**
 * Route "eventcalendar" (NavigationActivity): two tabs, the school's event calendar
 * (EventCalenderFragment) and the holidays by month (HolidaysCalenderFragment), paged by
 * EventCalendarViewPagerAdapter.
 */
public class EventCalendarTabsFragment extends Fragment {

    public static final String TAG = EventCalendarTabsFragment.class.getName();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_event_calendar_tabs, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tabLayout = getView().findViewById(R.id.tabs);
        viewPager = getView().findViewById(R.id.pager);
        // The tab positions, 0 then 1, are the page indexes that onTabSelected passes to
        // setCurrentItem, and getTabCount() (2 here) sizes the adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Event Calendar"));
        tabLayout.addTab(tabLayout.newTab().setText("Holidays"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The pages are nested fragments, so they go through the child fragment manager.
        EventCalendarViewPagerAdapter pagerAdapter = new EventCalendarViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a selection moves the pager; unselect and reselect need no action.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added becomes the selected one, so this starts the pager on position 0, in
        // step with the tab strip.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
    }
}
