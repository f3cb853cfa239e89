/*
 * Shows the student accounts linked to the logged-in main student and sends the chosen one on to
 * the next screen. Each onResume reloads the list: getSiblingAccounts fills mSiblingsList and the
 * adapter, then getMenuLanguages sets whether the language menu item is visible. When the screen
 * was opened with a notification type, getMenuLanguages also picks the main student's entry on its
 * own. navigateToNextScreen runs for a row tap, an adapter callback or that automatic pick. It
 * either shows the server's message or fetches inactive menus, stores them in shared preferences,
 * and then calls pageNavigation. Every request shows the shared progress dialog and dismisses it
 * in both of its callbacks.
 */
package com.dalbenia.bharathi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SiblingsAdapter;
import com.dalbenia.bharathi.interfaces.ProfileDetailsListener;
import com.dalbenia.bharathi.model.LanguageToChangeModel;
import com.dalbenia.bharathi.model.StudentInActiveMenusModel;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.model.StudentSpecificDataModel;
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
 * Listens for list row taps, the OK text of the alert dialog, and ProfileDetailsListener callbacks
 * that SiblingsAdapter makes through the listener field.
 */
public class ManageAccountsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ProfileDetailsListener {

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private Context context;
    private ListView mProfiles;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    /**
     * Replaced by each successful response body rather than filled, so the adapter and onItemClick
     * always index the same list instance.
     */
    private ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<StudentInfoModel>();
    public static final String TAG = "com.dalbenia.bharathi.activity.ManageAccountsActivity";
    private ImageView mSchoolImg;
    private TextView mSchoolName;
    private Dialog mDialogAlert;
    private ImageView mAlertBranchLogoImg;
    private TextView mAlertText, mDialogeAlertYes;
    private String mBranchName;
    private String orgId;
    private String mOrganisationName;
    /**
     * Static handle set in onCreate and cleared in onDestroy; it is passed to
     * Utility.showAlertDialog and owns the student message dialog.
     */
    public static AppCompatActivity mActivityObj;
    /**
     * Index of the sibling chosen automatically on a notification launch.
     */
    private int pos;
    /**
     * Notification type from the launching intent's "type" extra; empty means a normal launch, and
     * pageNavigation sets it to null after one redirect.
     */
    private String notiType = "";
    private Dialog mAppBackDialog = null;
    private String live_classes_url = "";
    private String branchLogo = "";
    /**
     * These redirect ids stay empty unless the launching intent carries them; pageNavigation
     * forwards the chat and conversation ids to NavigationActivity.
     */
    private String chatRedirectionStaffId = "";
    private String redirectStudentEnrollmentID = "";
    private String redirectschoolChatGroupID = "";
    private String redirectschoolConversationTopicID = "";
    /**
     * Points at this activity and is handed to SiblingsAdapter, so taps inside a row call
     * navigateToNextScreen or onProfileClickListener here.
     */
    private ProfileDetailsListener listener;
    /**
     * Null until onCreateOptionsMenu runs, so the language response checks it before changing
     * visibility.
     */
    private MenuItem changeLanguageMenuItem;
    private ImageView mBranchLogoImg;
    private int themeId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Profile Screen", null /* class override */);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        listener = this;
        mActivityObj = this;
        context = getApplicationContext();
        // Each extra is copied only when present, so missing extras leave the empty-string
        // defaults in place.
        if (getIntent().hasExtra("type")) {
            notiType = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("ChatRedirectionStaffId")){
            chatRedirectionStaffId=getIntent().getStringExtra("ChatRedirectionStaffId");
        }
        if (getIntent().hasExtra("RedirectStudentEnrollmentID")){
            redirectStudentEnrollmentID=getIntent().getStringExtra("RedirectStudentEnrollmentID");
        }
        if (getIntent().hasExtra("RedirectschoolChatGroupID")){
            redirectschoolChatGroupID=getIntent().getStringExtra("RedirectschoolChatGroupID");
        }
        if (getIntent().hasExtra("RedirectschoolConversationTopicID")){
            redirectschoolConversationTopicID=getIntent().getStringExtra("RedirectschoolConversationTopicID");
        }
        // Must run here because onResume reads mSharedPref and mProgressbar, and Android calls
        // onCreate before onResume.
        initializations();
    }

    /**
     * Builds the progress dialog and the exit confirmation dialog, loads the school and branch
     * branding from preferences, and prepares the fee alert dialog.
     */
    private void initializations() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mProfiles = (ListView) findViewById(R.id.ltv_profiles);
        mProfiles.setOnItemClickListener(this);
        // The exit dialog cannot be cancelled, so only its buttons close it: No just dismisses it,
        // Yes dismisses it and finishes the activity.
        mAppBackDialog = new Dialog(this);
        mAppBackDialog.setContentView(R.layout.dialog_close_app);
        mAppBackDialog.setCancelable(false);
        mBranchLogoImg = (ImageView) findViewById(R.id.school_logo);
        TextView txtView = (TextView) mAppBackDialog.findViewById(R.id.txv_text);
        Button dialogNoButton = (Button) mAppBackDialog.findViewById(R.id.btn_no);
        Button dialogYesButton = (Button) mAppBackDialog.findViewById(R.id.btn_yes);
        mAlertBranchLogoImg = (ImageView)mAppBackDialog.findViewById(R.id.alert_branch_img);
        dialogNoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
            }
        });

        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mAppBackDialog != null && mAppBackDialog.isShowing()) {
                    mAppBackDialog.dismiss();
                }
                finish();
            }
        });
        // This preferences object and its editor are shared by every request and by
        // pageNavigation.
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mSchoolImg = (ImageView) findViewById(R.id.school_logo);

        themeId = mSharedPref.getInt("ThemeIdKey",themeId);
        String schoolLogo = mSharedPref.getString("schoolLogoURLKey", "");
        live_classes_url = mSharedPref.getString("StudentGUID", live_classes_url);
        mSchoolName = (TextView) findViewById(R.id.school_textview_profile);
        // The current field values, which start as null, are the defaults, so a missing key leaves
        // the field null.
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        mOrganisationName = mSharedPref.getString("OrganisationNameKey", mOrganisationName);
        orgId= mSharedPref.getString("orgnizationIdKey",orgId);
        branchLogo = mSharedPref.getString("BranchLogo", branchLogo);
        mSchoolName.setText(mOrganisationName.toUpperCase());
        // A logo is loaded only when it is non-empty and not the literal text "null", which counts
        // as absent; a Glide error is only logged.
        if (schoolLogo != null) {
            try {
                if (schoolLogo.length() > 0 && !schoolLogo.equalsIgnoreCase("null")) {
                    Glide.with(context).load(schoolLogo).apply(new RequestOptions().circleCrop()).into(mSchoolImg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The title falls back to the app name; once the list loads it is replaced by the first
        // sibling's branch name.
        String title = mSharedPref.getString("OrganisationNameKey", getResources().getString(R.string.app_name));

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The branch logo follows the same rule as the school logo: no load for an empty value or
        // the text "null".
        if (branchLogo != null && !branchLogo.equalsIgnoreCase("null") && branchLogo.length() > 0) {
            Glide.with(context).load(branchLogo).into(mBranchLogoImg);
        }
        // Themed alert dialog whose OK text goes to onClick, which opens FeeActivity.
        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.alert_text);
        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogeAlertYes.setOnClickListener(this);

        // Shows the same branch logo inside the exit dialog, scaled with centerInside instead of
        // being cropped.
        if (branchLogo != null && !branchLogo.equalsIgnoreCase("null") && branchLogo.length() > 0) {
            Glide.with(context).load(branchLogo).apply(new RequestOptions().centerInside()).into(mAlertBranchLogoImg);
        }

    }

    @Override
    protected void onResume() {
        // Logs the sibling-list page event with the stored user name, then reloads the list on
        // every resume so changes made elsewhere appear.
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_SIBLING_LIST", params);
        loadLoginUsersData();

        super.onResume();
    }

        /**
         * A request is made only when an active network exists and is both available and
         * connected; otherwise a toast appears and the old list stays.
         */
        public void loadLoginUsersData() {
            conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                getSiblingAccounts();
            } else {
                Toast.makeText(getApplicationContext(),"Check your Network Connection",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Sends the main student's enrollment id and user id, each "0" when missing. The progress
         * dialog is shown only if it is not already showing, so chained requests do not stack
         * dialogs.
         */
        private void getSiblingAccounts(){
            if(mProgressbar!=null)
                if(!mProgressbar.isShowing())
                    mProgressbar.show();
            String studentEnrollmentID = mSharedPref.getString("main_student_enrollment_id", "0");
            String userID = mSharedPref.getString("main_user_id", "0");
            ApiInterface apiService =
                    ApiClient.getClient1(context).create(ApiInterface.class);

            Call<ArrayList<StudentInfoModel>> call = apiService.getSiblingAccounts(studentEnrollmentID,userID,Utility.getSchoolApiKey(context));
            call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
                @Override
                public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                    if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
                    // A null response or body shows the generic alert dialog from Utility and
                    // leaves the list as it was.
                    if(response!=null  && response.body()!=null) {
                        mSiblingsList.clear();
                        mSiblingsList = response.body();
                        if (!mSiblingsList.isEmpty())
                        {
                            SiblingsAdapter adapter = new SiblingsAdapter(ManageAccountsActivity.this, mSiblingsList,listener);
                            mProfiles.setAdapter(adapter);
                            // The title takes the first sibling's branch name. The language
                            // request is chained only for a non-empty list, so the notification
                            // redirect needs at least one sibling.
                            getSupportActionBar().setTitle(mSiblingsList.get(0).getBranchName());
                            getLanguagesToChange();
                        }
                        else
                        {
                            // An empty list brings up a dismissable "No Sibling Found" alert; the
                            // language check and any notification redirect are skipped.
                            mProfiles.setAdapter(new SiblingsAdapter(ManageAccountsActivity.this, mSiblingsList, listener));
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ManageAccountsActivity.this);
                            // Setting Dialog Title
                            alertDialogBuilder.setTitle("Alert");

                            // Setting Dialog Message
                            alertDialogBuilder.setMessage("No Sibling Found");
                            // Setting Cancelable to true
                            alertDialogBuilder.setCancelable(true);
                            // Setting Positive "OK" Button
                            alertDialogBuilder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                                // On - click listener for on  button of dialog box
                                @Override
                                public void onClick(DialogInterface dialog,int id){
                                    dialog.dismiss();
                                }
                            }); // Showing Alert Message
                            alertDialogBuilder.create().show();
                        }
                    }
                    else Utility.showAlertDialog(mActivityObj);
                }

                @Override
                public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                    if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
                    // A network or parsing failure shows the same generic alert as an empty
                    // response.
                    Utility.showAlertDialog(mActivityObj);
                }
            });
        }

    /**
     * Uses the same three-part connectivity check as loadLoginUsersData before asking for
     * languages.
     */
    private void getLanguagesToChange() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getMenuLanguages();
        } else {
            Toast.makeText(getApplicationContext(),"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts the organisation id and main enrollment id strings to ints for the call; the
     * enrollment id defaults to "0" when missing.
     */
    private void getMenuLanguages() {
        if(mProgressbar!=null)
            if(!mProgressbar.isShowing())
                mProgressbar.show();
        String studentEnrollmentID = mSharedPref.getString("main_student_enrollment_id", "0");
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<LanguageToChangeModel>> call = apiService.GetLanguagesToChange(Integer.parseInt(orgId),
                Integer.parseInt(studentEnrollmentID),Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<LanguageToChangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LanguageToChangeModel>> call, Response<ArrayList<LanguageToChangeModel>> response) {
                if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
                if(response!=null  && response.body()!=null) {
                    ArrayList<LanguageToChangeModel> languageToChangeList = new ArrayList<>();
                    languageToChangeList = response.body();
                    // The item is shown only when there is a real choice: one language hides it,
                    // two or more show it. If the menu has not been created yet, nothing changes.
                    if (changeLanguageMenuItem != null)
                        if (languageToChangeList != null && languageToChangeList.size() > 1)
                            changeLanguageMenuItem.setVisible(true);
                        else
                            changeLanguageMenuItem.setVisible(false);
                    // Opened from a notification: continue with the main student's profile
                    if(notiType != null && notiType.length() > 0) {
                        // Starts at the first sibling and keeps the last index whose enrollment id
                        // equals the main one, ignoring case. For example, with ids 12 and 15 and
                        // a main id of 15, pos becomes 1; with no match, index 0 is used.
                        pos = 0;
                        for (int i = 0; i < mSiblingsList.size(); i++) {
                            if (mSiblingsList.get(i).getStudentEnrollmentId().equalsIgnoreCase(studentEnrollmentID)) {
                                pos = i;
                            }
                        }
                        StudentInfoModel siblingModel = mSiblingsList.get(pos);
                        navigateToNextScreen(siblingModel);
                    }
                }
                else Utility.showAlertDialog(mActivityObj);
            }

            @Override
            public void onFailure(Call<ArrayList<LanguageToChangeModel>> call, Throwable t) {
                if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    @Override
        public void onClick(View v) {
            // Acts only on the fee alert's OK and only while that dialog is showing; it opens
            // FeeActivity with IS_FEE_DUE set to true.
            if (v == mDialogeAlertYes) {
                if(mDialogAlert!=null &&  mDialogAlert.isShowing()) {
                    mDialogAlert.dismiss();
                    Intent intent = new Intent(ManageAccountsActivity.this, FeeActivity.class);
                    intent.putExtra("IS_FEE_DUE", true);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

            // The position indexes mSiblingsList directly, which matches the rows because the
            // adapter was built from that same list.
            StudentInfoModel siblingModel= mSiblingsList.get(position);
            navigateToNextScreen(siblingModel);

        }

    @Override
    public void navigateToNextScreen(StudentInfoModel siblingModel) {

        // Utility stores the chosen student's data before the message check, so it is stored even
        // when the student is then stopped by a message.
        Utility.loadStudentData(context, siblingModel);
        int status =  siblingModel.getStatus();
        String message = siblingModel.getMessage();
        // A null, empty or "null" message means the normal path: fetch inactive menus for this
        // enrollment id. Any other message is shown in a dialog that cannot be cancelled.
        if(message  == null || message.length() == 0 || message.equalsIgnoreCase("null")) {
            getInActiveMenus(Integer.parseInt(siblingModel.getStudentEnrollmentId()), siblingModel.getFeeDue());
        } else {
            new AlertDialog.Builder(mActivityObj).setMessage(message).setCancelable(false).setTitle("Alert").setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                            // After the message, only status 1 continues to pageNavigation; any
                            // other status just closes the dialog and stays on this list.
                            if(status == 1)
                                pageNavigation(siblingModel.getFeeDue());

                        }
                    }).show();
        }
    }

    /**
     * A true flag leads to NavigationActivity, with a notification target if one is pending; false
     * opens FeeActivity.
     */
    private void pageNavigation(boolean isFeeDue) {
        if(isFeeDue)
        {
            // The sibling count is written with commit, which is synchronous, before any screen
            // starts, so the next screen can read it.
            mEditor.putInt("siblings_count",mSiblingsList.size());
            mEditor.commit();
            // Matches the notification type without regard to case and sends a ToActivity extra,
            // for example "Diary" becomes "classdiary". Transport opens its own activity with no
            // extras, and unknown types open plain NavigationActivity.
            if(notiType != null && !notiType.equalsIgnoreCase("null") && notiType.length() > 0){
                Intent in = null;
                if (notiType.equalsIgnoreCase("Announcement")){
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "announcements");
                    // Only announcements clear the task, which removes this list from the back
                    // stack; the other targets return here on back.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                else if(notiType.equalsIgnoreCase("Diary")){
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "classdiary");
                }
                else if(notiType .equalsIgnoreCase("Event")){
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "gallery");
                }
                else if(notiType.equalsIgnoreCase("Message")){
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "messages");
                }
                else if(notiType.equalsIgnoreCase("Online Classes")){
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "zoom_online_classes");
                }
                else if(notiType.equalsIgnoreCase("Transport")){
                    in = new Intent(getApplicationContext(), TransportNotificationsActivity.class);
                }
                else if(notiType.equalsIgnoreCase("Library") || notiType.equalsIgnoreCase("Library")) {
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "library");
                }
                else if(notiType.equalsIgnoreCase("chat")||notiType.equalsIgnoreCase("Student Wall")){
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "chat");
                    in.putExtra("ChatRedirectionStaffId", chatRedirectionStaffId);
                }
                else if(notiType.equalsIgnoreCase("StudentConversationAlert")||notiType.equalsIgnoreCase("Conversation")){
                    in = new Intent(getApplicationContext(), NavigationActivity.class);
                    in.putExtra("ToActivity", "conversations");
                    in.putExtra("RedirectschoolChatGroupID", redirectschoolChatGroupID);
                    in.putExtra("RedirectschoolConversationTopicID", redirectschoolConversationTopicID);

                }
                else{
                    in = new Intent(this, NavigationActivity.class);
                }
                startActivity(in);

                // Cleared so the redirect happens once: later picks go to plain
                // NavigationActivity, and later reloads skip the automatic pick in
                // getMenuLanguages.
                notiType = null;
            }
            else
            {
                startActivity(new Intent(this, NavigationActivity.class));
            }
        }
        else
        {
            // The false case opens FeeActivity without extras, unlike the alert path, which sets
            // IS_FEE_DUE.
            Intent intent = new Intent(this, FeeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not finish the activity; it only shows the exit confirmation, whose Yes button
        // calls finish.
        backPress();
        return;
    }

    private void backPress()
    {
        if (mAppBackDialog != null && !mAppBackDialog.isShowing()) {
            mAppBackDialog.show();
        }
    }
    @Override
    public void onPause() {
        // The progress dialog is closed when the screen leaves the foreground; a callback that
        // arrives later only dismisses it if it is showing.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

        @Override
        protected void onStop() {
            if( mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            // Clears the static handle set in onCreate.
            mActivityObj=null;
            super.onDestroy();
        }

    @Override
    public void onProfileClickListener(StudentInfoModel studentModel) {
        // SiblingsAdapter calls this for a profile action, and it starts removing that sibling by
        // enrollment id.
        deleteSiblingData(studentModel.getStudentEnrollmentId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resource file.
        getMenuInflater().inflate(R.menu.change_language, menu);
        // Keeps the item so the language response can set its visibility after the menu exists.
        changeLanguageMenuItem = menu.findItem(R.id.change_language);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.change_language) {
            // Opens the language picker; super is still called, so the default handling also runs.
            startActivity(new Intent(getApplicationContext(),ChangeLanguageActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same connectivity check as the other requests; offline, only a toast is shown and
     * nothing is removed.
     */
    private void deleteSiblingData(String siblingEnrollmentID) {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            removeSibling(siblingEnrollmentID);
        }else {
            Toast.makeText(getApplicationContext(),"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }

    private void removeSibling( String siblingEnrollmentID) {
        if (mProgressbar != null)
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        String studentEnrollmentID = mSharedPref.getString("main_student_enrollment_id", "0");
        // The request fields are the main student's enrollment id, the sibling's enrollment id and
        // the school api key.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("StudentEnrollmentID",studentEnrollmentID);
        hashMap.put("SiblingStudentEnrollmentID",siblingEnrollmentID);
        hashMap.put("apikey",Utility.getSchoolApiKey(context));

        ApiInterface apiService =
                ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);


        Call<String> call = apiService.removeSibling(hashMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body()!=null ) {
                    String message = response.body();
                    // Shows the server's text as a toast, then reloads through the connectivity
                    // check so the removed sibling leaves the list.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    loadLoginUsersData();
                }
                 else Utility.showAlertDialog(mActivityObj);

            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    private void getInActiveMenus(int studentEnrollmentID, boolean feeDue) {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentInActiveMenus(studentEnrollmentID,feeDue);
        } else {
            Toast.makeText(getApplicationContext(),"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Registers the device and fetches the menus that are off for this student. It uses UseridKey
     * and usernamekey, not the main_ keys. The device text is "Android,<manufacturer>,<model>",
     * for example "Android,Acme,X1".
     */
    private void getStudentInActiveMenus(int studentEnrollmentID, boolean feeDue) {
        try {
            String userID = mSharedPref.getString("UseridKey","0");
            String mOnlyModel = Build.MODEL;
            String mOnlyManufacturer = Build.MANUFACTURER;
            String username=mSharedPref.getString("usernamekey","");
            String deviceinformation="Android,"+mOnlyManufacturer+","+mOnlyModel;
            String mDeviceId=Utility.getDeviceId(this);
            // A stored device id preference, empty when missing, sent together with the device id
            // that Utility returns.
            String mAblyDeviceId = mSharedPref.getString("AblyDeviceId","");
            if(mProgressbar!=null)
                if(!mProgressbar.isShowing())
                    mProgressbar.show();
            ApiInterface apiService =
                    ApiClient.getClient1(context).create(ApiInterface.class);
            Call<StudentSpecificDataModel> call = apiService.GetChannelsAndInActiveMenus(username,userID,studentEnrollmentID
                    , mAblyDeviceId,"Android",mDeviceId,deviceinformation, Utility.getSchoolApiKey(context));
            call.enqueue(new Callback<StudentSpecificDataModel>() {
                 @Override
                 public void onResponse(Call<StudentSpecificDataModel> call, Response<StudentSpecificDataModel> response) {
                     if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
                     if(response!=null && response.body()!=null)
                     {
                         StudentSpecificDataModel mStudentSpecificDataModel = response.body();
                         ArrayList<StudentInActiveMenusModel> inActiveMenusModels =new ArrayList<StudentInActiveMenusModel>();
                         // The inactive menus are serialized back to JSON with Gson under
                         // InActiveMenus; currency is written only when it is non-null, otherwise
                         // the earlier value stays.
                         inActiveMenusModels = mStudentSpecificDataModel.getInActiveMenus();
                         Gson gson=new Gson();
                         String menuInActive = gson.toJson(inActiveMenusModels, new TypeToken<ArrayList< StudentInActiveMenusModel >>(){}.getType());
                         String currency = mStudentSpecificDataModel.getCurrency();
                         if(currency != null) mEditor.putString("Currency", currency);
                         mEditor.putString("InActiveMenus", menuInActive);
                         // The commit finishes before navigation, so the next screen reads the new
                         // menus and currency.
                         mEditor.commit();
                         // The fee flag comes from the chosen sibling's model through
                         // navigateToNextScreen and getInActiveMenus.
                         pageNavigation(feeDue);
                     }
                     else Utility.showAlertDialog(mActivityObj);
                 }

                 @Override
                 public void onFailure(Call<StudentSpecificDataModel> call, Throwable t) {
                     if (mProgressbar != null && mProgressbar.isShowing())
                         mProgressbar.dismiss();
                     Utility.showAlertDialog(mActivityObj);
                 }
             });}
            catch(Exception e)
             {
                 e.printStackTrace();
             }

    }
}
