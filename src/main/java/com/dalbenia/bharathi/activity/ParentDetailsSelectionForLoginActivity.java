package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Second login step for schools with OTP security. LoginActivity opens it instead of the home
 * screen and leaves the session unconfirmed (IsValidUser false, isloggedin not set). It lists the
 * father's and mother's mobile numbers and e-mail addresses handed over by the login screen
 * (masked when MaskMobile / MaskEmail is set) so the parent can choose where the one time password
 * goes. The server interface of this app has no call that sends or checks a login OTP, so the
 * login cannot be completed from here: Send OTP says so and the user stays logged out.
 * Extras: FatherName, FatherPhone, FatherEmail, MotherName, MotherPhone, MotherEmail (String),
 * UserId, StudentEnrollmentId, OrgId, IsChangePassword (int), MaskEmail, MaskMobile (boolean).
 */
public class ParentDetailsSelectionForLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private RadioGroup mContacts;
    private TextView mNoContacts;
    private Button mSendOtp;
    private Button mBackToLogin;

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
        mSendOtp.setOnClickListener(this);
        mBackToLogin.setOnClickListener(this);

        addContact("Father", fatherName, fatherPhone, false);
        addContact("Father", fatherName, fatherEmail, true);
        addContact("Mother", motherName, motherPhone, false);
        addContact("Mother", motherName, motherEmail, true);

        if (mContacts.getChildCount() == 0) {
            mNoContacts.setVisibility(View.VISIBLE);
            mSendOtp.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one choice, e.g. "Father (Ravi) - Mobile: XXXXXXX321"; empty values are skipped.
     */
    private void addContact(String relation, String name, String value, boolean isEmail) {
        if (!Utility.isStringHasValue(value)) {
            return;
        }
        String shown;
        if (isEmail) {
            shown = maskEmail ? Utility.maskEmail(value) : value;
        } else {
            shown = (maskMobile && value.length() > 3) ? Utility.maskPhoneNo(value) : value;
        }
        String label = relation;
        if (Utility.isStringHasValue(name)) {
            label = label + " (" + name + ")";
        }
        label = label + (isEmail ? " - Email: " : " - Mobile: ") + shown;

        RadioButton radioButton = new RadioButton(this);
        radioButton.setId(View.generateViewId());
        radioButton.setText(label);
        radioButton.setTextColor(getResources().getColor(R.color.black));
        radioButton.setPadding(8, 16, 8, 16);
        mContacts.addView(radioButton);
    }

    @Override
    public void onClick(View view) {
        if (view == mSendOtp) {
            if (mContacts.getCheckedRadioButtonId() == -1) {
                Toast.makeText(context, "Please select a mobile number or e-mail address", Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle("Alert")
                    .setMessage("The OTP could not be sent: this app has no OTP service for login. Please contact the school.")
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        } else if (view == mBackToLogin) {
            backToLogin();
        }
    }

    @Override
    public void onBackPressed() {
        backToLogin();
    }

    /**
     * The login stays unconfirmed, so the login screen opens again.
     */
    private void backToLogin() {
        mEditor.putBoolean("isloggedin", false);
        mEditor.putBoolean("IsValidUser", false);
        mEditor.commit();
        startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
