/*
 * Lets a signed-in user change their password. On creation it reads the stored user, organisation
 * and user-type ids and the saved username from shared preferences, then fetches the password
 * rules (complexity kind, minimum and maximum length) from the server and adjusts the new-password
 * fields' input types. Tapping submit checks the four fields against those rules and, if all pass
 * and the device is online, posts them to the change-password endpoint. The server's reply text is
 * kept in resultStr and shown in an alert dialog; pressing its OK compares that text with the
 * fixed success message and, on a match, clears login state and restarts at the login screen.
 */
package com.dalbenia.bharathi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.DB.MyClassBoardDB;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ChangePasswordSettingsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ChangePasswordActivity.class.getName();
    private TextView mAlertText;
    private TextView mDialogeAlertYes;
    private Dialog mDialogAlert;
    /**
     * minLength and maxLength stay 0 until the settings response arrives; with maxLength 0 any
     * non-empty new password fails the range check in onClick, so submitting before then only
     * shows the length message.
     */
    private int maxLength;
    private int minLength;
    private String newpassword;
    private String oldpassword;
    /**
     * Complexity rule from the server; it stays empty until the settings call succeeds, so until
     * then no complexity branch in onClick matches and only the length check applies.
     */
    private String passwordComplex = "";
    /**
     * Last reply body from the change-password call; the alert's OK handler compares it with
     * response.
     */
    private String resultStr = "";
    /**
     * Exact text the server returns on success; the OK handler compares resultStr to it, ignoring
     * case, to decide whether to log out.
     */
    private static final String response = "Password Changed Successfully. Please Login with your new Password and Password sent to registered email.";
    private String studentEnrollmentId;
    private String userId;
    private String username;
    private Button submit;
    private String confirmpassword;
    private Context context;
    private MyClassBoardDB db;
    private EditText userName_et;
    ShowHidePasswordEditText oldPassword_et, newPassword_et, confirmNewPassword_et;
    String usernameStr,
            passwordStr;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private int userTypeId=0,orgId=0,themeId=0;
    FirebaseAnalytics mFirebaseAnalytics;

    private Toolbar toolbar;

    private Typeface mMuseoSlab500;
    private AppCompatActivity myActivity;

    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    private boolean isValid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_change_password);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        context = getApplicationContext();

        myActivity = this;

        // All per-user values below come from this private preferences file, and mEditor writes
        // the logout flags back to the same file.
        mSharedPref = context.getSharedPreferences("", context.MODE_PRIVATE);

        mEditor = mSharedPref.edit();

        // Each getter falls back to the field's current value, so a missing key leaves the int ids
        // at 0 and the string ids at null.
        themeId = mSharedPref.getInt("ThemeIdKey",themeId);
        userId = mSharedPref.getString("UseridKey",userId);

        getSupportActionBar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Change Password");

        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey",studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey",userId);
        orgId = mSharedPref.getInt("MainOrganisationId",orgId);
        userTypeId = mSharedPref.getInt("MainUserTypeId",userTypeId);

        db = new MyClassBoardDB(context);
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        // getProfileData must run before setUpIds, because setUpIds copies usernameStr into the
        // username field.
        getProfileData();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setUpIds();
    }

    /**
     * Binds the form views and builds the result dialog, whose OK button shares this activity's
     * click handler. The progress dialog is created here before getChangePasswordSettings shows
     * it, so the rules request must stay last.
     */
    private void setUpIds() {

        userName_et = (EditText) findViewById(R.id.username_et);
        oldPassword_et = (ShowHidePasswordEditText) findViewById(R.id.old_password_et);
        newPassword_et = (ShowHidePasswordEditText) findViewById(R.id.new_password_et);
        confirmNewPassword_et = (ShowHidePasswordEditText) findViewById(R.id.confirm_password_et);
        submit = (Button) findViewById(R.id.submit_tv);

        userName_et.setText(usernameStr);

        submit.setOnClickListener(this);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        // One dialog is reused for every change-password reply; changePassword's callback sets its
        // text before calling show().
        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        // Dim the background behind the dialog
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogeAlertYes.setOnClickListener(this);

        getChangePasswordSettings();
    }

    /**
     * Requests the rules only when there is an active, available and connected network; otherwise
     * an info dialog is shown and the length and complexity fields keep their defaults.
     */
    private void getChangePasswordSettings() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            changePasswordSettings();
        } else {
            Utility.showInfoDialog(myActivity,"Please check your internet connection");
        }
    }

    /**
     * Fetches the complexity and length limits for this organisation and user type. The call is
     * asynchronous, so the fields are filled only when onResponse runs; the progress dialog covers
     * the wait and is dismissed on both outcomes.
     */
    private void changePasswordSettings() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ChangePasswordSettingsModel> call = apiService.GetChangePasswordSettings(orgId, userTypeId, Utility.getSchoolApiKey(context));

        call.enqueue(new retrofit2.Callback<ChangePasswordSettingsModel>() {
            @Override
            public void onResponse(Call<ChangePasswordSettingsModel> call, Response<ChangePasswordSettingsModel> response) {
                if (isDestroyed()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                    if (response != null && response.body() != null) {
                        ChangePasswordSettingsModel changePasswordSettingsModel = response.body();
                        passwordComplex = changePasswordSettingsModel.getPasswordComplex();
                        minLength = changePasswordSettingsModel.getMinLength();
                        maxLength = changePasswordSettingsModel.getMaxLength();

                        // Matching ignores case, so "only numerics" also counts. Numeric rules
                        // switch the new and confirm fields to number-password keyboards,
                        // alphabetic rules to a text keyboard, and any other value leaves the
                        // layout's input types.
                        if (passwordComplex.equalsIgnoreCase("Only Numerics")) {

                            newPassword_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                            confirmNewPassword_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                        } else if (passwordComplex.equalsIgnoreCase("Only Alphabets")) {

                            newPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

                            confirmNewPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        }
                    } else {
                        // A null body, as Retrofit gives for a non-2xx reply, shows the generic
                        // alert and leaves the defaults in place.
                        Utility.showAlertDialog(myActivity);
                    }
            }

            @Override
            public void onFailure(Call<ChangePasswordSettingsModel> call, Throwable t) {
                if (isDestroyed()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);

            }
        });
    }

    /**
     * Serves two sources: the submit button runs the validation chain, and the result dialog's OK
     * button decides whether to log out.
     */
    @Override
    public void onClick(View v) {

        if (v == submit) {
            try{


                // Stored in fields because changePassword later builds its request map from them,
                // so the values sent are the ones captured at this click.
                username = userName_et.getText().toString();
            oldpassword = oldPassword_et.getText().toString();
            newpassword = newPassword_et.getText().toString();
            confirmpassword = confirmNewPassword_et.getText().toString();

            // Checks run in order and stop at the first failure, each with its own message:
            // username, old, new and confirm must be non-empty and not the literal text "null".
            if (username.length() > 0 && username != null && !username.equals("") && !username.equals("null")) {
                if (oldpassword.length() > 0 && oldpassword != null && !oldpassword.equals("") && !oldpassword.equals("null")) {
                    if (newpassword.length() > 0 && newpassword != null && !newpassword.equals("") && !newpassword.equals("null")) {
                        if (confirmpassword.length() > 0 && confirmpassword != null && !confirmpassword.equals("") && !confirmpassword.equals("null")) {
                            // Comparisons ignore case: old "Abc1" and new "abc1" are rejected as
                            // the same, while new "Abc1" and confirm "abc1" count as matching.
                            if (oldpassword.equalsIgnoreCase(newpassword)) {
                                Utility.showInfoDialog(myActivity,"Old password and new password should not be same.");

                            } else if (newpassword.equalsIgnoreCase(confirmpassword)) {
                                // Inclusive range: with minLength 6 and maxLength 10, a 6- or
                                // 10-character password passes, while 5 or 11 shows the length
                                // message.
                                if (newpassword.length() >= minLength && newpassword.length() <= maxLength) {
                                    // Uses the same rule names as the settings response; any other
                                    // value, including the empty default, goes straight to the
                                    // request.
                                    if (passwordComplex.equalsIgnoreCase("Only Numerics")) {
                                        if (Constants.isValidNumber(newpassword)) {
                                            loadChangePasswordData();
                                        } else {
                                            Utility.showInfoDialog(myActivity,"Please enter numbers only");
                                        }
                                    } else if (passwordComplex.equalsIgnoreCase("Only Alphabets")) {
                                        if (Constants.isValidAlphabets(newpassword)) {
                                            loadChangePasswordData();
                                        } else {
                                            Utility.showInfoDialog(myActivity,"Please enter alphabets only");
                                        }
                                    } else if (passwordComplex.equalsIgnoreCase("Alphabets and Numerics")) {
                                        if (Constants.isValidNumChar(newpassword)) {
                                            loadChangePasswordData();
                                        } else {
                                            Utility.showInfoDialog(myActivity,"Please enter alphanumeric characters only");
                                        }
                                    } else {
                                        loadChangePasswordData();
                                    }
                                } else {
                                    Utility.showInfoDialog(myActivity,"Your new password must have at least minimum " + minLength + " and maximum " + maxLength + " characters");
                                }
                            } else {
                                Utility.showInfoDialog(myActivity,"New password and confirm password should be the same.");
                            }
                        } else {
                            Utility.showInfoDialog(myActivity,"Enter Confirm New Password");
                        }
                    } else {
                        Utility.showInfoDialog(myActivity,"Enter New Password");
                    }
                } else {
                    Utility.showInfoDialog(myActivity,"Enter Old Password");
                }
            } else {
                Utility.showInfoDialog(myActivity,"Enter Valid Username");
            }
        }
        catch (Exception e){
e.printStackTrace();
            }
        }
        if (v == mDialogeAlertYes) {
            mDialogAlert.dismiss();
            // Only the exact success text (case ignored) leads to logout; any other reply just
            // closes the dialog so the user can try again.
            if (resultStr.equalsIgnoreCase(response)) {

                // The server-side logout is attempted only when online, but the local login state
                // below is cleared either way.
                if (Utility.hasNetworkConnection(context)) {
                    Utility.LogoutStudent(context);

                }
                mEditor.putBoolean("AblyActivated", false);
                mEditor.putString("AblyDeviceId", "");
                mEditor.putBoolean("isloggedin", false);
                // commit writes synchronously, so the flags are stored before the login screen
                // starts.
                mEditor.commit();
                Intent ii = new Intent(context, LoginActivity.class);
                ii.putExtra("From", "FromSplash");
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot
                // return to the signed-in screens.
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(ii);
                finish();

            }

        }

    }

    /**
     * Yields an empty string when no username is stored, which leaves the username field blank.
     */
    private void getProfileData() {

        usernameStr = mSharedPref.getString("usernamekey", "");

    }

    /**
     * mProgressbar is always created in onCreate through setUpIds, so it is non-null here. The
     * callbacks check isShowing, so their later dismiss is skipped.
     */
    @Override
    public void onPause() {
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Uses the same connectivity test as getChangePasswordSettings, but reports a failure with a
     * toast instead of a dialog.
     */
    private void loadChangePasswordData() {

        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            changePassword();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the values captured in onClick; the reply body is plain text. Any non-null body,
     * success or not, is shown in the reused dialog and logged as an analytics event, and the OK
     * handler then decides what to do with it.
     */
    private void changePassword() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("CurrentPassword", oldpassword);
        map.put("NewPassword", newpassword);
        map.put("ConfirmPassword", confirmpassword);
        map.put("apikey", Utility.getSchoolApiKey(context));
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.GetChangePassword(map);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (isDestroyed()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    resultStr = response.body();
                    mAlertText.setText(resultStr);

                    Bundle params = new Bundle();
                    params.putString("user_name", usernameStr);
                    mFirebaseAnalytics.logEvent("EVENT_CHANGE_PASSWORD", params);

                    mDialogAlert.show();
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestroyed()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }
    /**
     * Logs a screen-view event every time the screen comes to the front, including on return from
     * another app. It reads the username again from the same preferences file instead of using
     * usernameStr.
     */
    @Override
    protected void onResume() {

        super.onResume();
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", username);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_CHANGE_PASSWORD", params);
    }
}
