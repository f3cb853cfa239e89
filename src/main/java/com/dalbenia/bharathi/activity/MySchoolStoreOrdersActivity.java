/*
 * The student's school-store orders, opened from SchoolStoreKitCatsAdapter (a kit sub-category that
 * is ordered but not yet paid) and from SchoolStoreHomeActivity, without extras. Each order is
 * drawn by SchoolStoreVendorAdapter: per vendor its amount and its ordered items. The orders of the
 * academic year come from GetSchoolStoreOrderItems.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SchoolStoreVendorAdapter;
import com.dalbenia.bharathi.model.SchoolStoreItemsVendorsModelClass;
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
 * Shows the student's orders in a list, or a "no data" text when there are none. onCreate draws
 * the empty list first, then fetches only if a network is connected. The fetch callback refills
 * ordersList and redraws it.
 */
public class MySchoolStoreOrdersActivity extends AppCompatActivity {

    private static final String TAG = MySchoolStoreOrdersActivity.class.getName();

    private Context context;
    private Activity activity;
    private ListView mOrders;
    private TextView mNoData;
    /**
     * Stays "0" when the preference is missing. It is parsed to an int for the request and passed
     * as text to the adapter.
     */
    private String academicYearId = "0";
    /**
     * The one list the adapter is built over. getOrders replaces its contents and showOrders draws
     * it.
     */
    private ArrayList<SchoolStoreItemsVendorsModelClass> ordersList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_store_orders);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // The application context serves preferences, toasts and the adapter. The activity is kept
        // for the progress and alert dialogs, which need an activity window.
        context = getApplicationContext();
        activity = this;
        getSupportActionBar().setTitle("My Orders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        academicYearId = Utility.getSharedPrefs(context).getString("academicyearIdKey", academicYearId);

        mOrders = findViewById(R.id.lst_orders);
        mNoData = findViewById(R.id.txv_no_data);
        mNoData.setTypeface(Utility.getFontStyle(this), Typeface.NORMAL);

        // Drawn before any fetch, so the no-data text shows at once. It stays the final state when
        // offline or when a request fails.
        showOrders();
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connection the screen only toasts and keeps the empty state. Nothing retries
        // later.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) {
            getOrders();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the stored enrollment id (default "0"), the academic year and the school API key. The
     * sale id argument is 0 here, where the order details screen passes a specific sale id. The
     * response is a list of vendors with their orders.
     */
    private void getOrders() {
        final TransparentProgressDialog progressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        progressbar.show();
        int studentEnrollmentId = Integer.parseInt(Utility.getSharedPrefs(context).getString("studentEnrollmentIdKey", "0"));
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        apiInterface.GetSchoolStoreOrderItems(studentEnrollmentId, Integer.parseInt(academicYearId), 0, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<SchoolStoreItemsVendorsModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SchoolStoreItemsVendorsModelClass>> call, Response<ArrayList<SchoolStoreItemsVendorsModelClass>> response) {
                        // Dismissed first on both the response and the failure path, so the
                        // spinner never stays up.
                        progressbar.dismiss();
                        // Retrofit gives a null body for an unsuccessful HTTP status. The alert is
                        // shown and the previous list and view are left unchanged.
                        if (response.body() == null) {
                            Utility.showAlertDialog(activity);
                            return;
                        }
                        // Clearing first makes the list a replacement of the last result rather
                        // than an append to it.
                        ordersList.clear();
                        ordersList.addAll(response.body());
                        showOrders();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SchoolStoreItemsVendorsModelClass>> call, Throwable t) {
                        progressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /**
     * Builds a new adapter on every call, with kit flag false and an empty transaction id.
     * Visibility follows the size: 0 orders hide the list and show the no-data text, and 1 or more
     * do the reverse.
     */
    private void showOrders() {
        SchoolStoreVendorAdapter adapter = new SchoolStoreVendorAdapter(context, activity, ordersList, false, "", academicYearId);
        mOrders.setAdapter(adapter);
        if (ordersList.size() > 0) {
            mOrders.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mOrders.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow acts exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reads the user name from the preferences file named "" and logs a page view with it each
        // time the screen comes to the front.
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDERS", bundle);
        super.onResume();
    }
}
