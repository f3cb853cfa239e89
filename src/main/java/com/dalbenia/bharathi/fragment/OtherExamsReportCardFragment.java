/*
 * Lets the student pick an academic year and a set of exams, then opens a web report card for
 * them. Loading is chained: onActivityCreated reads ids from preferences, wires the views in
 * setUpIds and fetches the years. Filling the spinner leads to onItemSelected, which fetches that
 * year's exams, and setOtherExams installs them. Selection is kept in the exam models, and
 * showSelection copies it onto the ListView's checked rows after every change that does not come
 * from a row tap. Row taps, the Select All box and the report button all work on the current
 * otherExams list and its adapter.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.WebViewActivity;
import com.dalbenia.bharathi.adapter.OtherExamsListAdapter;
import com.dalbenia.bharathi.model.OtherExamsDetailsModel;
import com.dalbenia.bharathi.model.StudentAcademicYearsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "otherexams": report card of the exams outside the terms. The academic year is picked in a
 * spinner; the year's exams are listed with OtherExamsListAdapter, whose models carry the
 * selection (preset by the server's "isSel", changed with "Select All"); "View Report Card" opens
 * the report card site's page for the selected exam ids in WebViewActivity. A tap on an exam
 * selects or unselects it.
 */
public class OtherExamsReportCardFragment extends Fragment {

    private static final String TAG = OtherExamsReportCardFragment.class.getName();
    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private Spinner year_sp;
    private CheckBox mSelectAll;
    private ListView mOtherExams;
    private TextView mNoData, mViewReport;
    /**
     * Defaults apply when a key is missing. The enrollment and branch ids are parsed to int for
     * each request, and academicYearStr names the year the spinner should start on.
     */
    private String mStudentEnrollmentID = "0", academicYearStr = "", studentGuid = "", mBranchId = "0";
    /**
     * Set only from the spinner's selection. It is used both in the exams request and in the
     * report URL.
     */
    private int mAcademicYearId;
    /**
     * Its positions match the spinner's, which is how onItemSelected finds the year id.
     */
    private ArrayList<StudentAcademicYearsModel> yearsModelClassList = new ArrayList<>();
    /**
     * Replaced on every load. Row positions of the list index into it.
     */
    private ArrayList<OtherExamsDetailsModel> otherExams = new ArrayList<>();
    /**
     * Null until the first exams arrive. The Select All listener and the report button both check
     * for that.
     */
    private OtherExamsListAdapter otherExamsListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_exams_report_card, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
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
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        academicYearStr = prefs.getString("AcademicYearKey", academicYearStr);
        studentGuid = prefs.getString("StudentGUID", studentGuid);
        mBranchId = prefs.getString("BranchIdKey", mBranchId);

        setUpIds();
        loadAcademicYears();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        year_sp = getView().findViewById(R.id.year_spinner);
        mSelectAll = getView().findViewById(R.id.chk_select_all);
        mOtherExams = getView().findViewById(R.id.lst_other_exams);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mViewReport = getView().findViewById(R.id.txv_view_report);
        // Nothing but the spinner shows until a year's exams are set.
        mNoData.setVisibility(View.GONE);
        mOtherExams.setVisibility(View.GONE);
        mSelectAll.setVisibility(View.GONE);
        mViewReport.setVisibility(View.GONE);

