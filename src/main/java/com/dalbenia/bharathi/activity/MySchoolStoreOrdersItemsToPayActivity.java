/*
 * Confirmation of a placed school-store order that is to be paid online, opened by
 * SchoolStoreBillSummaryActivity when the school has a payment gateway. Same extras and view as
 * MySchoolStoreOrdersItemsActivity, plus "Pay Now": it builds one payment line per vendor of the
 * order, the way SchoolStoreVendorAdapter does, and opens SelectPaymentGateWayActivity with the
 * order's transaction id and its total (order amount plus delivery charges).
 */
package com.dalbenia.bharathi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbenia.bharathi.model.SchoolStoreItemsVendorsModelClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySchoolStoreOrdersItemsToPayActivity extends MySchoolStoreOrdersItemsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPayNow.setVisibility(View.VISIBLE);
        mPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payNow();
            }
        });
    }

    @Override
    protected String getOrderMessage() {
        return "Your order has been placed. Please complete the payment.";
    }

    private void payNow() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (SchoolStoreItemsVendorsModelClass ssivmc : vendorsList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FeeAccountID", ssivmc.getFeeAccountId());
                jsonObject.put("PaidAmount", ssivmc.getTotalSaleAmount());
                jsonObject.put("FineAmount", 0);
                jsonObject.put("PaymentTypeID", 12);
                jsonObject.put("AssignFeeTypeID", ssivmc.getSchoolStoreSaleId());
                jsonObject.put("FeeInstallmentID", ssivmc.getSchoolStorePaymentId());
                jsonObject.put("Quantity", 0);
                jsonObject.put("IsGroupWise", 0);
                jsonObject.put("StudentMiscFeeDetailsID", 0);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intentGateway = new Intent(activity, SelectPaymentGateWayActivity.class);
        intentGateway.putExtra("AcademicYearId", academicYearId);
        intentGateway.putExtra("transactionId", transactionId);
        intentGateway.putExtra("jsonarray", jsonArray.toString());
        intentGateway.putExtra("array", "[]");
        intentGateway.putExtra("payingAmount", String.valueOf(saleTotal + deliveryCharges));
        startActivity(intentGateway);
    }
}
