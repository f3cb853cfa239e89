/*
 * Lists the signed-in student's summative exams in a vertical RecyclerView and handles the
 * adapter's three actions. onActivityCreated reads the student, year, organisation and branch ids
 * from shared preferences and sets up the views with both the list and the empty text hidden.
 * onResume logs an analytics event and requests the exam list, so the list is fetched again each
 * time the fragment resumes. Viewing a question paper or uploading answers first posts a status
 * record with flag 1 or 2, and only a server status of 1 opens the web view of the paper or the
 * upload screen; viewing the answer sheet opens the results screen with no request. Each request
 * needs a connected network, shows the shared progress dialog and dismisses it in both callbacks
 * unless the fragment is no longer added.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SummativeExamResultsActivity;
import com.dalbenia.bharathi.activity.UploadSummativeExamAnswersActivity;
import com.dalbenia.bharathi.activity.WebViewActivity;
import com.dalbenia.bharathi.adapter.SummativeExamsListAdapter;
import com.dalbenia.bharathi.model.SavingResponseModel;
import com.dalbenia.bharathi.model.SummativeExamModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's callback interface, so the adapter's row actions land in
 * viewQuestionPaper, uploadAnswers and viewAnswerSheet below.
 */
public class SummativeExamsFragment extends Fragment implements SummativeExamsListAdapter.SummativeExam {
    private static final String TAG = SummativeExamsFragment.class.getName();

    /**
     * myActivity is used for the progress, alert and info dialogs, while context is the
     * application context used for preferences, system services, the adapter and Intents.
     */
    private Activity myActivity;
    private Context context;

    private TransparentProgressDialog mProgressbar;
    private TextView mNoData;
    private RecyclerView mExamsList;

