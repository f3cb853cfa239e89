/*
 * Lists the subjects of a DesignMate course pack and opens the topics screen for the subject
 * tapped. onCreate reads class, grade, demo flag, licence and course pack ids from the intent
 * extras, sets up the list, then starts an asynchronous API call. The callback stores the returned
 * list in subjectList, and setData shows either the list or a no-data message. Tapping a subject
 * with at least one topic forwards class, grade, subject, licence and demo details to
 * DesignMateTopicsActivity. A progress dialog covers the request and is dismissed on response, on
 * failure or when the screen stops.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DesignMateSubjectAdapter;
import com.dalbenia.bharathi.model.DesignMateSubjectsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignMateSubjectsActivity extends AppCompatActivity {
    private Context context;
    private SharedPreferences mSharedPref;
    private Activity activity;

    private String studentEnrollmentId = "0", academicYearId = "0";
    private TransparentProgressDialog mProgressbar;
    private TextView mNoData;
    private ListView mSubjects;
    private String grade = "", subjects = "";
    /**
     * coursePackId and designmateLicenseId keep 0 when their extras are absent.
     */
    private int masterClassId = 0, coursePackId, designmateLicenseId;
    /**
     * Replaced by the response list. Its order drives both the adapter rows and the lookup by
     * position on click.
     */
    private ArrayList<DesignMateSubjectsModel> subjectList = new ArrayList<>();
    private boolean isDemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_subjects);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Topics");

        activity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", 0);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);

        Bundle extras = getIntent().getExtras();
        masterClassId = extras.getInt("MasterClassId", masterClassId);
        grade = extras.getString("Grade", grade);
        subjects = extras.getString("Subjects", subjects);
        // Not used in this screen's request; it is only passed on to the topics screen.
        isDemo = extras.getBoolean("IsDemo", false);
        designmateLicenseId = extras.getInt("DesignmateLicenseId", 0);
        coursePackId = extras.getInt("CoursePackId", coursePackId);

        // Replaces the placeholder title set above. A missing Grade extra leaves the title empty.
        getSupportActionBar().setTitle(grade);

        // The views must be found before getSubjects runs, because its callback writes to them
        // through setData.
        initializations();
        getSubjects();
    }

    /** The subjects of the course pack, each with its count of topics. */
    private void getSubjects() {
        // With no connection the dialog is not shown, and the list and the no-data text both stay
        // hidden from initializations, so only the toast appears.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        ApiClient.getClient1(context).create(ApiInterface.class)
                .GetDesignMateSubjects(masterClassId, coursePackId, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<DesignMateSubjectsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DesignMateSubjectsModel>> call, Response<ArrayList<DesignMateSubjectsModel>> response) {
                        // Retrofit delivers this callback on the Android main thread, so views can
                        // be changed directly. A null body, as for a non-2xx status, shows the
                        // shared alert instead of an empty list.
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        if (response.body() != null) {
                            subjectList = response.body();
                            setData();
                        } else {
                            Utility.showAlertDialog(DesignMateSubjectsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DesignMateSubjectsModel>> call, Throwable t) {
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        Utility.showAlertDialog(DesignMateSubjectsActivity.this);
                    }
                });
    }

    private void initializations() {
        mSubjects = (ListView) findViewById(R.id.lst_subjects);
        mNoData = (TextView) findViewById(R.id.alert_message_text);
        mSubjects.setDividerHeight(0);
        mSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes subjectList directly. This matches the adapter rows because
                // both use the same unfiltered list. CoursePackId is not put on this intent, so
                // the topics screen sends its default of 0 for it.
                DesignMateSubjectsModel model = subjectList.get(position);
                if (model.getTopicsCount() > 0) {
                    Intent intent = new Intent(context, DesignMateTopicsActivity.class);
                    intent.putExtra("MasterClassId", masterClassId);
                    intent.putExtra("Grade", grade);
                    intent.putExtra("Subjects", model.getSubjectName());
                    intent.putExtra("DesignmateLicenseId", designmateLicenseId);
                    intent.putExtra("SubjectId", model.getSubjectId());
                    intent.putExtra("IsDemo",isDemo);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "Topics not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both views start hidden so nothing shows until setData chooses which one to reveal.
        mSubjects.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setData() {
        // A non-null but empty body, such as [], has size 0 and shows the no-data message instead
        // of the list.
        if (subjectList.size() > 0) {
            DesignMateSubjectAdapter adapter = new DesignMateSubjectAdapter(context, subjectList);
            mSubjects.setAdapter(adapter);

            mSubjects.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mSubjects.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String usernamekey = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", usernamekey);

        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_DESIGNMATE_SUBJECTS", params);
    }

    @Override
    protected void onStop() {
        // Dismissing on stop keeps a showing dialog from outliving the window if the user leaves
        // during a request. The isShowing check in the callback then skips a second dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
