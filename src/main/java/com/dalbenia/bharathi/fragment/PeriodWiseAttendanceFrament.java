/*
 * Shows a student's attendance for one academic month as a table, with a row per day and a column
 * per period. On start it reads the student, year, organisation and branch ids from shared
 * preferences and asks the server for the academic months. The spinner is filled with those
 * months, and selecting one triggers a request for that month's attendance as a JSON string.
 * parseDays turns that string into day models, which createTableUI draws, or the "Attendance not
 * Available" text is shown instead. Every request first checks the network, shows the progress
 * dialog, and dismisses it in both callbacks.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AcademicMonthsModelClass;
import com.dalbenia.bharathi.model.DayWiseAttendanceModel;
import com.dalbenia.bharathi.model.PeriodWiseAttendanceModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First tab of AttendanceTabsFragment (the spelling "Frament" is the name the pager uses). A month
 * spinner is filled from the academic months; for the chosen month the day-wise attendance is
 * fetched and every day becomes one DayWiseAttendanceModel whose data holds one
 * PeriodWiseAttendanceModel per period column. The table shows a row per day with a tick, cross or
 * dash per period and the day's present/total count.
 */
public class PeriodWiseAttendanceFrament extends Fragment {

    private static final String TAG = PeriodWiseAttendanceFrament.class.getName();
    private Activity activity;
    private Context context;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private Typeface fontMuseo;
    private Spinner mMonthSpinner;
    private TableLayout mAttendanceTl;
    private ScrollView mScroll;
    private TextView mShowNodataText;
    /**
     * These ids are kept as the strings stored in preferences and default to "0" when a key is
     * absent. Each request runs them through Integer.parseInt, so they must hold decimal integers.
     */
    private String mStudentEnrollmentID = "0", mAcadamicYearId = "0", mOrgId = "0", mBranchId = "0";
    /**
     * These are set once in setUpIds and used only to cut the month list at the current month.
     */
    private String currentMonth, currentYear;
    /**
     * The spinner adapter is built over this list, so a spinner position is also an index into it.
     */
    private ArrayList<AcademicMonthsModelClass> mMonthsList = new ArrayList<>();
    /**
     * Each month reply replaces this list with a new one instead of adding to it.
     */
    private ArrayList<DayWiseAttendanceModel> mDaysList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_period_wise_attendance, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mOrgId = mSharedPref.getString("orgnizationIdKey", mOrgId);
        mBranchId = mSharedPref.getString("BranchIdKey", mBranchId);
        // The font must be loaded before setUpIds, which applies it to the no-data text, and
        // before any table cell is built.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // setUpIds must run before loadAcademicMonths, because the months callback uses the
        // spinner, its listener and the no-data views created here.
        setUpIds();
        loadAcademicMonths();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mMonthSpinner = getView().findViewById(R.id.month_spinner);
        mAttendanceTl = getView().findViewById(R.id.tl_period_attendance);
        mScroll = getView().findViewById(R.id.scroll_attendance);
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("Attendance not Available");
        mShowNodataText.setTypeface(fontMuseo);
        mShowNodataText.setVisibility(View.GONE);

        // Month names are compared in English with the server's names, as LunchMenuFragment does.
        Calendar c = Calendar.getInstance();
        currentMonth = new SimpleDateFormat("MMMM", Locale.US).format(c.getTime());
        currentYear = String.valueOf(c.get(Calendar.YEAR));

