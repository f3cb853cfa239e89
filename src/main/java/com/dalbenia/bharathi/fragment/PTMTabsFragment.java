/*
 * Hosts a two-tab pager that splits parent-teacher meetings into upcoming and completed pages.
 * PTMTabsAdapter supplies one child fragment per tab through the child fragment manager.
 */
package com.dalbenia.bharathi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.PTMTabsAdapter;

public class PTMTabsFragment extends Fragment {

public static final String TAG = PTMTabsFragment.class.getName();
    FragmentManager childFragmentManager;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        //         Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tabview_ptms, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child manager is used because the pages are fragments nested inside this one, so
        // their lifecycle follows this fragment.
        childFragmentManager = getChildFragmentManager();
        tabLayout = getView().findViewById(R.id.tabs);
        viewPager =  getView().findViewById(R.id.pager);
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming PTMs"));
        tabLayout.addTab(tabLayout.newTab().setText("Completed PTMs"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This listener moves the tab selection and indicator when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tab count, 2 here, is read after both tabs are added, so the adapter creates exactly
        // one page per tab.
        PTMTabsAdapter pagerAdapt = new PTMTabsAdapter(childFragmentManager, tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapt);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The first tab added becomes selected, so this starts the pager on page 0, Upcoming PTMs.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
