/*
 * Loads the exam's questions on start with a GetQuestions task and builds one row per question,
 * each holding a RadioGroup of lettered options. When Save or Submit runs a SaveAnswers task, it
 * reads the checked options back from those rows. Both tasks go through ask, which runs them only
 * with a network connection, and both show the shared progress dialog before their SOAP call and
 * dismiss it afterwards. The questions JSONArray and the child rows of mQuestions stay
 * index-aligned, so answersJson pairs row i with question i to get its QuestionID. A SaveAnswers
 * built with 1 opens the result screen and closes this one only when the server replies "1".
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * An online examination taken by the student, opened by OnlineExamsFragment ("Take Exam") with
 * the extras OnlineExaminationId, ExamName and ExamDate. The questions come from the SOAP method
 * GET_StudentOnlineExaminations_Questions_New as a JSON array of {"QuestionID", "SubjectName",
 * "Question", "Marks", "Options": [texts, lettered A, B, ...], "GivenAnswer"}; each is shown with
 * its options, the saved answer checked. "Save" stores the answers
 * (Save_OnlineExaminationAnswers_New, IsFinished 0); "Submit" stores them and finishes the exam,
 * then opens its result (OnlineExamResultActivity).
 */
public class OnlineExamQuestionsActivity extends AppCompatActivity {

