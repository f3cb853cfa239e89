/*
 * Shows a student's school calendar entries, either working-day events or holidays, narrowed to
 * the month and year picked in two spinners. Identifiers read from shared preferences feed a
 * Retrofit request. The reply is filtered by the active tab into mCalenderList and copied into
 * mCalenderListDup, which then serves as the source for date filtering. Tab clicks fetch again
 * from the server, while spinner changes only refilter the cached copy through getListBasedOnDate,
 * and addDataToView switches between the list and the no-data message.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.CalenderAdapter;
import com.dalbenia.bharathi.model.CalenderModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventCalenderFragment extends Fragment {

    /**
     * Rows the adapter shows; getListBasedOnDate refills it in place from mCalenderListDup after
     * each date filter.
     */
    private ArrayList<CalenderModelClass> mCalenderList = new ArrayList<>();
    /**
     * Tab-filtered copy of the last server reply; spinner changes filter from this list and never
     * go to the network.
     */
    private ArrayList<CalenderModelClass> mCalenderListDup = new ArrayList<>();
    private TextView mShowNodataText,mHolidays,mSchoolCalendar;
    private ListView mListView;
    private Typeface fontMuseo;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private PullToRefreshListView mPullRefreshListView;
    private Context context;
    private Activity activity;
    public static final String TAG = "com.dalbenia.bharathi.fragment.EventCalenderFragment";
    /**
     * Each id starts as "0" and is overwritten from preferences; getEventCalender passes them
     * through Integer.parseInt, so each stored value must be a decimal integer.
     */
    private String studentEnrollmentId = "0", OrganizationId = "0",BranchId = "0", ClassId = "0",academicYearId = "0",academicYear = "",branchSectionId = "0";
    /**
     * Month item and year item joined by one space, e.g. "X" and "2024" give "X 2024"; matched
     * against the tail of each item's date.
     */
    private String SpinnerdateStr;
    private String monthStr;
    private String yearStr;
    /**
     * Either "true" or "false", set by the tab clicks and compared case-insensitively with each
     * item's holiday flag.
     */
    private String isHolidayStr = "false";
    /**
     * Pieces of the academic year split on "-", e.g. "2023-2024" gives {"2023", "2024"}; these are
     * the year spinner's choices.
     */
    private String[] academicYearsArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates; wiring waits for onActivityCreated because SetUpUI looks views up through
        // getView().
        return inflater.inflate(R.layout.fragment_eventcalender, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context is used for preferences, fonts, adapters and toasts, while the
        // activity is kept for the progress and alert dialogs.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        SharedPreferences prefs = context.getSharedPreferences("", context.MODE_PRIVATE);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        OrganizationId = prefs.getString("orgnizationIdKey", OrganizationId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        BranchId = prefs.getString("BranchIdKey", BranchId);
        ClassId = prefs.getString("ClassidKey", ClassId);
        academicYear = prefs.getString("AcademicYearKey",academicYear);
        branchSectionId = prefs.getString("BranchSectionIDKey", "0");

        // Must run before SetUpUI, which builds the year spinner from this array.
        academicYearsArray = academicYear.split("-");

        SetUpUI();
    }

    private void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity,R.drawable.spinner_loading_imag);

        mSchoolCalendar = (TextView)getView().findViewById(R.id.txv_calendar);
        mHolidays = (TextView)getView().findViewById(R.id.txv_holidays);
        mShowNodataText = (TextView)getView().findViewById(R.id.alert_message_text);
        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.listview_eventcalender);

        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        mShowNodataText.setVisibility(View.GONE);

        mPullRefreshListView.setVisibility(View.VISIBLE);
        // Pull-to-refresh is turned off, so the widget only serves as a holder for its inner
        // ListView.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mListView = mPullRefreshListView.getRefreshableView();

        Spinner month_spinner = (Spinner) getView().findViewById(R.id.static_spinner);
        ArrayAdapter<CharSequence> monthArrayAdapter = ArrayAdapter.createFromResource(activity,R.array.mon_array,android.R.layout.simple_spinner_item);
        monthArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month_spinner.setAdapter(monthArrayAdapter);

        Spinner year_spinner = (Spinner) getView().findViewById(R.id.date_spinner);
        ArrayAdapter yearArrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item,academicYearsArray);
        yearArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year_spinner.setAdapter(yearArrayAdapter);
        // Each listener rebuilds SpinnerdateStr from both current fields, so whichever spinner
        // changes, the string holds the latest month and year.
        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 monthStr = parent.getItemAtPosition(position).toString();
                SpinnerdateStr = monthStr+" "+yearStr;
                getListBasedOnDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
             yearStr = parent.getItemAtPosition(position).toString();
                SpinnerdateStr = monthStr+" "+yearStr;
                getListBasedOnDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Calendar.MONTH is zero-based (January is 0), so it is used directly as the month spinner
        // position.
        Calendar cal = Calendar.getInstance();
        int currentmonth = cal.get(Calendar.MONTH);
        int currentyear = cal.get(Calendar.YEAR);
        month_spinner.setSelection(currentmonth);

        // Selects the academic-year piece equal to the current year; if none matches, the spinner
        // keeps its default first entry.
        for (int i=0;i<academicYearsArray.length;i++)
        {
            if (String.valueOf(currentyear).equalsIgnoreCase(academicYearsArray[i]))
            {
                year_spinner.setSelection(i);
                break;
            }

        }

        // Both tabs restyle themselves, hide the list and message, set the holiday flag and then
        // fetch again, since the server reply is filtered by tab before caching.
        mSchoolCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSchoolCalendar.setBackgroundResource(R.drawable.left_active_bg);
                mHolidays.setBackgroundResource(R.drawable.right_bg);
                mSchoolCalendar.setTextColor(ContextCompat.getColor(context,R.color.white));
                mHolidays.setTextColor(ContextCompat.getColor(context,R.color.black));
                mPullRefreshListView.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);
                isHolidayStr = "false";
                loadEventCalendarData();
            }
        });

        mHolidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSchoolCalendar.setBackgroundResource(R.drawable.left_bg);
                mHolidays.setBackgroundResource(R.drawable.right_active_bg);
                mSchoolCalendar.setTextColor(ContextCompat.getColor(context,R.color.black));
                mHolidays.setTextColor(ContextCompat.getColor(context,R.color.white));
                mPullRefreshListView.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);
                isHolidayStr = "true";
                loadEventCalendarData();
            }
        });

        // Fires the calendar tab's listener, so the first load always fetches working-day entries.
        mSchoolCalendar.performClick();

    }

    /**
     * Keeps items from mCalenderListDup whose date, after its first space, equals SpinnerdateStr
     * ignoring case, then redraws.
     */
    private  void getListBasedOnDate() {

        if ((SpinnerdateStr != null) && (SpinnerdateStr.length() > 0)) {
            ArrayList<CalenderModelClass> dateList = new ArrayList<>();
            for (int i =0 ;i<mCalenderListDup.size() ; i++)
            {
                CalenderModelClass mList = mCalenderListDup.get(i);
                String mDateStr = mList.getdate();
                // Compare only the part after the first space (month and year) with the selection
                String mDateText = mDateStr.substring(mDateStr.indexOf(" ")+1);
                if (SpinnerdateStr.equalsIgnoreCase(mDateText))
                {
                    dateList.add(mList);
                }
            }

            // Clearing and refilling keeps the same list instance rather than replacing the field.
            mCalenderList.clear();
            mCalenderList.addAll(dateList);
        }
        else
        {
            mCalenderList.clear();
            mCalenderList.addAll(mCalenderListDup);
        }


        addDataToView();
    }

    private void addDataToView()
    {
        // An empty result shows the no-data text instead of an empty list.
        if (mCalenderList.size()>0)
        {
            mPullRefreshListView.setVisibility(View.VISIBLE);
            mShowNodataText.setVisibility(View.GONE);
            // A fresh adapter is built on each redraw over the shared mCalenderList.
            CalenderAdapter mAdapter = new CalenderAdapter(context,mCalenderList);
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
        }
        else
        {
            mPullRefreshListView.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Entry point for the tab clicks: checks connectivity, then either fetches or shows the empty
     * state.
     */
    private void loadEventCalendarData()
    {
        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connection, the fetched copy is emptied, the no-data text is shown and a toast
        // explains why.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getEventCalender();
        } else {
            mCalenderListDup.clear();
            getListBasedOnDate();
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getEventCalender()
    {

        // Shows the dialog only if it is not already up; both callbacks dismiss it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // The request runs asynchronously via enqueue; Integer.parseInt throws
        // NumberFormatException if any stored id is not numeric.
        apiService.EventCalender(Integer.parseInt(OrganizationId),Integer.parseInt(studentEnrollmentId),Integer.parseInt(academicYearId), Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<CalenderModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CalenderModelClass>> call, Response<ArrayList<CalenderModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body shows a generic alert and leaves the current lists untouched.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                // Cleared before filtering, so rows from the other tab never carry over.
                mCalenderList.clear();
                ArrayList<CalenderModelClass> resultList = response.body();

                if (resultList != null && resultList.size() > 0) {
                    for (CalenderModelClass mModel : resultList) {
                        String isHoliday = mModel.getIsHoliday();
                        // Only items whose flag matches the active tab are kept; holidays are
                        // labelled "Holiday", working days "WorkingDay".
                        if (isHoliday.equalsIgnoreCase(isHolidayStr)) {
                            if (isHoliday.equalsIgnoreCase("true")) {
                                mModel.setholiday("Holiday");
                            } else if (isHoliday.equalsIgnoreCase("false")) {
                                mModel.setholiday("WorkingDay");
                                // Working-day items also copy their file name into the display
                                // file name.
                                mModel.setDisplayFileName(mModel.getFileName());
                            }
                            mCalenderList.add(mModel);
                        }
                    }

                    // The unfiltered copy is refreshed with this tab's items. On an empty reply it
                    // is cleared below, so a later spinner change shows nothing stale.
                    mCalenderListDup.clear();
                    mCalenderListDup.addAll(mCalenderList);
                    // Applies the current month and year filter to the freshly cached items and
                    // redraws.
                    getListBasedOnDate();
                } else {
                    mCalenderListDup.clear();
                    // An empty reply skips addDataToView and sets the visibility directly.
                    mPullRefreshListView.setVisibility(View.GONE);
                    mShowNodataText.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<CalenderModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network or conversion failures only show the alert; the cached lists keep their
                // earlier contents.
                Utility.showAlertDialog(activity);
            }
        });
    }


    @Override
    public void onResume() {
        // Each resume logs a calendar page view with the stored user name, so returning to the
        // screen logs again.
        super.onResume();

        SharedPreferences prefs = context.getSharedPreferences("", context.MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");

        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_EVENT_CALENDAR", pageViewParam);
    }
}
