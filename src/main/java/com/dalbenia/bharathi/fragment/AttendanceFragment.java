/*
 * Shows a student's attendance for an academic year as a monthly line chart, a month grid and
 * overall totals. When the host activity is created, the fragment reads the user, class,
 * enrollment and academic-year ids from shared preferences, binds its views and, if a network is
 * connected, requests the monthly records through Retrofit. The response callback turns each
 * record into a display item, passes per-month present and absent counts to the chart, gives the
 * items to the grid adapter and writes the summed totals and overall percentage. setUpIds must run
 * before loading, because the callback uses the views and progress dialog it assigns.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.LeaveIntimationActivity;
import com.dalbenia.bharathi.adapter.AttendanceMonthsAdapter;
import com.dalbenia.bharathi.model.AttendanceModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.MyGridView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceFragment extends Fragment {

    /**
     * Declared here but not read by any method in this class.
     */
    private String TAG = AttendanceFragment.class.getName();
    private Activity activity;
    private Context context;
    private Typeface typeface;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private TextView mPresentDays, mAbsentDays, mPercentage, mShowNodataText;
    private MyGridView mMonths;
    private LineChart chart;
    private LinearLayout mainLL, total_attendance_ll;
    /**
     * The totals are reset and re-summed on each non-empty response; subtract is overwritten for
     * every month, so after the loop it holds the last month's value.
     */
    private double totalPresentDays, totalWorkingDays, subtract;

    /**
     * Cleared and refilled on each non-empty response; this same list instance is handed to the
     * month grid adapter.
     */
    private ArrayList<AttendanceModelClass> attendanceData = new ArrayList<>();
    private String mUserId, mClassId, mStudentEnrollmentID, mAcadamicYearId;
    private SharedPreferences mSharedPref;
    private TextView txt_leave, mpercentage, mdays_present;

    /**
     * Inflates the layout only; views are looked up later in setUpIds through getView(), which
     * works because onActivityCreated runs after this view is created.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overall_attendance, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * All setup happens here and not in onCreateView, because it needs both the host activity and
     * the inflated view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);

        // Each getString falls back to the field's current value, which is null on first creation,
        // so a missing key leaves the id null.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);

        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // Views and the progress dialog must exist before loadAttendanceDetails, since the network
        // callback dismisses the dialog and writes to these views.
        setUpIds();
        loadAttendanceDetails();
    }

    private void setUpIds() {
        // Created once here; getAttendance, both callbacks and onPause all use this instance.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mainLL = getView().findViewById(R.id.ll_main);
        mPresentDays = getView().findViewById(R.id.days_present);
        mAbsentDays = getView().findViewById(R.id.days_absent);
        mPercentage = getView().findViewById(R.id.percentage);

        mMonths = getView().findViewById(R.id.grd_months);
        chart = getView().findViewById(R.id.chart1);
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        total_attendance_ll = getView().findViewById(R.id.total_attendance_ll);


        // The no-data message starts hidden and only the empty-list branch of the response makes
        // it visible.
        mShowNodataText.setText("Attendance not Available");
        mShowNodataText.setVisibility(View.GONE);


        // mpercentage and mdays_present bind the same view ids as mPercentage and mPresentDays, so
        // both fields point to the same TextViews.
        txt_leave = getView().findViewById(R.id.txt_leave);
        mpercentage = getView().findViewById(R.id.percentage);
        mdays_present = getView().findViewById(R.id.days_present);

        // Tapping the leave text opens LeaveIntimationActivity in a new screen; this fragment
        // stays underneath.
        txt_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, LeaveIntimationActivity.class);
                startActivity(i);
            }
        });


    }

    /**
     * Configures the axes and look of the chart; months supplies the x-axis labels, where index i
     * labels the entry at x = i that setData creates.
     */
    private void initializeChart(final String months[]) {


        // Zero offsets let the plot fill the whole chart view, which is why both axes draw their
        // labels inside the plot area.
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);

        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        x.setTypeface(typeface);
        x.setTextSize(10f);
        x.setTextColor(Color.rgb(75, 75, 75));
        x.setDrawGridLines(false);
        x.setGranularity(1f); // one label per month
        // One label per month keeps the label count equal to the number of records returned.
        x.setLabelCount(months.length);

        x.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Axis values outside 0 to months.length - 1 get an empty label. For value 2.0
                // with months[2] = "September", the label is the first three characters, "Sep".
                if (value >= 0 && months.length > (int) value) {
                    return months[(int) value].substring(0, 3);
                } else
                    return "";
            }
        });

        YAxis y = chart.getAxisLeft();
        y.setTypeface(typeface);
        // Six left-axis labels, with false allowing the chart to pick rounded values instead of
        // forcing exactly six evenly spaced ones.
        y.setLabelCount(6, false);
        y.setTextColor(Color.rgb(75, 75, 75));
        y.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        y.setDrawGridLines(false);
        y.setAxisLineColor(Color.rgb(75, 75, 75));

        chart.getAxisRight().setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

    }

    /**
     * Builds two series, present days and absent days, each using the array index as its x value
     * so point i lines up with month label i.
     */
    private void setData(float[] presentDays, float[] absentDays) {


        ArrayList<ILineDataSet> sets = new ArrayList<>();


        ArrayList<Entry> yvalues = new ArrayList<Entry>();
        // Callers pass arrays of equal length, one slot per month, so both series have the same x
        // range.
        for (int i = 0; i < presentDays.length; i++) {
            yvalues.add(new Entry(i, presentDays[i]));
        }

        LineDataSet lineDataSet1 = new LineDataSet(yvalues, "Present Days");
        lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet1.setCubicIntensity(0.2f);
        lineDataSet1.setDrawFilled(false);
        lineDataSet1.setDrawCircles(true);
        lineDataSet1.setLineWidth(2f);
        lineDataSet1.setCircleRadius(4f);
        lineDataSet1.setCircleColor(Color.rgb(0, 191, 255));
        lineDataSet1.setColor(Color.rgb(0, 191, 255));
        sets.add(lineDataSet1);


        ArrayList<Entry> yvalues2 = new ArrayList<Entry>();
        for (int i = 0; i < absentDays.length; i++) {
            yvalues2.add(new Entry(i, absentDays[i]));
        }

        // The second series plots twp minus pwp per month, the absent count, in grey next to the
        // blue present-day line.
        LineDataSet lineDataSet2 = new LineDataSet(yvalues2, "Absent Days");
        lineDataSet2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet2.setCubicIntensity(0.2f);
        lineDataSet2.setDrawFilled(false);
        lineDataSet2.setDrawCircles(true);
        lineDataSet2.setLineWidth(2f);
        lineDataSet2.setCircleRadius(4f);
        lineDataSet2.setCircleColor(Color.rgb(219, 219, 219));
        lineDataSet2.setColor(Color.rgb(219, 219, 219));
        sets.add(lineDataSet2);


        LineData data = new LineData(sets);
        data.setValueTypeface(typeface);
        data.setValueTextSize(9f);
        // Per-point values are not drawn, so the typeface and text size set just above have no
        // visible effect.
        data.setDrawValues(false);

        // set data
        chart.setData(data);
    }


    // load attendance only when a network connection is available
    private void loadAttendanceDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs an active network that is both available and connected; otherwise only a toast is
        // shown and no request is made.
        if ((conMgr.getActiveNetworkInfo() != null) && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendance();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the attendance records and fills the chart, grid and totals in the Retrofit callback
     * on the main thread.
     */
    private void getAttendance() {

        // The isShowing check stops a second show() call if a request is already in progress.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface api = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both ids must be stored as numeric strings; a null or non-numeric value makes parseInt
        // throw before the request is sent.
        Call<ArrayList<AttendanceModelClass>> call = api.GetAttendance(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcadamicYearId), 0, 0, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AttendanceModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AttendanceModelClass>> call, Response<ArrayList<AttendanceModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, for example from an error response, goes to the alert dialog
                // instead of the empty-data branch.
                if (response != null && response.body() != null) {
                    ArrayList<AttendanceModelClass> list = response.body();
                    // Clearing first keeps a reload from adding the months a second time.
                    attendanceData.clear();

                    if (list != null && list.size() > 0) {

                        Calendar cal = Calendar.getInstance();
                        // The current month's name in the device locale; a record counts as the
                        // current month only if its monthName equals this text ignoring case.
                        String month_name = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

                        String dayOfTheWeek = String.valueOf(cal.get(Calendar.DATE));

                        float pwps[] = new float[list.size()];
                        float twps[] = new float[list.size()];
                        String months[] = new String[list.size()];

                        // The three counters always advance together, so each equals the loop
                        // index and the arrays stay aligned.
                        int current_pos = 0, current_pos1 = 0, current_pos2 = 0;
                        totalPresentDays = 0;
                        totalWorkingDays = 0;
                        for (AttendanceModelClass attendance : list) {
                            AttendanceModelClass overyItem = new AttendanceModelClass();
                            int isMonthlyAttendance = attendance.getIsMonthlyAttendance();
                            int month = attendance.getMonth();
                            String monthName = attendance.getMonthName();
                            int year = attendance.getYear();
                            double pwp = attendance.getPwp();
                            double twp = attendance.getTwp();
                            totalPresentDays += pwp;
                            totalWorkingDays += twp;
                            // Percentage is rounded to two decimals. For pwp 18 and twp 22:
                            // 81.8181 times 100 is 8181.81, which rounds to 8182, and dividing by
                            // 100 gives 81.82.
                            double percentage = pwp / twp * 100;
                            percentage = Math.round(percentage * 100);
                            percentage = percentage / 100;
                            // The fractional part decides the text form: pwp 18.0 has fraction 0
                            // and becomes "18", while 17.5 stays "17.5". The same applies to twp
                            // and the percentage.
                            double pwpValue = pwp - ((long) pwp);
                            double twpValue = twp - ((long) twp);
                            double percentageValue = percentage - ((long) percentage);
                            String dayValue = "";
                            String monthValue = "";
                            String percentageVal = "";
                            if (pwpValue == 0) {
                                dayValue = "" + (long) pwp;
                            } else {
                                dayValue = "" + pwp;
                            }

                            if (twpValue == 0) {
                                monthValue = "" + (long) twp;
                            } else {
                                monthValue = "" + twp;
                            }

                            if (percentageValue == 0) {
                                percentageVal = "" + (long) percentage;
                            } else {
                                percentageVal = "" + percentage;
                            }
                            // Working days minus present days for this month, for example 22 - 18
                            // = 4.
                            subtract = Double.parseDouble(monthValue) - Double.parseDouble(dayValue);


                            // month - 1 converts the record's 1-based month to Calendar's 0-based
                            // month field; getActualMaximum then gives that month's length, for
                            // example 30 for month 4.
                            Calendar calendar = new GregorianCalendar(year, month - 1, 1);
                            int month_end_date = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                            double weekdays;


                            // For the current month, today's day of month minus twp is used; for
                            // other months, the month length minus twp. For example, month 4 with
                            // twp 22 gives 30 - 22 = 8.
                            if (monthName.equalsIgnoreCase(month_name)) {
                                weekdays = Double.parseDouble(dayOfTheWeek) - Double.parseDouble(monthValue);
                            } else {
                                weekdays = month_end_date - Double.parseDouble(monthValue);
                            }


                            pwps[current_pos] = Float.parseFloat(dayValue);
                            current_pos++;

                            // This array holds absent days per month (twp minus pwp), not the
                            // working-day total, and becomes the grey chart series.
                            twps[current_pos1] = (Float.parseFloat(monthValue) - Float.parseFloat(dayValue));
                            current_pos1++;

                            months[current_pos2] = monthName;
                            current_pos2++;

                            overyItem.setMonth(month);
                            overyItem.setMonthName(monthName);
                            // MonthYear is set to the month name alone; the year is kept only in
                            // the year field.
                            overyItem.setMonthYear(monthName);
                            overyItem.setPwp(pwp);
                            overyItem.setTwp(twp);
                            overyItem.setYear(year);
                            overyItem.setPercentages(Double.parseDouble(percentageVal));
                            overyItem.setpwps(Double.parseDouble(dayValue));
                            overyItem.settwps(Double.parseDouble(monthValue));
                            overyItem.setsubstract(subtract);
                            overyItem.setWeekdays(weekdays);
                            overyItem.setIsMonthlyAttendance(isMonthlyAttendance);
                            attendanceData.add(overyItem);


                        }

                        // Labels are set before data, then invalidate() redraws the chart with
                        // both.
                        initializeChart(months);
                        setData(pwps, twps);
                        chart.invalidate();


                        // set data to adapter
                        AttendanceMonthsAdapter adapter = new AttendanceMonthsAdapter(context, attendanceData);
                        mMonths.setAdapter(adapter);
                        // The overall percentage uses the summed days, not an average of the
                        // monthly percentages, and is rounded to two decimals the same way as each
                        // month.
                        double percentage = totalPresentDays / totalWorkingDays * 100;
                        percentage = Math.round(percentage * 100);
                        percentage = percentage / 100;

                        // replaceAll("\\.0$", "") strips the trailing ".0" from whole numbers, e.g.
                        // "42.0" becomes "42". Any other ".0" in the text is kept.
                        mPresentDays.setText(String.valueOf(totalPresentDays).replaceAll("\\.0$", "") + "/" + String.valueOf(totalWorkingDays).replaceAll("\\.0$", ""));
                        // The absent total is working days minus present days, summed across all
                        // months.
                        mAbsentDays.setText(String.valueOf(totalWorkingDays - totalPresentDays).replaceAll("\\.0$", ""));
                        mPercentage.setText(String.valueOf(percentage).replaceAll("\\.0$", ""));
                        mShowNodataText.setVisibility(View.GONE);
                        total_attendance_ll.setVisibility(View.VISIBLE);
                    } else {

                        // An empty list resets the totals text and shows the no-data message in
                        // place of the totals layout; the grid and chart keep whatever they held
                        // before.
                        mPresentDays.setText("0/0");
                        mPercentage.setText("0");
                        mShowNodataText.setVisibility(View.VISIBLE);
                        total_attendance_ll.setVisibility(View.GONE);

                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AttendanceModelClass>> call, Throwable t) {
                // A failed call, such as a network error, dismisses the spinner and shows the same
                // alert as an empty body.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });


    }

    @Override
    public void onPause() {


        // The spinner is dismissed so it does not stay on screen while the fragment is paused;
        // mProgressbar must already be set by setUpIds, which runs in onActivityCreated.
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // context is assigned in onActivityCreated, which runs before onResume; a missing user
        // name falls back to an empty string.
        String username = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");

//Setting the user Name
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // The attendance page event is logged on every resume, including returns from
        // LeaveIntimationActivity, not only on first display.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_ATTENDANCE", bundle);
    }
}
