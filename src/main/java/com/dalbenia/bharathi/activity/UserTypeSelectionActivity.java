/*
 * Offers a choice between the new-user enquiry flow and login. Login opens LoginActivity with the
 * "From" extra set to "FromSplash". For a new user, if an enquiry name and mobile number were
 * saved earlier, the GetEnquiryRegistrations task looks up the registration by mobile number over
 * SOAP. Depending on the reply, it routes to the pre-admission form, OTP verification or a fresh
 * registration. Without saved values, the user goes straight to registration. Each navigation also
 * finishes this activity.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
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

public class UserTypeSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    TextView mNewUserText, mLoginText, mOrText, mNewUser, mLogin;
    Typeface typeface;
    private TransparentProgressDialog mProgressbar;
    public static Activity activity;

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "User Type Selection Screen",null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_selection);
        setTitle("User Type Selection");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        // The font is loaded from assets once and applied to all five labels. The three action
        // labels are bold, and setPaintFlags leaves the two links with only the underline flag.
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mNewUserText = (TextView)findViewById(R.id.txv_new_user_text);
        mLoginText = (TextView)findViewById(R.id.txv_login_text);

        mOrText = (TextView)findViewById(R.id.txv_or_text);
        mNewUser = (TextView)findViewById(R.id.txv_new_user);
        mLogin = (TextView)findViewById(R.id.txv_login);

        mNewUserText.setTypeface(typeface);
        mLoginText.setTypeface(typeface);

        mOrText.setTypeface(typeface, Typeface.BOLD);
        mNewUser.setTypeface(typeface, Typeface.BOLD);
        mLogin.setTypeface(typeface, Typeface.BOLD);

        mNewUser.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mLogin.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        mNewUser.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only mNewUser and mLogin register this listener, so the else branch is the login link.
        if (view == mNewUser) {
            SharedPreferences sharedPreferences = getSharedPreferences("", 0);
            String name = sharedPreferences.getString("EnquiryName", "");
            String mobileNo = sharedPreferences.getString("EnquiryMobileNo", "");

            // Both stored values must be non-empty before the server is queried. Only the mobile
            // number is sent; the name is saved back on a match.
            if (name.length() > 0 && mobileNo.length() > 0) {
                getEnquiryRegistrations(name, mobileNo);
            } else {
                Intent intent = new Intent(this, EnquiryRegistrationActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("From", "FromSplash");
            startActivity(intent);
            finish();
        }
    }

    private void getEnquiryRegistrations(String name, String mobileNo) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Without a connected network, only a toast is shown and the task is not started.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected())
        {
            new GetEnquiryRegistrations(name, mobileNo).execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The SOAP call runs in doInBackground, and its result reaches onPostExecute through the
     * soapObject field rather than the return value, which is always null. A null soapObject
     * therefore means the call threw or returned nothing.
     */
    public class GetEnquiryRegistrations extends AsyncTask<String, String, String> {
        SoapObject soapObject;
        String name, mobileNo;

        GetEnquiryRegistrations(String name, String mobileNo) {
            this.name = name;
            this.mobileNo = mobileNo;
        }

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                soapObject = SoapObjectProvider.getEnquiryRegistrations(getApplicationContext(), mobileNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            // If the result property is missing, the spinner is dismissed and the screen stays
            // open with no message.
            if (soapObject != null) {
                try {
                    if (soapObject.getProperty("Get_EnquiryRegistrationByMobileResult") != null) {
                        String enquiryResponse = soapObject.getProperty("Get_EnquiryRegistrationByMobileResult").toString();
                        // A reply of "0" is reported as an invalid API key; anything else is
                        // parsed as a JSON array.
                        if (enquiryResponse.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray jsonArray = new JSONArray(enquiryResponse);
                            // A non-empty array re-saves the name and mobile number, then only the
                            // first object decides the route.
                            if (jsonArray.length() > 0) {
                                SharedPreferences sharedPreferences = getSharedPreferences("", 0);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("EnquiryName", name);
                                editor.putString("EnquiryMobileNo", mobileNo);
                                editor.commit();

                                JSONObject enquiryObj = jsonArray.getJSONObject(0);
                                // IsMobileValidated equal to 1 opens the pre-admission form with
                                // FacebookURL. Any other value opens PromoCodeActivity with the
                                // OTP and mobile number for verification.
                                if (enquiryObj.getInt("IsMobileValidated") == 1) { // Fill Pre Admission Form
                                    Intent intent = new Intent(UserTypeSelectionActivity.this, PreAdmissionActivity.class);
                                    intent.putExtra("FacebookURL", enquiryObj.getString("FacebookURL"));
                                    startActivity(intent);
                                    finish();
                                } else { // Verify OTP
                                    String OTP = enquiryObj.getString("OTP");
                                    Intent intent = new Intent(UserTypeSelectionActivity.this, PromoCodeActivity.class);
                                    intent.putExtra("OTP", OTP);
                                    intent.putExtra("MobileNumber", mobileNo);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // An empty array means no registration was found for this number,
                                // so a new enquiry is started.
                                Intent intent = new Intent(UserTypeSelectionActivity.this, EnquiryRegistrationActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key makes getJSONObject, getInt or getString
                    // throw, which lands here: a long toast is shown and the screen closes.
                    Toast.makeText(UserTypeSelectionActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Its only button closes it and
     * finishes the activity, so a failed lookup always leaves this screen.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme));
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                }).show();
    }
}
