/*
 * Shows the syllabus of one online exam as a list. onCreate reads the exam id, name and date from
 * the launching intent, fills the header and starts GetStudentOnlineExaminationSyallabus. That
 * task calls the SOAP service off the main thread, then on the main thread parses the JSON reply
 * with Gson into subject entries for the adapter. The list and the no-data text both start hidden,
 * and exactly one of them is shown once a reply is parsed.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.OnlineExamSyllabusAdapter;
import com.dalbenia.bharathi.model.SyllabusSubjectsModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class OnlineExamSyllabusActivity extends AppCompatActivity {
    private static final String TAG = OnlineExamSyllabusActivity.class.getName();
    Context context;
    ListView mSyllabus;
    TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    String academicYearId;
    String userId;
    String studentEnrollmentId;
    int examId;
    String examName, examDate;
    TextView mExamName, mExamDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_syllabus);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.appicon);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The stored ids are read, but the syllabus request uses only examId.
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = prefs.getString("UseridKey", userId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        // Extras must be present, because getExtras() is used without a null check. A missing exam
        // id becomes 0.
        Bundle bundle = getIntent().getExtras();
        examId = bundle.getInt("OnlineExaminationId", 0);
        examName = bundle.getString("ExamName", "");
        examDate = bundle.getString("ExamDate", "");
        mExamName = findViewById(R.id.txv_exam_name);
        mExamDate = findViewById(R.id.txv_date);
        mSyllabus = findViewById(R.id.lst_syllabus);
        mNoData = findViewById(R.id.txv_no_data);
        // Both views start hidden, so with no network only the header shows.
        mSyllabus.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mExamName.setText(examName);
        mExamDate.setText(examDate);
        getExamsSyllabus();
    }

    private void getExamsSyllabus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no connection, a toast appears and nothing is fetched or retried.
        if (activeNetwork != null && activeNetwork.isAvailable()&&activeNetwork.isConnected()) {
            GetStudentOnlineExaminationSyallabus obj = new GetStudentOnlineExaminationSyallabus();
            obj.execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * doInBackground always returns null, so the response reaches onPostExecute only through the
     * soa field.
     */
    public class GetStudentOnlineExaminationSyallabus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        SoapObject soa;

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed call is only printed. soa then stays null, and onPostExecute shows the
                // alert dialog.
                soa = SoapObjectProvider.GetOnlineExaminationSyllabus(context, examId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any branching, so it closes on every outcome.
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            if (soa != null) {
                try {
                    if (soa.getProperty("GET_OnlineExaminationSyllabusResult") != null) {
                        String strResponseValue = soa.getProperty("GET_OnlineExaminationSyllabusResult").toString();
                        Gson gson = new Gson();

                        // The TypeToken keeps the element type, so Gson builds
                        // SyllabusSubjectsModelClass items rather than generic maps. The reply
                        // must be a JSON array.
                        ArrayList<SyllabusSubjectsModelClass> lst = gson.fromJson(strResponseValue, new TypeToken<ArrayList<SyllabusSubjectsModelClass>>(){}.getType() );
                        // The adapter is attached even for an empty list; only visibility decides
                        // what the user sees.
                        OnlineExamSyllabusAdapter adapter = new OnlineExamSyllabusAdapter(context, lst);
                        mSyllabus.setAdapter(adapter);
                        // An empty array shows the no-data text instead of an empty list.
                        if (lst.size()>0) {
                            mSyllabus.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                        } else {
                            mSyllabus.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // A reply without the result property is handled like a failed call.
                        Utility.showAlertDialog(OnlineExamSyllabusActivity.this);
                    }
                } catch (Exception e) {
                    // A malformed reply lands here and shows the no-data text. So does a JSON
                    // null, because lst is then null and lst.size() throws.
                    e.printStackTrace();
                    mSyllabus.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);

                }
            } else {
                Utility.showAlertDialog(OnlineExamSyllabusActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Logs a page-view analytics event with the stored user name each time the screen returns
        // to the foreground.
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = preferences.getString("usernamekey", "");

        Bundle bundle=new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(OnlineExamSyllabusActivity.this).logEvent("PAGE_ONLINE_EXAM_SYLLABUS", bundle);

    }

    @Override
    protected void onStop() {
        // Closes the progress dialog when the activity leaves the screen, so it is not left
        // showing while a fetch is still running.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}
