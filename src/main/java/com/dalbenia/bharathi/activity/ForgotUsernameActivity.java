/*
 * Lets a parent recover a username in two steps: the mobile number and the student's date of birth
 * are checked against the server, which returns the father's or mother's registered email; a
 * second request then asks the server to send the user data to that email. On start it loads the
 * organisation's country codes into a spinner and preselects the organisation's own country; the
 * chosen entry sets the mobile length limit and the number prefix. State passes between steps
 * through fields: mobileNo and dob are captured on click, userId and regMail are filled by the
 * check response and read by the send request, and isSuccess decides whether dismissing the alert
 * also closes the screen. All three requests run asynchronously through Retrofit, each showing and
 * hiding the shared progress dialog.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.CountryCodeDataModel;
import com.dalbenia.bharathi.model.CountryCodesModel;
import com.dalbenia.bharathi.model.ForgotUsernameDetailsModel;
import com.dalbenia.bharathi.model.ForgotUsernameModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles clicks for all three buttons, the date field and the alert's OK label, and receives the
 * date chosen in the material date picker.
 */
public class ForgotUsernameActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private Context context;
    private Activity activity;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPref;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read from preferences at startup; stays 0 when the key has never been stored.
     */
    private int themeId=0;
    /**
     * Email returned by the check step; this, not whatever the user later types in the email
     * field, is what the send request submits.
     */
    private String regMail="";
    private Button mSend,mCheckDetails,mBackToLogin;
    private EditText mFatherMotherMobile,mStudentDOB,mFatherMotherEmail;
    private TextInputLayout mFatherMotherEmailTIL;
    private Spinner mCountryCode;
    /**
     * Code of the spinner's current entry; stays empty until the country list loads and a
     * selection event fires.
     */
    private String selectedCountryCode = "";
    /**
     * Replaced wholesale by the server response; the spinner listener indexes into it by position,
     * so it must remain the same list the adapter shows.
     */
    private ArrayList<CountryCodesModel> countryCodeList = new ArrayList<>();

    //Custom fonts
    private Typeface mMuseoSlab500;

    //Mobile Alert Dialog Components
    private Dialog mDialogAlert;
    private TextView mDialogeAlertYes, mAlertText;

    /**
     * Kept so onDateSet can confirm the callback came from this picker.
     */
    private DatePickerDialog dateOfBirthDialog;
    /**
     * Holds the last picked date; it starts as today and each new picker opens on it.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private TransparentProgressDialog mProgressbar;
    /**
     * User id from the first detail record of the check response, later sent with the email
     * request.
     */
    private int userId;
    /**
     * Set true only after the send request returns a body, so OK on the alert then finishes the
     * activity; check-step errors set it false so the user stays to correct input.
     */
    private boolean isSuccess=false;
    /**
     * Trimmed snapshots of the fields taken when a button is clicked; the request methods read
     * these rather than the views.
     */
    private String mobileNo,dob,email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_username);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Username");
        activity=ForgotUsernameActivity.this;
        context = getApplicationContext();

        // The same preferences file is opened again in getOrganisationCountryDetails to read the
        // organisation id.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        // Must be created before setUpUI, which applies it to the buttons and fields.
        mMuseoSlab500 = Typeface.createFromAsset(ForgotUsernameActivity.this.getAssets(), "Roboto-Regular.ttf");

        // setUpUI has to run first because it creates the progress dialog and the spinner listener
        // that the country request relies on.
        setUpUI();
        getOrganisationCountryCodeDetails();
    }

    /**
     * Finds the views, wires listeners, builds the reusable alert dialog and puts the screen into
     * its first step.
     */
    private void setUpUI(){
        mSend=findViewById(R.id.btn_send_username);
        mCheckDetails=findViewById(R.id.btn_check_details);
        mBackToLogin=findViewById(R.id.btn_back_to_login);
        mFatherMotherMobile=findViewById(R.id.edt_father_mother_mobile);
        mStudentDOB=findViewById(R.id.edt_student_dob);
        mFatherMotherEmail=findViewById(R.id.edt_father_mother_email);
        mFatherMotherEmailTIL=findViewById(R.id.til_father_mother_email);
        mCountryCode = findViewById(R.id.spn_country_code);

        mSend.setOnClickListener(this);
        mCheckDetails.setOnClickListener(this);
        mBackToLogin.setOnClickListener(this);
        mStudentDOB.setOnClickListener(this);

        mSend.setTypeface(mMuseoSlab500);
        mBackToLogin.setTypeface(mMuseoSlab500);
        mFatherMotherMobile.setTypeface(mMuseoSlab500);
        mStudentDOB.setTypeface(mMuseoSlab500);
        mFatherMotherEmail.setTypeface(mMuseoSlab500);

        // One progress dialog shared by all requests; each shows it only if not already showing
        // and dismisses it in both callbacks.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        // Mobile Alert Dialog Components
        mDialogAlert = new Dialog(ForgotUsernameActivity.this, R.style.Theme_Dialog);
        // The alert dialog is built once and reused for every result message, with mAlertText
        // changed before each show.
        WindowManager.LayoutParams wmlp = mDialogAlert.getWindow().getAttributes();
        wmlp.dimAmount = 5f;
        mDialogAlert.getWindow().setAttributes(wmlp);
        // The dim amount set above only takes effect once this flag is added.
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        // Tapping outside dismisses the dialog without passing through onClick, so the finish on
        // success only happens via the OK label.
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogeAlertYes.setOnClickListener(this);

        // First step shows only the mobile, date and Check controls; the email field and Send
        // appear after the check finds a registered email.
        mFatherMotherEmailTIL.setVisibility(View.GONE);
        mSend.setVisibility(View.GONE);
        mCheckDetails.setVisibility(View.VISIBLE);
        mCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: an entry with mobile length 10 installs LengthFilter(10); a length of 0
                // or less leaves the previous filter in place. The field is cleared so a number
                // typed for one country is not kept under another's limit.
                selectedCountryCode = countryCodeList.get(i).getCountryCode();
                int maxLength = countryCodeList.get(i).getMobileNumberLength();
                mFatherMotherMobile.setText("");
                if(maxLength>0){
                    mFatherMotherMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Send requires all three fields, rejecting empty text and the literal word null, and the
        // email must pass Constants.isValidEmail before the connectivity check and request.
        if(view==mSend){
            mobileNo = mFatherMotherMobile.getText().toString().trim();
             dob = mStudentDOB.getText().toString().trim();
             email = mFatherMotherEmail.getText().toString().trim();
            if (mobileNo != null && mobileNo.length() > 0 && !mobileNo.equalsIgnoreCase("null") &&
                    dob != null && dob.length() > 0 && !dob.equalsIgnoreCase("null")&&
                    email != null && email.length() > 0 && !email.equalsIgnoreCase("null")) {

                if(Constants.isValidEmail(email)){
                    sentEmailForUserData();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Enter Valid Email",Toast.LENGTH_LONG).show();
                }

            }else if (mobileNo != null && mobileNo.length() != 0 && !mobileNo.equalsIgnoreCase("null")) {
                // Reached when mobile is present but not all fields are; the missing DOB is
                // reported before the missing email.
                if( dob != null && dob.length() != 0 && !dob.equalsIgnoreCase("null")) {
                    if(email==null||email.length()==0||email.equalsIgnoreCase("null")){
                        Toast.makeText(getApplicationContext(),"Enter Father/Mother Email",Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),"Enter Student DOB",Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(),"Enter Father/Mother Mobile No",Toast.LENGTH_LONG).show();
            }
        }
        else if(view==mCheckDetails){
            // Check needs only mobile and date of birth, since the email field is still hidden at
            // this step.
            mobileNo = mFatherMotherMobile.getText().toString().trim();
            dob = mStudentDOB.getText().toString().trim();
            if (mobileNo != null && mobileNo.length() > 0 && !mobileNo.equalsIgnoreCase("null") &&
                    dob != null && dob.length() > 0 && !dob.equalsIgnoreCase("null")) {
                checkDetailsResult();
            }
            else if (mobileNo != null && mobileNo.length() != 0 && !mobileNo.equalsIgnoreCase("null")) {
                if( dob != null && dob.length() != 0 && !dob.equalsIgnoreCase("null")) {
                }
                else {
                    Toast.makeText(getApplicationContext(),"Enter Student DOB",Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(),"Enter Father/Mother Mobile No",Toast.LENGTH_LONG).show();
            }
        }
        else if(view==mBackToLogin){
            // Returns result code 565 with an empty intent to the caller; the transition is
            // overridden after finish so the exit uses the left_in/right_out animations.
            Intent intentData = new Intent();
            setResult(565, intentData);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        else if (view == mDialogeAlertYes) {
            // OK on the alert closes it, and on a successful send also leaves the screen.
            if (mDialogAlert != null && mDialogAlert.isShowing())
                mDialogAlert.dismiss();

            if (isSuccess)
                finish();
        }
        else if (view == mStudentDOB) {
            showDOBDialog();
        }
    }

    /**
     * Opens the picker on the date in myCalendar and caps the selectable date at one year before
     * today: if today is day D of year Y, the latest choice is day D of year Y-1.
     */
    private void showDOBDialog() {
        dateOfBirthDialog = DatePickerDialog.newInstance(
                ForgotUsernameActivity.this,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
        );

        Calendar max = Calendar.getInstance();
        max.set(Calendar.YEAR, max.get(Calendar.YEAR) - 1);

        dateOfBirthDialog.setMaxDate(max);
        dateOfBirthDialog.setThemeDark(false);
        dateOfBirthDialog.setAccentColor(Color.parseColor("#009688"));
        // This picker's show takes the platform fragment manager, hence getFragmentManager rather
        // than the support one.
        dateOfBirthDialog.show(getFragmentManager(), "Datepickerdialog");
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Ignores callbacks from any picker other than the one opened by showDOBDialog.
        if (view == dateOfBirthDialog) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDOBLabel();
        }
    }

    /**
     * Writes two-digit day, three-letter English month and four-digit year into the field;
     * checkForgotUserCredentials parses this text back, so the format must stay parseable there.
     */
    private void updateDOBLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mStudentDOB.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Skips the request when there is no connected network; the spinner then stays empty and
     * selectedCountryCode keeps its current value.
     */
    private void getOrganisationCountryCodeDetails() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getOrganisationCountryDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOrganisationCountryDetails() {

        try {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            SharedPreferences sharedpreferences = getSharedPreferences("", Context.MODE_PRIVATE);
            // Organisation id defaults to "0" when none has been stored.
            String organisationId = sharedpreferences.getString("OrganisationId", "0");
            Retrofit retrofit = ApiClient.getClientWithStaticHeader(context);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // Key comes from Utility.getSchoolApiKey, unlike the two later requests.
            Call<CountryCodeDataModel> call = apiInterface.getOrganisationCountryDetails(organisationId, Utility.getSchoolApiKey(context));
            call.enqueue(new Callback<CountryCodeDataModel>() {
                @Override
                public void onResponse(Call<CountryCodeDataModel> call, Response<CountryCodeDataModel> response) {

                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();

                    // Any missing body falls through to the generic alert from
                    // Utility.showAlertDialog.
                    if (response != null && response.body() != null) {

                        CountryCodeDataModel data = response.body();
                        String selectedCountry = data.getCountryCode();
                        // If the list is null the spinner is left untouched and the field keeps
                        // the server's null.
                        countryCodeList = data.getCountryCodeList();
                        if (countryCodeList != null) {
                            ArrayAdapter<CountryCodesModel> adapter = new ArrayAdapter<CountryCodesModel>(getApplicationContext(), R.layout.custom_textview, countryCodeList);
                            adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                            mCountryCode.setAdapter(adapter);
                            int selectedPos = 0;
                            // Linear search for the first entry whose code matches the
                            // organisation's default, ignoring case; with no match position 0 is
                            // used. Setting the selection lets the spinner listener fill
                            // selectedCountryCode and the length filter.
                            for (int i = 0; i < countryCodeList.size(); i++) {
                                if (selectedCountry.equalsIgnoreCase(countryCodeList.get(i).getCountryCode())) {
                                    selectedPos = i;
                                    break;
                                }
                            }
                            mCountryCode.setSelection(selectedPos);

                        }
                    } else {
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<CountryCodeDataModel> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();

                    Utility.showAlertDialog(activity);
                }
            });
        } catch (Exception ex) {
            // Exceptions while building or enqueuing the request are only printed; network errors
            // are handled in onFailure.
            ex.printStackTrace();
        }
    }

    /**
     * Connectivity gate for the check request; offline only shows a toast.
     */
    private void checkDetailsResult(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            checkForgotUserCredentials();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the mobile number and date of birth, and on a match moves the screen into the send
     * step.
     */
    private void checkForgotUserCredentials(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // The field text from updateDOBLabel is parsed into a Date and reformatted as MM/dd/yyyy
        // for the request.
        String newDate = simpleDateFormat.format(new Date(dob).getTime()).toString();

        // Numbers with the default code 91 are sent without the prefix
        String finalMobileNo = (selectedCountryCode.equalsIgnoreCase("91")) ? mobileNo : selectedCountryCode + mobileNo;

        Retrofit retrofit = ApiClient.getClientWithStaticHeader(context);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Mobile number, reformatted date and key go as three separate arguments to the check
        // endpoint.
        Call<ForgotUsernameModel> call = apiInterface.CheckForgotUserCredentials(finalMobileNo, newDate, "YOUR_API_KEY");
        call.enqueue(new Callback<ForgotUsernameModel>() {
            @Override
            public void onResponse(Call<ForgotUsernameModel> call, Response<ForgotUsernameModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ForgotUsernameModel data = response.body();
                    if (data != null) {
                        // A bit of 1 marks a match; only the first detail record is used.
                        if (data.getBit() == 1) {
                            ArrayList<ForgotUsernameDetailsModel> details = data.getDetails();
                            if (details != null && details.size() > 0) {
                                ForgotUsernameDetailsModel detail = details.get(0);
                                String fatherEmail = detail.getFatherEmailId();
                                String motherEmail = detail.getMotherEmailId();
                                userId= detail.getUserId();
                                // Father's email is preferred; the mother's is used only when the
                                // father's is empty or the text null. Either one reveals the email
                                // field and Send, hides Check and is stored in regMail for the
                                // send request.
                                if (fatherEmail != null && fatherEmail.length() > 0 && !fatherEmail.equalsIgnoreCase("null")) {
                                    mFatherMotherEmail.setText(fatherEmail);
                                    mFatherMotherEmailTIL.setVisibility(View.VISIBLE);
                                    mSend.setVisibility(View.VISIBLE);
                                    mCheckDetails.setVisibility(View.GONE);
                                    regMail=fatherEmail;
                                }
                                else if(motherEmail != null && motherEmail.length() > 0 && !motherEmail.equalsIgnoreCase("null")){
                                    mFatherMotherEmail.setText(motherEmail);
                                    mFatherMotherEmailTIL.setVisibility(View.VISIBLE);
                                    mSend.setVisibility(View.VISIBLE);
                                    mCheckDetails.setVisibility(View.GONE);
                                    regMail=motherEmail;
                                }
                                else{
                                    // A match with no usable email keeps the screen on the check
                                    // step.
                                    isSuccess=false;
                                    mAlertText.setText("Father/Mother email not registered");
                                    mDialogAlert.show();
                                }

                            }
                            else {
                                isSuccess=false;
                                mAlertText.setText("Invalid details");
                                mDialogAlert.show();
                            }
                        }
                        else {
                            isSuccess=false;
                            mAlertText.setText("Invalid details");
                            mDialogAlert.show();
                        }
                    }
                }
                else {
                    // A missing body shows the generic alert instead of the dialog.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ForgotUsernameModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Connectivity gate for the email request; offline only shows a toast.
     */
    private void sentEmailForUserData(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            sendUsernameToEmail();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the stored email and user id; Send is only visible after a successful check, so both
     * are set by then.
     */
    private void sendUsernameToEmail(){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Form map keys Email, Userid and apikey; the int user id is sent as its decimal string.
        HashMap<String, String> map = new HashMap<>();
        map.put("Email", regMail);
        map.put("Userid", String.valueOf(userId));
        map.put("apikey", "YOUR_API_KEY");

        Retrofit retrofit = ApiClient.getClientWithStaticHeader(getApplicationContext());
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<String> call = apiInterface.SentEmailForUserData(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Any non-null body counts as success and its text is shown as the message, after
                // which OK finishes the activity.
                if (response != null && response.body() != null) {
                    String responseMessage = response.body();
                    isSuccess=true;
                    mAlertText.setText(responseMessage);
                    mDialogAlert.show();

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home/up arrow acts like the back button; other items go to the default
        // handler.
        switch (item.getItemId())
        {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen name to analytics on every resume, including returns from the date
        // picker.
        mFirebaseAnalytics.setCurrentScreen(this, "PAGE_FORGOT_USERNAME", null);
    }
}
