/*
 * Hosts the "period_wise_attendance" menu: a two-tab pager with the period-wise (day by period)
 * attendance of a month and the consolidated subject-wise totals. AttendanceViewPagerAdapter
 * supplies one child fragment per tab through the child fragment manager.
 */
package com.dalbenia.bharathi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.AttendanceViewPagerAdapter;

public class AttendanceTabsFragment extends Fragment {

    public static final String TAG = AttendanceTabsFragment.class.getName();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance_tabs, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu runs and can hide the host's search action.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The null check lets this run under a host menu without a search item.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tabLayout = getView().findViewById(R.id.tabs);
        viewPager = getView().findViewById(R.id.pager);
        // The tab order follows AttendanceViewPagerAdapter: position 0 is period-wise, 1 is
        // consolidated.
        tabLayout.addTab(tabLayout.newTab().setText("Period Wise"));
        tabLayout.addTab(tabLayout.newTab().setText("Consolidated"));
        // Fixed mode with fill gravity splits the width evenly between the two tabs instead of
        // letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The child fragment manager makes this fragment the owner of the pages, so they go with
        // it. The page count comes from the two tabs added above.
        AttendanceViewPagerAdapter adapter = new AttendanceViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the tab strip in step when the user swipes; the listener below handles the other
        // direction, from a tapped tab to the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection moves the pager; tapping the current tab again does nothing.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout selects the first tab added, so on first setup this opens the period-wise
        // page.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so each return to this screen counts as a page view.
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle params = new Bundle();
        params.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_PERIOD_WISE_ATTENDANCE", params);
    }
}
