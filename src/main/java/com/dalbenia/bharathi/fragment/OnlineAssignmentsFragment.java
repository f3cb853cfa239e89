package com.dalbenia.bharathi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;

/**
 * The "Online" page of AssignmentTabsFragment (also page 0 of AssignmentsViewPagerAdapter), for the
 * year passed as the int argument "academic_year_id". The app's server calls have no request for
 * online assignments, so the page shows its no-data text.
 */
public class OnlineAssignmentsFragment extends Fragment {

    public OnlineAssignmentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_assignments, container, false);
    }
}
