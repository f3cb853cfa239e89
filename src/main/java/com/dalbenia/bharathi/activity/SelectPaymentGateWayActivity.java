/*
 * Last step before an online payment, opened from FeeTypewiseFeeDueDetailsActivity (fee dues) and
 * SchoolStoreVendorAdapter (a store order). Extras: "AcademicYearId" (String), "jsonarray" (the
 * payment lines as JSON text, each with its FeeAccountID), "array" (the per-row summary: FeeType,
 * InstallmentName, Balance, GST, TaxName; "[]" from the store), "payingAmount" (String, tax
 * included) and, from the store, "transactionId".
 *
 * The summary and the amount are shown, and the school's payment gateways for the fee account of
 * the first payment line are fetched with GetPaymentGateWays. When there is one, "Proceed To Pay"
 * opens OnlinePaymentActivity on the school's online payment page (string payonline_url) with the
 * payment data as its postData; the page and the gateway behind it take the payment, the app only
 * shows them.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.GatewayModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the payer's ids from preferences and the payment data from the extras, all as strings. It
 * then shows the summary and asks for gateways, and only when at least one exists lets the user
 * build the postData URL and hand it to OnlinePaymentActivity.
 */
public class SelectPaymentGateWayActivity extends AppCompatActivity {

    private static final String TAG = SelectPaymentGateWayActivity.class.getName();

    private Context context;
    /**
     * The screen itself. The progress dialog, the row inflater and the alert dialogs take it,
     * because context holds the application context.
     */
    private Activity activity;
    private TransparentProgressDialog mProgressbar;
    private Typeface font;

    private LinearLayout mFeeDetails;
    private TextView mTotalAmount, mGatewayMessage, mPay;

