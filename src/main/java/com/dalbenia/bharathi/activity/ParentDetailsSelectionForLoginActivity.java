/*
 * Runs the one-time-password step of login for the parent. onCreate copies the parent details from
 * the intent extras and adds one radio choice for each contact that has a value. Send posts the
 * chosen choice's tag to SendLoginOTP, and Verify posts the typed code to VerifyLoginOTP. Both
 * requests go through call(), which sends a status-1 reply either to showing the code box (send)
 * or to loginVerified() (verify). The session flags isloggedin and IsValidUser are written only
 * when the screen is left: true after a verified code, false on the way back to login.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SavingResponseModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second login step for schools with OTP security. LoginActivity opens it instead of the home
 * screen and leaves the session unconfirmed (IsValidUser false, isloggedin not set). It lists the
 * father's and mother's mobile numbers and e-mail addresses handed over by the login screen
 * (masked when MaskMobile / MaskEmail is set) so the parent can choose where the one time password
 * goes. Send OTP asks the server to send it there (SendLoginOTP); Verify checks the code entered
 * (VerifyLoginOTP), and a right code confirms the session and goes on as a password login does:
 * to the password change when it is due, else to the children (ManageAccountsActivity).
 * Extras: FatherName, FatherPhone, FatherEmail, MotherName, MotherPhone, MotherEmail (String),
 * UserId, StudentEnrollmentId, OrgId, IsChangePassword (int), MaskEmail, MaskMobile (boolean).
 */
public class ParentDetailsSelectionForLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Application context, used for toasts, the network check and the API client; dialogs are
     * given the activity itself instead.
     */
    private Context context;
    private SharedPreferences mSharedPref;
    /**
     * One editor serves the whole screen. loginVerified and backToLogin both write through it and
     * commit, which is synchronous, before starting the next screen, so that screen already reads
     * the new flags.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Filled at run time by addContact, so its child count is 0 when none of the four contacts has
     * a value.
     */
    private RadioGroup mContacts;
    private TextView mNoContacts;
    private Button mSendOtp;
    private Button mBackToLogin;
    /**
     * Holds the code field and the Verify button; it is made visible only after the server accepts
     * a send request.
     */
    private View mOtpLayout;
    private TextView mOtpSentTo;
    private EditText mOtp;
    private Button mVerifyOtp;
    private TransparentProgressDialog mProgressbar;

    /**
     * Copied from the extras in onCreate; they stay null, 0 or false when the activity starts
     * without extras.
     */
    private String fatherName, fatherPhone, fatherEmail, motherName, motherPhone, motherEmail;
    private int userId, studentEnrollmentId, orgId, isChangePassword;
    private boolean maskEmail, maskMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_details_selection_for_login);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Login Verification");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Parent Details Selection Screen", null);

        // Without extras every contact is null, so all four addContact calls return early and the
        // no-contacts text is shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fatherName = extras.getString("FatherName");
            fatherPhone = extras.getString("FatherPhone");
            fatherEmail = extras.getString("FatherEmail");
            motherName = extras.getString("MotherName");
            motherPhone = extras.getString("MotherPhone");
            motherEmail = extras.getString("MotherEmail");
            userId = extras.getInt("UserId", 0);
            studentEnrollmentId = extras.getInt("StudentEnrollmentId", 0);
            orgId = extras.getInt("OrgId", 0);
            isChangePassword = extras.getInt("IsChangePassword", 0);
            maskEmail = extras.getBoolean("MaskEmail", false);
            maskMobile = extras.getBoolean("MaskMobile", false);
        }

        mContacts = (RadioGroup) findViewById(R.id.rgrp_contacts);
        mNoContacts = (TextView) findViewById(R.id.txv_no_contacts);
        mSendOtp = (Button) findViewById(R.id.btn_send_otp);
        mBackToLogin = (Button) findViewById(R.id.btn_back_to_login);
        mOtpLayout = findViewById(R.id.ll_otp);
        mOtpSentTo = (TextView) findViewById(R.id.txv_otp_sent_to);
        mOtp = (EditText) findViewById(R.id.edt_otp);
        mVerifyOtp = (Button) findViewById(R.id.btn_verify_otp);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mSendOtp.setOnClickListener(this);
        mBackToLogin.setOnClickListener(this);
        mVerifyOtp.setOnClickListener(this);

        // These calls set the order of the choices: father mobile, father e-mail, mother mobile,
        // mother e-mail. The last argument becomes the tag sent as ContactType, and the e-mail
        // tags end in EmailID, unlike the extra names.
        addContact("Father", fatherName, fatherPhone, false, "FatherPhone");
        addContact("Father", fatherName, fatherEmail, true, "FatherEmailID");
        addContact("Mother", motherName, motherPhone, false, "MotherPhone");
        addContact("Mother", motherName, motherEmail, true, "MotherEmailID");

        // With no choice to make, the send button is hidden and only the way back to login
        // remains.
        if (mContacts.getChildCount() == 0) {
            mNoContacts.setVisibility(View.VISIBLE);
            mSendOtp.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one choice, e.g. "Father (Ravi) - Mobile: XXXXXXX321", tagged with the contact's field
     * name for the server; empty values are skipped.
     */
    private void addContact(String relation, String name, String value, boolean isEmail, String contactType) {
        if (!Utility.isStringHasValue(value)) {
            return;
        }
        String shown;
        if (isEmail) {
            shown = maskEmail ? Utility.maskEmail(value) : value;
        } else {
            // Numbers of three characters or fewer are shown as they are, so maskPhoneNo only
            // receives values of length four or more.
            shown = (maskMobile && value.length() > 3) ? Utility.maskPhoneNo(value) : value;
        }
        String label = relation;
        if (Utility.isStringHasValue(name)) {
            label = label + " (" + name + ")";
        }
        // With an empty name the label is just the relation, for example "Mother - Mobile: "
        // followed by the number.
        label = label + (isEmail ? " - Email: " : " - Mobile: ") + shown;

        RadioButton radioButton = new RadioButton(this);
        // A generated id is unique, which lets the RadioGroup track the checked button and lets
        // onClick find it again with findViewById.
        radioButton.setId(View.generateViewId());
        radioButton.setText(label);
        radioButton.setTextColor(getResources().getColor(R.color.black));
        radioButton.setPadding(8, 16, 8, 16);
        // The server receives this tag, not the label, so masked text never leaves the screen.
        radioButton.setTag(contactType);
        mContacts.addView(radioButton);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all three buttons, so the view is matched by identity.
        if (view == mSendOtp) {
            // getCheckedRadioButtonId returns -1 while nothing is checked.
            if (mContacts.getCheckedRadioButtonId() == -1) {
                Toast.makeText(context, "Please select a mobile number or e-mail address", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("UserId", String.valueOf(userId));
            params.put("ContactType", String.valueOf(findViewById(mContacts.getCheckedRadioButtonId()).getTag()));
            params.put("apikey", Utility.getSchoolApiKey(context));
            // The second argument tells call() that a successful reply means the code was sent.
            // Sending again repeats the request and shows the new message.
            call(ApiClient.getClient1(context).create(ApiInterface.class).SendLoginOTP(params), true);
        } else if (view == mVerifyOtp) {
            // A field holding only spaces counts as empty; the same trimmed text is what gets
            // sent.
            if (mOtp.getText().toString().trim().length() == 0) {
                Toast.makeText(context, "Please enter OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("UserId", String.valueOf(userId));
            params.put("OTP", mOtp.getText().toString().trim());
            params.put("apikey", Utility.getSchoolApiKey(context));
            call(ApiClient.getClient1(context).create(ApiInterface.class).VerifyLoginOTP(params), false);
        } else if (view == mBackToLogin) {
            backToLogin();
        }
    }

    /**
     * Sends the OTP (and then shows the code box with the server's message) or checks the code
     * entered; a refused request shows the server's message.
     */
    private void call(Call<SavingResponseModel> call, final boolean isSend) {
        // Without a network the request is never enqueued, and no progress dialog is shown.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for replies that are not successful, so those land in
                // the general error dialog.
                SavingResponseModel result = response.body();
                if (result == null) {
                    Utility.showAlertDialog(ParentDetailsSelectionForLoginActivity.this);
                } else if (result.getStatus() != 1) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (isSend) {
                    // The server's message is shown as it is, above the code field.
                    mOtpSentTo.setText(result.getMessage());
                    mOtpLayout.setVisibility(View.VISIBLE);
                } else {
                    loginVerified();
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(ParentDetailsSelectionForLoginActivity.this);
            }
        });
    }

    /**
     * The session is confirmed as after a password login: a due password change comes first,
     * else the children.
     */
    private void loginVerified() {
        // Both flags are set and committed before any navigation, so even the password change
        // screen starts with a confirmed session.
        mEditor.putBoolean("isloggedin", true);
        mEditor.putBoolean("IsValidUser", true);
        mEditor.commit();
        // Only the value 1 forces the password change; any other value goes straight to the
        // children.
        if (isChangePassword == 1) {
            // The dialog cannot be cancelled, so its OK button is the only way forward from here.
            new AlertDialog.Builder(this)
                    .setMessage("Your password has expired. Please set a new password.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
                            // finish() after starting the next screen keeps back from returning to
                            // this verification screen.
                            finish();
                        }
                    }).show();
        } else {
            startActivity(new Intent(ParentDetailsSelectionForLoginActivity.this, ManageAccountsActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back does not return to the previous screen; it abandons the login.
        backToLogin();
    }

    /**
     * The login stays unconfirmed, so the login screen opens again.
     */
    private void backToLogin() {
        mEditor.putBoolean("isloggedin", false);
        mEditor.putBoolean("IsValidUser", false);
        mEditor.commit();
        // NEW_TASK is required because the login screen is started from the application context,
        // not from an activity.
        startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
