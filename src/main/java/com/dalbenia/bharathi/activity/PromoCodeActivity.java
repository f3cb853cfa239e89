/*
 * Verifies a mobile number by one-time code. The number and expected code come in as intent
 * extras, and the typed code is checked on the device. A match calls a SOAP service that marks the
 * number validated, then opens the pre-admission screen. Resend calls another SOAP service and
 * replaces the expected code with the one it returns. Both calls run as AsyncTasks: doInBackground
 * stores the SoapObject in a field and onPostExecute reads it on the main thread. Back, from the
 * toolbar or the device, clears the stored enquiry name and number and returns to enquiry
 * registration.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class PromoCodeActivity extends AppCompatActivity implements
        View.OnClickListener {
    LinearLayout mShowMobileNumberLL, mEnterCodeLL;
    EditText mEdtCode;
    TextView mVerifyMe, mResendOTP, mMobileNumber;
    Typeface typeface;
    String mobileNumber = "",enteredOTP="",otp="";
    /**
     * Time of the last accepted click, in elapsed-realtime milliseconds; onClick ignores clicks
     * less than 1000 ms after it.
     */
    private long mLastClickTime = 0;
    FirebaseAnalytics mFirebaseAnalytics;
    private TransparentProgressDialog mProgressbar;
    String TAG = "PromoCodeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("OTP");
        mProgressbar = new TransparentProgressDialog(this,
                R.drawable.spinner_loading_imag);
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        initialization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local hides the field of the same name; ResendOTP logs its event through the field
        // set in onCreate.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(PromoCodeActivity.this);
        mFirebaseAnalytics.setCurrentScreen(this, "Promo Codes Screen", null);
    }

    private void initialization() {
        mShowMobileNumberLL = (LinearLayout) findViewById(R.id.ll_showmobileno);
        mEnterCodeLL = (LinearLayout) findViewById(R.id.ll_entercode);
        mMobileNumber = (TextView) findViewById(R.id.txv_mobilenumber);
        mEdtCode = (EditText) findViewById(R.id.edt_code);
        mVerifyMe = (TextView) findViewById(R.id.txv_verifyme);
        mVerifyMe.setOnClickListener(this);
        mResendOTP = (TextView) findViewById(R.id.txv_resend_otp);
        mResendOTP.setOnClickListener(this);
        // The launching intent must carry both extras; otp is compared in onClick without a null
        // check.
        mobileNumber = getIntent().getExtras().getString("MobileNumber");
        otp = getIntent().getExtras().getString("OTP");
        mMobileNumber.setTypeface(typeface);
        mEdtCode.setTypeface(typeface);
        mVerifyMe.setTypeface(typeface, Typeface.BOLD);
        mResendOTP.setTypeface(typeface, Typeface.BOLD);
        mResendOTP.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mShowMobileNumberLL.setVisibility(View.VISIBLE);
        mEnterCodeLL.setVisibility(View.VISIBLE);

        // The +91 prefix is only shown; mobileNumber is sent to the services without it.
        mMobileNumber.setText("+91 " + mobileNumber);
    }

    @Override
    public void onClick(View v) {
        // Example: clicks at 5000 ms and 5600 ms mean the second is dropped. Dropped clicks do not
        // update mLastClickTime, so the window counts from the last accepted click.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            if (v == mVerifyMe) {
                enteredOTP = mEdtCode.getText().toString().trim();
                // Compares with the code from the intent or the last resend, ignoring case; a
                // typed "1234 " matches "1234" after trim. The server is contacted only after a
                // match.
                if(otp.equalsIgnoreCase(enteredOTP)){
                    updateMobileValidateStatus();
                }else{
                    Toast.makeText(getApplicationContext(), "Please enter valid OTP", Toast.LENGTH_SHORT).show();

                }


            } else if (v == mResendOTP) {
                resendOTP();
            }

        }
    }

    private void resendOTP() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check For Internet Connection
        if (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected()) {
            // A new task each time, because an AsyncTask instance can run only once.
            new PromoCodeActivity.ResendOTP().execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void updateMobileValidateStatus() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check For Internet Connection
        if (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isAvailable()
                && connMgr.getActiveNetworkInfo().isConnected()) {
            new PromoCodeActivity.UpdateMobileValidateStatus().execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * soapObject is set on the background thread and read in onPostExecute; it stays null if the
     * call threw.
     */
    public class ResendOTP extends AsyncTask<String, String, String> {

        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                // Any exception is only printed, which leaves soapObject null, so onPostExecute
                // shows the alert that closes the screen.
                soapObject = SoapObjectProvider.resendOTP(getApplicationContext(),mobileNumber);

            } catch (Exception ex) {
                ex.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();

            }
            if (soapObject != null) {

                try {
                    if (soapObject.getProperty("Get_ResendOTP_EnquiryRegistrationResult") != null) {

                        String resultStr = soapObject.getProperty("Get_ResendOTP_EnquiryRegistrationResult").toString();
                        // A result of "0" is reported as an invalid API key; any other result is
                        // parsed as a JSON array whose first object carries the new code.
                        if (resultStr.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();

                        } else {
                            JSONArray jsonArray = new JSONArray(resultStr);
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // Replaces the expected code, so the earlier code no longer passes
                                // the check in onClick.
                                otp = jsonObject.getString("OTP");
                                // Resend OTP Event
                                Bundle bundle = new Bundle();

                                bundle.putString("mobile_no", mobileNumber);
                                mFirebaseAnalytics.logEvent("ReSend_OTP", bundle);
                            }
                        }

                    }
                } catch (Exception e) {
                    // A malformed result or a missing OTP key ends here: toast, then the screen
                    // closes.
                    Toast.makeText(PromoCodeActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }
    /**
     * Same pattern as ResendOTP, against the validate-status service.
     */
    public class UpdateMobileValidateStatus extends AsyncTask<String, String, String> {

        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                soapObject = SoapObjectProvider.updateMobileValidateStatus(getApplicationContext(),mobileNumber);

            } catch (Exception ex) {
                ex.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();

            }
            if (soapObject != null) {

                try {
                    // If the result property is absent, nothing happens and the user stays on this
                    // screen.
                    if (soapObject.getProperty("UpdateMobileValidateStatusResult") != null) {

                        String resultStr = soapObject.getProperty("UpdateMobileValidateStatusResult").toString();
                        if (resultStr.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();

                        } else {
                            // On success, opens the pre-admission screen with an empty FacebookURL
                            // extra, and finish drops this screen from the back stack.
                            Intent intent = new Intent(PromoCodeActivity.this, PreAdmissionActivity.class);
                            intent.putExtra("FacebookURL", "");
                            startActivity(intent);
                            finish();

                        }

                    }
                } catch (Exception e) {
                    Toast.makeText(PromoCodeActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }
    /**
     * Not cancelable, so the only way out is the button, which also closes the activity.
     */
    private void showAlertDialog(String alertMessage) {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme)).setMessage(alertMessage).setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Routes the device back button through goBack, the same path as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        goBack();

    }
    private void goBack(){
        SharedPreferences mSharedPref1 = getSharedPreferences("", MODE_PRIVATE);
        SharedPreferences.Editor mEditor1 = mSharedPref1.edit();
        // Clears the saved enquiry name and number; commit writes them before the registration
        // screen starts.
        mEditor1.putString("EnquiryName", "");
        mEditor1.putString("EnquiryMobileNo", "");
        mEditor1.commit();
        startActivity(new Intent(PromoCodeActivity.this, EnquiryRegistrationActivity.class));
        finish();
    }
}
