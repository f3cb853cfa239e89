/*
 * Shows a student's academic years in a spinner and, for the chosen year, the terms whose report
 * cards can be opened. On activity creation it reads the enrollment, branch and stored academic
 * year from shared preferences, binds the views, then requests the years. The years response fills
 * the spinner and preselects the stored year, and each spinner selection requests that year's
 * terms. Tapping a term with status 1 goes through openReportCard, and any other status shows a
 * dialog. mAcademicYearId is shared by the spinner listener, the terms request and the tap
 * handler, and a terms reply for a year no longer selected is dropped.
 */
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
import com.dalbenia.bharathi.activity.ReportCardActivity;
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
 * openReportCard and pageName are protected and can be overridden, so a subclass can reuse this
 * screen with a different target and a different logged page name.
 */
public class RepotCardFragment extends Fragment {
    private static final String TAG = RepotCardFragment.class.getName();
    private TransparentProgressDialog mProgressbar;
    private Activity activity;
    private Context context;
    private Typeface fontMuseo;
    private ConnectivityManager conMgr;
    private Spinner year_sp;
    private TextView noDataAvailable;
    private ListView mTerms;
    /**
     * Filled from preferences in onActivityCreated. mStudentEnrollmentID and branchId go through
     * Integer.parseInt on every request, so they must hold decimal integers. academicYearStr is
     * matched case-insensitively against the year names.
     */
    private String mUserId, mOrganizationId, branchId, mStudentEnrollmentID, studentEnrollmentCode, academicYearStr;
    /**
     * Id of the year selected in the spinner. The listener sets it before
     * loadStudentAcademicDetails, and the terms request and the term-tap handler read it.
     */
    private int mAcademicYearId;
    /**
     * Replaced by the response body on each successful years call; spinner positions index
     * straight into it.
     */
    private ArrayList<StudentAcademicYearsModel> yearsModelClassList = new ArrayList<>();
    /**
     * Replaced by the result of each status-1 terms response; list positions index into it for the
     * tap handler.
     */
    private ArrayList<TermsModelClass> terms = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables onCreateOptionsMenu for this fragment so the shared search item can be hidden
        // here.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Assumes the menu built by the host already contains action_search, since findItem
        // returns null otherwise.
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        itemSearch.setVisible(false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);

        // Each lookup falls back to the field's current value, which is null on first creation, so
        // a missing key leaves the field null.
        branchId = prefs.getString("BranchIdKey", branchId);
        mUserId = prefs.getString("UseridKey", mUserId);
        mOrganizationId = prefs.getString("orgnizationIdKey", mOrganizationId);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = prefs.getString("EnrollmentCode", studentEnrollmentCode);
        academicYearStr = prefs.getString("AcademicYearKey", academicYearStr);

