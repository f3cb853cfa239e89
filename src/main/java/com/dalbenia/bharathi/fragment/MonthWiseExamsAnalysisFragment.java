/*
 * Shows one student's exam marks for a single month as a bar chart, with one bar per exam labelled
 * by the exam's name. When the host activity is created, onActivityCreated loads ids from shared
 * preferences and reads the month, year, exam type and type id from the activity's intent extras.
 * It then calls initializations, which styles the chart and calls getExams. getExams checks
 * connectivity before getStudentObjectiveExamMarksDetailsByExamType sends the request built by
 * marksCall, and the callback hands the returned rows to setData, which fills the chart. marksCall
 * and pageName are protected, so a subclass can change the request or the logged page name while
 * keeping this flow.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.MonthWiseExamAnalysisModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthWiseExamsAnalysisFragment extends Fragment {

    private static final String TAG = MonthWiseExamsAnalysisFragment.class.getName();
    /**
     * classId, branchId, mAcadamicYearId, mOrgId and mStudentEnrollmentID are parsed with
     * Integer.parseInt when the request is built, so each must hold a decimal integer string by
     * then.
     */
    private String mUserId,mStudentEnrollmentID,mAcadamicYearId,  mCourseYearId, mCourseTypeId, mLocId,mOrgId,classId;
    private Typeface fontMuseo;
    private Activity activity;
    private Context context;
    protected TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private ConnectivityManager conMgr;
    /**
     * Found and styled in initializations before any request is sent, so setData can rely on it
     * being set.
     */
    BarChart mChart;
    /**
     * Month and year of the marks to chart, taken from the intent extras; each stays 0 when its
     * extra is absent.
     */
    private int month,year;

    /**
     * Both are sent to the server unchanged and stay 0 unless the intent supplies TypeId or
     * ExamType.
     */
    private int typeId=0;
    private int examType=0;
    private String monthName = "";
    /**
     * Falls back to "0" when no branch is stored, so parsing it still succeeds in that case.
     */
    private String branchId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_month_wise_exam_analysis, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // The application context serves assets, preferences, connectivity and toasts, while the
        // progress dialog and alerts are given the activity itself.
        context = activity.getApplicationContext();

        // Devices at Jelly Bean or newer get the Museo Sans font and older ones get Roboto; the
        // chosen face is used for both axes and for the bar value labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        String sharedPrefs = "";
        mSharedPref = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
        // Each lookup falls back to the field's current value, which is null on first creation, so
        // a missing key leaves that id null.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        classId = mSharedPref.getString("ClassidKey", classId);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mCourseYearId = mSharedPref.getString("CourseYearIDKey", mCourseYearId);
        mCourseTypeId = mSharedPref.getString("CourseTypeIDKey", mCourseTypeId);
        mOrgId = mSharedPref.getString("orgnizationIdKey", mOrgId);
        mLocId = mSharedPref.getString("LocIdKey", mLocId);
        // Unlike the other ids, the branch id has a fixed default instead of the field's own
        // value.
        branchId = mSharedPref.getString("BranchIdKey", "0");

        // The extras come from the host activity's intent, not from this fragment's arguments, so
        // the activity must be started with them.
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        month = bundle.getInt("Month", month);
        year = bundle.getInt("Year", year);
        examType = bundle.getInt("ExamType", examType);
        monthName = bundle.getString("MonthName", "");
        typeId = bundle.getInt("TypeId", typeId);

        // Runs only after the preferences and extras are read, because the request built further
        // down uses all of them.
        initializations();
    }

    private void initializations() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mChart = (BarChart) getView().findViewById(R.id.chart_month_exam_marks);

        mChart.setDrawBarShadow(false);
        // Value labels are drawn above each bar; with the description disabled, no description
        // text is drawn on the chart.
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
// if more than 60 entries are displayed in the chart, no values will be
// drawn
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setTypeface(fontMuseo);
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawGridLines(false);

        // Only the left axis draws horizontal grid lines. Both axes start at 0, so every bar rises
        // from zero marks and heights compare directly.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(fontMuseo);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(fontMuseo);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f); // this replaces setStartAtZero(true)

        mChart.setFitsSystemWindows(false);

