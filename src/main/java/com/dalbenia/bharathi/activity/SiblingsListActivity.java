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
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "add account / add sibling" screen. It lists the students already linked to the login
 * (getSiblingAccounts, the only sibling call the app's server interface has); the server interface
 * has no call that links a new sibling, so the screen says adding is not available. The rows use
 * SiblingsListRecyclerAdapter, whose SiblingsModel reads the same FullName, ClassName and Section
 * keys as the account list, so the list is converted through Gson.
 */
public class SiblingsListActivity extends AppCompatActivity implements SiblingsListener {

    private Context context;
    private Activity activity;
    private SharedPreferences mSharedPref;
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

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mSiblings = (RecyclerView) findViewById(R.id.rcv_siblings);
        mSiblings.setLayoutManager(new LinearLayoutManager(this));
        mNoData = (TextView) findViewById(R.id.txv_no_data);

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
        String studentEnrollmentID = mSharedPref.getString("main_student_enrollment_id", "0");
        String userID = mSharedPref.getString("main_user_id", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentInfoModel>> call = apiService.getSiblingAccounts(studentEnrollmentID, userID, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    Gson gson = new Gson();
                    ArrayList<SiblingsModel> siblings = gson.fromJson(gson.toJson(response.body()),
                            new TypeToken<ArrayList<SiblingsModel>>() {
                            }.getType());
                    mSiblings.setAdapter(new SiblingsListRecyclerAdapter(context, siblings, SiblingsListActivity.this));
                    mNoData.setVisibility(siblings.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onSiblingClick(SiblingsModel item) {
        Toast.makeText(context, item.getFullName() + " (" + item.getClassName() + " >> " + item.getSection() + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