    /**
     * Option letters by position, so option 0 is A and option 7 is H; a ninth option makes the
     * substring in showQuestions throw, and the catch in GetQuestions turns that into the alert
     * dialog.
     */
    private static final String OPTION_LETTERS = "ABCDEFGH";
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private LinearLayout mQuestions;
    private TextView mNoData;
    /**
     * The user and enrollment IDs come from string preferences, parsed in onCreate with 0 as the
     * default.
     */
    private int examId, userId, studentEnrollmentId;
    private String examName, examDate;
    /**
     * Starts empty, so answersJson returns "[]" if Save is tapped before the questions load.
     */
    private JSONArray questions = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_questions);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0"));
        userId = Integer.parseInt(prefs.getString("UseridKey", "0"));
        Bundle bundle = getIntent().getExtras();
        examId = bundle.getInt("OnlineExaminationId", 0);
        examName = bundle.getString("ExamName", "");
        examDate = bundle.getString("ExamDate", "");
        getSupportActionBar().setTitle(examName);

        mQuestions = findViewById(R.id.ll_questions);
        mNoData = findViewById(R.id.txv_no_data);
        mNoData.setVisibility(View.GONE);
        findViewById(R.id.txv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 keeps the exam open for more answering; Submit passes 1 to finish it.
                ask(new SaveAnswers(0));
            }
        });
        findViewById(R.id.txv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask(new SaveAnswers(1));
            }
        });
        ask(new GetQuestions());
    }

    /** Runs the request when the network is there; otherwise the user is told to check it. */
    private void ask(AsyncTask<String, String, String> request) {
        // An AsyncTask can execute only once, which is why every tap builds a new SaveAnswers.
        if (Utility.hasNetworkConnection(context)) {
            request.execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private class GetQuestions extends AsyncTask<String, String, String> {

        SoapObject soa;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the response is only stored here and read in
            // onPostExecute.
            soa = SoapObjectProvider.GetStudentOnlineExaminationsQuestions(context, userId, studentEnrollmentId, examId);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar.isShowing())
                mProgressbar.dismiss();
            // Stops before touching any views if the user has already left the screen.
            if (isFinishing()) {
                return;
            }
            try {
                // A null response or text that is not a JSON array throws before questions is
                // replaced; an error inside showQuestions can leave the rows partly built. Either
                // way the alert dialog shows.
                questions = new JSONArray(soa.getProperty("GET_StudentOnlineExaminations_Questions_NewResult").toString());
                showQuestions();
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showAlertDialog(OnlineExamQuestionsActivity.this);
            }
        }
    }

    private void showQuestions() throws Exception {
        // Clearing first keeps row i matched to question i for answersJson.
        mQuestions.removeAllViews();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            View row = LayoutInflater.from(this).inflate(R.layout.list_item_online_exam_question, mQuestions, false);
            ((TextView) row.findViewById(R.id.txv_question)).setText((i + 1) + ". " + question.optString("Question")
                    + " (" + question.optString("SubjectName") + ", " + question.optString("Marks") + " marks)");
            RadioGroup options = row.findViewById(R.id.rg_options);
            JSONArray texts = question.optJSONArray("Options");
            for (int o = 0; texts != null && o < texts.length(); o++) {
                // Index o picks its letter, e.g. o = 2 gives "C" and the button text "C. "
                // followed by the option text.
                String letter = OPTION_LETTERS.substring(o, o + 1);
                RadioButton option = new RadioButton(this);
                // A generated ID is needed because check and getCheckedRadioButtonId work by view
                // ID; the tag holds the letter that is sent as the answer.
                option.setId(View.generateViewId());
                option.setTag(letter);
                option.setText(letter + ". " + texts.getString(o));
                options.addView(option);
                // Compared ignoring case, so a stored "b" checks option B; a missing GivenAnswer
                // gives an empty string and checks nothing.
                if (letter.equalsIgnoreCase(question.optString("GivenAnswer"))) {
                    options.check(option.getId());
                }
            }
            mQuestions.addView(row);
        }
        mNoData.setVisibility(questions.length() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The checked option of each answered question: [{"QuestionID", "Answer"}]. */
    private String answersJson() throws Exception {
        JSONArray answers = new JSONArray();
        // Bounded by both counts, so neither the JSON array nor the row list is indexed past its
        // end.
        for (int i = 0; i < questions.length() && i < mQuestions.getChildCount(); i++) {
            RadioGroup options = mQuestions.getChildAt(i).findViewById(R.id.rg_options);
            // With nothing checked the ID is View.NO_ID, findViewById returns null, and the
            // question is left out of the answers.
            View checked = options.findViewById(options.getCheckedRadioButtonId());
            if (checked != null) {
                // Adds, for example, {"QuestionID":12,"Answer":"C"} when option C of question 12
                // is checked.
                answers.put(new JSONObject().put("QuestionID", questions.getJSONObject(i).getInt("QuestionID")).put("Answer", checked.getTag()));
            }
        }
        return answers.toString();
    }

    private class SaveAnswers extends AsyncTask<String, String, String> {

        final int isFinished;
        String answers;
        SoapObject soa;

        SaveAnswers(int isFinished) {
            this.isFinished = isFinished;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Built here on the main thread because it walks the views, which doInBackground
                // must not touch; a JSON error falls back to an empty answer list.
                answers = answersJson();
            } catch (Exception e) {
                answers = "[]";
            }
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            soa = SoapObjectProvider.SaveOnlineExaminationAnswers(context, userId, answers, examId, studentEnrollmentId, isFinished);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar.isShowing())
                mProgressbar.dismiss();
            if (isFinishing()) {
                return;
            }
            // No response and a missing result property both show the alert; any reply other than
            // "1" is shown to the user as text.
            Object reply = soa == null ? null : soa.getProperty("Save_OnlineExaminationAnswers_NewResult");
            if (reply == null) {
                Utility.showAlertDialog(OnlineExamQuestionsActivity.this);
            } else if (!"1".equals(reply.toString())) {
                Utility.showInfoDialog(OnlineExamQuestionsActivity.this, reply.toString());
            } else if (isFinished == 1) {
                Intent intent = new Intent(OnlineExamQuestionsActivity.this, OnlineExamResultActivity.class);
                intent.putExtra("OnlineExaminationId", examId);
                intent.putExtra("ExamName", examName);
                intent.putExtra("ExamDate", examDate);
                startActivity(intent);
                // finish takes the questions screen off the back stack, so Back from the result
                // does not return to the finished exam.
                finish();
            } else {
                Toast.makeText(context, "Answers saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
