/*
 * Shows the student's discipline records. onActivityCreated builds the list with an empty adapter
 * and keeps it hidden, then, if online, getRecords sends the enrollment and academic year ids from
 * shared preferences with the API key. A non-null answer goes to setRecords, which puts the
 * records into the same adapter and switches between the list and the no-data text. The progress
 * dialog is closed by each callback and again on pause.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DisciplineDetailsRecyclerAdapter;
import com.dalbenia.bharathi.model.CodeOfConductdatum;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "discipline": the student's code-of-conduct records of the academic year
 * (GetStudentDisciplineDetails: category, date and time, remarks) in
 * DisciplineDetailsRecyclerAdapter, or "No Records Available".
 */
public class DisciplineFragment extends Fragment {

    public static final String TAG = DisciplineFragment.class.getName();

    private Activity activity;
    private Context context;
    private RecyclerView mDisciplineList;
    private TextView mNoData;
    /**
     * Kept so that setRecords can update the one adapter instead of setting a new one.
     */
    private DisciplineDetailsRecyclerAdapter mAdapter;
    private TransparentProgressDialog mProgressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discipline, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the host call the options-menu callbacks for this page; none is overridden here.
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
        // Starts with an empty list, so the list is set up before any records arrive.
        mAdapter = new DisciplineDetailsRecyclerAdapter(context, new ArrayList<CodeOfConductdatum>());
        mDisciplineList.setAdapter(mAdapter);
        // Hidden until setRecords decides between the list and the no-data text.
        mDisciplineList.setVisibility(View.GONE);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // Offline, only a toast is shown and no request is sent; the list stays hidden.
        if (Utility.hasNetworkConnection(context)) {
            getRecords();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getRecords() {
        // Shown only if not already showing, so one dialog covers the request.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The ids come from stored preference strings, "0" when a key is missing, parsed to int.
        apiService.GetStudentDisciplineDetails(Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(prefs.getString("academicyearIdKey", "0")), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<CodeOfConductdatum>>() {
            @Override
            public void onResponse(Call<ArrayList<CodeOfConductdatum>> call, Response<ArrayList<CodeOfConductdatum>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for an unsuccessful HTTP response, so that case shows
                // the alert instead of an empty list.
                if (response != null && response.body() != null) {
                    setRecords(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CodeOfConductdatum>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setRecords(List<CodeOfConductdatum> records) {
        // Replaces the adapter's contents; the size check below decides which view shows.
        mAdapter.updateList(records);
        // An empty list from the server shows the no-data text, just as offline nothing is listed.
        if (records.size() > 0) {
            mDisciplineList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mDisciplineList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The isShowing checks in the callbacks make a later dismiss there a no-op.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user name is logged with the page event on every resume, or "" when none is stored.
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_DISCIPLINE", pageViewParam);
    }
}
