/*
 * Lists the fee payments (receipts) of the student, opened from the "view transactions" link of
 * FeeActivity without extras. Rows are drawn by FeeTransactionAdapter; its receipt link and mail
 * icon come back through GetFeeReceipt, and the receipt details of that row are handed to a mail
 * app addressed to the parent.
 * FeeTransactionStatusActivity is the same list screen for online payments; it overrides the
 * protected hooks (layout, names, list id, request, rows, page event).
 *
 * The receipts come from GetStudentFeeTransactions for the student chosen (studentEnrollmentIdKey).
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FeeTransactionAdapter;
import com.dalbenia.bharathi.model.FeeChequeModelClass;
import com.dalbenia.bharathi.model.FeeTransactionDetailsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.GetFeeReceipt;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate fixes the order in which the subclass hooks run. Layout, screen name, title and list id
 * are read first, then the empty list is shown, and only then does loadRows() fetch the rows; its
 * callback refills the list and redraws it through setDataToView().
 */
public class FeeTransactionDetailsActivity extends AppCompatActivity implements GetFeeReceipt {

    private static final String TAG = FeeTransactionDetailsActivity.class.getName();

    protected Context context;
    protected Activity activity;
    private ListView mTransactions;
    private TextView mNoData;
    protected TransparentProgressDialog mProgressbar;
    /**
     * Parsed from preferences at creation, with "0" when the key is absent; subclasses read it for
     * their own request in loadRows().
     */
    protected int studentEnrollmentId;
    /**
     * Filled in place by load(); the same list object is passed to each new FeeTransactionAdapter.
     */
    private ArrayList<FeeTransactionDetailsModelClass> mTransactionsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, getScreenName(), null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        context = getApplicationContext();
        activity = this;
        getSupportActionBar().setTitle(getScreenTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mTransactions = (ListView) findViewById(getListId());
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mNoData.setTypeface(font);
        mTransactions.setDividerHeight(0);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        studentEnrollmentId = Integer.parseInt(Utility.getSharedPrefs(context).getString("studentEnrollmentIdKey", "0"));

        // Drawn before any request, so the no-data text shows until rows arrive and stays when the
        // device is offline or the request fails.
        setDataToView();
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request is sent only when the active network reports connected; otherwise a toast is
        // shown and nothing retries.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) {
            loadRows(ApiClient.getClient1(context).create(ApiInterface.class));
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Subclasses override this to send their own request into their own row list through load().
     */
    protected void loadRows(ApiInterface apiService) {
        load(apiService.GetStudentFeeTransactions(studentEnrollmentId, Utility.getSchoolApiKey(context)), mTransactionsList);
    }

    /**
     * Sends the request and shows the rows it answers, or the server error dialog.
     */
    protected <T> void load(Call<ArrayList<T>> call, final ArrayList<T> rows) {
        mProgressbar.show();
        call.enqueue(new Callback<ArrayList<T>>() {
            @Override
            public void onResponse(Call<ArrayList<T>> call, Response<ArrayList<T>> response) {
                mProgressbar.dismiss();
                // rows is final because the anonymous callback captures it. A null body leaves the
                // previous rows untouched and shows the alert.
                if (response.body() != null) {
                    // The list is emptied and refilled rather than replaced, so setDataToView()
                    // still builds its adapter over the same list object.
                    rows.clear();
                    rows.addAll(response.body());
                    setDataToView();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<T>> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_fee_transaction_details;
    }

    protected String getScreenName() {
        return "Fee Transactions Screen";
    }

    protected String getScreenTitle() {
        return "Transactions";
    }

    protected int getListId() {
        return R.id.lst_transactions;
    }

    protected void setDataToView() {
        // A new adapter is built on each call, with this activity as the GetFeeReceipt that the
        // rows use for their receipt actions.
        FeeTransactionAdapter feeTransactionAdapter = new FeeTransactionAdapter(context, mTransactionsList, this);
        showRows(feeTransactionAdapter, mTransactionsList.size());
    }

    /**
     * Shows the rows, or the no-data text when there are none.
     */
    protected void showRows(ListAdapter adapter, int rowCount) {
        mTransactions.setAdapter(adapter);
        // Visibility depends on the count passed in, not on the adapter, so callers must pass the
        // size of the list behind it.
        if (rowCount > 0) {
            mTransactions.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mTransactions.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the receipt of the chosen payment into a mail addressed to the parents' e-mail ids kept
     * in preferences; the user picks the mail app and sends it.
     */
    @Override
    public void sendFeeReceipt(FeeTransactionDetailsModelClass feeTransaction) {
        SharedPreferences sp = Utility.getSharedPrefs(context);
        ArrayList<String> mailIds = new ArrayList<>();
        // The father's address comes first, then the mother's. Addresses without a value are
        // skipped, and if there is neither, the mail opens with no recipient.
        String fatherEmail = sp.getString("Father_email_id", "");
        String motherEmail = sp.getString("Mother_email_id", "");
        if (Utility.isStringHasValue(fatherEmail)) {
            mailIds.add(fatherEmail);
        }
        if (Utility.isStringHasValue(motherEmail)) {
            mailIds.add(motherEmail);
        }

        // The body is plain text with one line per item, for example "Receipt No: 123". The amount
        // line carries the currency symbol, and each fee type, when the list is present, adds a
        // "fee type - amount" line.
        StringBuilder receipt = new StringBuilder();
        receipt.append("Receipt No: ").append(feeTransaction.getReceiptNo()).append("\n");
        receipt.append("Transaction No: ").append(feeTransaction.getMcbTransactionID()).append("\n");
        receipt.append("Date: ").append(feeTransaction.getPaidDate()).append("\n");
        receipt.append("Payment Mode: ").append(feeTransaction.getPaymentMode()).append("\n");
        receipt.append("Amount: ").append(Utility.getCurrency(context))
                .append(Utility.currencyFormat(context, Double.parseDouble(feeTransaction.getPaidAmount()))).append("\n");
        ArrayList<FeeChequeModelClass> feeTypes = feeTransaction.getChequeModelClasses();
        if (feeTypes != null) {
            for (FeeChequeModelClass feeType : feeTypes) {
                receipt.append(feeType.getFeeType()).append(" - ")
                        .append(Utility.currencyFormat(context, Double.parseDouble(feeType.getInstallmentAmount()))).append("\n");
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle e-mail, and the chooser lets the user
        // pick one.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, mailIds.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Fee Receipt " + feeTransaction.getReceiptNo());
        intent.putExtra(Intent.EXTRA_TEXT, receipt.toString());
        try {
            startActivity(Intent.createChooser(intent, "Send Receipt"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No e-mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back key.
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
        // Runs on every resume, not only the first, so each return to the screen logs one page
        // event with the stored user name.
        String username = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent(getPageEvent(), bundle);
    }

    /**
     * Subclasses return their own event name for the same log.
     */
    protected String getPageEvent() {
        return "PAGE_FEE_TRANSACTIONS";
    }
}
