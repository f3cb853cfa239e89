package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DisciplineDetailsRecyclerAdapter;
import com.dalbenia.bharathi.model.CodeOfConductdatum;

import java.util.ArrayList;
import java.util.List;

/**
 * Route "discipline": the student's code-of-conduct records (category, date and time, remarks)
 * in DisciplineDetailsRecyclerAdapter.
 * No request of the app lists the records, so the list shows "No Records Available".
 */
public class DisciplineFragment extends Fragment {

    public static final String TAG = DisciplineFragment.class.getName();

    private Activity activity;
    private Context context;
    private RecyclerView mDisciplineList;
    private TextView mNoData;
    private DisciplineDetailsRecyclerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discipline, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();

        mDisciplineList = getView().findViewById(R.id.rcv_discipline);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mDisciplineList.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new DisciplineDetailsRecyclerAdapter(context, new ArrayList<CodeOfConductdatum>());
        mDisciplineList.setAdapter(mAdapter);

        setRecords(new ArrayList<CodeOfConductdatum>());
    }

    private void setRecords(List<CodeOfConductdatum> records) {
        mAdapter.updateList(records);
        if (records.size() > 0) {
            mDisciplineList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mDisciplineList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_DISCIPLINE", pageViewParam);
    }
}
