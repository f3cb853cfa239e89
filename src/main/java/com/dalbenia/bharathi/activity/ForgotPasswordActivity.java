/*
 * Lets a user request a password reset by entering a username plus either an email address or a
 * mobile number. When the screen is created it builds the views and fetches the organisation's
 * country codes, which fill a spinner and preselect the server's default code. The radio group
 * switches the shared searchBy flag and which input is visible, and the spinner sets
 * selectedCountryCode and the mobile field's length limit. The request button validates input,
 * checks connectivity and sends the reset call. The server's message appears in a reusable alert
 * dialog, and the returned bit decides whether its OK button also closes the screen.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.CountryCodeDataModel;
import com.dalbenia.bharathi.model.CountryCodesModel;
import com.dalbenia.bharathi.model.ForgotPasswordModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles the request button, the back-to-login button and the alert dialog's OK,
 * telling them apart by comparing view references.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Button mRequestForNewPWTV, mBacktoLoginTV;
    private EditText mUsername, mMobile, mEmail;
    private Typeface mMuseoSlab500;
    /**
     * These are copied from the input fields on each request click. selectedCountryCode stays
     * empty until the spinner reports a selection, which only happens after the country list has
     * loaded.
     */
    private String username = "", mobileNo = "",email = "",selectedCountryCode = "";
    private TextInputLayout mMobileTIL, mEmailTIL;
    private LinearLayout mMobileLL;
    private RadioGroup mSearchBy;
    private RadioButton mSearchByEmail, mSearchByMobile;
    private Spinner mCountryCode;
    /**
     * A value of 0 means email mode and 1 means mobile mode. The same number is sent to the server
     * as rbtntype.
     */
    private int searchBy = 0;
    private Dialog mDialogAlert;
    private TransparentProgressDialog mProgressbar;
    private Activity myActivity;
    /**
     * This is replaced by the server's list. Spinner positions index straight into it, so it must
     * stay the same list that the adapter was built from.
     */
    private ArrayList<CountryCodesModel> countryCodeList = new ArrayList<>();
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView mAlertText, mDialogeAlertYes;
    /**
     * This is set from each reset response. Only the value 1 makes the alert's OK button close the
     * activity; it starts at 0.
     */
    private int bit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The up arrow shown here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");

        myActivity = ForgotPasswordActivity.this;
        context = getApplicationContext();
        mMuseoSlab500 = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");

        // setUpUI must run first. The fetch uses mProgressbar and mCountryCode, which are only
        // assigned there.
        setUpUI();
        getOrganisationCountryCodeDetails(); //code_spinner

    }

    private void setUpUI()
    {
        mRequestForNewPWTV = (Button)findViewById(R.id.request_new_pw_textview);
        mBacktoLoginTV = (Button)findViewById(R.id.backto_login_textview);
        mUsername =(EditText) findViewById(R.id.emailid_edit);
        mMobile =(EditText) findViewById(R.id.edt_mobile);
        mEmail =(EditText) findViewById(R.id.edt_email);
        mMobileTIL =(TextInputLayout) findViewById(R.id.til_mobile);
        mEmailTIL =(TextInputLayout) findViewById(R.id.til_email);
        mMobileLL =(LinearLayout) findViewById(R.id.ll_mobile);
        mCountryCode =(Spinner) findViewById(R.id.spn_country_code);
        mSearchBy =(RadioGroup) findViewById(R.id.rgrp_search_by);
        mSearchByEmail =(RadioButton) findViewById(R.id.rbtn_search_by_email);
        mSearchByMobile =(RadioButton) findViewById(R.id.rbtn_search_by_mobile);

        mSearchByEmail.isChecked();
        // The screen starts with the email input showing, which matches the default searchBy of 0.
        mEmailTIL.setVisibility(View.VISIBLE);
        mMobileLL.setVisibility(View.GONE);

        mRequestForNewPWTV.setOnClickListener(this);
        mBacktoLoginTV.setOnClickListener(this);

        //Set Typeface
        mRequestForNewPWTV.setTypeface(mMuseoSlab500);
        mBacktoLoginTV.setTypeface(mMuseoSlab500);
        mUsername.setTypeface(mMuseoSlab500);
        mMobile.setTypeface(mMuseoSlab500);
        mEmail.setTypeface(mMuseoSlab500);
        mSearchByEmail.setTypeface(mMuseoSlab500);
        mSearchByMobile.setTypeface(mMuseoSlab500);

        // The listener reads the email button's checked state rather than the id passed in. Any
        // state where email is unchecked is treated as mobile mode.
        mSearchBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(mSearchByEmail.isChecked()) {
                    searchBy = 0;
                    mEmailTIL.setVisibility(View.VISIBLE);
                    mMobileLL.setVisibility(View.GONE);
                }
                else
                {
                    searchBy = 1;
                    mEmailTIL.setVisibility(View.GONE);
                    mMobileLL.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each selection clears the mobile field, because a number typed for one country may not
        // fit another. setFilters replaces all earlier filters. If the new entry's length is 0 or
        // less, the previous limit stays in force. For example, a length of 10 caps input at 10
        // characters.
        mCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedCountryCode = countryCodeList.get(i).getCountryCode();
                int mobileNumberLength = countryCodeList.get(i).getMobileNumberLength();
                mMobile.setText("");
                if(mobileNumberLength > 0) {
                    mMobile.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(mobileNumberLength)
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The progress dialog and the alert dialog are built once here and reused by every network
        // call and response.
        mProgressbar = new TransparentProgressDialog(ForgotPasswordActivity.this, R.drawable.spinner_loading_imag);
        mDialogAlert = new Dialog(ForgotPasswordActivity.this, R.style.Theme_Dialog);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);
        // The alert text is overwritten with the server message before each show. Its OK view
        // routes back into onClick.
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogeAlertYes.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Validation runs in a fixed order. An empty username, or the literal text "null", fails
        // first. In email mode the address must also pass Constants.isValidEmail. In mobile mode
        // any non-empty value other than "null" is accepted, and only the spinner's length filter
        // limits it. Only when these checks pass is the network request attempted.
        if(view == mRequestForNewPWTV) {
            username = mUsername.getText().toString().trim();
            mobileNo = mMobile.getText().toString().trim();
            email = mEmail.getText().toString().trim();
            if (username != null && username.length() > 0 && !username.equalsIgnoreCase("null"))
            {
                boolean isDataAvailable = false;
                if(searchBy == 0)
                {
                    if (email != null && email.length() > 0    && !email.equalsIgnoreCase("null")  )
                    {
                        if(Constants.isValidEmail(email))
                        {
                            isDataAvailable = true;
                        }
                    }
                }
                else
                {
                    if (mobileNo != null && mobileNo.length() > 0    && !mobileNo.equalsIgnoreCase("null"))
                    {
                        isDataAvailable = true;
                    }
                }

                if(isDataAvailable) {
                    loadForgotPasswordData();
                }
                else
                {
                    if(searchBy == 0) {
                        Toast.makeText(getApplicationContext(), "Enter Valid Email", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                Toast.makeText(getApplicationContext(), "Enter Username", Toast.LENGTH_LONG).show();
            }
        }

        // An empty intent is returned with result code 565 so the calling activity's result
        // handler can react. The slide transition is applied right after finish.
        if(view == mBacktoLoginTV) {
            Intent returnIntent = new Intent();
            setResult(565, returnIntent);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }

        // OK always dismisses the dialog. It closes the screen only when the last reset response
        // set bit to 1.
        if (view == mDialogeAlertYes) {
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
            }

            if (bit == 1) {
                this.finish();

            }
        }

    }


    /**
     * If there is no connected network, only a toast appears. The spinner then stays empty and
     * selectedCountryCode remains empty, so a mobile-mode request would send the bare number.
     */
    private void getOrganisationCountryCodeDetails() {
        ConnectivityManager  cm  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getOrganisationCountryDetails();
        }
        else
        {
            Toast.makeText(context,"Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOrganisationCountryDetails()
    {
        try {

            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            // The organisation id defaults to "0" when no value has been stored.
            SharedPreferences prefForLoginResponse = this.getSharedPreferences("",  Context.MODE_PRIVATE);

            String organisationId = prefForLoginResponse.getString("OrganisationId", "0");

            ApiInterface apiService =
                    ApiClient.getClient1(context).create(ApiInterface.class);
            Call<CountryCodeDataModel> call = apiService.getOrganisationCountryDetails(organisationId,"YOUR_API_KEY");
            // The call runs asynchronously. The progress dialog shown above is dismissed in both
            // onResponse and onFailure.
            call.enqueue(new Callback<CountryCodeDataModel>() {

                @Override
                public void onResponse(Call<CountryCodeDataModel>call, Response<CountryCodeDataModel> response) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    if(response != null && response.body() != null) {
                        CountryCodeDataModel countryCodeData = response.body();
                        String countryCode = countryCodeData.getCountryCode();
                        // The field is reassigned even when the server returns a null list. In
                        // that case the spinner keeps no adapter and onItemSelected never runs.
                        countryCodeList = countryCodeData.getCountryCodeList();

                        if (countryCodeList != null) {
                            ArrayAdapter<CountryCodesModel> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_textview, countryCodeList);
                            adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                            mCountryCode.setAdapter(adapter);

                            // The first entry whose code equals the server's default, ignoring
                            // case, is preselected, and index 0 is used when none match. For
                            // example, with default "91" and codes ["1", "44", "91"], index 2 is
                            // selected. The selection reaches the spinner listener, which sets
                            // selectedCountryCode and the length filter.
                            int countryIndex = 0;
                            for( int i = 0; i<countryCodeList.size(); i++) {
                                if(countryCode != null && countryCode.equalsIgnoreCase(countryCodeList.get(i).getCountryCode())) {
                                    countryIndex = i;
                                    break;
                                }
                            }

                            mCountryCode.setSelection(countryIndex);
                        }
                    } else {
                        // A response without a body gets the same generic alert as a network
                        // failure.
                        Utility.showAlertDialog(myActivity);
                    }
                }

                @Override
                public void onFailure(Call<CountryCodeDataModel> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(myActivity);

                }
            });
        }
        catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are only logged here.
            e.printStackTrace();
        }
    }

    /**
     * This is the same connectivity test as for the country fetch. Offline, the request is not
     * sent and only a toast appears.
     */
    private void loadForgotPasswordData() {
        ConnectivityManager  cm  = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getForgotPassword();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getForgotPassword() {

        if(mProgressbar!= null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // In mobile mode the code "91" sends the number as typed, while every other code is
        // prefixed with no separator. For example, code "44" with "7700900000" sends
        // "447700900000", and code "91" with "9876543210" sends "9876543210". In email mode the
        // trimmed address is sent.
        String mobileOrMail = "";
        if(searchBy == 1){

            if(selectedCountryCode.equalsIgnoreCase("91"))
                mobileOrMail = mobileNo;
            else
            mobileOrMail = selectedCountryCode + mobileNo;

        } else {
            mobileOrMail = email;
        }

        HashMap<String, String> paramForgotPassword = new HashMap<>();

        // The map keys are sent as spelled here, so they must match the names the server expects
        // exactly.
        paramForgotPassword.put("Usename",(username));
        paramForgotPassword.put("MobileOrMail",(mobileOrMail));
        paramForgotPassword.put("rbtntype",String.valueOf(searchBy));
        paramForgotPassword.put("apikey", "YOUR_API_KEY");

        // This uses a different client factory than the country-code fetch.
        ApiInterface apiInterface = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class);
        Call<ForgotPasswordModel> responseCall = apiInterface.GetForgotPassword(paramForgotPassword);

        responseCall.enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The analytics event is logged only for a response that has a body. bit is stored
                // before the dialog is shown, so the OK handler reads the value from this
                // response.
                if(response != null && response.body() != null) {
                    //------------------Firebase Analytics----------------------
                    Bundle paramsForgotPassword = new Bundle();
                    paramsForgotPassword.putString("user_name", username);
                    mFirebaseAnalytics.logEvent("EVENT_FORGOT_PASSWORD", paramsForgotPassword);
                    //------------------Firebase Analytics----------------------

                    ForgotPasswordModel forgotPasswordModel = response.body();
                    // A successful response and a rejected request both reach this point. The
                    // server's bit and message alone tell them apart.
                    bit = forgotPasswordModel.getBit();
                    mAlertText.setText(forgotPasswordModel.getMessage());
                    mDialogAlert.show();
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow acts like the back key, so unlike the back-to-login button it
                // sets no result code.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Firebase Analytics
        FirebaseAnalytics mFirebase = FirebaseAnalytics.getInstance(this);
        // A page event is logged on every resume, not only on the first creation.
        mFirebase.logEvent("PAGE_FORGOT_PASSWORD", null);
    }

}
