/*
 * Lists the student's online payment attempts with their status, opened from the "online
 * transactions status" link of FeeActivity without extras. Rows are drawn by
 * FeeTransactionStatusAdapter; the refresh icon of a pending row comes back through
 * TransactionStatusByPayment and shows that transaction's id, amount and latest known status.
 *
 * No request of the app's service interface returns the online transactions or re-checks one, so
 * the list holds no rows and the screen shows its no-data text.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FeeTransactionStatusAdapter;
import com.dalbenia.bharathi.model.FeeTransactionStatusModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeTransactionStatusActivity extends AppCompatActivity implements FeeTransactionStatusAdapter.TransactionStatusByPayment {

    private static final String TAG = FeeTransactionStatusActivity.class.getName();

    private Context context;
    private Activity activity;
    private ListView mTransactions;
    private TextView mNoData;
    private ArrayList<FeeTransactionStatusModelClass> mTransactionStatusList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_transaction_status);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Fee Transaction Status Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        context = getApplicationContext();
        activity = FeeTransactionStatusActivity.this;
        getSupportActionBar().setTitle("Online Transactions Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mTransactions = (ListView) findViewById(R.id.lst_transaction_status);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mNoData.setTypeface(font);
        mTransactions.setDividerHeight(0);

        setDataToView();
    }

    private void setDataToView() {
        FeeTransactionStatusAdapter adapter = new FeeTransactionStatusAdapter(context, mTransactionStatusList, this);
        mTransactions.setAdapter(adapter);
        if (mTransactionStatusList.size() > 0) {
            mTransactions.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mTransactions.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateTransactionStatusByPayment(FeeTransactionStatusModelClass ftsmc) {
        Utility.showInfoDialog(activity, "Online Transaction Id: " + ftsmc.getOpTransactionId()
                + "\nAmount: " + Utility.getCurrency(context) + Utility.currencyFormat(context, ftsmc.getAmount())
                + "\nStatus: " + ftsmc.getTransactionStatus());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_FEE_TRANSACTION_STATUS", bundle);
    }
}
