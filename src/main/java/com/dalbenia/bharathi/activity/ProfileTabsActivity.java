/*
 * Shows the signed-in student's profile in three tabs (Student, Parents, Academics) backed by a
 * ViewPager, with a header of photo, name, branch and class. onCreate wires the views and reads
 * the user id from shared preferences. Each onResume logs an analytics event and, when a network
 * is up, fetches the profile through Retrofit. A successful response copies the first record's
 * fields into shared preferences, then rebuilds the pager adapter and fills the header from those
 * preferences. The pending call is kept so onStop can cancel it, and a cancelled call fails
 * silently.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.DB.MyClassBoardDB;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ProfileViewPagerAdapter;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.settings.SettingsActivity;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileTabsActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView imgIcon;
    private String path = "", name = "",className="", enrolmentCode = "", branchStr="";
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private String userId = "",studentEnrolmentId="";
    private MyClassBoardDB db = null;
    private int themeId = 1;
    private ConnectivityManager conMgr;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private Typeface fontMuseo;
    private TextView txtName, txtClassText, txtBranch;
    private AppCompatActivity myActivity;
    /**
     * Holds the most recent profile request so onStop can cancel it; each fetch overwrites it.
     */
    private Call<ArrayList<StudentInfoModel>> profileCall;
    private static final String TAG = "com.dalbenia.bharathi.activity.ProfileTabsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tabs);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        context = getApplicationContext();
        myActivity  = ProfileTabsActivity.this;
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        fontMuseo = typeface;
        // Created once here; the fetch shows it, and the response callbacks and onStop dismiss it.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        // Must run in onCreate: it sets mSharedPref and the views, which onResume uses right after
        // creation.
        setUpIDs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        // Reads from the preferences loaded in setUpIDs; gives an empty string when no user name
        // is stored.
        String parentName = mSharedPref.getString("usernamekey", "");
        Bundle studentBundle = new Bundle();
        studentBundle.putString("user_name",parentName);
        FirebaseAnalytics.getInstance(ProfileTabsActivity.this).logEvent("PAGE_PROFILE", studentBundle);
        // Runs on every resume, so coming back from the Settings or QR screens fetches the profile
        // again.
        getStudentProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    private void setUpIDs() {
        imgIcon = (ImageView) findViewById(R.id.icon);
        db = new MyClassBoardDB(context);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // Defaults are the fields' start values: empty strings for the ids and 1 for the theme.
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        txtName = (TextView) findViewById(R.id.title);
        txtClassText = (TextView) findViewById(R.id.profile_classname_text);
        txtBranch = (TextView) findViewById(R.id.branchname);
        txtClassText.setTypeface(fontMuseo);
        txtBranch.setTypeface(fontMuseo);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Order sets positions 0, 1 and 2, which onTabSelected passes straight to the pager as
        // page indexes.
        tabLayout.addTab(tabLayout.newTab().setText("Student"));
        tabLayout.addTab(tabLayout.newTab().setText("Parents"));
        tabLayout.addTab(tabLayout.newTab().setText("Academics"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);



        // Syncs both ways: a swipe moves the selected tab, and a tab tap (below) moves the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Handles Settings, QR code and the toolbar home arrow; other items go to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;

            case android.R.id.home:
                // Home arrow acts like the system back button and leaves this screen.
                super.onBackPressed();
                return true;
            case R.id.qr_code:
                startActivity(new Intent(getApplicationContext(), StudentQRAndBarCodeActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void getStudentProfile() {
        // Checking for Internet connection
        conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, so the null test must
        // come first in the short-circuit chain.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentDetails();
        } else {
            // When offline nothing is fetched: the header and any adapter from an earlier resume
            // stay as they were.
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentDetails() {
        // Shows the spinner only when it is not already up, so two quick fetches do not stack it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored user id is parsed to an int for the request, and the school API key is sent
        // with it.
        Call<ArrayList<StudentInfoModel>> call = apiService.GetStudentProfile(Integer.parseInt(userId), Utility.getSchoolApiKey(context));
        profileCall = call;
        call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                // Dismissed first so that both the success path and the alert path leave no
                // spinner on screen.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for non-2xx replies, so those reach the alert. A
                // non-null but empty list still rebuilds the tabs and header from values already
                // stored.
                if (response!= null && response.body() != null){
                    ArrayList<StudentInfoModel> studentInfoJSONArray = response.body();
                    // Only the first record is used; any further records are ignored.
                    if (studentInfoJSONArray.size() > 0) {
                        StudentInfoModel studentInfoJSONObject = studentInfoJSONArray.get(0);
                        mEditor.putString("Name", studentInfoJSONObject.getFullName());
                        mEditor.putString("ProfilePicPath", studentInfoJSONObject.getPhotoUpload());
                        mEditor.putString("ParentEmailIdKey", studentInfoJSONObject.getEmail());
                        mEditor.putString("ParentMobileKey", studentInfoJSONObject.getMobileNumber());
                        mEditor.putString("Parent_address", studentInfoJSONObject.getAddress());
                        mEditor.putString("Father_name", studentInfoJSONObject.getFatherName());
                        mEditor.putString("Mother_name", studentInfoJSONObject.getMotherName());
                        mEditor.putString("Father_phone", studentInfoJSONObject.getFatherPhone());
                        mEditor.putString("Mother_phone", studentInfoJSONObject.getMotherPhone());
                        mEditor.putString("Father_email_id", studentInfoJSONObject.getFatherEmailID());
                        mEditor.putString("Mother_email_id", studentInfoJSONObject.getMotherEmailID());
                        mEditor.putString("Admission_number", studentInfoJSONObject.getStudentReferencesCode());
                        mEditor.putString("Aadhar_Number", studentInfoJSONObject.getAadhaarNumber());
                        mEditor.putString("Date_of_birth", studentInfoJSONObject.getDateOfBirth());
                        mEditor.putString("Class_group", studentInfoJSONObject.getClassGroupName());
                        mEditor.putString("Blood_Group", studentInfoJSONObject.getBloodGroup());
                        mEditor.putString("Current_Nearest_Location", studentInfoJSONObject.getCurrentNearestLocation());
                        mEditor.putString("Current_Latitude", studentInfoJSONObject.getCurrentLatitude());
                        mEditor.putString("Current_Longitude", studentInfoJSONObject.getCurrentLongitude());
                        mEditor.putString("POCEmailIdKey", studentInfoJSONObject.getPocEmail());
                        mEditor.putString("POCMobileKey", studentInfoJSONObject.getPocMobile());
                        mEditor.putString("Admission_Type", studentInfoJSONObject.getReservationType());
                        mEditor.putString("GRNumber", studentInfoJSONObject.getUniqueID());
                        mEditor.putString("Roll_No", studentInfoJSONObject.getRollNo());
                        mEditor.putString("Gender", studentInfoJSONObject.getGender());
                        mEditor.putString("Transport", studentInfoJSONObject.getTransport());
                        mEditor.putString("ClassTeacherDetails", studentInfoJSONObject.getClassTeacherDetails());
                        mEditor.putString("BoardName", studentInfoJSONObject.getBoardName());
                        // commit writes synchronously, so every key is saved before the adapter
                        // and getProfileData below read them.
                        mEditor.commit();
                    }

                    // A fresh adapter on each successful response, sized by the three tabs added
                    // in setUpIDs.
                    ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter
                            (getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(adapter);
                    // Keeps the page matching whichever tab was selected when the adapter is
                    // replaced.
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                    getProfileData();
                }else{
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // onStop cancels the call, which ends here; returning early stops an alert from
                // appearing after the screen is gone.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }
    private void getProfileData() {
        // An empty path (nothing stored, or an empty value from the server) falls through to the
        // bundled placeholder.
        path = mSharedPref.getString("ProfilePicPath", "");
        if (path.length() > 0) {
            Glide.with(this).load(path).circleCrop().into(imgIcon);
        } else {
            // The placeholder is a local drawable, scaled to 100x100 and rounded by
            // RoundedTransformation.
            Picasso.get()
                    .load(R.drawable.nopicture)
                    .transform(new RoundedTransformation(100,2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(imgIcon);
        }
        name =  mSharedPref.getString("Name", "");
        txtName.setText(name);
        // branchnameKey, Class and SectionNameKey are not written in this class; they come from
        // whatever stored them earlier.
        branchStr =  mSharedPref.getString("branchnameKey", "");
        txtBranch.setText(branchStr);
        // For example, Class "5" and section "A" show "5>>A"; if both are missing, only ">>"
        // shows.
        txtClassText.setText(mSharedPref.getString("Class", "") +">>"+mSharedPref.getString("SectionNameKey", ""));

    }
    @Override
    protected void onStop() {
        // Pairs with the isCanceled check in onFailure so a late reply does not touch a stopped
        // screen.
        if (profileCall != null) {
            profileCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