    /**
     * These defaults stay when a preference key is missing. The organisation and branch values
     * must hold decimal integers, because getGateWays passes them through Integer.parseInt.
     */
    private String userId = "0", organisationId = "0", branchId = "0", studentEnrollmentId = "0";
    /**
     * These defaults stay when an extra is missing or is not a String. A missing "array" or
     * "jsonarray" parses as an empty JSON array, so no rows are shown and feeAccountId keeps 0.
     */
    private String academicYearId = "0", jsonarray = "[]", array = "[]", payingAmount = "0", transactionId = "";
    /**
     * Stays 0 unless showPaymentDetails finds a first payment line with a FeeAccountID. It is then
     * sent as is to GetPaymentGateWays.
     */
    private int feeAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment_gateway);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Select Payment Gateway Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        context = getApplicationContext();
        activity = SelectPaymentGateWayActivity.this;
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sp = Utility.getSharedPrefs(context);
        userId = sp.getString("UseridKey", userId);
        organisationId = sp.getString("orgnizationIdKey", organisationId);
        branchId = sp.getString("BranchIdKey", branchId);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Read as a String. If the caller puts an int under this key, Bundle.getString returns
            // null and "0" is kept.
            academicYearId = getExtra(b, "AcademicYearId", academicYearId);
            jsonarray = getExtra(b, "jsonarray", jsonarray);
            array = getExtra(b, "array", array);
            payingAmount = getExtra(b, "payingAmount", payingAmount);
            transactionId = getExtra(b, "transactionId", transactionId);
        }

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        mFeeDetails = (LinearLayout) findViewById(R.id.ll_fee_details);
        mTotalAmount = (TextView) findViewById(R.id.txv_total_amount);
        mGatewayMessage = (TextView) findViewById(R.id.txv_gateway_message);
        mPay = (TextView) findViewById(R.id.txv_pay);
        mTotalAmount.setTypeface(font, Typeface.BOLD);
        mGatewayMessage.setTypeface(font);
        mPay.setTypeface(font, Typeface.BOLD);

        // The pay button stays hidden unless the gateway answer lists at least one gateway. A
        // failed request or no network leaves payOnline unreachable.
        mPay.setVisibility(View.GONE);
        mGatewayMessage.setVisibility(View.GONE);
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOnline();
            }
        });

        // Must run before getPaymentGateways, since it sets the feeAccountId that the request
        // sends.
        showPaymentDetails();
        getPaymentGateways();
    }

    /**
     * Returns defaultValue both when the key is absent and when its value is not a String.
     */
    private String getExtra(Bundle b, String key, String defaultValue) {
        String value = b.getString(key);
        return value != null ? value : defaultValue;
    }

    /**
     * One row per summary entry, and the total to pay. The fee account of the first payment line
     * is the one whose gateways are asked for.
     */
    private void showPaymentDetails() {
        // Clears earlier rows so that a second call does not duplicate them.
        mFeeDetails.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        try {
            JSONArray summary = new JSONArray(array);
            for (int i = 0; i < summary.length(); i++) {
                JSONObject obj = summary.getJSONObject(i);
                View row = inflater.inflate(R.layout.list_item_payment_detail, mFeeDetails, false);
                TextView name = (TextView) row.findViewById(R.id.txv_fee_type);
                TextView amount = (TextView) row.findViewById(R.id.txv_amount);
                name.setTypeface(font);
                amount.setTypeface(font);
                // optString gives "" for a missing key. For example, FeeType "Tuition" with
                // InstallmentName "Term 1" becomes "Tuition-Term 1", and with no installment it
                // stays "Tuition".
                String feeType = obj.optString("FeeType");
                String installment = obj.optString("InstallmentName");
                if (Utility.isStringHasValue(installment)) {
                    feeType = feeType + "-" + installment;
                }
                // A missing Balance counts as 0. When GST is above 0, the tax is appended after
                // the formatted balance. For example, Balance 1000, GST 180 and an empty TaxName
                // give the formatted 1000, then " + GST ", then the formatted 180.
                String amountText = Utility.currencyFormat(context, obj.optDouble("Balance", 0));
                double gst = obj.optDouble("GST", 0);
                if (gst > 0) {
                    String taxName = obj.optString("TaxName");
                    amountText = amountText + " + " + (Utility.isStringHasValue(taxName) ? taxName : "GST") + " "
                            + Utility.currencyFormat(context, gst);
                }
                name.setText(feeType);
                amount.setText(amountText);
                mFeeDetails.addView(row);
            }
            // This read shares the try with the summary loop. A JSONException in "array" therefore
            // skips it and leaves feeAccountId at 0.
            JSONArray lines = new JSONArray(jsonarray);
            if (lines.length() > 0) {
                feeAccountId = lines.getJSONObject(0).optInt("FeeAccountID", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An unparsable payingAmount is shown as 0, but the original string is still what
        // payOnline sends as Amount.
        double amount = 0;
        try {
            amount = Double.parseDouble(payingAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mTotalAmount.setText("Amount to be paid: " + Utility.getCurrency(context) + Utility.currencyFormat(context, amount));
    }

    private void getPaymentGateways() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks only once. Without an available and connected network, only a toast appears and the
        // pay button stays hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getGateWays();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getGateWays() {
        // Shown only if not already showing, so one dialog covers the request.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<GatewayModelClass>> clientCall = apiInterface.GetPaymentGateWays(Integer.parseInt(organisationId),
                Integer.parseInt(branchId), feeAccountId, Utility.getSchoolApiKey(context));
        clientCall.enqueue(new Callback<ArrayList<GatewayModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GatewayModelClass>> call, Response<ArrayList<GatewayModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Retrofit gives a null body for unsuccessful HTTP responses, so those end in the
                // alert as well as failures.
                if (response != null && response.body() != null) {
                    ArrayList<GatewayModelClass> gateways = response.body();
                    // Only the number of gateways is used. Their contents decide nothing here.
                    if (gateways.size() > 0) {
                        mGatewayMessage.setText("Pay online through the school's payment gateway.");
                        mPay.setVisibility(View.VISIBLE);
                    } else {
                        mGatewayMessage.setText("Online payment is not available. Please pay at school.");
                        mPay.setVisibility(View.GONE);
                    }
                    mGatewayMessage.setVisibility(View.VISIBLE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GatewayModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Opens the school's payment page with the payment data; nothing is marked as paid here.
     */
    private void payOnline() {
        // Checked again on tap, since the network may have dropped after the gateways loaded.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The ids and the amount go in as the strings read earlier. jsonarray is parsed again
            // so PaymentDetails is a nested JSON array, not quoted text. If it is not valid JSON,
            // the catch below shows a toast and the screen stays.
            JSONObject postData = new JSONObject();
            postData.put("OrganisationID", organisationId);
            postData.put("BranchID", branchId);
            postData.put("StudentEnrollmentID", studentEnrollmentId);
            postData.put("UserID", userId);
            postData.put("AcademicYearID", academicYearId);
            postData.put("TransactionID", transactionId);
            postData.put("Amount", payingAmount);
            postData.put("PaymentDetails", new JSONArray(jsonarray));

            // URL-encoding keeps the whole JSON as one query parameter value. For example,
            // {"A":"1"} becomes %7B%22A%22%3A%221%22%7D, so quotes, braces and ampersands cannot
            // split the query.
            String url = getString(R.string.payonline_url) + "/OnlinePayment_App.aspx?postData="
                    + URLEncoder.encode(postData.toString(), "UTF-8");

            Intent intent = new Intent(context, OnlinePaymentActivity.class);
            intent.putExtra("PayOnlineUrl", url);
            startActivity(intent);
            // Finishing removes this screen, so going back from the payment page does not return
            // here to pay again.
            finish();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button.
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
        // Read from the preferences file named "", not from Utility.getSharedPrefs. The event is
        // logged on every resume, returns included.
        String username = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SELECT_PAYMENT_GATEWAY", bundle);
    }

    @Override
    protected void onStop() {
        // Dismissed when the screen stops, so the dialog is not left showing. The callbacks check
        // isShowing before dismissing, so a late answer after this does no second dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
