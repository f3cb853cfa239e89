package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;

/**
 * The "Online" page of AssignmentTabsFragment (also page 0 of AssignmentsViewPagerAdapter), for the
 * year passed as the int argument "academic_year_id": the year's assignments as AssignmentsFragment
 * lists them, with its own no-data text.
 */
public class OnlineAssignmentsFragment extends AssignmentsFragment {

    public OnlineAssignmentsFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_assignments;
    }
}
