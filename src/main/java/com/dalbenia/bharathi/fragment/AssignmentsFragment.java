package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.AssignmentsAdapter;
import com.dalbenia.bharathi.model.AssignmentModelClass;

import java.util.ArrayList;

/**
 * The "Offline" page of AssignmentTabsFragment (also page 1 of AssignmentsViewPagerAdapter): the
 * assignments of the year passed as the int argument "academic_year_id", one AssignmentsAdapter
 * row each, whose "view more" opens DetailAssignmentActivity. The app's server calls have no
 * request for the assignment list itself, so the list stays empty and the no-data text shows.
 */
public class AssignmentsFragment extends Fragment {
    private Activity activity;
    private Context context;
    private int mAcademicYearId;
    private ListView mAssignmentsLv;
    private TextView mNoData;
    private ArrayList<AssignmentModelClass> mAssignmentList = new ArrayList<>();

    public AssignmentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assignments, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        if (getArguments() != null) {
            mAcademicYearId = getArguments().getInt("academic_year_id", 0);
        }
        mAssignmentsLv = getView().findViewById(R.id.lst_assignments);
        mNoData = getView().findViewById(R.id.txv_no_data);
        setData();
    }

    private void setData() {
        AssignmentsAdapter adapter = new AssignmentsAdapter(context, mAssignmentList);
        mAssignmentsLv.setAdapter(adapter);
        if (mAssignmentList.size() > 0) {
            mAssignmentsLv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mAssignmentsLv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }
}