        // Views must be bound before loadAcademicYears, because its callback fills year_sp.
        setUpIds();
        loadAcademicYears();
    }

    private void setUpIds() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        year_sp = (Spinner) getView().findViewById(R.id.year_spinner);
        noDataAvailable = (TextView) getView().findViewById(R.id.nodata_available);
        mTerms = (ListView) getView().findViewById(R.id.lst_terms);
        mTerms.setDividerHeight(0);

        // Both stay hidden until a terms response decides which one to show.
        noDataAvailable.setVisibility(View.GONE);
        mTerms.setVisibility(View.GONE);
        noDataAvailable.setTypeface(fontMuseo);

        year_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes yearsModelClassList, the same list that backs the spinner
                // adapter, so row n yields the nth year's id.
                mAcademicYearId = yearsModelClassList.get(position).getAcademicYearId();
                loadStudentAcademicDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mTerms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Status 1 marks a term whose report card can open. For example, status 0 shows
                // the "not yet available" dialog instead.
                if(terms.get(position).getTermStatus() == 1) {
                    openReportCard(terms.get(position), mAcademicYearId);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialogTheme));
                    // The dialog is not cancelable, so only the OK button closes it.
                    builder.setMessage("Report card not yet available.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

    }

    /** Opens the report card of a term whose status is 1; EvaluationReportCardFragment opens its own. */
    protected void openReportCard(TermsModelClass term, int academicYearId) {
        Intent reportIntent = new Intent(context, ReportCardActivity.class);
        // The year id is sent as a String, while the term id and name keep the types their getters
        // return.
        reportIntent.putExtra("academicyearId", String.valueOf(academicYearId));
        reportIntent.putExtra("TermId", term.getTermId());
        reportIntent.putExtra("TermName", term.getTermName());
        startActivity(reportIntent);
    }

    /** The page name logged on resume. */
    protected String pageName() {
        return "PAGE_REPORT_CARD_TERM_SELECTION";
    }

    private void loadAcademicYears() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requests only when there is an active network that is both available and connected.
        // Otherwise it shows a toast and the spinner stays empty.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            getAcademicYears();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getAcademicYears() {
        // Shown only if not already showing, so overlapping requests share one dialog.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // The call is asynchronous and its callbacks run after this method returns. parseInt
        // throws if the enrollment id is not numeric.
        Call<ArrayList<StudentAcademicYearsModel>> call = apiService.GetAcademicYears(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentAcademicYearsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentAcademicYearsModel>> call, Response<ArrayList<StudentAcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // A null body, as Retrofit gives for a non-success HTTP status, gets the generic
                // alert instead of a spinner update.
                if (response != null && response.body() != null) {
                    yearsModelClassList.clear();
                    yearsModelClassList = response.body();

                    ArrayAdapter<StudentAcademicYearsModel> adapter = new ArrayAdapter<>(context,
                            R.layout.custom_textview, yearsModelClassList);
                    adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    year_sp.setAdapter(adapter);

                    // Preselect the stored academic year
                    for(int i=0; i < yearsModelClassList.size(); i++) {
                        // The first match wins. setSelection fires the spinner listener, which
                        // then loads that year's terms.
                        if(academicYearStr.equalsIgnoreCase(yearsModelClassList.get(i).getAcademicYear())) {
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

    private void loadStudentAcademicDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            getStudentAcademicTerms();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getStudentAcademicTerms() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        // Captures the year this request is for, so the callbacks can tell whether another year
        // has been chosen since.
        final int requestedYearId = mAcademicYearId;
        Call<ApiResponse<TermsModelClass>> call = apiService.GetStudentAcademicTerms(Integer.parseInt(mStudentEnrollmentID),
                mAcademicYearId, Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ApiResponse<TermsModelClass>>() {
            @Override
            public void onResponse(Call<ApiResponse<TermsModelClass>> call, Response<ApiResponse<TermsModelClass>> response) {
                // For example, if the request for year 5 is still pending when year 6 is picked,
                // mAcademicYearId is 6. The year-5 reply returns here, and only the year-6 reply
                // updates the list and dismisses the shared dialog.
                if (requestedYearId != mAcademicYearId)
                    return;
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    ApiResponse<TermsModelClass> resultResponse = response.body();
                    int status = resultResponse.getStatus();
                    String message = resultResponse.getMessage();
                    // Cleared first, so any status other than 1 leaves the list empty and falls
                    // into the no-data branch.
                    terms.clear();

                    if (status == 1) {
                        terms = resultResponse.getResult();
                        TermsAdapter adapter = new TermsAdapter(context, terms);
                        mTerms.setAdapter(adapter);
                    }

                    // For example, status 1 with an empty result shows "No Terms Available", while
                    // status 0 shows the server's message text.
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
                    // The previous terms are hidden but their adapter stays set.
                    mTerms.setVisibility(View.GONE);
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TermsModelClass>> call, Throwable t) {
                if (requestedYearId != mAcademicYearId)
                    return;
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                mTerms.setVisibility(View.GONE);
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Dismissed so the loading dialog does not stay over the screen once the fragment pauses.
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs one analytics event on each resume, named by pageName(), with the stored user name
        // or an empty string if none is stored.
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String user_name = prefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", user_name);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent(pageName(), params);
    }


}
