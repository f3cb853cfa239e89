/*
 * Shows a student's timetable as one tab per day returned by the server, with the selected day's
 * periods in a ListView. onActivityCreated reads the student, section and year ids from shared
 * preferences, then SetUpUI binds the views, registers the tab listener and requests the data
 * once. The response replaces the stored day list, rebuilds the tabs from each day's name and
 * selects the first one, and the tab listener fills the list from the day at the selected
 * position. Tabs and the stored day list therefore have to stay in the same order. onResume only
 * logs an analytics event and does not reload the data.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.TimetableAdapter;
import com.dalbenia.bharathi.model.TimeTableDayModelClass;
import com.dalbenia.bharathi.model.TimeTableModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that shows the timetable, one tab per week day.
 */
public class TimetableFragment extends Fragment {
    public static final String TAG = TimetableFragment.class.getName();
    private Context context;
    private ConnectivityManager conMgr;
    private Activity activity;

    private TabLayout tabLayout;
    private TextView mNoData;
    private ListView mListViewTimeTable;

    /**
     * Default to "0" and are overwritten from preferences; the three are parsed to int for the
     * timetable request.
     */
    private String studentEnrollmentId= "0", BranchSectionID="0", academicYearId= "0";

    private TransparentProgressDialog mProgressbar;
    /**
     * Starts empty and is replaced by the response body; the tab listener reads a day from it by
     * tab position.
     */
    private ArrayList<TimeTableDayModelClass> timeTableModelClassArrayList = new ArrayList<>();

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public TimetableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timetable, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);

        // A missing key leaves the id as "0".
        SharedPreferences parentPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = parentPreferences.getString("studentEnrollmentIdKey","0");
        BranchSectionID = parentPreferences.getString("BranchSectionIDKey","0");
        academicYearId = parentPreferences.getString("academicyearIdKey","0");

        SetUpUI();
    }

    private void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mListViewTimeTable = getView().findViewById(R.id.list_time_table);
        // A divider height of 0 removes the separators between period rows.
        mListViewTimeTable.setDividerHeight(0);

        mListViewTimeTable.setVisibility(View.VISIBLE);
        mNoData.setVisibility(View.GONE);

        // The listener added below must be in place before loadTimeTableData, since the response
        // selects a tab and relies on it to fill the list.
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.ColorPrimary_New));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as an index into the day list, so tab 2 shows
                // the third day's periods.
                int tabIndex = tabLayout.getSelectedTabPosition();
                ArrayList<TimeTableModelClass> timeTableModelClassArrayList = TimetableFragment.this.timeTableModelClassArrayList.get(tabIndex).getPeriods();

                // A day whose periods are null or empty shows the no-data text in place of the
                // list.
                if (null != timeTableModelClassArrayList && timeTableModelClassArrayList.size() > 0) {
                    TimetableAdapter timetableAdapter = new TimetableAdapter(context, timeTableModelClassArrayList);
                    mListViewTimeTable.setAdapter(timetableAdapter);
                    mListViewTimeTable.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                } else {
                    mListViewTimeTable.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        loadTimeTableData();
    }

    private void loadTimeTableData() {
        // Requests only when an active network is both available and connected; otherwise a toast
        // is shown and no tabs are created.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conMgr.getActiveNetworkInfo() && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            getTimeTableData();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getTimeTableData() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<TimeTableDayModelClass>> timeTableCall = apiInterface.Timetable(Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(academicYearId),Integer.parseInt(BranchSectionID), Utility.getSchoolApiKey(context));
        timeTableCall.enqueue(new Callback<ArrayList<TimeTableDayModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<TimeTableDayModelClass>> call, Response<ArrayList<TimeTableDayModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (null != response && null != response.body()){
                    // Assigned before the tabs are built, so the listener fired by tab selection
                    // indexes the new list.
                    timeTableModelClassArrayList = response.body();
                    if (null != timeTableModelClassArrayList && timeTableModelClassArrayList.size() > 0) {
                        // Clears any earlier tabs so that tab positions match the indexes of the
                        // new day list.
                        tabLayout.removeAllTabs();
                        for (TimeTableDayModelClass timeTableModelClass:timeTableModelClassArrayList){
                            tabLayout.addTab(tabLayout.newTab().setText(timeTableModelClass.getWeekDayName()));
                        }
                        // Makes tab 0 the selected tab, so the list shows the first day's periods
                        // through the tab listener.
                        tabLayout.getTabAt(0).select();

                        mListViewTimeTable.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        // An empty day list shows the no-data text in place of the list.
                        mListViewTimeTable.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, which Retrofit gives for a non-2xx HTTP status, shows the
                    // generic alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TimeTableDayModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Reached for network or response-conversion errors and shows the same generic
                // alert.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = context.getSharedPreferences("",Context.MODE_PRIVATE);
        String username = preferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Sends the stored user name with the page event; the timetable itself is not refreshed
        // here.
        firebaseAnalytics.logEvent("PAGE_TIMETABLE",bundle);
    }
}