    /**
     * Stored as strings that default to "0" when a key is missing; studentEnrollmentId and
     * academicYearId are parsed to int for the exam list call, and all four are sent as strings in
     * the status request.
     */
    private String studentEnrollmentId, academicYearId, orgId, branchId;
    /**
     * Listener handed to each new adapter; it is this fragment, set in onActivityCreated before
     * any request can run.
     */
    private SummativeExamsListAdapter.SummativeExam summativeExam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_summative_exams, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action from the host's menu while the exam list is shown.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field so the anonymous Retrofit callback can pass the fragment to the adapter
        // it builds.
        summativeExam = this;
        myActivity = getActivity();
        context = myActivity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);

        SharedPreferences wmbPreference = context.getSharedPreferences("",
                Context.MODE_PRIVATE);

        // Keys must match the ones used when these values were saved; a missing key yields "0".
        studentEnrollmentId = wmbPreference.getString("studentEnrollmentIdKey","0");
        academicYearId = wmbPreference.getString("academicyearIdKey","0");
        orgId = wmbPreference.getString("orgnizationIdKey","0");
        branchId = wmbPreference.getString("BranchIdKey","0");

        // getView() inside initializations is non-null here because onCreateView has already
        // returned the inflated layout.
        initializations();
    }

    private void initializations() {
        mNoData = getView().findViewById(R.id.txv_no_data);
        mExamsList = getView().findViewById(R.id.rcv_exams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mExamsList.setLayoutManager(layoutManager);

        // Both stay hidden until the first response decides whether rows or the empty text are
        // shown.
        mNoData.setVisibility(View.GONE);
        mExamsList.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences wmbPreference = context.getSharedPreferences("",Context.MODE_PRIVATE);
        String username = wmbPreference.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name",username);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.logEvent("PAGE_SUMMATIVE_EXAMS",bundle);
        // Requesting here rather than at creation refreshes the list after returning from the web
        // view, upload or results screens.
        getExams();
    }

    private void getExams(){
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requests only when an active network exists and is both available and connected;
        // otherwise a toast is shown and the views keep their current state.
        if (null != conMgr.getActiveNetworkInfo() && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            getSummativeExams();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void getSummativeExams(){
        // The isShowing check keeps an already visible dialog from being shown a second time.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<SummativeExamModelClass>> call = apiInterface.GetSummativeExams(Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(academicYearId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SummativeExamModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<SummativeExamModelClass>> call, Response<ArrayList<SummativeExamModelClass>> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early stops any use of views or dialogs, and the progress dialog is then not
                // dismissed here.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (null != response && null != response.body()){
                    ArrayList<SummativeExamModelClass> arrayList = new ArrayList<>();
                    arrayList = response.body();

                    // A new adapter replaces any earlier one, so rows from a previous load are not
                    // kept.
                    SummativeExamsListAdapter summativeExamsListAdapter = new SummativeExamsListAdapter(context, arrayList, summativeExam);
                    mExamsList.setAdapter(summativeExamsListAdapter);

                    // An empty body such as [] counts as success but shows the no-data text
                    // instead of the list.
                    if (arrayList.size() > 0){
                        mExamsList.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mExamsList.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, which Retrofit gives for a non-2xx HTTP status, shows the
                    // generic alert.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SummativeExamModelClass>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Reached for network or response-conversion errors; shows the same generic alert
                // as a null body.
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void viewQuestionPaper(SummativeExamModelClass onlineExaminationModel) {
        // Flag 1 tells the server the paper was viewed and later selects the web view branch.
        saveViewQuestionPaperStatus(onlineExaminationModel, 1);
    }

    @Override
    public void uploadAnswers(SummativeExamModelClass onlineExaminationModel) {
        // Flag 2 records an upload attempt and later selects the upload screen branch.
        saveViewQuestionPaperStatus(onlineExaminationModel, 2);
    }

    @Override
    public void viewAnswerSheet(SummativeExamModelClass examModel) {
        // The results screen receives the exam details and the marks as extras.
        Intent intent = new Intent(context, SummativeExamResultsActivity.class);
        intent.putExtra("ExamId", examModel.getExamId());
        intent.putExtra("ExamName", examModel.getExamName());
        intent.putExtra("ExamDate", examModel.getExamDate());
        intent.putExtra("ExamTime", examModel.getTime());
        intent.putExtra("ExamDuration", examModel.getDuration());
        intent.putExtra("MaxMarks", examModel.getMaxMarks());
        intent.putExtra("Marks", examModel.getMarks());
        startActivity(intent);
    }

    /**
     * Shared entry for both actions; viewOrUpload is sent in the request and then picks which
     * screen opens.
     */
    private void saveViewQuestionPaperStatus(final  SummativeExamModelClass examModel, final int viewOrUpload){
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conMgr.getActiveNetworkInfo() && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
            saveViewOnlineSummativeExaminationToStudent(examModel, viewOrUpload);
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

    private void saveViewOnlineSummativeExaminationToStudent(final  SummativeExamModelClass examModel, final int viewOrUpload) {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        HashMap<String, String> inputMap = new HashMap<>();
        // Map keys are the field names sent to the server, so their exact spelling must be kept.
        inputMap.put("OnlineSummativeExaminationID", String.valueOf(examModel.getExamId()));
        inputMap.put("AcademicYearID", academicYearId);
        inputMap.put("BranchID", branchId);
        inputMap.put("OrganisationID", orgId);
        inputMap.put("StudentEnrollmentID", studentEnrollmentId);

        // Carries 1 or 2, the flag passed in from viewQuestionPaper or uploadAnswers.
        inputMap.put("IsViewQuetionPaper", String.valueOf(viewOrUpload));
        inputMap.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<SavingResponseModel> call = apiInterface.SaveViewOnlineSummativeExaminationToStudent(inputMap);
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (null != response && null != response.body()){
                    SavingResponseModel savingResponseModel = response.body();
                    int status = savingResponseModel.getStatus();
                    String message = savingResponseModel.getMessage();
                    // Only status 1 opens a screen; any other status shows the server's message in
                    // an info dialog.
                    if (status == 1){
                        if (viewOrUpload == 1){
                            SharedPreferences wmbPreference = context.getSharedPreferences("",Context.MODE_PRIVATE);
                            // Built from the payonline_url string resource, then
                            // /signin/summativeexam, then the exam's GUID as the ExamGUID query
                            // value.
                            String url = getResources().getString(R.string.payonline_url)+"/signin/summativeexam?ExamGUID="+examModel.getExamGUID();
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("Title", examModel.getExamName());

                            startActivity(intent);
                        } else {
                            // The upload screen gets the same extras as the results screen except
                            // Marks.
                            Intent intent = new Intent(context, UploadSummativeExamAnswersActivity.class);
                            intent.putExtra("ExamId", examModel.getExamId());
                            intent.putExtra("ExamName", examModel.getExamName());
                            intent.putExtra("ExamDate", examModel.getExamDate());
                            intent.putExtra("ExamTime", examModel.getTime());
                            intent.putExtra("ExamDuration", examModel.getDuration());
                            intent.putExtra("MaxMarks", examModel.getMaxMarks());
                            startActivity(intent);
                        }
                    } else {
                        Utility.showInfoDialog(myActivity, message);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                // Same detached-fragment guard as in onResponse, so no dialog is shown from a
                // fragment that has left its activity.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(myActivity);
            }
        });
    }
}
