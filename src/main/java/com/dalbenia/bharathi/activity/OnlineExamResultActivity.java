/*
 * Shows one student's result for one online exam: a correct/incorrect pie chart, score,
 * percentage, rank, a per-subject list and a two-column grid of per-question answers. onCreate
 * reads the enrollment id from shared preferences and the exam id, name and date from the
 * launching intent. initializations then wires the views, styles the chart and starts the fetch.
 * The GetStudentOnlineExaminationsAnswers task calls the SOAP service off the main thread and
 * keeps the reply in its soa field; back on the main thread it parses the JSON with Gson and fills
 * every view. The result layout stays hidden until that parse succeeds.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.OnlineExamSubjectWiseResultAdapter;
import com.dalbenia.bharathi.model.OnlineExamQuestionWiseResultModelClass;
import com.dalbenia.bharathi.model.OnlineExamResultModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class OnlineExamResultActivity extends AppCompatActivity {
    private static final String TAG = OnlineExamResultActivity.class.getName();
    Context context;
    LinearLayout mMainLL;
    ExpandedListViewCustom mSubjectWiseResult;
    TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    String academicYearId;
    String userId;
    String studentEnrollmentId;
    int examId;
    String examName, examDate;
    TextView mExamName, mExamDate, mScore, mPercentage, mRank;
    TableLayout mAnswersTL;
    PieChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_result);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.appicon);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        // The fallback is the field's current value, which is still null here, so a missing key
        // leaves studentEnrollmentId null.
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = prefs.getString("UseridKey", userId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        // The launching intent must carry extras, because getExtras() is used without a null
        // check. A missing exam id becomes 0, and a missing name or date becomes empty text.
        Bundle bundle = getIntent().getExtras();
        examId = bundle.getInt("OnlineExaminationId", 0);
        examName = bundle.getString("ExamName", "");
        examDate = bundle.getString("ExamDate", "");
        initializations();
    }

    private void initializations() {
        mMainLL = findViewById(R.id.ll_main);
        mNoData = findViewById(R.id.txv_no_data);
        mExamName = findViewById(R.id.txv_exam_name);
        mExamDate = findViewById(R.id.txv_date);
        mScore = findViewById(R.id.txv_score);
        mPercentage = findViewById(R.id.txv_percentage);
        mRank = findViewById(R.id.txv_rank);
        mSubjectWiseResult = findViewById(R.id.lst_subject_wise);
        mAnswersTL = findViewById(R.id.tl_answers);
        mChart = findViewById(R.id.chart);
        // Both the result layout and the no-data text start hidden, so if the network check fails
        // only the exam name and date stay on screen.
        mMainLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mExamName.setText(examName);
        mExamDate.setText(examDate);
        // Percent mode makes each slice show its share of the slice total instead of the raw mark.
        // For example, 7 marks out of 10 are drawn as 70% and 30%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // Rotation, tap highlighting and the legend are all turned off, so the chart is a static
        // display.
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.getLegend().setEnabled(false);
        getStudentOnlineExaminationsAnswers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getStudentOnlineExaminationsAnswers() {
        // The fetch starts only when an active network reports both available and connected.
        // Otherwise a toast appears, the result screen stays empty and nothing retries.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
            GetStudentOnlineExaminationsAnswers obj = new GetStudentOnlineExaminationsAnswers();
            obj.execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The task's steps run in order: onPreExecute, doInBackground, then onPostExecute. Because
     * doInBackground always returns null, the soa field is the only channel from the background
     * step to the main-thread step.
     */
    public class GetStudentOnlineExaminationsAnswers extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        SoapObject soa;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure here is only printed, including a NumberFormatException when the
                // stored enrollment id is null or not numeric. soa then stays null, and
                // onPostExecute shows the alert dialog.
                soa = SoapObjectProvider.GetStudentOnlineExaminationsAnswers(context, Integer.parseInt(studentEnrollmentId), examId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any branching, so it closes on every outcome,
            // including the error paths below.
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            if (soa != null) {
                try {
                    if (soa.getProperty("GET_StudentOnlineExaminations_AnswersResult") != null) {
                        String strResponseValue = soa.getProperty("GET_StudentOnlineExaminations_AnswersResult").toString();
                        Gson gson = new Gson();
                        OnlineExamResultModelClass result1 = gson.fromJson(strResponseValue, OnlineExamResultModelClass.class);
                        String values[] = {"Correct(" + new DecimalFormat("##.##").format(result1.getTotalMarks()) + ")",
                                "Incorrect(" + new DecimalFormat("##.##").format(result1.getToalMax() - result1.getTotalMarks()) + ")"};
                        ArrayList<PieEntry> entries = new ArrayList<>();
                        // There are two slices: the marks earned, and the remainder up to the
                        // maximum. For example, a total of 7 out of a maximum of 10 gives slices
                        // of 7 and 3. The int second argument becomes the entry's data object, not
                        // a label.
                        entries.add(new PieEntry((float) result1.getTotalMarks(), 0));
                        entries.add(new PieEntry((float) (result1.getToalMax() - result1.getTotalMarks()), 1));

                        PieDataSet dataSet = new PieDataSet(entries, "");
                        List<String> xValuesList = new ArrayList<>(Arrays.asList(values));
                        PieData data = new PieData(dataSet);
                        data.setValueFormatter(new PercentFormatter());
                        mChart.setData(data);
                        mChart.setDrawHoleEnabled(true);
                        mChart.setTransparentCircleRadius(58f);
                        mChart.setHoleRadius(58f);
                        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
                        data.setValueTextSize(13f);
                        data.setValueTextColor(Color.DKGRAY);
                        ArrayList<Integer> colors = new ArrayList<Integer>();
                        // This list replaces the template colours set just above. Following the
                        // entry order, the earned slice is green and the remainder is red.
                        colors.add(Color.GREEN);
                        colors.add(Color.RED);
                        dataSet.setColors(colors);

                        // DecimalFormat("##.##") prints at most two decimals, drops trailing zeros
                        // and keeps every integer digit. For example, 7.5 stays 7.5, 7.456 becomes
                        // 7.46 and 120 stays 120.
                        mScore.setText("Your Score: ("+new DecimalFormat("##.##").format(result1.getTotalMarks())+ "/"+new DecimalFormat("##.##").format(result1.getToalMax())+")");
                        mPercentage.setText("Percentage: " + new DecimalFormat("##.##").format(result1.getTotalPercentage()) + "%");
                        mRank.setText("Rank: " + result1.getRank());

                        // The subject-wise breakdown comes from the same parsed response object.
                        OnlineExamSubjectWiseResultAdapter adapter = new OnlineExamSubjectWiseResultAdapter(context, result1.getOnlineSubjectResults());
                        mSubjectWiseResult.setAdapter(adapter);

                        // The table is cleared first so that a repeated run does not append a
                        // second grid.
                        mAnswersTL.removeAllViews();
                        ArrayList<OnlineExamQuestionWiseResultModelClass> questionWiseResults = result1.getOnlineQuestionResults();

                        // Two questions per table row
                        int n = questionWiseResults.size();
                        // The row count rounds up for an odd count; for example, 5 questions give
                        // 2 + 1 = 3 rows, and 0 questions give an empty grid.
                        int rows = (n / 2) + (n % 2);
                        int temp = 0;
                        // temp walks the question list separately from i. Each row takes question
                        // temp and also temp+1 if it exists. For n = 5 the rows hold Q1-Q2, Q3-Q4,
                        // then Q5 alone, because at temp = 4 the check 4 < 4 fails.
                        for(int i=0; i<rows; i++){
                            TableRow trow = new TableRow(context);
                            trow.addView(getElementTextView(questionWiseResults.get(temp), temp));
                            if(temp < n-1){
                                temp++;
                                trow.addView(getElementTextView(questionWiseResults.get(temp), temp));
                            }
                            mAnswersTL.addView(trow);
                            temp++;
                        }
                        // This is reached only when every step above succeeded. Any exception
                        // jumps to the catch, which hides the result and shows the no-data text
                        // instead.
                        mMainLL.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        // The call returned, but the reply lacks the expected result property, so
                        // this is handled like a failed call.
                        Utility.showAlertDialog(OnlineExamResultActivity.this);
                    }
                } catch (Exception e) {
                    mMainLL.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            } else {
                Utility.showAlertDialog(OnlineExamResultActivity.this);
            }
        }
    }

    /**
     * Builds one answer cell. Its label is the 1-based list position followed by the given answer
     * and the answer number, so index 2 reads "Q3. (given/answerNo)". i is the list index, not a
     * question id.
     */
    TextView getElementTextView(OnlineExamQuestionWiseResultModelClass temp, int i){
        TextView b = new TextView(this);
        // Zero width with weight 1 lets the cells in a row split its width by weight.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        b.setLayoutParams(params);
        b.setText("Q"+(i+1)+". ("+temp.getGivenAnswer()+"/"+ temp.getAnswerNo()+")");
        b.setTextSize(20);
        b.setTextColor(Color.BLACK);
        b.setGravity(Gravity.LEFT);
        // Only a value of exactly 1 shows the right icon on the left; any other value shows the
        // wrong icon.
        b.setCompoundDrawablesWithIntrinsicBounds(temp.getIsCurrecrAnswer() == 1? R.drawable.ic_action_right: R.drawable.ic_action_wrong, 0, 0, 0);
        return b;

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = preferences.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(OnlineExamResultActivity.this).logEvent("PAGE_ONLINE_EXAM_RESULT", bundle);

    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}
