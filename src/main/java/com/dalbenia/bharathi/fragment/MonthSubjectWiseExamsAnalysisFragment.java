package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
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

/**
 * "Subject Wise" tab of ExamAnalysisActivity. Like MonthWiseExamsAnalysisFragment it reads Month,
 * Year, ExamType and TypeId from the host activity's intent and the ids from shared preferences,
 * and asks GetStudentObjectiveExamMarksDetailsByExamType for the month's marks; here every bar is
 * labelled on the x axis with the name the server gives the row (the subject's exam), so the marks
 * can be compared subject by subject.
 */
public class MonthSubjectWiseExamsAnalysisFragment extends Fragment {

    private static final String TAG = MonthSubjectWiseExamsAnalysisFragment.class.getName();
    private String mStudentEnrollmentID = "0", mAcadamicYearId = "0", mOrgId = "0", classId = "0", branchId = "0";
    private Typeface fontMuseo;
    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private BarChart mChart;
    private int month, year;
    private int typeId = 0;
    private int examType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_month_wise_exam_analysis, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        classId = mSharedPref.getString("ClassidKey", classId);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mOrgId = mSharedPref.getString("orgnizationIdKey", mOrgId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            month = bundle.getInt("Month", month);
            year = bundle.getInt("Year", year);
            examType = bundle.getInt("ExamType", examType);
            typeId = bundle.getInt("TypeId", typeId);
        }

        initializations();
    }

    private void initializations() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mChart = (BarChart) getView().findViewById(R.id.chart_month_exam_marks);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.getLegend().setEnabled(false);

        XAxis xLabels = mChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setTypeface(fontMuseo);
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawGridLines(false);
        // One label per bar; names are long, so they are drawn slanted.
        xLabels.setGranularity(1f);
        xLabels.setLabelRotationAngle(-45f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(fontMuseo);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(fontMuseo);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);

        mChart.animateY(2500);

        getExams();
    }

    private void getExams() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
            getStudentObjectiveExamMarksDetailsByExamType();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentObjectiveExamMarksDetailsByExamType() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<MonthWiseExamAnalysisModelClass>> call = mApiService.GetStudentObjectiveExamMarksDetailsByExamType(
                Integer.parseInt(classId), Integer.parseInt(branchId), Integer.parseInt(mAcadamicYearId),
                Integer.parseInt(mOrgId), month, year, Integer.parseInt(mStudentEnrollmentID), typeId,
                examType, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<MonthWiseExamAnalysisModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Response<ArrayList<MonthWiseExamAnalysisModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (null != response && null != response.body()) {
                    setData(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MonthWiseExamAnalysisModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Row i becomes the bar at x = i, and the x axis prints row i's name under it.
     */
    private void setData(ArrayList<MonthWiseExamAnalysisModelClass> list) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            yVals.add(new BarEntry(i, (float) list.get(i).getMarks()));
            names.add(list.get(i).getExamName() == null ? "" : list.get(i).getExamName());
        }

        mChart.getXAxis().setLabelCount(Math.max(names.size(), 1));
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = Math.round(value);
                return (index >= 0 && index < names.size()) ? names.get(index) : "";
            }
        });

        BarDataSet set1 = new BarDataSet(yVals, "Marks");
        set1.setColors(ColorTemplate.COLORFUL_COLORS);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(fontMuseo);
        mChart.setData(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle params = new Bundle();
        params.putString("user_name", sharedPreferences.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MONTH_SUBJECT_WISE_EXAMS_ANALYSIS", params);
    }

    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }
}
