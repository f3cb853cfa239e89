/*
 * Confirmation of a placed school-store order, opened by SchoolStoreBillSummaryActivity when no
 * payment gateway is available (MySchoolStoreOrdersItemsToPayActivity is the variant with payment).
 * Extras: "TransactionId", "AcademicYearId" (String), "SchoolStoreSaleId", "Date", "IsKit",
 * "SaleTotal" (without delivery charges), "DeliveryCharges" and "DeliveryChargesDisplayName". The
 * order number, date and amounts are shown from these extras; the ordered items, grouped by vendor
 * (GetSchoolStoreOrderItems for the order), are drawn by SchoolStoreVendorAdapter.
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
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its fields are protected so MySchoolStoreOrdersItemsToPayActivity can read the ids, amounts,
 * vendorsList and mPayNow. getOrderMessage is the hook that subclass overrides. Amounts come only
 * from the intent extras. The vendor list comes from the server and starts empty until the fetch
 * succeeds.
 */
public class MySchoolStoreOrdersItemsActivity extends AppCompatActivity {

    private static final String TAG = MySchoolStoreOrdersItemsActivity.class.getName();

    protected Context context;
    protected Activity activity;
    protected Typeface fontFace;

    /**
     * These defaults apply when there are no extras or a key is absent. academicYearId must remain
     * numeric text because getOrderItems parses it.
     */
    protected String transactionId = "", academicYearId = "0", date = "", deliveryChargesDisplayName = "";
    /**
     * Stays 0 when the extra is missing, and 0 is then what the request sends as the sale id.
     */
    protected int schoolStoreSaleId;
    protected boolean isKit;
    protected double saleTotal, deliveryCharges;
    /**
     * Filled only by a successful fetch. The pay variant builds its payment lines from whatever
     * this holds when Pay Now is pressed.
     */
    protected ArrayList<SchoolStoreItemsVendorsModelClass> vendorsList = new ArrayList<>();

    /**
     * Protected so the subclass can show it and attach its click handler after this onCreate
     * returns.
     */
    protected TextView mPayNow;
    private NonScrollListView mVendors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_store_orders_items);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        context = getApplicationContext();
        activity = this;
        fontFace = Utility.getFontStyle(this);
        getSupportActionBar().setTitle("Order Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each getter falls back to the field's current value, so a missing key keeps the default
        // declared above.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            transactionId = b.getString("TransactionId", transactionId);
            academicYearId = b.getString("AcademicYearId", academicYearId);
            schoolStoreSaleId = b.getInt("SchoolStoreSaleId", schoolStoreSaleId);
            date = b.getString("Date", date);
            isKit = b.getBoolean("IsKit", isKit);
            saleTotal = b.getDouble("SaleTotal", saleTotal);
            deliveryCharges = b.getDouble("DeliveryCharges", deliveryCharges);
            deliveryChargesDisplayName = b.getString("DeliveryChargesDisplayName", deliveryChargesDisplayName);
        }
        // An empty or missing label from the extras is replaced here, so the delivery line never
        // starts with a bare colon.
        if (!Utility.isStringHasValue(deliveryChargesDisplayName)) {
            deliveryChargesDisplayName = "Delivery Charges";
        }

        TextView mMessage = findViewById(R.id.txv_order_message);
        TextView mTransactionId = findViewById(R.id.txv_transaction_id);
        TextView mDate = findViewById(R.id.txv_order_date);
        TextView mSaleTotal = findViewById(R.id.txv_sale_total);
        TextView mDeliveryCharges = findViewById(R.id.txv_delivery_charges);
        TextView mTotal = findViewById(R.id.txv_total_amount);
        mVendors = findViewById(R.id.lst_vendors);
        mPayNow = findViewById(R.id.txv_pay_now);

        mMessage.setTypeface(fontFace, Typeface.BOLD);
        mTransactionId.setTypeface(fontFace);
        mDate.setTypeface(fontFace);
        mSaleTotal.setTypeface(fontFace);
        mDeliveryCharges.setTypeface(fontFace);
        mTotal.setTypeface(fontFace, Typeface.BOLD);
        mPayNow.setTypeface(fontFace, Typeface.BOLD);

        // Called from onCreate, so the subclass override already applies when the pay variant is
        // created.
        mMessage.setText(getOrderMessage());
        mTransactionId.setText("Order No: " + transactionId);
        // An empty date hides the date line instead of showing "Date: " with nothing after it.
        if (Utility.isStringHasValue(date)) {
            mDate.setText("Date: " + date);
            mDate.setVisibility(View.VISIBLE);
        } else {
            mDate.setVisibility(View.GONE);
        }
        mSaleTotal.setText("Order Amount: " + Utility.getCurrency(context) + Utility.currencyFormat(context, saleTotal));
        // Example: saleTotal 450.0 and deliveryCharges 50.0 show the delivery line and a total of
        // 500.0. With deliveryCharges 0 the line is hidden and the total is 450.0.
        if (deliveryCharges > 0) {
            mDeliveryCharges.setText(deliveryChargesDisplayName + ": " + Utility.getCurrency(context) + Utility.currencyFormat(context, deliveryCharges));
            mDeliveryCharges.setVisibility(View.VISIBLE);
        } else {
            mDeliveryCharges.setVisibility(View.GONE);
        }
        mTotal.setText("Total: " + Utility.getCurrency(context) + Utility.currencyFormat(context, saleTotal + deliveryCharges));

        // Drawn with the still-empty list, which hides the vendor list until items arrive.
        showVendors();
        // Hidden in this screen. The subclass makes it visible only after this whole method has
        // run, so the order of those two calls decides the final state.
        mPayNow.setVisibility(View.GONE);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the order number, date and amounts from the extras still show, but no items do.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) {
            getOrderItems();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the orders list, this passes the real kit flag and transaction id to the adapter.
     */
    private void showVendors() {
        SchoolStoreVendorAdapter adapter = new SchoolStoreVendorAdapter(context, activity, vendorsList, isKit, transactionId, academicYearId);
        mVendors.setAdapter(adapter);
        mVendors.setVisibility(vendorsList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same request as the orders list, but it passes this order's schoolStoreSaleId so only that
     * sale's vendors come back.
     */
    private void getOrderItems() {
        final TransparentProgressDialog progressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        progressbar.show();
        int studentEnrollmentId = Integer.parseInt(Utility.getSharedPrefs(context).getString("studentEnrollmentIdKey", "0"));
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        apiInterface.GetSchoolStoreOrderItems(studentEnrollmentId, Integer.parseInt(academicYearId), schoolStoreSaleId, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<SchoolStoreItemsVendorsModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SchoolStoreItemsVendorsModelClass>> call, Response<ArrayList<SchoolStoreItemsVendorsModelClass>> response) {
                        progressbar.dismiss();
                        // A null body leaves vendorsList as it was, empty on first load, so Pay
                        // Now in the subclass would build no lines.
                        if (response.body() == null) {
                            Utility.showAlertDialog(activity);
                            return;
                        }
                        // Replaces, rather than appends to, the contents the subclass later reads.
                        vendorsList.clear();
                        vendorsList.addAll(response.body());
                        showVendors();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SchoolStoreItemsVendorsModelClass>> call, Throwable t) {
                        progressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /**
     * Message for the pay-at-school case. The subclass returns its own text for online payment.
     */
    protected String getOrderMessage() {
        return "Your order has been booked. Please pay at school.";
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
        // Logs a page view with the stored user name each time the screen resumes.
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDER_ITEMS", bundle);
        super.onResume();
    }
}
