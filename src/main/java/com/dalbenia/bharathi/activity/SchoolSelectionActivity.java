/*
 * Fetches the school list once in onCreate and keeps the schools that have a web address in
 * mSchoolList. A filtered copy, mShownList, is what the ListView shows, row for row. Each change
 * in the search field and each server reply rebuilds mShownList and the adapter through
 * showSchools, so a tapped position always indexes the list on screen. A tap stores the school in
 * the shared preferences and leaves through goBack, which either returns a result or opens the
 * login screen again; back and the up arrow leave the same way without a choice.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SchoolUrlsModel;
import com.dalbenia.bharathi.model.SchoolUrlsResponseModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the parent pick the school the app works with. The list comes from getSchoolUrls (each
 * school's web address and API address) and can be narrowed with the search field. The choice is
 * stored as "schoolNameURLkey" and "schoolNameKey" (the web address) and "schoolApiUrlKey" (the
 * API address). Opened for a result, the screen just returns; opened from the login screen's
 * "change school" link, which closes the login screen, it opens the login screen again.
 */
public class SchoolSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private Activity activity;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    private EditText mSearch;
    private ListView mSchools;
    private TextView mNoData;
    /**
     * Every school with a web address from the last successful reply; it is empty until that reply
     * arrives.
     */
    private ArrayList<SchoolUrlsModel> mSchoolList = new ArrayList<>();
    /**
     * Rebuilt by showSchools in the same order as the adapter's rows, which is what onItemClick
     * relies on.
     */
    private ArrayList<SchoolUrlsModel> mShownList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_selection);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();
        activity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select School");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "School Selection Screen", null);

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mSearch = (EditText) findViewById(R.id.edt_search);
        mSchools = (ListView) findViewById(R.id.lst_schools);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mSchools.setOnItemClickListener(this);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showSchools(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Offline, no request is made and the list stays empty.
        if (Utility.hasNetworkConnection(context)) {
            getSchools();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchools() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SchoolUrlsResponseModel> call = apiService.getSchoolUrls();
        call.enqueue(new Callback<SchoolUrlsResponseModel>() {
            @Override
            public void onResponse(Call<SchoolUrlsResponseModel> call, Response<SchoolUrlsResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Both a missing body and a network failure end in the same general error dialog.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                SchoolUrlsResponseModel schoolUrlsResponseModel = response.body();
                // The list is cleared before it is refilled, so a reply with a status other than 1
                // leaves no schools shown.
                mSchoolList.clear();
                if (schoolUrlsResponseModel.getStatus() == 1 && schoolUrlsResponseModel.getData() != null) {
                    for (SchoolUrlsModel schoolUrlsModel : schoolUrlsResponseModel.getData()) {
                        // Entries without a web address are dropped, because showSchools calls
                        // toLowerCase on the address and shows it as the row text.
                        if (Utility.isStringHasValue(schoolUrlsModel.getWebUrl())) {
                            mSchoolList.add(schoolUrlsModel);
                        }
                    }
                }
                // Applies whatever search text was typed before the reply came in.
                showSchools(mSearch.getText().toString());
            }

            @Override
            public void onFailure(Call<SchoolUrlsResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Shows the schools whose web address contains the search text, ignoring case.
     */
    private void showSchools(String searchText) {
        // " ABC " becomes "abc" and matches every address that contains "abc" in any case; empty
        // text matches all schools.
        String search = searchText.trim().toLowerCase();
        // A new list, not a cleared one, is built, and a new adapter is made to match it.
        mShownList = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (SchoolUrlsModel schoolUrlsModel : mSchoolList) {
            if (search.length() == 0 || schoolUrlsModel.getWebUrl().toLowerCase().contains(search)) {
                mShownList.add(schoolUrlsModel);
                names.add(schoolUrlsModel.getWebUrl());
            }
        }
        mSchools.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // The no-data text shows both for an empty server list and for a search with no match.
        mNoData.setVisibility(mShownList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is valid for mShownList because the adapter was built from names added in
        // the same order.
        SchoolUrlsModel school = mShownList.get(position);
        mEditor.putString("schoolNameURLkey", school.getWebUrl());
        // The same web address is stored under both keys.
        mEditor.putString("schoolNameKey", school.getWebUrl());
        mEditor.putString("schoolApiUrlKey", school.getApiUrl());
        // commit is synchronous, so the login screen started right after already reads the new
        // school.
        mEditor.commit();
        Toast.makeText(context, school.getWebUrl(), Toast.LENGTH_SHORT).show();
        goBack(true);
    }

    private void goBack(boolean isSelected) {
        // getCallingActivity is non-null only when the screen was started for a result; back and
        // the up arrow then return RESULT_CANCELED.
        if (getCallingActivity() != null) {
            setResult(isSelected ? RESULT_OK : RESULT_CANCELED);
        } else {
            // NEW_TASK is required because the login screen is started from the application
            // context.
            startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack(false);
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
