/*
 * Lists the DesignMate topics of a subject, or the demo topics of a course pack. The user can
 * filter them by name and open one in an external content player. onCreate reads the request
 * parameters from the intent extras and shared preferences and starts an asynchronous API call.
 * The response is copied into two lists: topics, which the list shows, and topicsDup, the
 * unfiltered master. The search view rebuilds topics from topicsDup on each text change, and
 * setData rebinds the list, so a click indexes the rows currently shown. Each resume logs a page
 * view under a demo or a normal event name.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DesignMateTopicsAdapter;
import com.dalbenia.bharathi.model.DesignMateTopicsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignMateTopicsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private Context context;
    private SharedPreferences mSharedPref;
    private Activity activity;

    private String studentEnrollmentId = "0", academicYearId = "0";
    private TransparentProgressDialog mProgressbar;
    private TextView mNoData;
    private ListView mTopics;
    private String grade = "", subjects = "";
    private int masterClassId = 0, subjectId, designmateLicenseId;
    private int coursePackId;
    /**
     * Holds what the adapter shows. Filtering can replace it with a new, smaller list.
     */
    private ArrayList<DesignMateTopicsModel> topics = new ArrayList<>();
    /**
     * Keeps every topic from the last response. It is refilled only in the response callback,
     * which lets clearing the search restore the full list.
     */
    private ArrayList<DesignMateTopicsModel> topicsDup = new ArrayList<>();
    private boolean isDemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_topics);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Topics");

        activity = this;
        context = getApplicationContext();

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", 0);
        // Kept as a String and parsed to int when the request is built, so the "0" default becomes
        // 0.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);

        Bundle extras = getIntent().getExtras();
        masterClassId = extras.getInt("MasterClassId", masterClassId);
        grade = extras.getString("Grade", grade);
        subjects = extras.getString("Subjects", subjects);
        isDemo = extras.getBoolean("IsDemo", false);
        // Each int keeps its field default of 0 when its extra is absent. Whichever of subject or
        // course pack the caller omits reaches the API as 0.
        designmateLicenseId = extras.getInt("DesignmateLicenseId", designmateLicenseId);
        subjectId = extras.getInt("SubjectId", subjectId);
        coursePackId = extras.getInt("CoursePackId", coursePackId);

        getSupportActionBar().setTitle(grade);
        // The subject name appears under the grade title.
        getSupportActionBar().setSubtitle(subjects);

        initializations();
        getTopics();
    }

    /**
     * The topics of the subject under the student's licence, or in demo mode the demo topics of
     * the course pack (View Demo sends its CoursePackId and no subject).
     */
    private void getTopics() {
        // With no connection only the toast shows, because both the list and the no-data text were
        // hidden in initializations.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        ApiClient.getClient1(context).create(ApiInterface.class)
                .GetDesignMateTopics(masterClassId, coursePackId, subjectId, designmateLicenseId, Integer.parseInt(studentEnrollmentId), isDemo, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<DesignMateTopicsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DesignMateTopicsModel>> call, Response<ArrayList<DesignMateTopicsModel>> response) {
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        if (response.body() != null) {
                            // Both lists are cleared and refilled rather than assigned the body.
                            // They therefore stay separate objects, and later filtering can
                            // replace topics without touching topicsDup.
                            topics.clear();
                            topics.addAll(response.body());
                            topicsDup.clear();
                            topicsDup.addAll(response.body());
                            setData();
                        } else {
                            Utility.showAlertDialog(DesignMateTopicsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DesignMateTopicsModel>> call, Throwable t) {
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        Utility.showAlertDialog(DesignMateTopicsActivity.this);
                    }
                });
    }

    private void initializations() {
        mTopics = (ListView) findViewById(R.id.lst_topics);
        mNoData = (TextView) findViewById(R.id.alert_message_text);
        mTopics.setDividerHeight(0);
        mTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes topics, which after a search holds only the matching rows, in the same
                // order as the adapter.
                DesignMateTopicsModel model = topics.get(position);

                // Opens the topic in the external content player app, if installed
                String strUrl = "eurekaallcontent://com.dm.eurekacontainerservice/eurekaallcontent?Server=http://content.example&Port=8602&userId=" + model.getUsername() + "&pwd=" + model.getPassword() + "&coursepackId=" + model.getCoursePack() + "&topicid=" + model.getTopicId() + "&LicenseId=" + model.getLicenseId() + "&lang_id=" + model.getLangId();

                // Every query value comes from the tapped topic's model. When no installed app
                // handles the link, resolveActivity returns null and the tap does nothing, with no
                // message.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(strUrl));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        mTopics.setVisibility(View.GONE);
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
        // A new adapter is built on every call, so the list follows the current topics reference
        // even after filtering replaces it. A search that matches nothing shows the no-data
        // message.
        if (topics.size() > 0) {
            DesignMateTopicsAdapter adapter = new DesignMateTopicsAdapter(context, topics);
            mTopics.setAdapter(adapter);

            mTopics.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mTopics.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tints the text, hint and cursor of the SearchView's internal search_src_text field white
        // and registers this activity for query changes.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens while typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on topic names. For example, "alg" keeps "Algebra
        // Basics" and "Linear Algebra" but drops "Geometry". A match makes a new topics list. An
        // empty query clears topics and copies every item back from topicsDup. Both branches then
        // rebind through setData.
        if (newText.length() > 0) {
            ArrayList<DesignMateTopicsModel> list = new ArrayList<>();
            for (int i = 0; i < topicsDup.size(); i++) {
                DesignMateTopicsModel model = topicsDup.get(i);
                if (model.getTopicName().toLowerCase().contains(newText.toLowerCase())) {
                    list.add(model);
                }
            }
            topics = list;
        } else {
            topics.clear();
            topics.addAll(topicsDup);
        }
        setData();

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String usernamekey = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", usernamekey);

        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Demo and regular visits use separate event names so they can be counted apart.
        if (isDemo) {
            firebaseAnalytics.logEvent("PAGE_DESIGNMATE_DEMO_TOPICS", params);
        } else {
            firebaseAnalytics.logEvent("PAGE_DESIGNMATE_TOPICS", params);
        }
    }

    @Override
    protected void onStop() {
        // Dismisses a still-showing dialog so it does not outlive the window, and the callback's
        // isShowing check then skips it.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
