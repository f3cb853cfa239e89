/*
 * Loads the students the login may link from getStudentsToLink and lists them in a RecyclerView
 * through SiblingsListRecyclerAdapter, with this activity as the SiblingsListener that receives
 * taps. A tap on an entry that is not linked yet posts addSibling. When that returns a reply,
 * getSiblingAccounts runs again and a new adapter replaces the whole list. One progress dialog is
 * shared by both requests: it is shown before each call, dismissed first in every callback, and
 * dismissed again in onStop.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SiblingsListRecyclerAdapter;
import com.dalbenia.bharathi.interfaces.SiblingsListener;
import com.dalbenia.bharathi.model.SiblingsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "add account / add sibling" screen. It lists the students linked to the login (checked) and
 * the students the login may link (getStudentsToLink); tapping one that is not linked yet links it
 * (addSibling) and reloads the list, so it then shows in the account list and the sibling switch.
 */
public class SiblingsListActivity extends AppCompatActivity implements SiblingsListener {

    private Context context;
    /**
     * Keeps a reference to this screen for Utility.showAlertDialog inside the anonymous callbacks,
     * while context holds the application context used for toasts, network checks and the API
     * client.
     */
    private Activity activity;
    private SharedPreferences mSharedPref;
    /**
     * Shared by both requests; each show is guarded by isShowing, so a reload started straight
     * after addSibling does not show the dialog twice.
     */
    private TransparentProgressDialog mProgressbar;
    private RecyclerView mSiblings;
    private TextView mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siblings_list);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();
        activity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Siblings");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Siblings List Screen", null);

        // The requests read main_student_enrollment_id and main_user_id from here each time they
        // run, not once at start.
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mSiblings = (RecyclerView) findViewById(R.id.rcv_siblings);
        mSiblings.setLayoutManager(new LinearLayoutManager(this));
        mNoData = (TextView) findViewById(R.id.txv_no_data);

        // Without a connection nothing is requested and there is no retry, so the list stays empty
        // until the screen is reopened.
        if (Utility.hasNetworkConnection(context)) {
            getSiblingAccounts();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSiblingAccounts() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // A missing key falls back to "0", and that value is sent as is rather than stopping the
        // call.
        String studentEnrollmentID = mSharedPref.getString("main_student_enrollment_id", "0");
        String userID = mSharedPref.getString("main_user_id", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<SiblingsModel>> call = apiService.getStudentsToLink(studentEnrollmentID, userID, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SiblingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SiblingsModel>> call, Response<ArrayList<SiblingsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body shows the alert and leaves the current list in place. An empty list
                // still gets an adapter and makes mNoData visible, so the screen never shows stale
                // rows alongside the empty text.
                if (response != null && response.body() != null) {
                    ArrayList<SiblingsModel> siblings = response.body();
                    mSiblings.setAdapter(new SiblingsListRecyclerAdapter(context, siblings, SiblingsListActivity.this));
                    mNoData.setVisibility(siblings.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SiblingsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onSiblingClick(SiblingsModel item) {
        // A linked entry only shows a toast in the form "FullName (ClassName >> Section)"; it
        // never triggers another link request.
        if (item.isLinked()) {
            Toast.makeText(context, item.getFullName() + " (" + item.getClassName() + " >> " + item.getSection() + ")", Toast.LENGTH_SHORT).show();
        } else if (Utility.hasNetworkConnection(context)) {
            addSibling(item.getStudentEnrollmentId());
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The link is made from the main enrollment id in the preferences, not from the currently
     * selected student. The id in the request map pairs that student with the tapped one.
     */
    private void addSibling(String siblingStudentEnrolmentId) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", mSharedPref.getString("main_student_enrollment_id", "0"));
        params.put("SiblingStudentEnrollmentID", siblingStudentEnrolmentId);
        params.put("apikey", Utility.getSchoolApiKey(context));
        ApiClient.getClient1(context).create(ApiInterface.class).addSibling(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The list is reloaded only when the server sends back a text reply, which is
                // shown as a toast first. On a null body or a failure the list keeps its old
                // state, so the tapped entry still appears unlinked.
                if (response != null && response.body() != null) {
                    Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();
                    getSiblingAccounts();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismissing here keeps the dialog from staying up while the screen is stopped. Callbacks that
     * arrive later check isShowing before dismissing, so the second dismiss does nothing.
     */
    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
