package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.EvaluationReportCardActivity;
import com.dalbenia.bharathi.adapter.TermsAdapter;
import com.dalbenia.bharathi.model.ApiResponse;
import com.dalbenia.bharathi.model.StudentAcademicYearsModel;
import com.dalbenia.bharathi.model.TermsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "evaluationreportcard": the student's academic years in a spinner and, for the chosen
 * year, the terms. A term whose status is 1 opens its evaluation report card
 * (EvaluationReportCardActivity, a web page of the report card site); any other status shows the
 * "not yet available" dialog.
 */
public class EvaluationReportCardFragment extends Fragment {
    private static final String TAG = EvaluationReportCardFragment.class.getName();
    private TransparentProgressDialog mProgressbar;
    private Activity activity;
    private Context context;
    private Typeface fontMuseo;
    private ConnectivityManager conMgr;
    private Spinner year_sp;
    private TextView noDataAvailable;
    private ListView mTerms;
    private String branchId, mStudentEnrollmentID, academicYearStr;
    private int mAcademicYearId;
    private ArrayList<StudentAcademicYearsModel> yearsModelClassList = new ArrayList<>();
    private ArrayList<TermsModelClass> terms = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_layout, container, false);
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
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        branchId = prefs.getString("BranchIdKey", "0");
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", "0");
        academicYearStr = prefs.getString("AcademicYearKey", "");

        setUpIds();
        loadAcademicYears();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        year_sp = (Spinner) getView().findViewById(R.id.year_spinner);
        noDataAvailable = (TextView) getView().findViewById(R.id.nodata_available);
        mTerms = (ListView) getView().findViewById(R.id.lst_terms);
        mTerms.setDividerHeight(0);

        noDataAvailable.setVisibility(View.GONE);
        mTerms.setVisibility(View.GONE);
        noDataAvailable.setTypeface(fontMuseo);

        year_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                mAcademicYearId = yearsModelClassList.get(position).getAcademicYearId();
                loadStudentAcademicTerms();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mTerms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                TermsModelClass term = terms.get(position);
                if (term.getTermStatus() == 1) {
                    // EvaluationReportCardActivity reads AcademicYearId and TermId as ints and
                    // falls back to evaluation "0" when no EvaluationId is given.
                    Intent intent = new Intent(context, EvaluationReportCardActivity.class);
                    intent.putExtra("AcademicYearId", mAcademicYearId);
                    intent.putExtra("TermId", term.getTermId());
                    intent.putExtra("TermName", term.getTermName());
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialogTheme));
                    builder.setMessage("Report card not yet available.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false);
                    builder.create().show();
                }
            }
        });
    }

    private boolean isConnected() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    private void loadAcademicYears() {
        if (isConnected()) {
            getAcademicYears();
        }
    }

    private void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentAcademicYearsModel>> call = apiService.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    yearsModelClassList = response.body();
                    if (yearsModelClassList.size() == 0) {
                        noDataAvailable.setText("No Academic Years Available");
                        noDataAvailable.setVisibility(View.VISIBLE);
                        mTerms.setVisibility(View.GONE);
                        return;
                    }
                    ArrayAdapter<StudentAcademicYearsModel> adapter = new ArrayAdapter<>(context,
                            R.layout.custom_textview, yearsModelClassList);
                    adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    year_sp.setAdapter(adapter);

                    // Preselect the stored academic year
                    for (int i = 0; i < yearsModelClassList.size(); i++) {
                        if (academicYearStr.equalsIgnoreCase(yearsModelClassList.get(i).getAcademicYear())) {
                            year_sp.setSelection(i);
                            break;
                        }
                    }
                } else {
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

    private void loadStudentAcademicTerms() {
        if (isConnected()) {
            getStudentAcademicTerms();
        }
    }

    private void getStudentAcademicTerms() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ApiResponse<TermsModelClass>> call = apiService.GetStudentAcademicTerms(Integer.parseInt(mStudentEnrollmentID),
                mAcademicYearId, Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ApiResponse<TermsModelClass>>() {
            @Override
            public void onResponse(Call<ApiResponse<TermsModelClass>> call, Response<ApiResponse<TermsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    ApiResponse<TermsModelClass> resultResponse = response.body();
                    int status = resultResponse.getStatus();
                    String message = resultResponse.getMessage();
                    terms = new ArrayList<>();
                    if (status == 1 && resultResponse.getResult() != null) {
                        terms = resultResponse.getResult();
                    }
                    mTerms.setAdapter(new TermsAdapter(context, terms));

                    if (terms.size() == 0) {
                        noDataAvailable.setVisibility(View.VISIBLE);
                        mTerms.setVisibility(View.GONE);
                        if (status == 1)
                            noDataAvailable.setText("No Terms Available");
                        else
                            noDataAvailable.setText(message);
                    } else {
                        noDataAvailable.setVisibility(View.GONE);
                        mTerms.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TermsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle params = new Bundle();
        params.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_EVALUATION_REPORT_CARD_TERM_SELECTION", params);
    }
}
