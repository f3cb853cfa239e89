/*
 * The student's school-store orders, opened from SchoolStoreKitCatsAdapter (a kit sub-category that
 * is ordered but not yet paid) and from SchoolStoreHomeActivity, without extras. Each order is
 * drawn by SchoolStoreVendorAdapter: per vendor its amount and its ordered items.
 *
 * No request of the app's service interface returns the orders, so the list holds no rows and the
 * screen shows its no-data text.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SchoolStoreVendorAdapter;
import com.dalbenia.bharathi.model.SchoolStoreItemsVendorsModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class MySchoolStoreOrdersActivity extends AppCompatActivity {

    private static final String TAG = MySchoolStoreOrdersActivity.class.getName();

    private Context context;
    private Activity activity;
    private ListView mOrders;
    private TextView mNoData;
    private String academicYearId = "0";
    private ArrayList<SchoolStoreItemsVendorsModelClass> ordersList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_store_orders);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        context = getApplicationContext();
        activity = this;
        getSupportActionBar().setTitle("My Orders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        academicYearId = Utility.getSharedPrefs(context).getString("academicyearIdKey", academicYearId);

        mOrders = findViewById(R.id.lst_orders);
        mNoData = findViewById(R.id.txv_no_data);
        mNoData.setTypeface(Utility.getFontStyle(this), Typeface.NORMAL);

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
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDERS", bundle);
        super.onResume();
    }
}
