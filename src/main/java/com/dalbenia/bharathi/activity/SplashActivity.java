/*
 * Acts as the app's launch screen. It reads an optional notification payload from the launch
 * intent: a link starting with "http" opens WebViewActivity directly. Otherwise it asks for the
 * notification permission (API 33+) or the phone-state permission (API 23 to 32), then runs
 * checkLogin. For a stored logged-in session, checkLogin collects device, token and version
 * details into fields and re-posts the saved user GUID to the login API. The reply is written to
 * the shared preferences and routes the user to a password change or to ManageAccountsActivity;
 * without a session, LoginActivity opens. checkLogin must run before getLoginData, because the
 * request is built from the fields it fills.
 */
package com.dalbenia.bharathi.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.DB.MyClassBoardDB;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.LoginModel;
import com.dalbenia.bharathi.model.LoginResponse;
import com.dalbenia.bharathi.model.SchoolUrlsModel;
import com.dalbenia.bharathi.model.SchoolUrlsResponseModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import io.ably.lib.push.ActivationContext;
import io.ably.lib.types.RegistrationToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private TransparentProgressDialog mProgressbar;
    /**
     * Starts false and is used as the fallback when "isloggedin" has never been stored, so a fresh
     * install counts as logged out.
     */
    private boolean mIsLoggedin = false;
    private Activity activity;
    private MyClassBoardDB db = null;
    /**
     * Filled from preferences and Build in checkLogin; mAboutdeviceTotal and deviceid are then
     * sent by getLoginData.
     */
    private String username = "", password = "", deviceName = "", deviceMan = "", mAboutdeviceTotal = "", deviceid = "";
    private String versionName = "", packageName = "", playstoreURL = "";
    private String regId;
    private ConnectivityManager conMgr;
    private boolean isNew;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TextView mDialogeAlertYes;
    private Dialog mDialogAlert;
    private String imgPath = "";

    private String mGuid;
    private Context context;
    /**
     * Notification type taken from the launch extras. It is cleared for the flag sets checked in
     * onCreate and forwarded as the "type" extra to ManageAccountsActivity.
     */
    private String type = null;
    /**
     * Both redirect IDs start empty and are written to preferences as they stand on every
     * successful login.
     */
    private String redirectschoolConversationTopicID = "";
    private String redirectschoolChatGroupID = "";
    private String TAG = SplashActivity.class.getName();
    String orgId = "";
    /**
     * Ties the requestPermissions call in getMultiplePermissions to the matching case in
     * onRequestPermissionsResult; any other code goes to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Splits the launch into two paths. A usable link opens the portal web view and this screen
     * finishes at once. Otherwise the permission and login flow starts, and the fee-due alert
     * dialog is prepared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Splash Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        context = getApplicationContext();
        activity = SplashActivity.this;
        // This one preferences handle and its editor are shared by every method here; edits reach
        // storage only when mEditor.commit() runs.
        this.mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        this.mEditor = mSharedPref.edit();

        orgId = mSharedPref.getString("OrganisationId", "");

        // Runs before any navigation, so the notification and colour defaults exist on first
        // launch before other screens read them.
        enableFirstTimeOptions();

        String lUrl = "";
        Bundle extras = getIntent().getExtras();
        // Only type and lUrl outlive this block. The extras are then removed from the intent and
        // the bundle cleared, so later getIntent() reads in this activity find no payload.
        if (extras != null) {
            type = extras.getString("type");
            String studentId = extras.getString("StaffID");
            String mStudentEnrollmentId = extras.getString("StudentEnrollmentID");
            String mSchoolChatGroupId = extras.getString("SchoolChatGroupID");
            String mSchoolConversationTopicId = extras.getString("SchoolConversationTopicID");
            lUrl = extras.getString("Link");

            getIntent().removeExtra("type");
            getIntent().replaceExtras(new Bundle());
            extras.clear();
        }
        // Launches with these exact flag sets ignore the notification payload
        if (getIntent().getFlags() == 269484032 || getIntent().getFlags() == 873496576) {
            type = null;
            lUrl = null;
        }

        if (lUrl != null && (lUrl.length() > 0) &&
                !(lUrl.equalsIgnoreCase("null")) && lUrl.startsWith("http")) {

            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("URL", lUrl);
            intent.putExtra("Title", "Portal");
            startActivity(intent);
            finish();
        } else {
            // Runtime permissions only exist from API 23, so older devices go straight to the
            // login check.
            if (Build.VERSION.SDK_INT < 23) {
                checkLogin();
            } else {
                getMultiplePermissions();
            }

            // The dialog is only built and wired here; its OK button is handled in onClick, which
            // opens the fee screen.
            WindowManager.LayoutParams wlmp;
            mDialogAlert = new Dialog(SplashActivity.this, R.style.Theme_Dialog);
            wlmp = mDialogAlert.getWindow().getAttributes();
            wlmp.dimAmount = 5.0f;
            mDialogAlert.getWindow().setAttributes(wlmp);
            mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialogAlert.setContentView(R.layout.dialog_alert);
            mDialogAlert.setCanceledOnTouchOutside(true);
            mDialogeAlertYes = mDialogAlert.findViewById(R.id.ok_alert_dialog);
            mDialogeAlertYes.setOnClickListener(SplashActivity.this);
        }
    }

    /**
     * "is_new" reads false only until this method first commits. That first run stores the
     * notification defaults and theme colours once; later launches skip the block. commit() writes
     * synchronously, so the values are stored before the method returns.
     */
    private void enableFirstTimeOptions() {
        isNew = mSharedPref.getBoolean("is_new", false);
        if (!isNew) {
            mEditor.putBoolean("is_new", true);
            mEditor.putBoolean("notification", true);
            mEditor.putBoolean("notification_sound", true);
            mEditor.putInt("primary_color", (getResources().getColor(R.color.ColorPrimary)));
            mEditor.putInt("dark_color", (getResources().getColor(R.color.ColorPrimaryDark)));
            mEditor.commit();
        }
    }

    /**
     * Gathers everything getLoginData sends, then routes the user. It hands the stored FCM token
     * to the Ably activation context, builds the device description, reads the saved credentials
     * and GUID, and looks up the app version. Only a stored logged-in flag plus a non-empty GUID
     * leads to the network login; every other case opens LoginActivity.
     */
    private void checkLogin() {
        deviceid = Utility.getDeviceId(this);
        db = new MyClassBoardDB(SplashActivity.this);
        regId = mSharedPref.getString("regId", "");
        ActivationContext ctx = ActivationContext.getActivationContext(this);
        // regId falls back to "" when no token has been saved, and that value is still passed on.
        ctx.onNewRegistrationToken(RegistrationToken.Type.FCM, regId);

        deviceName = Build.MODEL;
        deviceMan = Build.MANUFACTURER;
        // Produces a string such as "Android,<manufacturer>,<model>", which is sent as
        // device_type.
        mAboutdeviceTotal = ("Android" + "," + deviceMan + "," + deviceName);
        System.out.println("mAboutdeviceTotal  " + mAboutdeviceTotal);

        mProgressbar = new TransparentProgressDialog(SplashActivity.this, R.drawable.spinner_loading_imag);

        mIsLoggedin = mSharedPref.getBoolean("isloggedin", mIsLoggedin);
        username = mSharedPref.getString("usernamekey", username);
        password = mSharedPref.getString("passwordkey", password);
        mGuid = mSharedPref.getString("user_guid_key", "");

        // getPackageName does not throw, so on NameNotFoundException packageName is set while
        // versionName and playstoreURL keep their empty defaults.
        try {
            packageName = getApplicationContext().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            playstoreURL = "https://play.google.com/store/apps/details?id=" + packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Calling finish after each startActivity removes the splash from the back stack, so Back
        // from the next screen does not return here.
        if (mIsLoggedin) {
            if (mGuid != null && mGuid.length() > 0) {
                loadLoginData(mGuid);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }

        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Picks one permission by API level: POST_NOTIFICATIONS on 33+, READ_PHONE_STATE below. If it
     * is missing, the request is made and this method returns; the flow resumes in
     * onRequestPermissionsResult. If already granted, checkLogin runs immediately.
     */
    private void getMultiplePermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 33) {
            if (!addPermission(permissionsList, Manifest.permission.POST_NOTIFICATIONS)) {
                permissionsNeeded.add("android.permission.POST_NOTIFICATIONS");
            }
        } else {
            if (!addPermission(permissionsList, android.Manifest.permission.READ_PHONE_STATE)) {
                permissionsNeeded.add("Read Phone State");
            }
        }

        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        checkLogin();

    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * missing and the system says no rationale should be shown; a granted permission, or one
     * needing a rationale, returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)) return false;
        }
        return true;
    }

    /**
     * Shows a themed message with a single OK button wired to okListener.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.MyDialogTheme))
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

    /**
     * Fills perms with GRANTED as a default, then overwrites it with the real results. If
     * grantResults is empty, as when the request is interrupted, the default stays and checkLogin
     * runs as though granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {

            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:

                Map<String, Integer> perms = new HashMap<String, Integer>();

                if (Build.VERSION.SDK_INT >= 33) {
                    perms.put(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED);
                } else {
                    perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                }

                if (grantResults.length > 0) {

                    // Relies on the framework's permissions and grantResults being parallel arrays
                    // of equal length.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                }

                    // Three outcomes. If granted, checkLogin runs. If denied and a rationale is
                    // due, a dialog is shown whose OK calls getMultiplePermissions to request
                    // again. If denied without a rationale, a settings hint is toasted and
                    // checkLogin still runs.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (perms.get(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                            checkLogin();
                        } else {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                                showDialogOK("Notification permission is required,Please allow it.",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        getMultiplePermissions();
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        });
                            } else {
                                Toast.makeText(this, "Go to settings-->Apps-->" + getResources().getString(R.string.app_name) + " and enable permissions", Toast.LENGTH_LONG).show();
                                checkLogin();
                            }
                        }
                    } else {
                    // Same three outcomes as the API 33+ branch, applied to READ_PHONE_STATE.
                    if (perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        checkLogin();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                        showDialogOK("Phone State Permission required for this app. Please grant permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                getMultiplePermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(this, "Go to settings-->Apps-->" + getResources().getString(R.string.app_name) + " and enable permissions", Toast.LENGTH_LONG).show();
                        checkLogin();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reacts only to the fee alert's OK button, and only while that dialog is showing. It opens
     * FeeActivity with IS_FEE_DUE set to true and closes the splash.
     */
    @Override
    public void onClick(View v) {
        if (v == mDialogeAlertYes) {
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();

                Intent feeIntent = new Intent(SplashActivity.this, FeeActivity.class);
                feeIntent.putExtra("IS_FEE_DUE", true);
                startActivity(feeIntent);
                finish();
            }
        }
    }

    /**
     * Gates getSchoolApiUrl on an active, available and connected network; otherwise it only shows
     * a toast, leaving the user on the splash.
     */
    private void getApiUrl() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolApiUrl();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the list of school URL pairs and compares each web URL, ignoring case, with the
     * stored "schoolNameURLkey". The first match saves its API URL under "schoolApiUrlKey" and
     * continues to loadLoginData. With no match, or an empty list, LoginActivity opens with
     * From=FromSplash. A status other than 1 only dismisses the spinner.
     */
    private void getSchoolApiUrl(){
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SchoolUrlsResponseModel> call = apiService.getSchoolUrls();
        call.enqueue(new Callback<SchoolUrlsResponseModel>() {
            @Override
            public void onResponse(Call<SchoolUrlsResponseModel> call, Response<SchoolUrlsResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Retrofit gives a null body for non-2xx replies, so server errors and empty
                // replies both show the generic alert.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                SchoolUrlsResponseModel schoolUrlsResponseModel = response.body();
                int status = schoolUrlsResponseModel.getStatus();
                if (status == 1) {
                    boolean isschoolNameMatched = false;
                    ArrayList<SchoolUrlsModel> schoolUrlList = new ArrayList<SchoolUrlsModel>();
                    schoolUrlList = schoolUrlsResponseModel.getData();
                    // Defaults to "", which cannot match a non-empty web URL, so a missing school
                    // name sends the user to login.
                    String loginSchoolName = mSharedPref.getString("schoolNameURLkey", "");
                    if(schoolUrlList != null && schoolUrlList.size() > 0){
                        for (SchoolUrlsModel schoolUrlsModel : schoolUrlList) {
                            if(loginSchoolName.equalsIgnoreCase(schoolUrlsModel.getWebUrl())){
                                isschoolNameMatched = true;
                                // Committed before loadLoginData runs, so any later client setup
                                // reading this key sees the matched value.
                                mEditor.putString("schoolApiUrlKey",schoolUrlsModel.getApiUrl());
                                mEditor.commit();
                                break;
                            }
                        }
                    }
                    if(isschoolNameMatched){
                        loadLoginData(mGuid);
                    }else{
                        Intent loginPage = new Intent(context, com.dalbenia.bharathi.activity.LoginActivity.class);
                        loginPage.putExtra("From", "FromSplash");
                        startActivity(loginPage);
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<SchoolUrlsResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * Same connectivity gate as getApiUrl. With no network only a toast appears, and the login
     * request is never made.
     */
    private void loadLoginData(String mGuid) {

        ConnectivityManager lConMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (lConMgr.getActiveNetworkInfo() != null && lConMgr.getActiveNetworkInfo().isAvailable()
                && lConMgr.getActiveNetworkInfo().isConnected()) {
            getLoginData(mGuid);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the stored GUID with device, token and version data to the login API. Status 0 toasts
     * the server message and stays on the splash. Status -1 forces an upgrade dialog. Any other
     * status with non-null data stores the session in preferences and moves on; status 2 first
     * shows the server message as an HTML alert. A null data object does nothing after the spinner
     * closes.
     */
    private void getLoginData(String mGuid) {

        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        HashMap<String, String> mLoginValues = new HashMap<String, String>();
        mLoginValues.put("UserGUID", mGuid);
        mLoginValues.put("OrganisationID", String.valueOf(8));
        mLoginValues.put("device_type", mAboutdeviceTotal);
        mLoginValues.put("device_id", deviceid);
        // A null regId is sent as an empty device_token rather than leaving the key out of the
        // map.
        if (regId != null) {
            mLoginValues.put("device_token", regId);
        } else {
            mLoginValues.put("device_token", "");
        }
        mLoginValues.put("usercurrentversion", versionName);
        mLoginValues.put("packagename", packageName);
        mLoginValues.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService = ApiClient.getClientWithStaticHeader(getApplicationContext()).create(ApiInterface.class);
        Call<LoginResponse> call = apiService.GetParentLogin(mLoginValues);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                LoginResponse loginresponse = response.body();
                int status = loginresponse.getStatus();
                String message = loginresponse.getMessage();
                if (status == 0) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } else {

                    // This dialog cannot be cancelled, so OK is the only way out, and it closes
                    // the splash.
                    if (status == -1) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.MyDialogTheme));

                        builder.setMessage("There is newer version of this application available, click OK to upgrade now?." +
                                                " If your play store not showing any update please clear cache of play store and check again.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(playstoreURL));
                                        // resolveActivity prevents starting an intent that no
                                        // installed app can handle. finish runs either way, so the
                                        // splash closes even when no store page opens.
                                        if (viewIntent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(viewIntent);
                                        }
                                        finish();

                                    }
                                })
                                .setCancelable(false);
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        LoginModel loginModel = loginresponse.getData();
                        if (loginModel != null) {

                            Bundle params1 = new Bundle();
                            params1.putString("user_name", loginModel.getUsername());
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                            mFirebaseAnalytics.logEvent("EVENT_USER_LOGIN", params1);

                            // A missing Ably key is stored as "", so later reads of "AblyApiKey"
                            // get an empty string rather than null.
                            String ablyApiKey = loginModel.getAblyApiKey();
                            if (ablyApiKey == null)
                                ablyApiKey = "";

                            mEditor.putString("AblyApiKey", ablyApiKey);
                            mEditor.putString("user_guid_key", mGuid);
                            mEditor.putString("usernamekey", loginModel.getUsername());
                            // The user ID and enrollment ID are each written under two keys with
                            // the same value at login.
                            mEditor.putString("UseridKey", String.valueOf(loginModel.getUserId()));
                            mEditor.putString("studentEnrollmentIdKey", String.valueOf(loginModel.getStudentEnrollmentId()));
                            mEditor.putString("main_user_id", String.valueOf(loginModel.getUserId()));
                            mEditor.putString("main_student_enrollment_id", String.valueOf(loginModel.getStudentEnrollmentId()));
                            mEditor.putString("OrganisationNameKey", loginModel.getOrgName());
                            mEditor.putString("BranchLogo", String.valueOf(loginModel.getBranchLogoPath()));
                            mEditor.putString("OAuthToken", loginModel.getoAuthToken());
                            mEditor.putString("SchoolApiKey", loginModel.getSchoolApiKey());
                            boolean allowDownloadAnnouncement = loginModel.getAllowDownloadAnnouncement();
                            boolean allowDownloadAssignment = loginModel.getAllowDownloadAssignment();
                            boolean allowDownloadDiary = loginModel.getAllowDownloadDiary();
                            boolean allowDownloadGallery = loginModel.getAllowDownloadGallary();
                            boolean allowDownloadHandbook = loginModel.getAllowDownloadHandbook();
                            boolean allowDownloadLearning = loginModel.getAllowDownloadLearning();
                            mEditor.putBoolean("Allowdownloadannouncement", allowDownloadAnnouncement);
                            mEditor.putBoolean("Allowdownloadassignment", allowDownloadAssignment);
                            mEditor.putBoolean("Allowdownloaddiary", allowDownloadDiary);
                            mEditor.putBoolean("Allowdownloadgallary", allowDownloadGallery);
                            mEditor.putBoolean("Allowdownloadhandbook", allowDownloadHandbook);
                            mEditor.putBoolean("AllowdownloadLearning", allowDownloadLearning);


                            int organisationId = loginModel.getOrgId();
                            int usertypeId = loginModel.getUserTypeId();
                            boolean isOTP = loginModel.isOTPSecurityEnabled();
                            boolean isMaskEmail = loginModel.isMaskEmail();
                            boolean isMaskMobile = loginModel.isMaskMobile();

                            mEditor.putString("googlemapurl", loginModel.getGoogleMapUrl());
                            mEditor.putString("latitude", loginModel.getLatitude());
                            mEditor.putString("longitude", loginModel.getLongitude());

                            mEditor.putInt("MainOrganisationId", organisationId);
                            mEditor.putString("orgnizationIdKey", String.valueOf(organisationId));
                            mEditor.putInt("MainUserTypeId", usertypeId);
                            mEditor.putBoolean("MaskEmail", isMaskEmail);
                            mEditor.putBoolean("MaskMobile", isMaskMobile);

                            mEditor.putString("redirectschoolConversationTopicID", redirectschoolConversationTopicID);
                            mEditor.putString("redirectschoolChatGroupID", redirectschoolChatGroupID);

                            // One commit persists every put above at once and synchronously,
                            // before any navigation starts.
                            mEditor.commit();
                            // Captured by the status 2 listener, so it must stay effectively
                            // final.
                            int changePasswordStatus = loginModel.getIsChangePassword();
                            String lastDate = loginModel.getLastDate();
                            // For status 2 navigation waits until the user presses Ok; for any
                            // other status it happens at once.
                            if (status == 2) {
                                new AlertDialog.Builder(activity)
                                        .setMessage(Html.fromHtml(message))
                                        .setCancelable(false)
                                        .setTitle("Alert")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int id) {
                                                dialog.cancel();
                                                moveToNextPage(changePasswordStatus);
                                            }
                                        })
                                        .show();
                            } else {
                                moveToNextPage(changePasswordStatus);
                            }

                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }


    /**
     * A value of 1 shows a non-cancellable expiry dialog whose OK opens ChangePasswordActivity.
     * Any other value, such as 0, opens ManageAccountsActivity with the notification type, which
     * may be null. Both paths close the splash.
     */
    private void moveToNextPage(int changePasswordStatus) {
        if (changePasswordStatus == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your password has expired. Please set a new password.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            Intent intent = new Intent(this, ManageAccountsActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Logs the splash page event on every resume with the stored username, or "" before any login;
     * it reads a fresh preferences handle instead of relying on fields set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences mPref = getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mPref.getString("usernamekey", "");

        Bundle params1 = new Bundle();
        params1.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_SPLASH_SCREEN", params1);

    }
}