        year_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Runs after the spinner gets its adapter and after each pick, so every change of
                // year refetches. The years list must be assigned before the adapter is set, as
                // getAcademicYears does.
                mAcademicYearId = yearsModelClassList.get(position).getAcademicYearId();
                getOtherExams();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // In multiple-choice mode, ListView toggles a row's checked state before calling the click
        // listener. That is why isItemChecked already gives the new state that is copied into the
        // model.
        mOtherExams.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mOtherExams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                otherExams.get(position).setSelected(mOtherExams.isItemChecked(position));
            }
        });

        mSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The adapter is null while setOtherExams replaces the exams, which makes its
                // uncheck of the box leave the models alone.
                if (otherExamsListAdapter == null) {
                    return;
                }
                if (checked) {
                    otherExamsListAdapter.selectAll();
                } else {
                    otherExamsListAdapter.unSelectAll();
                }
                // After the adapter changes the selection, showSelection makes the list's checked
                // rows match the models.
                showSelection();
            }
        });

        mViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no adapter yet, the empty string leads to the same prompt as an empty
                // selection.
                String selectedIds = otherExamsListAdapter != null ? otherExamsListAdapter.getSelectedIds() : "";
                if (selectedIds.length() == 0) {
                    Utility.showInfoDialog(activity, "Please select the exams");
                    return;
                }
                // getSelectedIds ends every id with a comma, e.g. "3,7,".
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                // For example, year id 12 and the ids "3,7" give the base URL followed by
                // /OtherExamsReportCard/, the student's GUID, /12/3,7.
                String url = getString(R.string.report_card_main_url) + "/OtherExamsReportCard/" + studentGuid + "/"
                        + mAcademicYearId + "/" + selectedIds;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("Title", "Report Card");
                startActivity(intent);
            }
        });
    }

    private void loadAcademicYears() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connection only a toast appears. The spinner stays empty and no exams are
        // fetched, since nothing retries later.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            getAcademicYears();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getAcademicYears() {
        // The same dialog serves both the years request and the exams request, so it is shown only
        // if it is not already up.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // so the views are updated directly.
        Call<ArrayList<StudentAcademicYearsModel>> call = apiService.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    yearsModelClassList = response.body();
                    // With no years there is no selection event, so the empty exam list is set
                    // directly, which shows the no-data text.
                    if (yearsModelClassList.size() == 0) {
                        setOtherExams(new ArrayList<OtherExamsDetailsModel>());
                        return;
                    }
                    // ArrayAdapter shows each year through its toString.
                    ArrayAdapter<StudentAcademicYearsModel> adapter = new ArrayAdapter<>(context,
                            R.layout.custom_textview, yearsModelClassList);
                    adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    year_sp.setAdapter(adapter);
                    // The match ignores case. Without a match, the spinner keeps its first year,
                    // and that year's exams load.
                    for (int i = 0; i < yearsModelClassList.size(); i++) {
                        if (academicYearStr.equalsIgnoreCase(yearsModelClassList.get(i).getAcademicYear())) {
                            year_sp.setSelection(i);
                            break;
                        }
                    }
                } else {
                    // Retrofit gives a null body for an error status, and that case is reported
                    // like a failed call.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentAcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getOtherExams() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // This call has no connectivity check of its own. A failed call reaches onFailure and
        // shows the alert.
        Call<ArrayList<OtherExamsDetailsModel>> call = apiService.GetStudentOtherExams(Integer.parseInt(mStudentEnrollmentID),
                mAcademicYearId, Integer.parseInt(mBranchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<OtherExamsDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OtherExamsDetailsModel>> call, Response<ArrayList<OtherExamsDetailsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    setOtherExams(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OtherExamsDetailsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /** Checks the list's rows as their exams are selected. */
    private void showSelection() {
        // Walks otherExams, so it must run after any change to that list or to the models'
        // selection.
        for (int i = 0; i < otherExams.size(); i++) {
            mOtherExams.setItemChecked(i, otherExams.get(i).isSelected());
        }
    }

    /**
     * Installs a new exam list. It resets Select All, builds the adapter over the list, checks
     * rows from each model's selection and shows either the list with its controls or the no-data
     * text. An empty list also hides Select All and View Report Card.
     */
    private void setOtherExams(ArrayList<OtherExamsDetailsModel> exams) {
        otherExams = exams;
        // Unchecked before the new adapter is set, so the server's own selection ("isSel") stays.
        otherExamsListAdapter = null;
        // Unchecking fires the listener only when the box was checked. With the adapter null, the
        // listener returns at once.
        mSelectAll.setChecked(false);
        otherExamsListAdapter = new OtherExamsListAdapter(context, otherExams);
        mOtherExams.setAdapter(otherExamsListAdapter);
        // setAdapter clears the list's checked states, so they are set again from the models after
        // it.
        showSelection();
        if (otherExams.size() > 0) {
            mOtherExams.setVisibility(View.VISIBLE);
            mSelectAll.setVisibility(View.VISIBLE);
            mViewReport.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mOtherExams.setVisibility(View.GONE);
            mSelectAll.setVisibility(View.GONE);
            mViewReport.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // A reply that arrives later checks the dialog's showing state before it dismisses it.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle params = new Bundle();
        params.putString("user_name", prefs.getString("usernamekey", ""));
        // Only analytics runs on resume. The years and exams load once, when the activity is
        // created.
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_OTHER_EXAMS_REPORT_CARD", params);
    }
}
