/*
 * Lists the sibling student profiles linked to the logged-in account and routes the user to a
 * chosen student's home, fee or notification screen. Each resume runs loadLoginUsersData, which
 * fetches the siblings, fills the list and then looks up the available languages. When the
 * fragment was opened with a notification type, that lookup also auto-selects a sibling. A
 * selection goes through navigateToNextScreen, then optionally through a per-student menu and
 * channel fetch, and ends in pageNavigation. The shared state is mSiblingsList, notiType, one
 * progress dialog and the shared preferences, which carry ids into each request and results back
 * out.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.ChangeLanguageActivity;
import com.dalbenia.bharathi.activity.FeeActivity;
import com.dalbenia.bharathi.activity.SiblingsListActivity;
import com.dalbenia.bharathi.activity.Theme2HomeActivity;
import com.dalbenia.bharathi.activity.TransportNotificationsActivity;
import com.dalbenia.bharathi.adapter.SiblingsAdapter;
import com.dalbenia.bharathi.interfaces.ProfileDetailsListener;
import com.dalbenia.bharathi.model.LanguageToChangeModel;
import com.dalbenia.bharathi.model.NotificationChannelModel;
import com.dalbenia.bharathi.model.StudentInActiveMenusModel;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.model.StudentSpecificDataModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the list's item listener, the alert button's click listener and the
 * adapter's ProfileDetailsListener, so row taps, remove taps and auto-selection all end in this
 * class's navigateToNextScreen or deleteSiblingData.
 */
