/*
 * Runs the sign-in screen, where typed credentials, a Google account, a Microsoft account or a
 * biometric prompt over stored credentials each end in one parent-login request. The reply to that
 * request is written to shared preferences before the next screen opens. The password path checks
 * the user name, posts an OAuth password grant to the SSO server, then reads the user's "sub" id
 * from its userinfo endpoint; the Google and Microsoft paths instead trade an e-mail address for
 * that id. All paths meet in loadSSOLoginData and getLoginData, which share one progress dialog
 * and one preferences editor with the rest of the class. The screen also launches a barcode
 * scanner, looks up enquiry registrations, and hosts logged-in-device dialogs driven by
 * AsyncTasks.
 */
package com.dalbenia.bharathi.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.an.biometric.BiometricCallback;
import com.an.biometric.BiometricManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.LoggedInDevicesAdapter;
import com.dalbenia.bharathi.model.GmailLoginModel;
import com.dalbenia.bharathi.model.GmailLoginResponse;
import com.dalbenia.bharathi.model.LoggedInDevicesModel;
import com.dalbenia.bharathi.model.LoginModel;
import com.dalbenia.bharathi.model.LoginResponse;
import com.dalbenia.bharathi.model.MSGraphRequestWrapper;
import com.dalbenia.bharathi.model.UserNameCheckDataModel;
import com.dalbenia.bharathi.model.UserNameCheckModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.DrawableClickListener;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.SmartTextView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The activity is its own click, checkbox, drawable-click, biometric and device-list callback, so
 * every listener attached in setUpUI and every adapter callback lands in a method of this one
 * object. Its fields hold the views found in setUpUI and values cached from preferences in
 * onCreate. setUpUI must run after setContentView so its lookups find the layout's views.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DrawableClickListener, BiometricCallback, LoggedInDevicesAdapter.LoggedInDevices {

    /**
     * Log tag holding the fully qualified class name, not the simple name.
     */
    private String TAG = LoginActivity.class.getName();
    private AutoCompleteTextView mUrl;
    private EditText mUsernameET;
    private ShowHidePasswordEditText mPasswordET;

    private TextView scanTv;
    private TextView mForgotPWTextView;
    private Button mLoginTextView;
    private TextView mForgotUsername;
    private TextView mChangeSchool;
    private CheckBox checkb;
    private SharedPreferences.Editor mEditor;
    /**
     * In-memory copy of the "flaglogin" preference behind the remember-me checkbox: loaded in
     * onCreate, refreshed in onCheckedChanged and written back in moveToNextPage.
     */
    private boolean mFlagLogin = false;
    private Typeface typeface;
    /**
     * Fallback used when "ThemeIdKey" is absent from preferences.
     */
    private int themeId = 1;
    private TextView mSchoolName;
    private SharedPreferences mSharedPref;
    /**
     * Value of the "regId" preference, sent as device_token in getLoginData, or as an empty string
     * when null.
     */
    private String regId;
    private TextView mDialogeAlertYes;
    private TextView mAlertText;
    private Dialog mDialogAlert;
    private ConnectivityManager conMgr;
    private TextView privacy;
    private TextView mNewUser;
    /**
     * Stays null until the creation callback in onCreate fires, and stays null if creation fails;
     * the Microsoft button checks for null before signing in.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp = null;
    private BiometricManager mBiometricManager;
    /**
     * Filled by Utility.getDeviceId in onCreate and sent as device_id with every parent-login
     * request.
     */
    private String deviceid = null;
    private boolean mIsLoggedin = false;
    /**
     * Single spinner shared by every network call in this class; it is created in setUpUI, so any
     * call that shows it must come after setUpUI has run.
     */
    private TransparentProgressDialog mProgressbar;
    private NonScrollListView mDevices;
    private Dialog mLoggedInDevicesDialog;
    private LoggedInDevicesAdapter.LoggedInDevices loggedInDevices;
    /**
     * These stay empty if the package lookup in setUpUI fails, and are then sent empty to the
     * server and give an upgrade link with no package id.
     */
    private String versionName = "";
    private String packageName = "";
    private String playstoreURL = "";
    private ImageView mSchool_logo;
    private String deviceName = "";
    private String deviceMan = "";
    /**
     * Comma-joined platform, manufacturer and model, built in onCreate and sent as device_type.
     */
    private String mAboutdeviceTotal = "";
    /**
     * Set from the form on each login tap; the user name has its spaces removed first.
     */
    private String username;
    private String password;

    /**
     * Static reference to the most recently created instance, reassigned in every onCreate; server
     * callbacks and the biometric builder use it as their dialog context.
     */
    public static Activity mActivityObj;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Application context captured in onCreate, used for resources, network checks and the
     * location manager, where no activity context is needed.
     */
    private static Context context;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that ties requestCameraPermission to the matching branch of
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private Dialog dialog;
    private ImageView gmailLogin;
    private ImageView microsoftLogin;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Google client that asks only for the e-mail, which is the one account detail
     * handleSignInResult passes on.
     */
    GoogleSignInClient mGoogleSignInClient;
    String orgId = "";
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to route the result
     * to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 200;
    // Set the permissions you need for MS Login
    private static final String[] SCOPES = {
            "User.Read"
    };


    /**
     * Cached state is read from preferences before setUpUI, because setUpUI uses mFlagLogin to set
     * the checkbox and to prefill the fields. The MSAL app is created asynchronously, so the
     * Microsoft button stays inert until its callback arrives. checkCanShowBiometricDialog runs
     * last, because a successful prompt starts a login that needs the progress dialog built in
     * setUpUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_new);
        context = getApplicationContext();

        loggedInDevices = LoginActivity.this;

        Constants.setAppTheme(getApplicationContext(), this.getWindow(), null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        deviceid = Utility.getDeviceId(this);
        // Every read and write in this class goes through this one private preferences file and
        // its editor. Values left by earlier sessions drive the prefill, the biometric offer and
        // the scanner's organisation id.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        regId = mSharedPref.getString("regId", "");

        // Get Android Device Name and Allocate
        deviceName = Build.MODEL;
        deviceMan = Build.MANUFACTURER;

        // Example: manufacturer "Acme" and model "X1" give "Android,Acme,X1".
        mAboutdeviceTotal = "Android," + deviceMan + "," + deviceName;
        typeface = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        mActivityObj = this;

        mFlagLogin = mSharedPref.getBoolean("flaglogin", mFlagLogin);
        mIsLoggedin = mSharedPref.getBoolean("isloggedin", mIsLoggedin);
        // Only the e-mail is requested, because that is all handleSignInResult reads.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The configuration comes from a raw resource; onCreated stores the app, while onError
        // leaves mSingleAccountApp null.
        PublicClientApplication.createSingleAccountPublicClientApplication(context,
                R.raw.auth_config_single_account,
                new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                    }
                    @Override
                    public void onError(MsalException exception) {

                    }
                });

        buildGoogleApiClient();
        setUpUI();

        checkCanShowBiometricDialog();
    }

    /**
     * Builds the fee-due alert dialog, binds every view and listener, and prefills the form from
     * preferences when remember-me is on.
     */
    private void setUpUI() {


        // Create the dialog
        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);

        // FLAG_DIM_BEHIND is what makes the window's dimAmount take effect; both are set on the
        // dialog window before its content view is set.
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);
        // set values for custom dialog components - text, image and button
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.alert_text);

        // Taps on this button reach onClick, where a showing dialog is dismissed and the fee
        // screen opens.
        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogeAlertYes.setOnClickListener(this);
        mUrl = (AutoCompleteTextView) findViewById(R.id.url_edit);

        mUsernameET = (EditText) findViewById(R.id.username_edit);

        mPasswordET = (ShowHidePasswordEditText) findViewById(R.id.password_edit);

        scanTv = (TextView) findViewById(R.id.scan_tv);
        privacy = (TextView) findViewById(R.id.privacy);

        mLoginTextView = (Button) findViewById(R.id.login_textview);
        mForgotPWTextView = (TextView) findViewById(R.id.forgot_password_textview);
        mForgotUsername = (TextView) findViewById(R.id.forgot_username_textview);


        mChangeSchool = (TextView) findViewById(R.id.txv_change_school);
        checkb = (CheckBox) findViewById(R.id.checkb);

        mSchoolName = (TextView) findViewById(R.id.school_textview);

        mNewUser = (TextView) findViewById(R.id.txv_new_user_register);

        mSchool_logo = (ImageView) findViewById(R.id.school_logo);
        gmailLogin = (ImageView) findViewById(R.id.sign_in_button);
        gmailLogin.setOnClickListener(this);

        microsoftLogin = (ImageView) findViewById(R.id.microsoft_button);
        microsoftLogin.setOnClickListener(this);
        mUrl.setTypeface(typeface);
        mUsernameET.setTypeface(typeface);
        mPasswordET.setTypeface(typeface);

        mLoginTextView.setTypeface(typeface);

        mForgotPWTextView.setTypeface(null, Typeface.BOLD);
        mForgotUsername.setTypeface(null, Typeface.BOLD);
        mSchoolName.setTypeface(typeface);

        scanTv.setOnClickListener(this);
        privacy.setOnClickListener(this);

        mChangeSchool.setOnClickListener(this);
        mNewUser.setOnClickListener(this);
        mLoginTextView.setOnClickListener(this);
        mForgotPWTextView.setOnClickListener(this);
        mForgotUsername.setOnClickListener(this);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        // This has to come before setOnCheckedChangeListener below; if the listener were attached
        // first, this call would fire onCheckedChanged and rewrite the preference.
        if (mFlagLogin) {
            checkb.setChecked(true);
        } else {
            checkb.setChecked(false);
        }
        checkb.setOnCheckedChangeListener(this);
        // If the package lookup fails, versionName and playstoreURL stay empty and the error is
        // only printed.
        try {
            packageName = getApplicationContext().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            playstoreURL = "https://play.google.com/store/apps/details?id=" + packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The prefill uses the credentials stored by the last login attempt. With remember-me off
        // the fields are cleared, but the stored values are left in place.
        if (mFlagLogin) {
            String username = mSharedPref.getString("usernamekey", "");
            String password = mSharedPref.getString("passwordkey", "");

            mUsernameET.setText(username);
            mPasswordET.setText(password);
        } else {
            mUsernameET.setText("");
            mPasswordET.setText("");
        }
    }

    /**
     * Offers the biometric prompt only when a non-empty user name and password are stored and
     * IsValidUser is true, and moveToNextPage sets IsValidUser true only after a non-OTP login.
     * Example: a user whose last login went through the OTP branch has IsValidUser false, so no
     * prompt appears.
     */
    private void checkCanShowBiometricDialog() {
        String schoolName = mSharedPref.getString("schoolNameKey", "");
        String onboardUrl = mSharedPref.getString("schoolNameURLkey", "");
        String username = mSharedPref.getString("usernamekey", "");
        String password = mSharedPref.getString("passwordkey", "");

        boolean mIsValidUser = mSharedPref.getBoolean("IsValidUser", false);

        if (username != null && password != null && username.length() > 0 && password.length() > 0 && mIsValidUser) {

            showBiometricDialog();
        }
    }

    /**
     * Builds the prompt texts from string resources and starts authentication with this activity
     * as the callback, so results arrive in the BiometricCallback methods below.
     */
    private void showBiometricDialog() {

        mBiometricManager = new BiometricManager.BiometricBuilder(mActivityObj).setTitle(getString(R.string.biometric_title)).setSubtitle(getString(R.string.biometric_subtitle))
                .setDescription(getString(R.string.biometric_description)).setNegativeButtonText(getString(R.string.biometric_negative_button_text)).build();

        mBiometricManager.authenticate(LoginActivity.this);
    }

    /**
     * When biometrics are unsupported or unavailable nothing happens, and the normal form stays in
     * use.
     */
    @Override
    public void onSdkVersionNotSupported() {

    }

    @Override
    public void onBiometricAuthenticationNotSupported() {

    }

    @Override
    public void onBiometricAuthenticationNotAvailable() {

    }

    @Override
    public void onBiometricAuthenticationPermissionNotGranted() {
        Toast.makeText(getApplicationContext(), getString(R.string.biometric_error_permission_not_granted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBiometricAuthenticationInternalError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationFailed() {
    }

    /**
     * Cancelling from the prompt also tells the manager to cancel, which ends the pending
     * authentication.
     */
    @Override
    public void onAuthenticationCancelled() {
        mBiometricManager.cancelAuthentication();
    }

    /**
     * Reads the stored credentials, writes them back unchanged, then runs the same login chain as
     * the button with isFromFingerPrint set to true.
     */
    @Override
    public void onAuthenticationSuccessful() {
        String username = mSharedPref.getString("usernamekey", "");
        String password = mSharedPref.getString("passwordkey", "");

        mEditor.putString("usernamekey", username);
        mEditor.putString("passwordkey", password);
        mEditor.commit();
        checkUserID(username, password, true);

    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
    }

    /**
     * Dispatches on the tapped view. Each branch validates and starts a login, opens another
     * screen, or starts a Google or Microsoft sign-in. Several branches call finish, so the login
     * screen closes once the next screen opens.
     */
    @Override
    public void onClick(View view) {

        if (view == mLoginTextView) {
            username = mUsernameET.getText().toString();
            // Removes every space, not only the leading and trailing ones: "john doe " becomes
            // "johndoe".
            username = username.replace(" ", "");
            password = mPasswordET.getText().toString();
            if (username != null && username.length() > 0 && !username.equals("")) {
                // The password is checked after trimming but stored as typed: "   " is rejected,
                // while " pw " passes and is saved with its spaces.
                if (password != null && password.trim().length() > 0 && !password.equals("")) {

                    // Credentials are saved before the network work so that the biometric path and
                    // the remember-me prefill can read them on a later start.
                    mEditor.putString("usernamekey", username);
                    mEditor.putString("passwordkey", password);
                    mEditor.commit();
                    checkUserID(username, password, false);
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Enter Username", Toast.LENGTH_SHORT).show();
            }
        } else if (view == mDialogeAlertYes) {

            // The fee screen opens only while the dialog is still showing, so a repeated tap after
            // dismissal does nothing.
            if (mDialogAlert != null) {
                if (mDialogAlert.isShowing()) {
                    mDialogAlert.dismiss();
                    Intent intent = new Intent(LoginActivity.this, FeeActivity.class);
                    intent.putExtra("IS_FEE_DUE", true);
                    startActivity(intent);
                    finish();
                }
            }

        } else if (view == scanTv) {

            // Runtime camera permission exists from API 23; older versions grant it at install, so
            // the scanner opens directly.
            if (Build.VERSION.SDK_INT >= 23) {
                requestCameraPermission();
            } else openScanner();


        } else if (view == privacy) {

            String privacy = getResources().getString(R.string.mcb_privacy_url);
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("URL", privacy);
            intent.putExtra("Title", "Privacy Policy");
            startActivity(intent);

        } else if (view == mChangeSchool) {
            startActivity(new Intent(getApplicationContext(), SchoolSelectionActivity.class));
            finish();
        } else if (view == mNewUser) {
            // A stored enquiry name and mobile number come from an earlier successful lookup, so
            // the server is asked again instead of showing the blank registration form.
            String mobileNo;
            String name = mSharedPref.getString("EnquiryName", "");
            mobileNo = mSharedPref.getString("EnquiryMobileNo", "");
            if (name.length() > 0 && mobileNo.length() > 0) {
                getEnquiryRegistrations(name, mobileNo);
            } else {
                startActivity(new Intent(LoginActivity.this, EnquiryRegistrationActivity.class));
                finish();
            }
        } else if (view == mForgotPWTextView) {

            Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            // ActivityOptions.makeCustomAnimation needs API 16; on older versions the screen opens
            // with the default transition.
            if (Build.VERSION.SDK_INT >= 16) {
                startActivity(intent,
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_in, R.anim.left_out).toBundle());
            } else {
                startActivity(intent);
            }

        } else if (view == mForgotUsername) {
            Intent intent = new Intent(LoginActivity.this, ForgotUsernameActivity.class);
            if (Build.VERSION.SDK_INT >= 16) {
                startActivity(intent,
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_in, R.anim.left_out).toBundle());
            } else {
                startActivity(intent);
            }

        } else if (view == gmailLogin) {
            // Google sign-in begins with a sign-out, and signIn runs only in the sign-out
            // completion listener, so a previously chosen account is not reused without asking.
            signOut();

        } else if (view == microsoftLogin) {

            // The MSAL app is delivered asynchronously from onCreate, so a tap before it exists,
            // or after its creation failed, is ignored.
            if (mSingleAccountApp == null) {
                return;
            }
            signInMicrosoft();
        }
    }

    /**
     * Starts interactive sign-in for the User.Read scope; the outcome arrives in the callback
     * built by getAuthInteractiveCallback.
     */
    private void signInMicrosoft() {
        mSingleAccountApp.signIn(this, null, SCOPES, getAuthInteractiveCallback());
    }

    /**
     * On success the access token goes to callGraphAPI. A client-side MSAL error calls
     * microSoftSignOut, whose completion calls signInMicrosoft again, so the current account is
     * signed out and sign-in retried. A service error shows a toast, and a cancel does nothing.
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, use it to call a protected resource - MSGraph */
                Log.d(TAG, "Token_SignIN: received");
                callGraphAPI(authenticationResult);
            }

            @Override
            public void onError(MsalException exception) {
                if (exception instanceof MsalClientException) {
                    microSoftSignOut();

                } else if (exception instanceof MsalServiceException) {
                    Toast.makeText(LoginActivity.this, "SignIn Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                // Callback used if the user cancels the interactive authentication

            }
        };
    }

    /**
     * Call graph api .
     */
    private void callGraphAPI(IAuthenticationResult authenticationResult) {

        // Requests the user's Graph profile with the access token and passes only the "mail" field
        // to loadEmailId. A reply without "mail" throws JSONException, which is printed and ends
        // the flow with no message to the user. A Volley error is only logged.
        MSGraphRequestWrapper.callGraphAPIUsingVolley(
                context,
                authenticationResult.getAccessToken(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Response: " + response.toString());

                        String mail = null;
                        try {
                            mail = response.getString("mail");
                            loadEmailId(mail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error: " + error.toString());

                    }
                });
    }

    /**
     * Signs out the single MSAL account and, once that is done, starts interactive sign-in again;
     * an error during sign-out stops the flow silently.
     */
    private void microSoftSignOut() {
        mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
            @Override
            public void onSignOut() {
                signInMicrosoft();
            }

            @Override
            public void onError(MsalException exception) {
            }
        });
    }

    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        signIn();
                    }
                });
    }

    /**
     * Launches the Google account picker; the result comes back to onActivityResult under
     * RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * onActivityResult recognises the scanner by request code 100.
     */
    private void openScanner() {

        Intent intent = new Intent(getApplicationContext(), MCBScannerActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Handles two results: the scanner under request 100 and Google sign-in under RC_SIGN_IN. The
     * scanner branch runs only when the result code is RESULT_CANCELED and data is present, and it
     * reads the Barcode stored under "ScanValue".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {

                Barcode barcode = data.getParcelableExtra("ScanValue");
                String scanValue = barcode.displayValue;
                if (scanValue != null && scanValue.length() > 0) {

                    // Codes of this kind carry @ORGID and @WEBURL placeholders that are filled
                    // from local values. Example: with a service_url ending in
                    // "/MCBMobileAppService.asmx", baseUrl is that URL without the segment. @ORGID
                    // becomes the organisation id that getLoginData stored, or the empty string
                    // before any login.
                    if (scanValue.contains("GetSchoolsByGPS")) {
                        String baseUrl = context.getResources().getString(R.string.service_url);
                        baseUrl = baseUrl.replace("/MCBMobileAppService.asmx", "");

                        scanValue = scanValue.replace("@ORGID", mSharedPref.getString("orgnizationIdKey", ""));

                        scanValue = scanValue.replace("@WEBURL", baseUrl);

                        // With GPS on, the filled URL opens in the web view. Otherwise, if Play
                        // services are present, Utility.locationChecker receives the location
                        // client that onResume connected.
                        if (isLocationEnabled()) {

                            redirectToWebPage(scanValue);
                        } else {
                            if (checkPlayServices()) {

                                Utility.locationChecker(mGoogleApiClient, this);

                            } else {
                                Toast.makeText(getApplicationContext(), "Location not supported in this device", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Display to the user
                        if (scanValue.contains("schoolportal.example")) {
                            // A code that contains the portal host string opens in the web view;
                            // any other code is shown as plain text in a dialog.
                            redirectToWebPage(scanValue);
                        } else {
                            showScanDialog(scanValue);
                        }
                    }
                }
            }
        } else if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // handleSignInResult reads the finished task; a cancelled picker also arrives here and
            // surfaces there as an ApiException.
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, which produces a toast.
     * On success the account's e-mail enters the same e-mail lookup that the Microsoft path uses.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String personEmail = account.getEmail();
            loadEmailId(personEmail);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(this, "SignIn Failed,Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network gate before the e-mail lookup; without a connection only a toast is shown.
     */
    private void loadEmailId(String personEmail) {
        if (Utility.hasNetworkConnection(context)) {
            getEmailData(personEmail);

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Asks the server to map the e-mail to a user. Status 0 shows the server's message, status 1
     * with data passes UserGUID to loadSSOLoginData, and an empty body or a transport failure
     * shows the generic alert. Retrofit delivers these callbacks on the main thread, so views are
     * touched directly.
     */
    private void getEmailData(String email) {

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        HashMap<String, String> mHashMapSchoolCode = new HashMap<>();
        mHashMapSchoolCode.put("EmailID", email);
        mHashMapSchoolCode.put("apikey", "YOUR_API_KEY");

        Call<GmailLoginResponse> call = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class).parentEmailID(mHashMapSchoolCode);

        call.enqueue(new Callback<GmailLoginResponse>() {
            @Override
            public void onResponse(Call<GmailLoginResponse> call, retrofit2.Response<GmailLoginResponse> response) {

                // The spinner is dismissed before the status is checked, so getLoginData later
                // runs without it.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {
                    GmailLoginResponse mainDataModelClass = response.body();

                    int status = mainDataModelClass.getStatus();
                    String message = mainDataModelClass.getMessage();

                    if (status == 0) {

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        GmailLoginModel mainData = mainDataModelClass.getData();

                        if (mainData != null) {

                            String userGUID = mainData.getUserGUID();
                            loadSSOLoginData(userGUID);
                        }
                    }
                } else {
                    Utility.showAlertDialog(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GmailLoginResponse> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(LoginActivity.this);
            }
        });

    }

    /**
     * Opens the given URL in the app's web view with an empty title.
     */
    private void redirectToWebPage(String scanValue) {

        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("URL", scanValue);
        intent.putExtra("Title", "");
        startActivity(intent);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For a user-recoverable error it also shows
     * Play services' own resolution dialog. Any non-success code returns false, and the caller
     * then shows its "not supported" toast.
     */
    private boolean checkPlayServices() {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Shows raw scanned text in a cancelable dialog with no title; its OK button only dismisses
     * it. The dialog is kept in a field so the button listener can reach it.
     */
    private void showScanDialog(String scanValue) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.scan_dialog);
        dialog.setCancelable(true);
        SmartTextView scanDataTv = (SmartTextView) dialog.findViewById(R.id.scan_data_tv);
        String value = scanValue;
        scanDataTv.setSmartText(value + "");

        Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
        // if button is clicked, close the custom dialog
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // Any exception thrown by show is printed instead of escaping to the caller.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on a compound drawable of a view registered with this listener. Only the
     * right-hand drawable acts, opening school selection under request code 1.
     */
    @Override
    public void onClick(DrawableClickListener.DrawablePosition target) {
        switch (target) {
            case RIGHT:
                Intent serverUrlIntent = new Intent(LoginActivity.this, SchoolSelectionActivity.class);
                startActivityForResult(serverUrlIntent, 1);
                break;
            default:
                break;
        }
    } // end method onClick


    /**
     * Adapter callback that asks for confirmation. On YES it closes the devices dialog before
     * starting the delete, and the refreshed list is shown again once the delete task reloads it.
     */
    @Override
    public void deleteDevice(LoggedInDevicesModel model) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.mActivityObj
                , R.style.MyDialogTheme));
        dialogBuilder.setMessage("Are you sure, you want to delete");
        dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mLoggedInDevicesDialog != null) {
                    if (mLoggedInDevicesDialog.isShowing()) {
                        mLoggedInDevicesDialog.dismiss();
                    }
                }
                deleteLoggedInDevice(model);
            }
        });
        dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();

    }

    /**
     * First link of the password login chain. This method and loadLoginData each check for an
     * active, connected network before making their request, and show a toast instead when
     * offline.
     */
    private void checkUserID(String mUserName, final String mPassword, boolean isFromFingerPrint) {

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {

            loadUserName(mUserName, mPassword, isFromFingerPrint);

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the spinner, then asks the server whether the typed user name exists. On status 1 with
     * data, the user name as returned by the server, not the typed one, goes on to loadLoginData
     * together with the password; any other status shows the server's message.
     */
    private void loadUserName(String userName, final String mPassword, boolean isFromFingerPrint) {


        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        String orgId = mSharedPref.getString("OrganisationId", "0");

        HashMap<String, String> mHashMapSchoolCode = new HashMap<>();
        mHashMapSchoolCode.put("UserName", userName);
        // OrganisationID is always sent as the fixed value 8 in this request.
        mHashMapSchoolCode.put("OrganisationID", String.valueOf(8));

        mHashMapSchoolCode.put("apikey", "YOUR_API_KEY");

        Call<UserNameCheckModelClass> call = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class).checkUserName(mHashMapSchoolCode);

        call.enqueue(new Callback<UserNameCheckModelClass>() {
            @Override
            public void onResponse(Call<UserNameCheckModelClass> call, retrofit2.Response<UserNameCheckModelClass> response) {
                if (response != null && response.body() != null) {
                    UserNameCheckModelClass uncmc = response.body();

                    int status = uncmc.getStatus();
                    String message = uncmc.getMessage();

                    if (status == 1) {
                        UserNameCheckDataModel data = uncmc.getData();

                        if (data != null) {

                            String mUserName = data.getmUserName();
                            loadLoginData(mUserName, mPassword, isFromFingerPrint);

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    Utility.showAlertDialog(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<UserNameCheckModelClass> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(LoginActivity.this);
            }
        });

    }

    /**
     * Second network gate in the chain, between the user-name check and the token request.
     */
    private void loadLoginData(String mUserName, String mPassword, boolean isFromFingerPrint) {

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {

            getSSOToken(mUserName, mPassword, isFromFingerPrint);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts an OAuth password grant to the SSO server's connect/token endpoint. The user name gets
     * a fixed prefix, and both user name and password are URL-encoded, so characters such as & or
     * + do not split the form body: "a&b" is sent as "a%26b".
     */
    private void getSSOToken(String mUserName, String mPassword, boolean isFromFingerPrint) {


        OkHttpClient client = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        RequestBody body = RequestBody.create(mediaType, "grant_type=password&username=Corp44Schools-" + Uri.encode(mUserName) + "&password=" + Uri.encode(mPassword) + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&scope=openid+profile");
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(getString(R.string.sso_url) + "connect/token")
                .post(body)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        // OkHttp runs these callbacks on a background thread, so the body is read there and all
        // parsing and UI work is posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                call.cancel();
                Utility.showAlertDialog(LoginActivity.mActivityObj);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Any non-2xx reply, including a rejected password, is reported as invalid
                // credentials; the response is closed to release its connection.
                if (response.isSuccessful()) {
                    final String token = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // access_token and token_type together make the Authorization
                                // header in getUserInfo. A reply missing either one throws
                                // JSONException, which stops the spinner.
                                JSONObject mainObject = new JSONObject(token);
                                String accessToken = mainObject.getString("access_token");
                                String tokentype = mainObject.getString("token_type");
                                getUserInfo(accessToken, tokentype);
                            } catch (JSONException e) {

                                if (mProgressbar != null) {
                                    if (mProgressbar.isShowing()) {
                                        mProgressbar.dismiss();
                                    }
                                }
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mProgressbar != null) {
                                if (mProgressbar.isShowing()) {
                                    mProgressbar.dismiss();
                                }
                            }
                            Toast.makeText(LoginActivity.this, "Invalid Username or Password", Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            }
        });
    }

    /**
     * Calls the SSO userinfo endpoint with an Authorization header of the form "<token_type>
     * <access_token>", for example "Bearer abc". The "sub" claim in the reply is the id that
     * loadSSOLoginData later sends as UserGUID.
     */
    private void getUserInfo(String access_token, String token_type) {

        OkHttpClient client = new OkHttpClient();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .header("Authorization", token_type + " " + access_token)
                .url(getString(R.string.sso_url) + "connect/userinfo")
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                call.cancel();
                Utility.showAlertDialog(LoginActivity.mActivityObj);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String getGUIDJson = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject mainObject = new JSONObject(getGUIDJson);
                                String Keysub = mainObject.getString("sub");
                                loadSSOLoginData(Keysub);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // A rejected userinfo call only closes the response and stops the spinner; no
                    // message is shown.
                    response.close();

                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                }

            }
        });
    }

    /**
     * Common entry once a user GUID is known: the password path arrives here from the userinfo
     * "sub", and the Google and Microsoft paths from the e-mail lookup. It checks connectivity
     * with its own ConnectivityManager before calling getLoginData.
     */
    private void loadSSOLoginData(String userGUID) {

        ConnectivityManager systemService = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService.getActiveNetworkInfo() != null && systemService.getActiveNetworkInfo().isAvailable() && systemService.getActiveNetworkInfo().isConnected()) {
            getLoginData(userGUID);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the GUID together with device, app-version and package fields to the parent-login
     * endpoint. Status 0 shows the server's message, -1 forces an upgrade, and any other value
     * counts as success. Status 2 also shows a non-cancelable HTML notice before navigation.
     */
    private void getLoginData(String name) {

        HashMap<String, String> mHashMapLoginDataCode = new HashMap<>();
        mHashMapLoginDataCode.put("UserGUID", name);
        mHashMapLoginDataCode.put("OrganisationID", String.valueOf(8));
        mHashMapLoginDataCode.put("device_type", mAboutdeviceTotal);
        mHashMapLoginDataCode.put("device_id", deviceid);
        // device_token is never sent as null: a null regId becomes an empty string.
        if (regId != null) {
            mHashMapLoginDataCode.put("device_token", regId);
        } else {
            mHashMapLoginDataCode.put("device_token", "");
        }

        mHashMapLoginDataCode.put("usercurrentversion", versionName);
        mHashMapLoginDataCode.put("packagename", packageName);

        mHashMapLoginDataCode.put("apikey", "YOUR_API_KEY");

        Call<LoginResponse> call = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class).GetParentLogin(mHashMapLoginDataCode);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {

                    LoginResponse loginResponseMain = response.body();

                    int status = loginResponseMain.getStatus();
                    String message = loginResponseMain.getMessage();

                    if (status == 0) {

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else if (status == -1) {
                        // The dialog cannot be cancelled, and its only button finishes the
                        // activity. The store page opens first, but only if some app can handle
                        // the view intent.
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.MyDialogTheme));
                        builder.setMessage("There is newer version of this application available, click OK to upgrade now?. If your play store not showing any " +
                                "update please clear cache of play store and check again.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent viewIntent =
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse(playstoreURL));
                                if (viewIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(viewIntent);
                                }

                                finish();
                            }
                        }).setCancelable(false);

                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {

                        // Success path. With no data object, nothing further happens after the
                        // spinner closes.
                        LoginModel loginResponse = loginResponseMain.getData();
                        if (loginResponse != null) {

                            Bundle mBundle = new Bundle();
                            mBundle.putString("user_name", loginResponse.getUsername());
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("EVENT_USER_LOGIN", mBundle);
                            String ablyKey = loginResponse.getAblyApiKey();
                            // A null key is stored as an empty string instead.
                            if (ablyKey == null) {
                                ablyKey = "";
                            }
                            mEditor.putString("AblyApiKey", ablyKey);
                            // The GUID that was sent is saved as user_guid_key, and usernamekey is
                            // overwritten with the server's user name.
                            mEditor.putString("user_guid_key", name);
                            mEditor.putString("usernamekey", loginResponse.getUsername());
                            mEditor.putString("UseridKey", String.valueOf(loginResponse.getUserId()));
                            mEditor.putString("studentEnrollmentIdKey", String.valueOf(loginResponse.getStudentEnrollmentId()));
                            mEditor.putString("main_user_id", String.valueOf(loginResponse.getUserId()));
                            mEditor.putString("main_student_enrollment_id", String.valueOf(loginResponse.getStudentEnrollmentId()));
                            mEditor.putString("OrganisationNameKey", loginResponse.getOrgName());
                            // The path goes through String.valueOf, so a null path is stored as
                            // the text "null".
                            mEditor.putString("BranchLogo", String.valueOf(loginResponse.getBranchLogoPath()));
                            mEditor.putString("OAuthToken", loginResponse.getoAuthToken());
                            mEditor.putString("SchoolApiKey", loginResponse.getSchoolApiKey());
                            boolean mAllowDownloadAnnouncements = loginResponse.getAllowDownloadAnnouncement();
                            boolean mAllowDownloadAssignments = loginResponse.getAllowDownloadAssignment();
                            boolean mAllowDownloadDiary = loginResponse.getAllowDownloadDiary();
                            boolean mAllowDownloadGallery = loginResponse.getAllowDownloadGallary();
                            boolean mAllowDownloadHandbook = loginResponse.getAllowDownloadHandbook();
                            boolean mAllowDownloadLearning = loginResponse.getAllowDownloadLearning();

                            mEditor.putBoolean("Allowdownloadannouncement", mAllowDownloadAnnouncements);
                            mEditor.putBoolean("Allowdownloadassignment", mAllowDownloadAssignments);
                            mEditor.putBoolean("Allowdownloaddiary", mAllowDownloadDiary);
                            mEditor.putBoolean("Allowdownloadgallary", mAllowDownloadGallery);
                            mEditor.putBoolean("Allowdownloadhandbook", mAllowDownloadHandbook);
                            mEditor.putBoolean("AllowdownloadLearning", mAllowDownloadLearning);
                            final int organisationId = loginResponse.getOrgId();
                            final int userTypeId = loginResponse.getUserTypeId();
                            final boolean sendOTPStatus = loginResponse.isOTPSecurityEnabled();

                            final boolean maskEmail = loginResponse.isMaskEmail();
                            final boolean maskMobile = loginResponse.isMaskMobile();

                            mEditor.putString("googlemapurl", loginResponse.getGoogleMapUrl());
                            mEditor.putString("latitude", loginResponse.getLatitude());
                            mEditor.putString("longitude", loginResponse.getLongitude());

                            // The organisation id is stored both as an int and as a string; the
                            // string form is what the scanner substitutes for @ORGID.
                            mEditor.putInt("MainOrganisationId", organisationId);
                            mEditor.putString("orgnizationIdKey", String.valueOf(organisationId));

                            mEditor.putInt("MainUserTypeId", userTypeId);
                            mEditor.putBoolean("MaskEmail", maskEmail);
                            mEditor.putBoolean("MaskMobile", maskMobile);

                            // commit writes synchronously, so these values are on disk before any
                            // navigation below.
                            mEditor.commit();
                            final int isChangePassword = loginResponse.getIsChangePassword();
                            final String expDate = loginResponse.getLastDate();
                            // Status 2 still counts as success, but navigation waits for Ok on the
                            // HTML message. Example: status 1 goes straight to moveToNextPage,
                            // while status 2 gets there only after the dialog.
                            if (status == 2) {
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivityObj)
                                        .setMessage(Html.fromHtml(message))
                                        .setCancelable(false)
                                        .setTitle("Alert")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.cancel();
                                                moveToNextPage(sendOTPStatus, isChangePassword, loginResponse, organisationId, maskEmail, maskMobile);
                                            }
                                        });
                                mBuilder.show();

                            } else {

                                moveToNextPage(sendOTPStatus, isChangePassword, loginResponse, organisationId, maskEmail, maskMobile);
                            }
                        }
                    }

                } else {
                    Utility.showAlertDialog(LoginActivity.mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // The alert is skipped when the latest instance is already finishing, so no dialog
                // is raised over a closing screen.
                if (!mActivityObj.isFinishing()) {

                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    Utility.showAlertDialog(LoginActivity.mActivityObj);
                }
            }
        });
    }

    /**
     * With OTP security on, IsValidUser is cleared so the biometric prompt is not offered on the
     * next start, and the parent contact details go to the parent-selection screen. Otherwise the
     * session is marked logged in and valid and remember-me is saved. Then isChangePassword == 1
     * forces the change-password screen through a non-cancelable dialog, and any other value opens
     * account management. Each branch finishes this activity, the change-password one after OK.
     */
    private void moveToNextPage(boolean sendOTPStatus, int isChangePassword, LoginModel loginResponse, int organisationId, boolean maskEmail, boolean maskMobile) {
        if (sendOTPStatus) {

            mEditor.putBoolean("IsValidUser", false);
            mEditor.commit();

            Intent loginActivity = new Intent(getApplicationContext(), ParentDetailsSelectionForLoginActivity.class);
            loginActivity.putExtra("FatherName", loginResponse.getFatherName());
            loginActivity.putExtra("FatherPhone", loginResponse.getFatherPhone());
            loginActivity.putExtra("FatherEmail", loginResponse.getFatherEmail());
            loginActivity.putExtra("MotherName", loginResponse.getMotherName());
            loginActivity.putExtra("MotherPhone", loginResponse.getMotherPhone());
            loginActivity.putExtra("MotherEmail", loginResponse.getMotherEmail());
            loginActivity.putExtra("UserId", loginResponse.getUserId());
            loginActivity.putExtra("StudentEnrollmentId", loginResponse.getStudentEnrollmentId());
            loginActivity.putExtra("OrgId", organisationId);
            loginActivity.putExtra("IsChangePassword", isChangePassword);
            loginActivity.putExtra("MaskEmail", maskEmail);
            loginActivity.putExtra("MaskMobile", maskMobile);
            startActivity(loginActivity);
            finish();

        } else {
            mEditor.putBoolean("isloggedin", true);
            mEditor.putBoolean("IsValidUser", true);
            // Persists the in-memory remember-me flag, which onCheckedChanged keeps in step with
            // the checkbox.
            mEditor.putBoolean("flaglogin", mFlagLogin);
            mEditor.commit();

            if (isChangePassword == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Your password has expired. Please set a new password.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).setCancelable(false);

                AlertDialog alert = builder.create();
                alert.show();

            } else {
                startActivity(new Intent(LoginActivity.this, ManageAccountsActivity.class));
                finish();
            }
        }

    }

    /**
     * Shows the spinner before running. In onPostExecute, when soapObject holds a result, it turns
     * the JSON string in the Get_Student_SiblingAccountsResult property into the device list and
     * shows mLoggedInDevicesDialog. A missing property or a null soapObject shows the shared alert
     * instead.
     */
    public class GetLoggedInDevices extends AsyncTask<String, String, String> {

        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before the background work, so the spinner
            // appears first.
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar != null) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }

            if (soapObject != null) {
                try {

                    if (soapObject.getProperty("Get_Student_SiblingAccountsResult") != null) {

                        final String jsonResponse = soapObject.getProperty("Get_Student_SiblingAccountsResult").toString();


                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type that erasure would
                        // otherwise drop, so Gson builds LoggedInDevicesModel items rather than
                        // untyped maps.
                        Type listType = new TypeToken<ArrayList<LoggedInDevicesModel>>() {
                        }.getType();
                        ArrayList<LoggedInDevicesModel> mLoggedInDevicesModel = gson.fromJson(jsonResponse, listType);

                        // The adapter receives loggedInDevices, which is this activity, so its
                        // delete action calls deleteDevice here.
                        LoggedInDevicesAdapter loggedInDevicesAdapter = new LoggedInDevicesAdapter(getApplicationContext(), mLoggedInDevicesModel, loggedInDevices);
                        mDevices.setAdapter(loggedInDevicesAdapter);

                        if (mLoggedInDevicesDialog != null) {
                            if (!mLoggedInDevicesDialog.isShowing()) {
                                mLoggedInDevicesDialog.show();
                            }
                        }
                    } else {

                        Constants.showAlertDialog(LoginActivity.this);
                    }

                } catch (Exception e) {
                    // Any exception while parsing shows a toast and closes the screen.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {

                Constants.showAlertDialog(LoginActivity.this);
            }
        }
    }

    /**
     * Carries the device chosen in deleteDevice. After a result that has the expected property, it
     * reloads the list through getLoggedInDevices; otherwise it shows the shared alert.
     */
    public class DeleteLoggedInDevice extends AsyncTask<String, String, String> {

        SoapObject soapObject;

        LoggedInDevicesModel model;

        public DeleteLoggedInDevice(LoggedInDevicesModel mode) {
            this.model = mode;
        }

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (mProgressbar != null) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }

            if (soapObject != null) {
                try {

                    if (soapObject.getProperty("Get_Student_SiblingAccountsResult") != null) {

                        final String jsonResponse = soapObject.getProperty("Get_Student_SiblingAccountsResult").toString();

                        getLoggedInDevices();

                    } else {

                        Constants.showAlertDialog(LoginActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {

                Constants.showAlertDialog(LoginActivity.this);
            }
        }
    }

    /**
     * Network gate that starts a GetLoggedInDevices task; an AsyncTask instance can execute only
     * once, so each call builds a new one.
     */
    public void getLoggedInDevices() {

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {

            GetLoggedInDevices getLoggedInDevices = new GetLoggedInDevices();
            getLoggedInDevices.execute();
        } else {

            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a client for the location API only. onResume connects it, onDestroy disconnects it,
     * and the scanner path hands it to Utility.locationChecker.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Network gate that starts a fresh delete task for the confirmed device.
     */
    public void deleteLoggedInDevice(LoggedInDevicesModel model) {

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {

            DeleteLoggedInDevice deleteLoggedInDevice = new DeleteLoggedInDevice(model);
            deleteLoggedInDevice.execute();
        } else {

            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the new checkbox state and then reads it back, so mFlagLogin matches what is stored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        mEditor.putBoolean("flaglogin", isChecked);
        mEditor.commit();

        mFlagLogin = mSharedPref.getBoolean("flaglogin", mFlagLogin);
    }

    /**
     * Connects the location client on every resume, matching the disconnect in onDestroy, and
     * reports the screen to analytics each time it comes forward.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mGoogleApiClient.connect();
        mFirebaseAnalytics.setCurrentScreen(this, "PAGE_LOGIN", null);
    }

    /**
     * CAMERA is added to the request list only when it is not yet granted. With an empty list the
     * scanner opens at once; otherwise the system dialog appears, and onRequestPermissionsResult
     * opens the scanner if permission is granted.
     */
    private void requestCameraPermission() {
        List<String> itemPermissions = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();
        boolean mCamera = addPermission(itemPermissions, Manifest.permission.CAMERA);
        if (!mCamera) {
            permissionsNeeded.add("Camera");
        }
        if (itemPermissions.size() > 0) {

            String[] params = itemPermissions.toArray(new String[itemPermissions.size()]);

            requestPermissions(params, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            openScanner();
        }

    }

    /**
     * Returns false only when the permission is missing and no rationale is due, as on a first
     * request or after the user chose not to be asked again; in every other case it returns true.
     * A missing permission is added to the list whatever the return value.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;

    }

    /**
     * The map starts with CAMERA marked granted and is then overwritten with the returned results.
     * For example, permissions [CAMERA] with results [PERMISSION_DENIED] produce the denied toast.
     * Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);


                boolean isCameraGranted = (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

                if (isCameraGranted) {
                    //continue with Scan
                    openScanner();

                } else {
                    Toast.makeText(this, "Camera Permission is Denied", Toast.LENGTH_SHORT).show();
                }

            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Dismisses the spinner before the activity stops, so it is not left attached after the screen
     * is hidden; later callbacks check isShowing before dismissing.
     */
    @Override
    protected void onStop() {
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {

                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Queries both providers, each in its own try block, so a provider query that throws leaves
     * its flag false; the value returned is the GPS flag.
     */
    private boolean isLocationEnabled() {

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled;
    }

    /**
     * Network gate that starts a new enquiry lookup for the stored name and number.
     */
    private void getEnquiryRegistrations(String name, String mobileNo) {

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            GetEnquiryRegistrations getEnquiryRegistrations = new GetEnquiryRegistrations(name, mobileNo);
            getEnquiryRegistrations.execute();
        } else {

            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up an enquiry registration by mobile number on a background thread through
     * SoapObjectProvider; a thrown exception leaves soapObject null. onPostExecute then routes on
     * the Get_EnquiryRegistrationByMobileResult property: "0" is reported as an invalid key, an
     * empty JSON array opens the registration form, and otherwise the first entry decides the
     * screen.
     */
    public class GetEnquiryRegistrations extends AsyncTask<String, String, String> {
        SoapObject soapObject;
        String mobileNo, name;

        GetEnquiryRegistrations(String name, String mobileNo) {
            this.name = name;
            this.mobileNo = mobileNo;

        }

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                soapObject = SoapObjectProvider.getEnquiryRegistrations(getApplicationContext(), mobileNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar != null) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }
            if (soapObject != null) {
                try {
                    if (soapObject.getProperty("Get_EnquiryRegistrationByMobileResult") != null) {
                        final String responseList = soapObject.getProperty("Get_EnquiryRegistrationByMobileResult").toString();
                        // The literal "0" is checked before parsing, because "0" is not a JSON
                        // array and would throw.
                        if (responseList.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray array = new JSONArray(responseList);

                            if (array.length() > 0) {
                                // Saving the name and number here is what makes later taps on the
                                // new-user link repeat this lookup instead of opening the blank
                                // form.
                                SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("EnquiryName", name);
                                editor.putString("EnquiryMobileNo", mobileNo);
                                editor.commit();

                                JSONObject object = array.getJSONObject(0);
                                // A value of 1 opens the pre-admission screen with the returned
                                // page URL; any other value passes the returned OTP and the number
                                // to PromoCodeActivity.
                                if (object.getInt("IsMobileValidated") == 1) {
                                    Intent intent = new Intent(LoginActivity.this, PreAdmissionActivity.class);
                                    intent.putExtra("FacebookURL", object.getString("FacebookURL"));
                                    startActivity(intent);
                                    finish();
                                } else {
                                    String otp = object.getString("OTP");
                                    Intent intent = new Intent(LoginActivity.this, PromoCodeActivity.class);
                                    intent.putExtra("OTP", otp);
                                    intent.putExtra("MobileNumber", mobileNo);
                                    startActivity(intent);
                                    finish();

                                }

                            } else {
                                Intent intent = new Intent(LoginActivity.this, EnquiryRegistrationActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing, including a field missing from the first entry,
                    // shows a toast and closes the screen.
                    Toast.makeText(LoginActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();

                }
            } else {
                // When there is no SOAP result at all, for example after the request threw, a
                // blocking alert appears and its button closes the screen.
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }

    /**
     * Non-cancelable alert whose only button dismisses it and finishes the activity, so the user
     * leaves this screen after reading it.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

}