        // Every selection, including the programmatic setSelection after the months arrive, sends
        // one attendance request for that month. The month is passed as its numeric id and the
        // year is parsed from its string.
        mMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                AcademicMonthsModelClass month = mMonthsList.get(position);
                loadAttendanceByMonth(month.getMonth(), Integer.parseInt(month.getYear()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private boolean isConnected() {
        // This returns true only when an active network exists and is both available and
        // connected. Otherwise it shows the toast itself, so callers just skip the request.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * When offline, no months are requested, so the spinner stays empty and no attendance is ever
     * asked for.
     */
    private void loadAcademicMonths() {
        if (isConnected()) {
            getAcademicMonths();
        }
    }

    private void getAcademicMonths() {
        // The dialog is shown only if it is not already up, so a request started while another is
        // pending does not show it twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<AcademicMonthsModelClass>> call = apiService.AcademicMonths(Integer.parseInt(mAcadamicYearId),
                Integer.parseInt(mOrgId), Integer.parseInt(mBranchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicMonthsModelClass>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<AcademicMonthsModelClass>> call, @NonNull Response<ArrayList<AcademicMonthsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The list is cleared so a repeated reply does not append to the months
                    // already listed.
                    mMonthsList.clear();
                    // Months are listed up to and including the current month; later months have
                    // no attendance yet.
                    for (AcademicMonthsModelClass month : response.body()) {
                        // Each month is added before the check, which keeps the current month in
                        // the list. For example, with a reply of June to March and a current month
                        // of August, the list is June, July, August. If no month matches, every
                        // month in the reply is kept.
                        mMonthsList.add(month);
                        if (currentMonth.equalsIgnoreCase(month.getMonthName()) && currentYear.equalsIgnoreCase(month.getYear())) {
                            break;
                        }
                    }
                    // An empty month reply goes straight to the no-data text, and no attendance
                    // request is made.
                    if (mMonthsList.size() > 0) {
                        ArrayAdapter<AcademicMonthsModelClass> adapter = new ArrayAdapter<>(context,
                                R.layout.custom_textview, mMonthsList);
                        adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                        mMonthSpinner.setAdapter(adapter);
                        // Selecting the last month (normally the current one) fires onItemSelected,
                        // which loads its attendance.
                        mMonthSpinner.setSelection(mMonthsList.size() - 1);
                    } else {
                        showNoData();
                    }
                } else {
                    // A reply without a body, which Retrofit gives for non-success HTTP statuses,
                    // shows the general alert rather than the no-data text.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<AcademicMonthsModelClass>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void loadAttendanceByMonth(int monthId, int yearId) {
        if (isConnected()) {
            getAttendanceByMonth(monthId, yearId);
        }
    }

    private void getAttendanceByMonth(int monthId, int yearId) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiService.GetStudentAttendanceByMonth(Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(mAcadamicYearId), monthId, yearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    try {
                        // The parsed days replace mDaysList, so the field always holds the last
                        // month drawn or found empty.
                        mDaysList = parseDays(response.body());
                        if (mDaysList.size() > 0) {
                            createTableUI(mDaysList);
                        } else {
                            showNoData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoData();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * The month's reply is {"Columns":"Date,Day,Period1,...","Attendance":[{"Date":..,"Day":..,
     * "Period1":"Present"}, ...]}. Every column other than Date and Day is one period: a value
     * containing "Present" counts as attended, one containing "Absent" as missed, anything else
     * (empty, holiday) as not held.
     */
    private ArrayList<DayWiseAttendanceModel> parseDays(String body) throws JSONException {
        // For example, Columns "Date,Day,P1,P2,P3" with the row
        // {Date:"01-06",Day:"Mon",P1:"Present",P2:"Absent",P3:""} gives three periods: P1
        // attended, P2 missed and P3 left unset. The day then has total 2, present 1, absent 1,
        // and 50% for both percentages.
        ArrayList<DayWiseAttendanceModel> days = new ArrayList<>();
        JSONObject attendanceObj = new JSONObject(body);
        JSONArray rows = attendanceObj.getJSONArray("Attendance");
        // Returning before "Columns" is read means a reply with no rows and no Columns key still
        // parses as an empty month instead of throwing.
        if (rows.length() == 0) {
            return days;
        }
        String[] columns = attendanceObj.getString("Columns").split(",");
        for (int k = 0; k < rows.length(); k++) {
            JSONObject row = rows.getJSONObject(k);
            DayWiseAttendanceModel day = new DayWiseAttendanceModel();
            ArrayList<PeriodWiseAttendanceModel> periods = new ArrayList<>();
            String date = "", dayName = "";
            int total = 0, present = 0, absent = 0;
            for (String column : columns) {
                // Trimming lets a column list written with spaces, such as "Date, Day, P1", still
                // match the row keys and the Date and Day checks.
                String key = column.trim();
                // A column missing from the row reads as an empty value, so that period counts as
                // not held.
                String value = row.has(key) ? row.getString(key) : "";
                if (key.equalsIgnoreCase("Date")) {
                    date = value;
                } else if (key.equalsIgnoreCase("Day")) {
                    dayName = value;
                } else {
                    PeriodWiseAttendanceModel period = new PeriodWiseAttendanceModel();
                    period.setPeriods(key);
                    // The match is case-sensitive, and "Present" is tested first, so a value
                    // containing both words counts as attended.
                    if (value.contains("Present")) {
                        period.setAttended(true);
                        present++;
                        total++;
                    } else if (value.contains("Absent")) {
                        period.setAttended(false);
                        absent++;
                        total++;
                    }
                    // A period that matched neither word gets no setAttended call, so it keeps the
                    // model's default. createTableUI draws a dash when that value is null.
                    periods.add(period);
                }
            }
            day.setAttendanceDate(date);
            // The date and day name go on two lines inside the Date cell, and only the date is
            // used when the day name is empty.
            day.setAttendanceDateDisp(dayName.length() > 0 ? date + "\n" + dayName : date);
            day.setData(periods);
            day.setToatalClasses(total);
            day.setToatalPresent(present);
            day.setToatalAbsent(absent);
            // The percentage is rounded to the nearest whole number, so 2 present of 3 gives 66.67
            // and shows 67. A day with no periods held gets 0 for both percentages.
            day.setPresentPercentage(total > 0 ? Math.round(present * 100f / total) : 0);
            day.setAbsentPercentage(total > 0 ? Math.round(absent * 100f / total) : 0);
            days.add(day);
        }
        return days;
    }

    private void showNoData() {
        // Rows from a previously drawn month are removed so they do not stay visible behind the
        // no-data text.
        mAttendanceTl.removeAllViews();
        mScroll.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.VISIBLE);
    }

    private void createTableUI(ArrayList<DayWiseAttendanceModel> days) {
        // The table is rebuilt from scratch on each month, so old rows must be cleared before the
        // header is added again.
        mAttendanceTl.removeAllViews();
        mShowNodataText.setVisibility(View.GONE);
        mScroll.setVisibility(View.VISIBLE);

        // The header takes its period names from the first day; every day has the same columns.
        TableRow header = new TableRow(activity);
        header.addView(getHeaderElementTextView("Date"));
        // The days list must not be empty here; the only caller checks its size before calling.
        for (PeriodWiseAttendanceModel period : days.get(0).getData()) {
            header.addView(getHeaderElementTextView(period.getPeriods()));
        }
        header.addView(getHeaderElementTextView("Present"));
        header.setBackgroundResource(R.drawable.toolbar_bg3);
        mAttendanceTl.addView(header);

        for (int i = 0; i < days.size(); i++) {
            DayWiseAttendanceModel day = days.get(i);
            TableRow row = new TableRow(activity);
            row.addView(getElementTextView(day.getAttendanceDateDisp()));
            for (PeriodWiseAttendanceModel period : day.getData()) {
                RelativeLayout relative = getElementRelativeLayout();
                // This checks for null before unboxing, giving three states per cell: null draws a
                // dash, true a tick and false a cross.
                if (period.getAttended() == null) {
                    relative.addView(getElementImageView(R.drawable.ic_action_dash));
                } else if (period.getAttended()) {
                    relative.addView(getElementImageView(R.drawable.ic_action_right));
                } else {
                    relative.addView(getElementImageView(R.drawable.ic_action_wrong));
                }
                row.addView(relative);
            }
            // For example, 2 present of 3 periods held shows "2/3 (67%)", and a day with no
            // periods held shows "-".
            String count = day.getToatalClasses() > 0
                    ? day.getToatalPresent() + "/" + day.getToatalClasses() + " (" + day.getPresentPercentage() + "%)"
                    : "-";
            row.addView(getElementTextView(count));
            // Rows alternate by index, so the first day row is white, the second grey, and so on.
            if (i % 2 == 0) {
                row.setBackgroundColor(Color.WHITE);
            } else {
                row.setBackgroundColor(Color.parseColor("#D8D8D8"));
            }
            mAttendanceTl.addView(row);
        }
    }

    TextView getHeaderElementTextView(String text) {
        TextView textView = new TextView(activity);
        // Width wraps the text while height matches the row, so every cell in a row stretches to
        // the tallest one and the borders line up.
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.SERIF);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border);
        textView.setPadding(10, 7, 10, 7);
        return textView;
    }

    TextView getElementTextView(String text) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(fontMuseo);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(10, 10, 10, 10);
        textView.setBackgroundResource(R.drawable.border);
        return textView;
    }

    /**
     * The icon is set as the view's background, not its image source, and the CENTER_IN_PARENT
     * rule centres it inside the cell built by getElementRelativeLayout.
     */
    ImageView getElementImageView(int imagePath) {
        ImageView imgView = new ImageView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgView.setLayoutParams(layoutParams);
        imgView.setPadding(5, 7, 5, 7);
        imgView.setBackgroundResource(imagePath);
        return imgView;
    }

    /**
     * Each period cell is a bordered RelativeLayout that holds one icon, so the icon can be
     * centred while the cell fills the row height like the text cells.
     */
    RelativeLayout getElementRelativeLayout() {
        RelativeLayout relative = new RelativeLayout(activity);
        relative.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        relative.setPadding(10, 10, 10, 10);
        relative.setGravity(Gravity.CENTER);
        relative.setBackgroundResource(R.drawable.border);
        return relative;
    }

    @Override
    public void onPause() {
        // The dialog is dismissed when the tab is paused, so one left up by a request still in
        // flight does not stay on screen. The callbacks dismiss only when it is showing, so this
        // does not clash with them.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }
}