// add a nice and smooth animation
        mChart.animateY(2500);

        // The fetch starts last, after all styling, so setData only has to add data to a chart
        // that is already configured.
        getExams();
    }

    private void getExams()
    {
        // Without an active, connected network no request is sent and only a toast appears, so the
        // chart gets no data and the progress dialog is never shown.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
            getStudentObjectiveExamMarksDetailsByExamType();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentObjectiveExamMarksDetailsByExamType() {
        // The dialog is shown only if it is not already visible, and both callbacks dismiss it
        // before they handle the result.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt runs on the stored ids here, so a null or non-numeric id throws
        // NumberFormatException before the call is created.
        Call<ArrayList<MonthWiseExamAnalysisModelClass>> textBooksCall = marksCall(mApiService,
                Integer.parseInt(classId),Integer.parseInt(branchId), Integer.parseInt(mAcadamicYearId),
                Integer.parseInt(mOrgId), month, year, Integer.parseInt(mStudentEnrollmentID), typeId,
                examType, Utility.getSchoolApiKey(context));
        // enqueue sends the request asynchronously; Retrofit on Android delivers these callbacks
        // on the main thread, so setData can touch the chart directly.
        textBooksCall.enqueue(new Callback<ArrayList<MonthWiseExamAnalysisModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Response<ArrayList<MonthWiseExamAnalysisModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                ArrayList<MonthWiseExamAnalysisModelClass> list = new ArrayList<>();
                // A missing body, which Retrofit gives for a non-success status, shows the generic
                // alert instead of a chart. A body holding an empty list still goes to setData and
                // gives an empty chart.
                if (null != response && null != response.body()) {
                    list = response.body();
                    setData(list);
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Network or parsing failures end here with the same alert as a response without a
                // body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /** The request of the month's marks: one row per exam, its total. */
    protected Call<ArrayList<MonthWiseExamAnalysisModelClass>> marksCall(ApiInterface api, int classId, int branchId, int academicYearId,
            int orgId, int month, int year, int studentEnrollmentId, int typeId, int examType, String apikey) {
        // The arguments are forwarded in the order they arrive, so an override receives the ids
        // already parsed to int along with the school API key.
        return api.GetStudentObjectiveExamMarksDetailsByExamType(classId, branchId, academicYearId, orgId, month, year,
                studentEnrollmentId, typeId, examType, apikey);
    }

    /**
     * Turns the rows into a single bar data set. Bar i sits at x = i with the row's marks as its
     * height, and the i-th exam name labels it. For example, two rows with marks 40 and 75 give
     * bars at x 0 and 1 with heights 40 and 75.
     */
    protected void setData(ArrayList<MonthWiseExamAnalysisModelClass> list) {

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        ArrayList<String> xVals = new ArrayList();

        int[] colors = null;

        // An empty list gives zero-length arrays, so the chart receives a data set with no
        // entries.
        int count=list.size();
        String[] text = new String[count];
        for (int i = 0; i < list.size(); i++) {
            yVals.add(new BarEntry(i, (float) list.get(i).getMarks()));
            xVals.add(String.valueOf(i));
            // the exam's name labels its bar on the x axis
            text[i]=list.get(i).getExamName();

        }
        colors = new int[]{
                Color.rgb(136, 180, 187),
                Color.rgb(42, 109, 130),
                Color.rgb(217, 80, 138),
                Color.rgb(254, 149, 7),
                Color.rgb(254, 247, 120),
                Color.rgb(106, 167, 134),
                Color.rgb(53, 194, 209),
                Color.rgb(148, 212, 212),
                Color.rgb(64, 89, 128),
                Color.rgb(149, 165, 124),
                Color.rgb(217, 184, 162),
                Color.rgb(191, 134, 134),
                Color.rgb(179, 48, 80),
                Color.rgb(193, 37, 82),
                Color.rgb(255, 102, 0),
                Color.rgb(245, 199, 0),
                Color.rgb(106, 150, 31),
                Color.rgb(179, 100, 53),
                Color.rgb(192, 255, 140),
                Color.rgb(255, 247, 140),
                Color.rgb(255, 208, 140),
                Color.rgb(118, 174, 175),
                Color.rgb(140, 234, 255),
                Color.rgb(207, 248, 246),
                Color.rgb(255, 140, 157)};

        // One colour per bar, in bar order, so each colour lines up with the entry at the same
        // index.
        int[] newColors=new int [text.length];

        // The palette has 25 entries. From 26 bars on, the colours repeat from the start of
        // the palette.
        if(colors.length > 0) {
            for (int i = 0; i < text.length; i++) {
                // Example: with 30 bars, bar 29 takes colors[29 % 25], which is colors[4].
                newColors[i] = colors[i % colors.length];
            }
        }
        final String[] names = text;
        XAxis xLabels = mChart.getXAxis();
        // A granularity of 1 keeps axis labels at whole x values, so each label falls on exactly
        // one bar index.
        xLabels.setGranularity(1f);
        xLabels.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis asks for labels at float positions, and rounding maps 1.9 to bar 2. An
                // index outside the names array, or a null name, gives an empty label.
                int index = Math.round(value);
                return (index >= 0 && index < names.length && names[index] != null) ? names[index] : "";
            }
        });
        BarDataSet set1 = new BarDataSet(yVals, "DataSet 1");
        set1.setColors(newColors);
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        // The text size and font set here apply to the numbers drawn above the bars.
        data.setValueTextSize(10f);

        data.setValueTypeface(fontMuseo);

        // The legend sits outside the plot area, below it on the left, with its entries laid out
        // in a row.
        Legend mLegend = mChart.getLegend();
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setDrawInside(false);
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(9f);
        mLegend.setTextSize(11f);
        mLegend.setXEntrySpace(10f);

        // Replaces any data the chart held before with this single data set.
        mChart.setData(data);

    }

    @Override
    public void onResume() {
        // Each time the page comes back to the foreground, an event named by pageName() is logged
        // with the stored user name, or an empty name if none is stored.
        super.onResume();

        String sharedPrefs = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "") ;
        Bundle params = new Bundle();
        params.putString("user_name", userName );
        FirebaseAnalytics.getInstance(activity).logEvent(pageName(), params);
    }

    /** The page name logged on resume. */
    protected String pageName() {
        // An override changes only the event name passed to FirebaseAnalytics.logEvent; the
        // user_name parameter stays the same.
        return "PAGE_MONTH_WISE_EXAMS_ANALYSIS";
    }

}
