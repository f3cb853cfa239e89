/*
 * Builds the rows of academic-year months up to the current month, each carrying that month's
 * exams, for the exam type and type id held in protected fields that a subclass can set in its
 * constructor. onActivityCreated reads the saved ids, then loadExamMonths checks the network and
 * chains two requests: AcademicMonths, and on success GetStudentMonthWiseExams, whose result
 * setExamMonths merges with the months. The progress dialog is shown before each request and
 * dismissed in every callback; a null body or a failure shows an alert and ends the chain.
 * pageName names the analytics event logged on each resume.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ExamMonthsAdapter;
import com.dalbenia.bharathi.model.AcademicMonthsModelClass;
import com.dalbenia.bharathi.model.ExamMonthWiseDataModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "objectiveexams": the months of the current academic year, one ExamMonthsAdapter row each.
 * A row's chart icon opens ExamAnalysisActivity (month-wise and subject-wise marks charts) with the
 * row's month and year and this screen's exam type and type id; a row's exams open
 * ObjectiveDetailActivity (IPEFragment, type id 1, opens IPEDetailActivity instead).
 * The months come from the AcademicMonths request, their exams from GetStudentMonthWiseExams.
 */
public class ObjectiveFragment extends Fragment {

    private static final String TAG = ObjectiveFragment.class.getName();
    /**
     * Sent to the analysis requests (ExamType, TypeId) and to GetStudentMarks: 2 for objective
     * exams, 1 for IPE. An exam type of 0 would hide the rows' chart icon.
     */
    protected int examType = 2;
    /**
     * IPEFragment's constructor sets this and examType to 1 before any lifecycle method reads
     * them, so the months request and the adapter both see the subclass values.
     */
    protected int typeId = 2;
    /**
     * This is the analytics event name logged in onResume; a subclass replaces it, as IPEFragment
     * does with PAGE_IPE_EXAMS.
     */
    protected String pageName = "PAGE_OBJECTIVE_EXAMS";

    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private ListView mMonths;
    private TextView mNoData;
    /**
     * Each id keeps "0" when its key is missing, so the requests' parseInt calls receive 0 rather
     * than null.
     */
    private String mAcademicYearId = "0", mOrgId = "0", mBranchId = "0", mClassId = "0", mStudentEnrollmentID = "0";
    private ArrayList<ExamMonthWiseDataModelClass> mExamMonths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_objective_exams, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null when the host menu has no search item, which is why it is checked
        // before hiding.
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        if (itemSearch != null) {
            itemSearch.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each read falls back to the field's current value, the default "0" above.
        mAcademicYearId = prefs.getString("academicyearIdKey", mAcademicYearId);
        mOrgId = prefs.getString("orgnizationIdKey", mOrgId);
        mBranchId = prefs.getString("BranchIdKey", mBranchId);
        mClassId = prefs.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mMonths = getView().findViewById(R.id.lst_months);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // Both views start hidden, so nothing appears until setExamMonths chooses one.
        mMonths.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        loadExamMonths();
    }

    private void loadExamMonths() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be both available and connected; when there is no active network
        // the first check is null, and only a toast appears.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            getAcademicMonths();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getAcademicMonths() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // A saved non-numeric id throws NumberFormatException here, before the call is enqueued.
        Call<ArrayList<AcademicMonthsModelClass>> call = apiService.AcademicMonths(Integer.parseInt(mAcademicYearId),
                Integer.parseInt(mOrgId), Integer.parseInt(mBranchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicMonthsModelClass>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<AcademicMonthsModelClass>> call, @NonNull Response<ArrayList<AcademicMonthsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    // The months travel into the second request, so the merge waits for both
                    // responses; a failure in either request leaves both views hidden.
                    getMonthWiseExams(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<AcademicMonthsModelClass>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * months is final so that the anonymous callback below can pass it to setExamMonths.
     */
    private void getMonthWiseExams(final ArrayList<AcademicMonthsModelClass> months) {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<ExamMonthWiseDataModelClass>> call = apiService.GetStudentMonthWiseExams(Integer.parseInt(mClassId),
                Integer.parseInt(mBranchId), Integer.parseInt(mAcademicYearId), Integer.parseInt(mStudentEnrollmentID), typeId, examType,
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ExamMonthWiseDataModelClass>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ExamMonthWiseDataModelClass>> call, @NonNull Response<ArrayList<ExamMonthWiseDataModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    setExamMonths(months, response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ExamMonthWiseDataModelClass>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Months up to and including the current one become rows, each with its exams from the
     * server's months; a month without exams is built from its JSON with an empty ExamList, as
     * ExamMonthWiseDataModelClass is a Gson model.
     */
    private void setExamMonths(ArrayList<AcademicMonthsModelClass> months, ArrayList<ExamMonthWiseDataModelClass> examMonths) {
        Calendar c = Calendar.getInstance();
        // Locale.US yields the full English month name, such as "March", which is compared below,
        // ignoring case, with each month's MonthName.
        String currentMonth = new SimpleDateFormat("MMMM", Locale.US).format(c.getTime());
        String currentYear = String.valueOf(c.get(Calendar.YEAR));
        Gson gson = new Gson();

        // A fresh list is built on each call instead of clearing the previous one.
        mExamMonths = new ArrayList<>();
        for (AcademicMonthsModelClass month : months) {
            ExamMonthWiseDataModelClass withExams = null;
            // The inner loop has no break, so when several server entries share a month number and
            // year, the last one wins; the year is matched as text by turning the server's year
            // into a string.
            for (ExamMonthWiseDataModelClass examMonth : examMonths) {
                if (examMonth.getMonth() == month.getMonth() && String.valueOf(examMonth.getYear()).equals(month.getYear())) {
                    withExams = examMonth;
                }
            }
            JsonObject monthJson = new JsonObject();
            monthJson.addProperty("Month", month.getMonth());
            monthJson.addProperty("MonthName", month.getMonthName());
            // The year is stored as text in the months list and parsed here, so a non-numeric year
            // throws NumberFormatException.
            monthJson.addProperty("Year", Integer.parseInt(month.getYear()));
            monthJson.add("ExamList", new JsonArray());
            // Rows keep the order of the AcademicMonths response, whether or not a month has
            // exams.
            mExamMonths.add(withExams != null ? withExams : gson.fromJson(monthJson, ExamMonthWiseDataModelClass.class));
            // The break comes after the add, so the current month is included and every later
            // month is dropped. For an academic year running from June to March with the current
            // month August, the rows are June, July and August. If no month matches, all months
            // are shown.
            if (currentMonth.equalsIgnoreCase(month.getMonthName()) && currentYear.equalsIgnoreCase(month.getYear())) {
                break;
            }
        }

        // examType and typeId go to the adapter so that each row's chart and exam actions carry
        // this screen's values.
        ExamMonthsAdapter adapter = new ExamMonthsAdapter(context, mExamMonths, examType, typeId);
        mMonths.setAdapter(adapter);
        // Zero rows, possible only when AcademicMonths returns an empty list, show the no-data
        // text.
        if (mExamMonths.size() > 0) {
            mMonths.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mMonths.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Later callbacks check isShowing before dismissing, so dismissing here on pause does not
        // clash with them.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses getActivity() rather than the stored context; the event is named by pageName, so
        // each subclass logs its own page.
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle params = new Bundle();
        params.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent(pageName, params);
    }
}
