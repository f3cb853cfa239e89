package com.dalbenia.bharathi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;

/**
 * Result of one summative exam, opened by SummativeExamsFragment ("View Results", shown for
 * exams whose status is 1). It shows what the list hands over in the extras: ExamId (int),
 * ExamName, ExamDate, ExamTime, ExamDuration, MaxMarks and Marks (Strings).
 */
public class SummativeExamResultsActivity extends AppCompatActivity {

    private static final String TAG = SummativeExamResultsActivity.class.getName();
    private TextView mExamName, mExamDate, mTime, mDuration, mMaxMarks, mMarks;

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

        Bundle bundle = getIntent().getExtras();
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", sharedPreferences.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SUMMATIVE_EXAM_RESULTS", bundle);
    }
}