public class ManageSiblingsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, ProfileDetailsListener {
    /**
     * Static host activity for dialogs and analytics. It is set in onActivityCreated and nulled in
     * onDestroy, so it is shared by every instance of this fragment.
     */
    public static Activity mActivityObj;
    public static final String TAG = ManageSiblingsFragment.class.getCanonicalName();
    /**
     * Holds the current sibling rows; each response replaces it wholesale. Adapter positions index
     * straight into it, and its size is saved as siblings_count before navigation.
     */
    private ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<>();
    private ListView mProfiles;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private SharedPreferences mSharedPref;
    private TextView mAlertText;
    private Dialog mDialogAlert;
    private TextView mDialogeAlertYes;
    private SharedPreferences.Editor mEditor;
    /**
     * Notification type taken from the launching intent's "type" extra. While non-empty it makes
     * the language lookup auto-navigate, and pageNavigation sets it to null after routing once.
     */
    private String notiType = "";
    private Context context;
    private ImageView mSchoolImg;
    private ImageView mLocation;
    private TextView mSchoolName;
    private TextView mAddress;
    private String mOrganisationName;
    private String mBranchName;
    private int themeId = 1;
    private TextView maddSibling;
    private TextView languageChange;
    /**
     * Organisation id read from preferences; getMenuLanguages passes it through Integer.parseInt,
     * so it must hold a numeric string by then.
     */
    private String orgId;
    /**
     * Set in onCreateOptionsMenu; until then it stays null and the language reply leaves the menu
     * visibility untouched.
     */
    private MenuItem changeLanguageMenuItem;
    /**
     * Always this fragment; handed to each SiblingsAdapter so rows can call back into it.
     */
    private ProfileDetailsListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activity_profile_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called and changeLanguageMenuItem stays
        // null.
        setHasOptionsMenu(true);
        mActivityObj = getActivity();
        // The application context is used for preferences, toasts, intents and Glide, while the
        // activity is kept for dialogs that need a window.
        context = mActivityObj.getApplicationContext();
        listener = this;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mActivityObj);
        firebaseAnalytics.setCurrentScreen(mActivityObj, "Profile Screen", null /* class override */);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // A notification tap opens the host with a "type" extra; it is remembered here so the
        // later language reply can jump straight to that screen.
        if (mActivityObj.getIntent().hasExtra("type")) {
            notiType = mActivityObj.getIntent().getStringExtra("type");
        }
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the layout.
        initializations();
    }

    private void initializations() {

        // One progress dialog serves all four requests: each shows it only if hidden, and each
        // callback dismisses it only if shown.
        mProgressbar = new TransparentProgressDialog(mActivityObj, R.drawable.spinner_loading_imag);
        mProfiles = getView().findViewById(R.id.ltv_profiles);
        mProfiles.setOnItemClickListener(this);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        maddSibling = getView().findViewById(R.id.add_sibling);
        mLocation = getView().findViewById(R.id.locate_us);
        mAddress = getView().findViewById(R.id.school_address);

        languageChange = getView().findViewById(R.id.language_change);
        mSchoolName = getView().findViewById(R.id.school_textview_profile);
        mSchoolImg = getView().findViewById(R.id.school_logo);

        String mImageSchoolLogoURL = mSharedPref.getString("schoolLogoURLKey", "");
        // Each default is the field's current value, so a missing key leaves the field as it was:
        // null for the strings and 1 for themeId.
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        try {
            // The logo load is skipped for an empty value or the literal text "null"; Glide then
            // crops the image to a circle.
            if (mImageSchoolLogoURL != null && mImageSchoolLogoURL.length() > 0 && !mImageSchoolLogoURL.equalsIgnoreCase("null")) {
                Glide.with(context).load(mImageSchoolLogoURL).apply(new RequestOptions().circleCrop()).into(mSchoolImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the alert dialog once; its OK button is handled in onClick, which opens
        // FeeActivity with IS_FEE_DUE set.
        mDialogAlert = new Dialog(mActivityObj, R.style.Theme_Dialog);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);

        mAlertText = mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogeAlertYes.setOnClickListener(this);

        // After the user returns from SiblingsListActivity, onResume fetches the list again, so
        // newly added siblings appear.
        maddSibling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, SiblingsListActivity.class);
                startActivity(mIntent);
            }
        });

        languageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, ChangeLanguageActivity.class);
                startActivity(mIntent);
            }
        });

        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coordinates win when both are present. If either is blank or the text "null",
                // the stored map URL is opened instead, and failing that a map search with an
                // empty query. Example: latitude "12.9" and longitude "77.6" give query=12.9,77.6.
                if (mSharedPref.getString("latitude", "").toString().equals("null") ||
                        mSharedPref.getString("longitude", "").toString().equals("null") ||
                        mSharedPref.getString("latitude", "").toString().trim().equals("") ||
                        mSharedPref.getString("longitude", "").toString().trim().equals("")) {
                    if (mSharedPref.getString("googlemapurl", "").toString().equals("null") ||
                            mSharedPref.getString("googlemapurl", "").toString().trim().equals("")) {
                        String uri = "https://www.google.com/maps/search/?api=1&query=" + "";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        // The intent is started from an application-context path, so it also
                        // carries the new-task flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        String googleMap = mSharedPref.getString("googlemapurl", "");
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(googleMap));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        System.out.println(googleMap);
                    }
                } else {
                    String lat = mSharedPref.getString("latitude", "");
                    String log = mSharedPref.getString("longitude", "");
                    String latlog = lat + "," + log;
                    String uri = "https://www.google.com/maps/search/?api=1&query=" + latlog;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Logs the visit with the stored user name, then reloads the siblings on every resume,
        // which also refreshes the rows after returning from another screen.
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivityObj);
        mFirebaseAnalytics.logEvent("PAGE_SIBLING_LIST", bundle);

        loadLoginUsersData();

        super.onResume();
    }

    public void loadLoginUsersData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request runs only when an active network is both available and connected; otherwise
        // a toast is shown and nothing is fetched.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSiblingAccounts();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSiblingAccounts() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Both ids default to "0" when missing; they identify the main logged-in student whose
        // siblings are requested.
        String mLoginUserId = mSharedPref.getString("main_user_id", "0");
        String mLoginStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");

        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<StudentInfoModel>> mCall = mApiService.getSiblingAccounts(mLoginStudentEnrollmentId,
                mLoginUserId, Utility.getSchoolApiKey(context));
        // Retrofit runs the call off the main thread and delivers these callbacks on it, so the
        // views can be touched directly.
        mCall.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The list is cleared and then replaced by the body object, so the field now
                    // refers to the response's list.
                    mSiblingsList.clear();
                    mSiblingsList = response.body();
                    // An empty body leaves the address on screen. The language lookup is also
                    // skipped, so a pending notification type is never acted on.
                    if (!mSiblingsList.isEmpty()) {
                        // The first sibling is stored as the current student before any choice is
                        // made, and its branch address fills the header.
                        Utility.loadStudentData(context, mSiblingsList.get(0));
                        mAddress.setText(mSiblingsList.get(0).getBranchAddress());
                        SiblingsAdapter mSibAdapterObj = new SiblingsAdapter(context, mSiblingsList, listener);
                        mProfiles.setAdapter(mSibAdapterObj);
                        // to get languages to change
                        getLanguagesToChange();

                    } else {
                        // An empty adapter replaces the old one so rows from the previous load
                        // disappear.
                        mProfiles.setAdapter(new SiblingsAdapter(context, mSiblingsList, listener));
                        Toast.makeText(context, "No Sibling Found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null body is treated like a failure and shows the shared alert.
                    Utility.showAlertDialog(mActivityObj);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    private void getLanguagesToChange() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getMenuLanguages();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMenuLanguages() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // The language lookup uses the main enrollment id, not a selected sibling's; the same id
        // picks the sibling for notification routing below.
        String mSelectedProfileStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");

        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<LanguageToChangeModel>> mCall = mApiService.GetLanguagesToChange(Integer.parseInt(orgId), Integer.parseInt(mSelectedProfileStudentEnrollmentId),
                Utility.getSchoolApiKey(context));
        mCall.enqueue(new Callback<ArrayList<LanguageToChangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LanguageToChangeModel>> call, Response<ArrayList<LanguageToChangeModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<LanguageToChangeModel> languageToChangeList = new ArrayList<>();
                    languageToChangeList = response.body();
                    if (changeLanguageMenuItem != null) {
                        // The menu item shows only when more than one language is offered. With
                        // one language, size 1 hides it, since there is nothing to switch to.
                        if (languageToChangeList != null && languageToChangeList.size() > 1) {
                            changeLanguageMenuItem.setVisible(true);
                        } else {
                            changeLanguageMenuItem.setVisible(false);
                        }
                    }

                    // Notification routing picks the sibling whose enrollment id equals the main
                    // id, ignoring case. A later match overwrites an earlier one, and with no
                    // match pos stays 0, the first sibling. The list is non-empty here because
                    // this lookup runs only from the non-empty branch.
                    if (notiType != null && notiType.length() > 0) {
                        StudentInfoModel mSelectedModel = null;
                        int pos = 0;
                        for (int i = 0; i < mSiblingsList.size(); i++) {
                            if ((mSiblingsList.get(i).getStudentEnrollmentId()).equalsIgnoreCase(mSelectedProfileStudentEnrollmentId)) {
                                pos = i;
                            }
                        }
                        mSelectedModel = mSiblingsList.get(pos);
                        navigateToNextScreen(mSelectedModel);
                    }
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<LanguageToChangeModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The OK button only acts while the dialog is showing; it closes the dialog, then opens
        // the fee screen flagged as due.
        if (v == mDialogeAlertYes) {
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
                Intent mIntent = new Intent(context, FeeActivity.class);
                mIntent.putExtra("IS_FEE_DUE", true);
                startActivity(mIntent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions map one to one onto mSiblingsList, which the current adapter was built
        // from.
        StudentInfoModel mSelectedModel = mSiblingsList.get(position);
        navigateToNextScreen(mSelectedModel);
    }

    @Override
    public void navigateToNextScreen(StudentInfoModel mSelectedModel) {
        Utility.loadStudentData(context, mSelectedModel);
        int status = mSelectedModel.getStatus();
        String message = mSelectedModel.getMessage();
        if (message != null && message.length() > 0 && !message.equalsIgnoreCase("null")) {
            new AlertDialog.Builder(mActivityObj)
                    .setMessage(message)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                            if (status == 1) {
                                pageNavigation(mSelectedModel.getFeeDue());
                            }
                        }
                    }).show();

        } else {
            // The enrollment id is parsed as an int, so it must be numeric.
            getInActiveMenus(Integer.parseInt(mSelectedModel.getStudentEnrollmentId()), mSelectedModel.getFeeDue());
        }

    }

    /**
     * A true flag saves the sibling count and goes home or to the pending notification target;
     * false opens FeeActivity instead.
     */
    private void pageNavigation(boolean mFeeDue) {
        if (mFeeDue) {
            mEditor.putInt("siblings_count", mSiblingsList.size());
            mEditor.commit();
            // Known types map to ToActivity keys for the home screen; Transport has its own
            // activity, and any other type is passed through unchanged as the key.
            if (notiType != null && !notiType.equalsIgnoreCase("null") && notiType.length() > 0) {
                Intent mIntent = null;
                if (notiType.equalsIgnoreCase("Announcement")) {
                    mIntent = new Intent(context, Theme2HomeActivity.class);
                    mIntent.putExtra("ToActivity", "announcements");
                } else if (notiType.equalsIgnoreCase("Diary")) {
                    mIntent = new Intent(context, Theme2HomeActivity.class);
                    mIntent.putExtra("ToActivity", "classdiary");
                } else if (notiType.equalsIgnoreCase("Event")) {
                    mIntent = new Intent(context, Theme2HomeActivity.class);
                    mIntent.putExtra("ToActivity", "gallery");
                } else if (notiType.equalsIgnoreCase("Message")) {
                    mIntent = new Intent(context, Theme2HomeActivity.class);
                    mIntent.putExtra("ToActivity", "messages");
                } else if (notiType.equalsIgnoreCase("StudentConversationAlert")) {
                    mIntent = new Intent(context, Theme2HomeActivity.class);
                    mIntent.putExtra("ToActivity", "conversations");
                } else if (notiType.equalsIgnoreCase("Online Classes")) {
                    mIntent = new Intent(context, Theme2HomeActivity.class);
                    mIntent.putExtra("ToActivity", "zoom_online_classes");
                } else if (notiType.equalsIgnoreCase("Transport")) {
                    mIntent = new Intent(context, TransportNotificationsActivity.class);
                } else {
                    mIntent = new Intent(context, Theme2HomeActivity.class);
                    mIntent.putExtra("ToActivity", notiType);
                }
                startActivity(mIntent);
                // Clearing the type makes later selections in this fragment open the plain home
                // screen and stops the language reply from auto-routing again.
                notiType = null;

            } else {
                Intent mIntent = new Intent(context, Theme2HomeActivity.class);
                startActivity(mIntent);
            }
        } else {
            startActivity(new Intent(context, FeeActivity.class));
        }
    }

    @Override
    public void onPause() {
        // The dialog is tied to the activity window, so it is dismissed before the fragment leaves
        // the foreground.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the static activity reference when the fragment is destroyed.
        mActivityObj = null;
        super.onDestroy();
    }

    @Override
    public void onProfileClickListener(StudentInfoModel student) {
        // The adapter's profile callback removes the tapped sibling by its enrollment id.
        deleteSiblingData(student.getStudentEnrollmentId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the language menu and keeps its item so the language reply can toggle
        // visibility.
        inflater.inflate(R.menu.change_language, menu);
        changeLanguageMenuItem = menu.findItem(R.id.change_language);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.change_language) {
            Intent mIntent = new Intent(context, ChangeLanguageActivity.class);
            startActivity(mIntent);
        }
        // Returns the superclass result even when the language item was handled here.
        return super.onOptionsItemSelected(item);
    }

    private void deleteSiblingData(String siblingStudentEnrolmentId) {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            removeSibling(siblingStudentEnrolmentId);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeSibling(String siblingStudentEnrolmentId) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        String mLoginStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");

        // Sent as form fields: the main student's enrollment id, the sibling's id and the school
        // API key.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("StudentEnrollmentID", mLoginStudentEnrollmentId);
        mParams.put("SiblingStudentEnrollmentID", siblingStudentEnrolmentId);
        mParams.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> mCall = mApiService.removeSibling(mParams);
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The body is a plain message shown as a toast, after which the list is fetched
                // again so the removed row disappears.
                if (response != null && response.body() != null) {
                    String message = response.body();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    loadLoginUsersData();
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    private void getInActiveMenus(int studentEnrollmentId, boolean mFeeDue) {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentInActiveMenus(studentEnrollmentId, mFeeDue);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports this device alongside the selected student and gets back hidden menus, channels to
     * join or leave and the currency. The device info reads "Android,<manufacturer>,<model>", for
     * example "Android,Acme,X1".
     */
    private void getStudentInActiveMenus(int studentEnrollmentId, boolean mFeeDue) {
        try {
            String mUserId = mSharedPref.getString("UseridKey", "0");
            String devicemodel = Build.MODEL;
            String devicemanufacturer = Build.MANUFACTURER;
            String mUserName = mSharedPref.getString("usernamekey", "");
            String mDeviceInfo = "Android," + devicemanufacturer + "," + devicemodel;
            String mDeviceID = Utility.getDeviceId(mActivityObj);
            String mDeviceToken = mSharedPref.getString("regId", "");
            String mPackageName = context.getPackageName();
            String ablyApiKey = mSharedPref.getString("AblyApiKey", "");
            String ablyDeviceId = mSharedPref.getString("AblyDeviceId", "");
            if (mProgressbar != null && !mProgressbar.isShowing()) {

                mProgressbar.show();
            }

            ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
            final Call<StudentSpecificDataModel> mCall = mApiService.GetChannelsAndInActiveMenus(mUserName, mUserId,
                    studentEnrollmentId, mDeviceToken, "Android", mDeviceID, mDeviceInfo, Utility.getSchoolApiKey(context));
            // Captured for the callback; channel changes are applied only when a device token is
            // stored.
            final String finalmDeviceToken = mDeviceToken;
            mCall.enqueue(new Callback<StudentSpecificDataModel>() {
                @Override
                public void onResponse(Call<StudentSpecificDataModel> mCall, Response<StudentSpecificDataModel> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    if (response != null && response.body() != null) {
                        final StudentSpecificDataModel mResponse = response.body();
                        final ArrayList<StudentInActiveMenusModel> mInactivemenus = mResponse.getInActiveMenus();
                        final ArrayList<NotificationChannelModel> mAblySubscribeChannels = mResponse.getSubscribeChannels();
                        final ArrayList<NotificationChannelModel> mAblyUnSubscribeChannels = mResponse.getUnsubscribeChannels();
                        final String mCurrencySymbol = mResponse.getCurrency();
                        // A null currency leaves the previously saved value in place.
                        if (mCurrencySymbol != null) {
                            mEditor.putString("Currency", mCurrencySymbol);
                            mEditor.commit();
                        }
                        if (finalmDeviceToken != null && finalmDeviceToken.length() > 0) {
                            if (mAblySubscribeChannels != null && mAblySubscribeChannels.size() > 0) {
                                Utility.subscribeFirebaseChannel(context, mActivityObj, studentEnrollmentId, mAblySubscribeChannels);
                            }
                            if (mAblyUnSubscribeChannels != null && mAblyUnSubscribeChannels.size() > 0) {
                                Utility.unsubscribeFirebaseChannel(context, mActivityObj, studentEnrollmentId, mAblyUnSubscribeChannels);
                            }
                        }
                        // Gson needs the TypeToken to serialise the generic list; the JSON is
                        // saved under InActiveMenus.
                        if (mInactivemenus != null) {
                            String inActivemenus = new Gson().toJson(mInactivemenus, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
                            }.getType());
                            mEditor.putString("InActiveMenus", inActivemenus);
                            mEditor.commit();
                        }
                        // Navigation happens only after the preference commits above, so the next
                        // screen starts with the updated values.
                        pageNavigation(mFeeDue);
                    } else {
                        Utility.showAlertDialog(mActivityObj);
                    }

                }

                @Override
                public void onFailure(Call<StudentSpecificDataModel> mCall, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    Utility.showAlertDialog(mActivityObj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
