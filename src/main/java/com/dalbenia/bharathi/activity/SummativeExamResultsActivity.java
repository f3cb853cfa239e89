/*
 * setUpIds fills the header from the intent extras and then starts getAnswerFiles with the exam
 * id. That request sends studentEnrollmentIdKey from shared preferences to
 * GetSummativeExamAnswerFiles and hands the list to showAnswerFiles. showAnswerFiles builds one
 * row per file, and openOnTap makes each file name, and any correction file, open in
 * WebViewActivity. onResume logs an analytics page event with the stored user name.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SummativeExamAnswerFilesModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of one summative exam, opened by SummativeExamsFragment ("View Results", shown for
 * exams whose status is 1). It shows what the list hands over in the
 * extras: ExamId (int), ExamName, ExamDate, ExamTime, ExamDuration, MaxMarks and Marks (Strings),
 * and the uploaded answer files with the teacher's remarks and correction file
 * (GetSummativeExamAnswerFiles); a tap on a file opens it.
 */
public class SummativeExamResultsActivity extends AppCompatActivity {

    private static final String TAG = SummativeExamResultsActivity.class.getName();
    private TextView mExamName, mExamDate, mTime, mDuration, mMaxMarks, mMarks;
    private LinearLayout mAnswerFiles;
    /**
     * Created only when the request actually starts; both callbacks use it without a null check,
     * which holds because it is assigned before enqueue.
     */
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summative_exam_results);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Exam Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setUpIds();
    }

    private void setUpIds() {
        mExamName = (TextView) findViewById(R.id.txv_exam_name);
        mExamDate = (TextView) findViewById(R.id.txv_date);
        mTime = (TextView) findViewById(R.id.txv_time);
        mDuration = (TextView) findViewById(R.id.txv_duration);
        mMaxMarks = (TextView) findViewById(R.id.txv_max_marks);
        mMarks = (TextView) findViewById(R.id.txv_marks);
        mAnswerFiles = (LinearLayout) findViewById(R.id.ll_answer_files);

        // Each missing extra falls back to an empty string, so the label still shows alone, for
        // example "Date: ".
        Bundle bundle = getIntent().getExtras();
        // Both marks stay as strings and are shown as sent, so marks "18" with max "25" read
        // "Marks: 18 / 25".
        String maxMarks = bundle.getString("MaxMarks", "");
        String marks = bundle.getString("Marks", "");

        mExamName.setText(bundle.getString("ExamName", ""));
        mExamDate.setText("Date: " + bundle.getString("ExamDate", ""));
        mTime.setText("Time: " + bundle.getString("ExamTime", ""));
        mDuration.setText("Duration: " + bundle.getString("ExamDuration", ""));
        mMaxMarks.setText("Max Marks: " + maxMarks);
        // As in the exam list, a missing mark (null, empty or the text "null") is not shown as a
        // number.
        if (marks != null && marks.length() > 0 && !marks.equalsIgnoreCase("null")) {
            mMarks.setText("Marks: " + marks + " / " + maxMarks);
        } else {
            mMarks.setText("Marks not yet published");
        }
        // The header is filled before the request, so it stays visible even when loading the files
        // fails. A missing ExamId is sent as 0.
        getAnswerFiles(bundle.getInt("ExamId", 0));
    }

    private void getAnswerFiles(int examId) {
        Context context = getApplicationContext();
        // With no connection the method returns before creating the dialog, so no callback runs
        // and no rows appear.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mProgressbar.show();
        // The stored id must be a decimal integer string for Integer.parseInt; the "0" default
        // parses to 0.
        String studentEnrollmentId = getSharedPreferences("", MODE_PRIVATE).getString("studentEnrollmentIdKey", "0");
        Call<ArrayList<SummativeExamAnswerFilesModel>> call = ApiClient.getClient1(context).create(ApiInterface.class)
                .GetSummativeExamAnswerFiles(Integer.parseInt(studentEnrollmentId), examId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SummativeExamAnswerFilesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SummativeExamAnswerFilesModel>> call, Response<ArrayList<SummativeExamAnswerFilesModel>> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                // A null body shows the alert; an empty list simply adds no rows, with no separate
                // empty message.
                if (response != null && response.body() != null) {
                    showAnswerFiles(response.body());
                } else {
                    Utility.showAlertDialog(SummativeExamResultsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SummativeExamAnswerFilesModel>> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(SummativeExamResultsActivity.this);
            }
        });
    }

    private void showAnswerFiles(ArrayList<SummativeExamAnswerFilesModel> files) {
        // Clearing first means a repeated call replaces the rows instead of appending a second
        // copy.
        mAnswerFiles.removeAllViews();
        for (int i = 0; i < files.size(); i++) {
            SummativeExamAnswerFilesModel file = files.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.list_item_summative_answer_file, mAnswerFiles, false);
            TextView name = row.findViewById(R.id.txv_file_name);
            TextView remarks = row.findViewById(R.id.txv_teacher_remarks);
            TextView correction = row.findViewById(R.id.txv_correction_file);
            // Numbering starts at 1, so the first file reads "1. " followed by its submitted name.
            name.setText((i + 1) + ". " + file.getSubmittedFileName());
            openOnTap(name, file.getSubmittedFilePath(), file.getSubmittedFileName());
            remarks.setText("Teacher's remarks: " + file.getTeacherRemarks());
            // The remarks text is always set but only shown when Utility.isStringHasValue accepts
            // the value.
            remarks.setVisibility(Utility.isStringHasValue(file.getTeacherRemarks()) ? View.VISIBLE : View.GONE);
            String correctionPath = file.getStaffUploadedFilePath();
            if (Utility.isStringHasValue(correctionPath)) {
                // The shown name is everything after the last '/'. For "docs/key.pdf" that is
                // "key.pdf"; with no slash, lastIndexOf gives -1, so the substring starts at 0 and
                // the whole path is used.
                String correctionName = correctionPath.substring(correctionPath.lastIndexOf('/') + 1);
                correction.setText("Correction file: " + correctionName);
                openOnTap(correction, correctionPath, correctionName);
            } else {
                correction.setVisibility(View.GONE);
            }
            mAnswerFiles.addView(row);
        }
    }

    /**
     * The url and title are final so the listener can capture them; each tap starts
     * WebViewActivity with them as the "URL" and "Title" extras.
     */
    private void openOnTap(TextView view, final String url, final String title) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SummativeExamResultsActivity.this, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("Title", title);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button rather than calling finish directly.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The event is logged each time the screen comes to the front, including on return from a
        // file opened in WebViewActivity.
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", sharedPreferences.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SUMMATIVE_EXAM_RESULTS", bundle);
    }
}
