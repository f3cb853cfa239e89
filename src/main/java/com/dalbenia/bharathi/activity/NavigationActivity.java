/*
 * Hosts the student-side navigation drawer screen. It fetches the menu list for the current
 * organisation, branch, user type and language over Retrofit, builds the drawer rows from that
 * response, and routes each menu key to a fragment in the content_navigation container or to
 * another activity. Session values come from shared preferences written elsewhere, and the themeId
 * preference changes toolbar, drawer and menu visibility in several places. Startup order matters:
 * onCreate wires every view and then calls loadMenuData, whose response runs createMenus before
 * loadPage, so the initial route always runs after the drawer rows exist. A static mActivityObj
 * exposes the live instance from onCreate until onDestroy.
 */
package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.AdmissionEnquiryFormFragment;
import com.dalbenia.bharathi.fragment.AnecdotesFragment;
import com.dalbenia.bharathi.fragment.AnnouncementsFragment;
import com.dalbenia.bharathi.fragment.AssignmentTabsFragment;
import com.dalbenia.bharathi.fragment.AttendanceFragment;
import com.dalbenia.bharathi.fragment.AttendanceTabsFragment;
import com.dalbenia.bharathi.fragment.BottomSheetDialog1;
import com.dalbenia.bharathi.fragment.ClassDiaryFragment;
import com.dalbenia.bharathi.fragment.ConversationGroupFragment;
import com.dalbenia.bharathi.fragment.DigitalLibraryFragment;
import com.dalbenia.bharathi.fragment.DisciplineFragment;
import com.dalbenia.bharathi.fragment.DynamicFormsFragment;
import com.dalbenia.bharathi.fragment.EvaluationReportCardFragment;
import com.dalbenia.bharathi.fragment.EventCalendarTabsFragment;
import com.dalbenia.bharathi.fragment.EventsFragment;
import com.dalbenia.bharathi.fragment.FeedbackFormsFragment;
import com.dalbenia.bharathi.fragment.GoogleClassRoomsAnnouncementsFragment;
import com.dalbenia.bharathi.fragment.GoogleClassRoomsAssignmentsFragment;
import com.dalbenia.bharathi.fragment.HandBookFragment;
import com.dalbenia.bharathi.fragment.HealthTabsFragment;
import com.dalbenia.bharathi.fragment.IPEFragment;
import com.dalbenia.bharathi.fragment.ImpressAccountFragment;
import com.dalbenia.bharathi.fragment.LearningFragment;
import com.dalbenia.bharathi.fragment.LibraryClassFragment;
import com.dalbenia.bharathi.fragment.LunchMenuFragment;
import com.dalbenia.bharathi.fragment.MenuHomeFragment1;
import com.dalbenia.bharathi.fragment.MessagesTabsFragment;
import com.dalbenia.bharathi.fragment.NewGalleryFragment;
import com.dalbenia.bharathi.fragment.NotificationsFragment;
import com.dalbenia.bharathi.fragment.ObjectiveFragment;
import com.dalbenia.bharathi.fragment.OnlineExamsFragment;
import com.dalbenia.bharathi.fragment.OtherExamsReportCardFragment;
import com.dalbenia.bharathi.fragment.PTMTabsFragment;
import com.dalbenia.bharathi.fragment.ParentChatFragment;
import com.dalbenia.bharathi.fragment.ParentConcernFormFragment;
import com.dalbenia.bharathi.fragment.RepotCardFragment;
import com.dalbenia.bharathi.fragment.StudentDailyLogFragment;
import com.dalbenia.bharathi.fragment.SummativeExamsFragment;
import com.dalbenia.bharathi.fragment.TimetableFragment;
import com.dalbenia.bharathi.fragment.TodayUpdatesFragment;
import com.dalbenia.bharathi.fragment.TransportInfoFragment;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.model.ModuleModelClass;
import com.dalbenia.bharathi.model.StudentInActiveMenusModel;
import com.dalbenia.bharathi.model.ZoomCredentialsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the drawer's item listener, as the click listener for the reusable alert dialog's OK
 * button and as the module search sheet's OnMenuClick; every other view gets its own anonymous
 * listener.
 */
public class NavigationActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, BottomSheetDialog1.OnMenuClick {
    private static final String TAG =  NavigationActivity.class.getName();
    private Context context;
    private SharedPreferences mSharedPref;
    private NavigationView navigationView;
    private TransparentProgressDialog mProgressbar;
    /**
     * These identifiers are kept as strings because preferences store them that way. getMenus and
     * GetStudentDetailsLearning parse them with Integer.parseInt, so the "0" defaults parse to 0
     * and any non-numeric stored value throws NumberFormatException at that point.
     */
    private String userId = "0";
    private String organizationName = "";
    private SharedPreferences.Editor mEditor;
    private String studentEnrolmentId = "0";
    private String menuTitle = "";
    /**
     * Route key taken from the launching intent; null, empty or the literal text "null" makes
     * loadPage show the home fragment instead of a specific screen.
     */
    private String toActivity = null;
    private String orgId = "0";
    private String userTypeId = "0";
    private String branchId = "0";
    private String academicYearId = "0";
    private String dbName = "";
    private String branchNameStr = "";
    private Typeface tf;
    /**
     * Set only by GetStudentDetailsLearning.onPostExecute, from the first element of the returned
     * JSON array, together with dbName.
     */
    private int masterClassId;
    private LinearLayout r1;
    /**
     * Replaced wholesale by the body of the GetMenuList response; createMenus builds one drawer
     * section per element, in list order.
     */
    private ArrayList<ModuleModelClass> modules = new ArrayList<ModuleModelClass>();
    /**
     * Menus whose id appears here are blocked. A drawer row click shows the stored message in an
     * alert instead of opening the menu.
     */
    private ArrayList<StudentInActiveMenusModel> studentInActiveMenus = new ArrayList<StudentInActiveMenusModel>();
    private int languageId;
    private TextView mAlertText;
    private TextView mDialogeAlertYes;
    private Dialog mDialogAlert;
    private String live_classes_url = "";
    private Toolbar toolbar;
    private Toolbar toolbar1;
    /**
     * Static handle to the running instance. It is set in onCreate and cleared in onDestroy, so
     * other code can test it for null to see whether this screen is alive, and the network
     * callbacks pass it to Utility.showAlertDialog.
     */
    public static Activity mActivityObj;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why onResume checks it before changing
     * visibility.
     */
    private MenuItem manageAccountsMenuItem;
    private MenuItem menuItemHome;
    private MenuItem notificationsMenuItem;
    private ImageButton home_nav;
    private ImageButton manage_nav;
    private ImageButton notification_nav;
    private ImageButton live_nav;

    /**
     * Optional redirect targets from the intent; loadPage passes them to the chat and conversation
     * fragments, while both drawer routes build those fragments with no arguments.
     */
    private String chatRedirectionStaffId = "";
    private String redirectschoolChatGroupID = "";
    private String redirectschoolConversationTopicID = "";
    private ImageButton fab_button;
    /**
     * True while the bottom-sheet fragment is attached over the screen. Both the FAB click and
     * onBackPressed read it and flip it, so they must stay in step with the actual transaction.
     */
    private Boolean isUp = false;
    /**
     * A single BottomSheetDialog1 instance is reused for every open and close, so removing it and
     * later replacing it in again attaches the same object.
     */
    private Fragment frag = new BottomSheetDialog1(this);

    /**
     * Defaults to 1 and is overwritten in onCreate from the ThemeIdKey preference; value 2 hides
     * the toolbar on home, locks the drawer closed and hides several options-menu items.
     */
    private int themeId = 1;

    @SuppressLint("UseCompatLoadingForDrawable")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; the drawer, toolbar, bottom bar
        // and FAB all come from it.
        setContentView(R.layout.activity_navigation);

        Constants.setAppTheme(getApplicationContext(),getWindow(), getSupportActionBar());

        // Records this screen for analytics and switches collection on each time the activity is
        // created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Slider Home Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Published before loading starts so the Retrofit callbacks, which show errors through
        // mActivityObj, have a non-null activity.
        NavigationActivity.mActivityObj = this;
        // The application context serves toasts, Glide, intents and the progress-free helpers;
        // dialogs that need a window are built with the activity itself.
        this.context = getApplicationContext();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Extras are optional. Without them toActivity stays null and menuTitle stays empty, which
        // sends loadPage to the home branch. The chat and conversation ids keep their empty
        // defaults when a key is missing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.toActivity = extras.getString("ToActivity");
            this.menuTitle = extras.getString("MenuTitle", "");
            this.chatRedirectionStaffId = extras.getString("ChatRedirectionStaffId", this.chatRedirectionStaffId);
            this.redirectschoolChatGroupID = extras.getString("RedirectschoolChatGroupID", this.redirectschoolChatGroupID);
            this.redirectschoolConversationTopicID = extras.getString("RedirectschoolConversationTopicID", this.redirectschoolConversationTopicID);
        }

        // One spinner is shared by getMenus, the credentials request and
        // GetStudentDetailsLearning. Each caller checks isShowing before show and dismiss, so
        // overlapping requests reuse the same dialog.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        // Every session value this class reads, including the theme, identifiers, header text and
        // the inactive-menu JSON, comes from this preferences file. The same editor later writes
        // the logged-out flag.
        mSharedPref = this.context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // themeId has to be read before any of the theme switches below run, including those in
        // loadPage and onCreateOptionsMenu.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        // The toolbar becomes the support action bar here, so the getSupportActionBar call on the
        // next line refers to it and onCreateOptionsMenu inflates into it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation icon; it needs the toolbar installed as the
        // action bar first.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state after creation.
        toggle.syncState();

        // The remaining fields are overwritten only when the key exists; otherwise the initialiser
        // defaults ("0" or empty) stay in place.
        live_classes_url = mSharedPref.getString("StudentGUID", live_classes_url);
        organizationName = mSharedPref.getString("OrganisationNameKey", organizationName);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        userId = mSharedPref.getString("UseridKey", userId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        branchNameStr = mSharedPref.getString("branchnameKey", "");

        // Sent to GetMenuList so menu titles come back in the chosen language; 0 is used when no
        // language was ever changed.
        this.languageId = mSharedPref.getInt("ChangedLanguageId", 0);

        // The default "[]" makes Gson produce an empty list, so when the key is absent no menu is
        // blocked.
        String studentInActiveMenusJson = mSharedPref.getString("InActiveMenus", "[]");
        studentInActiveMenus = new Gson().fromJson(studentInActiveMenusJson, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {}.getType());

        // Loaded from assets once and applied to the three header text views in getHeadLayout.
        tf = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        r1 = (LinearLayout) findViewById(R.id.bottom_navigation);

        // Needs mSharedPref and tf, which are both set above; calling it earlier would read a null
        // preferences object.
        getHeadLayout();

        // Runs only on API level 23 and above, where the platform grants permissions at runtime.
        if (Build.VERSION.SDK_INT >= 23) {
            getMultiplePermissions();
        }

        // The home button clears any earlier tint and then tints itself before showing the home
        // fragment with tag "Home"; that tag is what onBackPressed checks before deciding to
        // finish.
        home_nav = (ImageButton) findViewById(R.id.home_nav1);
        home_nav.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("UseCompatLoadingForDrawable")
            @Override
            public void onClick(View view) {

                home_nav.clearColorFilter();
                home_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));

                // The home fragment is shown without the toolbar, matching what loadPage does for
                // theme 2.
                toolbar.setVisibility(View.GONE);
                replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
            }
        });

        manage_nav = (ImageButton) findViewById(R.id.users_nav);
        // The manage, notification and live buttons do no routing here. Each relaunches
        // Theme2HomeActivity with a ToActivity key and finishes this screen, so that activity
        // decides what to open.
        manage_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent theme2Home= new Intent(context, Theme2HomeActivity.class);
                theme2Home.putExtra("ToActivity", "Manage Siblings");
                startActivity(theme2Home);
                // Finishing removes this screen from the back stack, so back from the new screen
                // does not return here.
                finish();
            }
        });

        notification_nav = (ImageButton) findViewById(R.id.noti_nav);
        // Passes both the route key and the title, so the receiving screen has a non-empty
        // MenuTitle to display.
        notification_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent theme2Home= new Intent(context, Theme2HomeActivity.class);
                theme2Home.putExtra("ToActivity", "Notifications");
                theme2Home.putExtra("MenuTitle", "Notifications");
                startActivity(theme2Home);
                finish();
            }
        });

        live_nav = (ImageButton) findViewById(R.id.live_nav);
        // Uses the same relaunch pattern as the notification button, with its own route key and
        // title.
        live_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent theme2Home= new Intent(context, Theme2HomeActivity.class);
                theme2Home.putExtra("ToActivity", "Mcb Live");
                theme2Home.putExtra("MenuTitle", "Mcb Live");
                startActivity(theme2Home);
                finish();
            }
        });

        fab_button = findViewById(R.id.fab);
        // isUp picks the branch. Open rotates the FAB to 45 degrees and places the sheet over the
        // whole window; close rotates it back to 0 and removes the sheet. The flag is flipped
        // after either branch.
        fab_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle the bottom sheet fragment
                if(isUp){
                    fab_button.setRotation(0);

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    int i = fm.getBackStackEntryCount();
                    transaction.setCustomAnimations(R.anim.grow_from_bottom, R.anim.shrink_from_top);
                    // The commit is asynchronous, so the sheet disappears on the next frame;
                    // nothing is added to the back stack, which is why onBackPressed closes the
                    // sheet by hand.
                    transaction.remove(frag).commit();

                }else{
                    fab_button.setRotation(45);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.grow_from_bottom, R.anim.shrink_from_top);
                    // The sheet is attached to the root android.R.id.content rather than
                    // content_navigation, so it covers the whole window while the routed fragment
                    // underneath stays attached.
                    transaction.replace(android.R.id.content, frag, "BottomSheetDialog1").commit();
                }

                isUp = !isUp;
            }
        });

        // The fee alert dialog is built once and reused. Its OK button is routed to this
        // activity's onClick, which opens FeeActivity with IS_FEE_DUE set.
        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams layoutParams = mDialogAlert.getWindow()
                .getAttributes();
        layoutParams.dimAmount = (float) 5.0;
        mDialogAlert.getWindow().setAttributes(layoutParams);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        // Tapping outside dismisses the dialog without going to FeeActivity; only the OK button
        // leads there.
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.alert_text);

        mDialogeAlertYes = (TextView) mDialogAlert.findViewById(R.id.ok_alert_dialog);

        mDialogeAlertYes.setOnClickListener(this);

        // Called last because its response handler calls createMenus and loadPage, which touch the
        // navigation view, toolbar and home button assigned above.
        loadMenuData();

    }

    /**
     * Runs once per successful menu response, after createMenus. It maps toActivity to a screen:
     * most keys replace the content fragment, a few start another activity, and any unmatched key
     * places nothing, leaving the container empty.
     */
    @SuppressLint("CommitTransaction")
    private void loadPage()
    {
        // The toolbar is made visible first; only the theme 2 home branch hides it again.
        toolbar.setVisibility(View.VISIBLE);

        // Comparison is case-insensitive. For example, ToActivity "Gallery" with an empty
        // MenuTitle matches "gallery", sets the title "Photo Gallery" and tags the fragment
        // "gallery".
        if(this.toActivity != null && (this.toActivity).length() != 0 && !(this.toActivity).equalsIgnoreCase("null"))
        {
            if((this.toActivity).equalsIgnoreCase("announcements"))
            {
                // Every fragment branch uses the same pattern: the intent's MenuTitle wins when
                // non-empty, otherwise a fixed default title, and the lowercase route key becomes
                // the fragment tag.
                replaceFragment(new AnnouncementsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Announcements", "announcements");
            }
            else if((this.toActivity).equalsIgnoreCase("eventcalendar"))
            {
                replaceFragment(new EventCalendarTabsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Event Calendar", "eventcalendar");
            }
            else if((this.toActivity).equalsIgnoreCase("gallery"))
            {
                replaceFragment(new NewGalleryFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Photo Gallery", "gallery");
            }
            else if((this.toActivity).equalsIgnoreCase("assignments"))
            {
                replaceFragment(new AssignmentTabsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Assignments", "assignments");
            }
            else if((this.toActivity).equalsIgnoreCase("feedetails"))
            {
                // The fee and school store routes leave this screen entirely; finish stops the
                // user from returning to an empty navigation screen.
                startActivity(new Intent(NavigationActivity.this, FeeActivity.class));
                finish();
            }
            else if((this.toActivity).equalsIgnoreCase("reportcard"))
            {
                replaceFragment(new RepotCardFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Report Card", "reportcard");
            }
            else if((this.toActivity).equalsIgnoreCase("classdiary"))
            {
                replaceFragment(new ClassDiaryFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Daily Diary", "classdiary");
            }
            else if((this.toActivity).equalsIgnoreCase("timetable"))
            {
                replaceFragment(new TimetableFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Timetable", "timetable");
            }
            else if((this.toActivity).equalsIgnoreCase("messages"))
            {
                replaceFragment(new MessagesTabsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Messages", "messages");
            }
            else if((this.toActivity).equalsIgnoreCase("attendance"))
            {
                replaceFragment(new AttendanceFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Attendance", "attendance");
            }
            else if((this.toActivity).equalsIgnoreCase("monthlyevents"))
            {
                replaceFragment(new EventsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Monthly Events", "monthlyevents");
            }
            else if((this.toActivity).equalsIgnoreCase("transportinfo"))
            {
                replaceFragment(new TransportInfoFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Transport", "transportinfo");
            }
            else if((this.toActivity).equalsIgnoreCase("lunchmenu"))
            {
                replaceFragment(new LunchMenuFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Lunch Menu", "lunchmenu");
            }
            else if((this.toActivity).equalsIgnoreCase("health"))
            {
                replaceFragment(new HealthTabsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Health", "health");
            }
            else if((this.toActivity).equalsIgnoreCase("objectiveexams"))
            {
                replaceFragment(new ObjectiveFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Objective Exams", "objectiveexams");
            }
            else if((this.toActivity).equalsIgnoreCase("learning"))
            {
                replaceFragment(new LearningFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Learning", "learning");
            }
            else if((this.toActivity).equalsIgnoreCase("onlineexam"))
            {
                replaceFragment(new OnlineExamsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Online Exams", "onlineexam");
            }
            else if((this.toActivity).equalsIgnoreCase("anecdotes"))
            {
                replaceFragment(new AnecdotesFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Anecdotes", "anecdotes");
            }
            else if((this.toActivity).equalsIgnoreCase("parentconcernform"))
            {
                replaceFragment(new ParentConcernFormFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Parent Concern Form", "parentconcernform");
            }
            else if((this.toActivity).equalsIgnoreCase("schoolstore"))
            {
                startActivity(new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class));
                finish();
            }
            else if((this.toActivity).equalsIgnoreCase("dynamicforms"))
            {
                //Student Forms
                replaceFragment(new DynamicFormsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Student Forms", "dynamicforms");
            }
            else if((this.toActivity).equalsIgnoreCase("feedbackforms"))
            {
                replaceFragment(new FeedbackFormsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Feedback Forms", "feedbackforms");
            }
            else if((this.toActivity).equalsIgnoreCase("evaluationreportcard"))
            {
                //Evaluation Report Card
                replaceFragment(new EvaluationReportCardFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Evaluation Report Card", "evaluationreportcard");
            }
            else if((this.toActivity).equalsIgnoreCase("impressaccount"))
            {
                replaceFragment(new ImpressAccountFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Impress Account", "impressaccount");
            }
            else if((this.toActivity).equalsIgnoreCase("hand_book")) {
                replaceFragment(new HandBookFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Hand Book", "hand_book");
            }
            else if((this.toActivity).equalsIgnoreCase("ipeexams"))
            {
                replaceFragment(new IPEFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"IPE Exams", "ipeexams");
            }
            else if((this.toActivity).equalsIgnoreCase("discipline"))
            {
                replaceFragment(new DisciplineFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Discipline", "discipline");
            }
            else if((this.toActivity).equalsIgnoreCase("siblingenquiry"))
            {
                replaceFragment(new AdmissionEnquiryFormFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Sibling Enquiry", "siblingenquiry");
            }
            else if((this.toActivity).equalsIgnoreCase("otherexams"))
            {
                replaceFragment(new OtherExamsReportCardFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Other Exams", "otherexams");
            }
            else if((this.toActivity).equalsIgnoreCase("summative_exams"))
            {
                replaceFragment(new SummativeExamsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Summative Exams", "summative_exams");
            }
            else if((this.toActivity).equalsIgnoreCase("designmatecontent"))
            {
                // This route opens no fragment. It starts GetStudentDetailsLearning when a network
                // is present, and that task stores masterClassId and dbName and opens
                // DesignMateContentActivity.
                if (Utility.hasNetworkConnection(context)) {
                    new GetStudentDetailsLearning().execute("");
                } else {
                    Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
            else if((this.toActivity).equalsIgnoreCase("zoom_online_classes"))
            {
                // Zoom online classes are not opened from here
            }
            else if((this.toActivity).equalsIgnoreCase("google_class_rooms_announcements")) {

                replaceFragment(new GoogleClassRoomsAnnouncementsFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Google ClassRoom Announcements", "google_class_rooms_announcements");
            }
            else if((this.toActivity).equalsIgnoreCase("google_class_rooms_assignments")) {

                replaceFragment(new GoogleClassRoomsAssignmentsFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Google ClassRoom Assignments", "google_class_rooms_assignments");
            }
            else if((this.toActivity).equalsIgnoreCase("studentdailylogreport")) {
                replaceFragment(new StudentDailyLogFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Student Daily Log", "studentdailylogreport");
            }
            else if((this.toActivity).equalsIgnoreCase("notifications")) {

                replaceFragment(new NotificationsFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Notifications", "notifications");
            }
            else if((this.toActivity).equalsIgnoreCase("period_wise_attendance")) {

                replaceFragment(new AttendanceTabsFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Period Wise Attendance", "period_wise_attendance");
            }
            else if((this.toActivity).equalsIgnoreCase("digital_library")) {

                replaceFragment(new DigitalLibraryFragment(), (this.menuTitle.length() > 0) ? this.menuTitle : "Digital Library", "digital_library");
            }
            else if((this.toActivity).equalsIgnoreCase("gate_pass"))
            {
                // Unlike the fee route, the gate pass activity is started without finishing, so
                // back returns here, with the content container still empty.
                startActivity(new Intent(this, GatePassTabbedActivity.class));
            }
            else if((this.toActivity).equalsIgnoreCase("todayupdates"))
            {
                replaceFragment(new TodayUpdatesFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"todayupdates", "todayupdates");
            }
            else if((this.toActivity).equalsIgnoreCase("ptm_parent_suggestions"))
            {
                replaceFragment(new PTMTabsFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"PTM Parent Suggestions", "ptm_parent_suggestions");
            }
            else if((this.toActivity).equalsIgnoreCase("library")) {

                replaceFragment(new LibraryClassFragment(), (this.menuTitle.length() > 0)?this.menuTitle:"Library", "library");
            }
            else if((this.toActivity).equalsIgnoreCase("chat")) {
                // Only the chat and conversation routes pass the redirect ids from the intent,
                // letting them open a specific staff chat or conversation topic.
                replaceFragment(new ParentChatFragment(this.chatRedirectionStaffId), (this.menuTitle.length() > 0)?this.menuTitle:"Chat", "chat");
            }
            else if((this.toActivity).equalsIgnoreCase("conversations")) {
                replaceFragment(new ConversationGroupFragment(this.redirectschoolChatGroupID, this.redirectschoolConversationTopicID), (this.menuTitle.length() > 0)?this.menuTitle:"Conversation", "conversations");
            }
        }
        else
        {
            // Reached when no route key was given. All themes show the home fragment with the
            // organisation name as title and tag "Home"; theme 2 also tints the home button and
            // hides the toolbar.
            switch(themeId)
            {
                case 1:
                    replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                    break;
                case 2:

                    home_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));

                    toolbar.setVisibility(View.GONE);
                    replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                    break;
                default:
                    replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                    break;
            }
        }
    }

    /**
     * Fills the drawer header from preferences: the photo, name, enrolment code and a "class >>
     * section" line. Missing keys produce empty text rather than errors.
     */
    private void getHeadLayout() {
        ImageView headImageView = (ImageView)navigationView.findViewById(R.id.icon);
        TextView headTitle = (TextView)navigationView.findViewById(R.id.title);
        TextView enrollmentid = (TextView)navigationView.findViewById(R.id.enrollmentid);
        TextView classname = (TextView)navigationView.findViewById(R.id.classname);
        RelativeLayout revelLayout = (RelativeLayout)navigationView.findViewById(R.id.rl_icon);
        RelativeLayout headLayout = (RelativeLayout)navigationView.findViewById(R.id.nav_header_rl);


        String profilePath = mSharedPref.getString("ProfilePicPath", "");
        String username = mSharedPref.getString("Name", "");
        String className = mSharedPref.getString("Class", "");
        String enrollmentID = mSharedPref.getString("EnrollmentCode", "");

        // A non-empty path loads through Glide with a circular crop. Otherwise Picasso loads the
        // bundled placeholder, resized to 100 by 100 and rounded, so the header always shows an
        // image.
        if (profilePath.length() > 0){
            Glide.with(this)
                    .load(profilePath)
                    .circleCrop()
                    .into(headImageView);
        } else {
            Picasso.get()
                    .load(R.drawable.nopicture)
                    .transform(
                            new RoundedTransformation(
                                    100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(headImageView);
        }

        headTitle.setTypeface(tf);
        enrollmentid.setTypeface(tf);
        classname.setTypeface(tf);
        headTitle.setText(username);
        enrollmentid.setText(enrollmentID);
        // For example, Class "5" and SectionNameKey "A" display as "5 >> A"; if both are missing
        // the text is just " >> ".
        classname.setText(className + " >> " + mSharedPref.getString("SectionNameKey", ""));
    }

    /**
     * Logs a page navigation event with the stored user name, then refreshes the manage accounts
     * item, because the sibling count can change while the screen is in the background.
     */
    @SuppressLint("CommitTransaction")
    @Override
    protected void onResume() {

        String userName = getSharedPreferences("", Context.MODE_PRIVATE)
                .getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).
                logEvent("PAGE_NAVIGATION", bundle);

        super.onResume();

        int siblings_count = mSharedPref.getInt("siblings_count", 0);
        if(null != manageAccountsMenuItem) {

            // Shows the item only when more than one sibling is stored and the theme is not 2. For
            // example, a count of 2 with theme 1 shows it, while a count of 1 hides it under every
            // theme.
            if(siblings_count>1) {
                switch(themeId) {
                    case 1:
                        manageAccountsMenuItem.setVisible(true);
                        break;
                    case 2:
                        manageAccountsMenuItem.setVisible(false);
                        break;
                    default:
                        manageAccountsMenuItem.setVisible(true);
                        break;
                }
            } else {
                manageAccountsMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Handles taps on items from the inflated NavigationView menu. The route key is the item's
     * condensed title, not its id, and is matched against the same keys loadPage uses.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        Fragment fragment = null;
        // getTitleCondensed returns the condensed title when the item has one, and falls back to
        // the full title otherwise.
        String id = item.getTitleCondensed().toString();

        // These special keys are tested first with case-insensitive matching. They start an
        // activity, run the learning-details task or do nothing, and never reach replaceFragment.
        if (id.equalsIgnoreCase("designmatecontent")) {
            if (Utility.hasNetworkConnection(context)) {
                new GetStudentDetailsLearning().execute("");
            } else {
                Toast.makeText(context, "Check your Network Connection",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (id.equalsIgnoreCase("feedetails")) {
            // The drawer is closed after finish is called; the activity is already going away, so
            // this only tidies the view while it closes.
            startActivity(new Intent(NavigationActivity.this, FeeActivity.class));
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START))
            {
                drawer.closeDrawer(GravityCompat.START);
            }
        } else if (id.equalsIgnoreCase("schoolstore")) {
            startActivity(new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class));
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START))
            {
                drawer.closeDrawer(GravityCompat.START);
            }
        }
        else if (id.equalsIgnoreCase("gate_pass"))
        {
            // The gate pass screen opens on top of this one without finishing it, so only the
            // drawer is closed.
            startActivity(new Intent(this, GatePassTabbedActivity.class));
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START))
            {
                drawer.closeDrawer(GravityCompat.START);
            }

        }
        else if (id.equalsIgnoreCase("zoom_online_classes")) {
            // Zoom online classes are not opened from here
        } else {
            toolbar.setVisibility(View.VISIBLE);
            // This switch matches keys exactly, unlike the equalsIgnoreCase checks above. A key in
            // any other case leaves fragment null, and replaceFragment then does nothing.
            switch (id) {
                case "home":
                    switch(themeId)
                    {
                        case 1:
                            fragment = new MenuHomeFragment1();
                            break;
                        case 2:

                            // Under theme 2 the home route tints the bottom home button and hides
                            // the toolbar that was made visible just above.
                            home_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));

                            toolbar.setVisibility(View.GONE);
                            fragment = new MenuHomeFragment1();
                            break;
                        default:
                            fragment = new MenuHomeFragment1();
                            break;
                    }
                    break;
                case "announcements":
                    fragment = new AnnouncementsFragment();
                    break;
                case "eventcalendar":
                    fragment = new EventCalendarTabsFragment();
                    break;
                case "gallery":
                    fragment = new NewGalleryFragment();
                    break;
                case "assignments":
                    fragment = new AssignmentTabsFragment();
                    break;
                case "reportcard":
                    fragment = new RepotCardFragment();
                    break;
                case "classdiary":
                    fragment = new ClassDiaryFragment();
                    break;
                case "timetable":
                    fragment = new TimetableFragment();
                    break;
                case "messages":
                    fragment = new MessagesTabsFragment();
                    break;
                case "attendance":
                    fragment = new AttendanceFragment();
                    break;
                case "monthlyevents":
                    fragment = new EventsFragment();
                    break;
                case "transportinfo":
                    fragment = new TransportInfoFragment();
                    break;
                case "lunchmenu":
                    fragment = new LunchMenuFragment();
                    break;
                case "health":
                    fragment = new HealthTabsFragment();
                    break;
                case "objectiveexams":
                    fragment = new ObjectiveFragment();
                    break;
                case "learning":
                    fragment = new LearningFragment();
                    break;
                case "onlineexam":
                    fragment = new OnlineExamsFragment();
                    break;
                case "anecdotes":
                    fragment = new AnecdotesFragment();
                    break;
                case "parentconcernform":
                    fragment = new ParentConcernFormFragment();
                    break;
                case "dynamicforms":
                    //Student Forms
                    fragment = new DynamicFormsFragment();
                    break;
                case "feedbackforms":
                    fragment = new FeedbackFormsFragment();
                    break;
                case "evaluationreportcard":
                    //Evaluation Report Card
                    fragment = new EvaluationReportCardFragment();
                    break;
                case "impressaccount":
                    fragment = new ImpressAccountFragment();
                    break;
                case "hand_book":
                    fragment = new HandBookFragment();
                    break;
                case "ipeexams":
                    fragment = new IPEFragment();
                    break;
                case "discipline":
                    fragment = new DisciplineFragment();
                    break;
                case "siblingenquiry":
                    fragment = new AdmissionEnquiryFormFragment();
                    break;
                case "otherexams":
                    fragment = new OtherExamsReportCardFragment();
                    break;
                case "summative_exams":
                    fragment = new SummativeExamsFragment();
                    break;
                case "designmatecontent":
                    if (Utility.hasNetworkConnection(context)) {
                        new GetStudentDetailsLearning().execute("");
                    } else {
                        Toast.makeText(context, "Check your Network Connection",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "google_class_rooms_announcements":
                    fragment = new GoogleClassRoomsAnnouncementsFragment();
                    break;
                case "google_class_rooms_assignments":
                    fragment = new GoogleClassRoomsAssignmentsFragment();
                    break;
                case "studentdailylogreport":
                    fragment = new StudentDailyLogFragment();
                    break;
                case "notifications":
                    fragment = new NotificationsFragment();
                    break;
                case "period_wise_attendance":
                    fragment = new AttendanceTabsFragment();
                    break;
                case "digital_library":
                    fragment = new DigitalLibraryFragment();
                    break;
                case "feedetails":
                    startActivity(new Intent(NavigationActivity.this, FeeActivity.class));
                    finish();
                    break;
                case "schoolstore":
                    startActivity(new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class));
                    finish();
                    break;
                case "todayupdates":
                    fragment = new TodayUpdatesFragment();
                    break;
                case "ptm_parent_suggestions":
                    fragment = new PTMTabsFragment();
                    break;
                case "library":
                    fragment = new LibraryClassFragment();
                    break;
                case "chat":
                    // Built with no arguments here, so no redirect staff id reaches the chat
                    // fragment from a drawer tap.
                    fragment = new ParentChatFragment();
                    break;
                case "conversations":
                    fragment = new ConversationGroupFragment();
                    break;
            }

            // Marks the tapped item as selected even when the key matched nothing and no fragment
            // will be shown.
            item.setChecked(true);
            // The item's full title becomes the screen title, and the route key becomes the
            // fragment tag.
            replaceFragment(fragment, item.getTitle().toString(), id);
        }
        return true;
    }

    /**
     * Central place that swaps the content fragment: it sets the title, replaces whatever is in
     * content_navigation under the given tag, and closes the drawer. A null fragment changes
     * nothing at all, neither title nor drawer.
     */
    private void replaceFragment(Fragment fragment, String title, String fragTag) {
        if (fragment != null) {
            setTitle(title);
            // No back-stack entry is added, so the system back button does not return to the
            // previous fragment; onBackPressed instead returns to home by tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_navigation, fragment, fragTag).commitAllowingStateLoss();
            // Close the navigation drawer
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            switch (themeId)
            {
                case 1:
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 2:
                    // Theme 2 also locks the drawer closed, so from then on it cannot be opened by
                    // swiping, while the lock lasts.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                default:
                    drawer.closeDrawer(GravityCompat.START);
                    break;
            }
        }
    }

    /**
     * Back handling runs in a fixed order. It first closes the bottom sheet if it is up, then the
     * drawer if it is open; on a non-home fragment it returns to home, and on home it leaves the
     * screen.
     */
    @SuppressLint("CommitTransaction")
    @Override
    public void onBackPressed() {
        // Closing the sheet here also resets the FAB rotation and isUp, so the next FAB tap opens
        // the sheet again.
        if(isUp) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            int i = fm.getBackStackEntryCount();
            transaction.setCustomAnimations(R.anim.grow_from_bottom, R.anim.shrink_from_top);
            transaction.remove(frag);
            transaction.commit();
            fab_button.setRotation(0);
            isUp = false;
        } else {

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }  else {
                // This local frag shadows the bottom-sheet field; it is whatever fragment
                // currently sits in content_navigation.
                Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content_navigation);
                // Relies on the "Home" tag that every home replacement uses. A null current
                // fragment, as when the menu load failed, falls to the else branch and shows home.
                if (frag != null && frag.getTag().equalsIgnoreCase("Home")) {
                    // Theme2HomeActivity is started only when its static handle is null, meaning
                    // no live instance exists to return to; otherwise finishing this screen
                    // reveals it.
                    if (Theme2HomeActivity.mActivityObj == null) {
                        startActivity(new Intent(getApplicationContext(), Theme2HomeActivity.class));
                    }
                    finish();
                } else {
                    // Back from any other screen swaps in the home fragment, titled with the
                    // organisation name, rather than leaving the activity.
                    String title = "" + Html.fromHtml("<small>" + organizationName + "</small>");
                    replaceFragment(new MenuHomeFragment1(), title, "Home");
                }
            }
        }
    }

    /**
     * The only view registered with this listener is the alert dialog's OK button.
     */
    @Override
    public void onClick(View view) {
        if( view == mDialogeAlertYes)
        {
            if (null != mDialogAlert)
            {
                // FeeActivity opens only while the dialog is on screen; the IS_FEE_DUE extra tells
                // it the user came from the fee alert, and this screen then finishes.
                if (mDialogAlert.isShowing())
                {
                    mDialogAlert.dismiss();
                    Intent intent = new Intent(this, FeeActivity.class);
                    intent.putExtra("IS_FEE_DUE", true);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Checks connectivity before requesting menus. Without a network only a toast appears; the
     * drawer stays unbuilt and loadPage never runs, so the content area stays empty.
     */
    private void loadMenuData() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if ((networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected()) {
            getMenus();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the menu list asynchronously. Retrofit delivers both callbacks on the main thread,
     * so they may touch views directly. Every identifier is parsed to int here, so a non-numeric
     * stored value throws before the request is sent.
     */
    private void getMenus() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<ModuleModelClass>> call = apiService.GetMenuList(Integer.parseInt(orgId),
                Integer.parseInt(userTypeId), Integer.parseInt(branchId), languageId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ModuleModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ModuleModelClass>> call, Response<ArrayList<ModuleModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A response without a body, such as an error status, is treated like a failure
                // and shows the shared alert instead of building menus.
                if (response != null && response.body() != null) {
                    modules.clear();
                    modules = response.body();
                    // createMenus must run before loadPage so the drawer rows exist before the
                    // first screen is routed.
                    createMenus();
                    loadPage();
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            // Network errors and conversion errors both arrive here; the spinner is dismissed and
            // the same generic alert is shown.
            @Override
            public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    /**
     * Guards getZoomUserCredentials with the same connectivity check loadMenuData uses; without a
     * network it only shows a toast.
     */
    private void getZoomCredentials(String orgId, String userId) {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            getZoomUserCredentials(orgId, userId);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests credentials for the stored organisation id, with the spinner shown during the call
     * and failures reported through the shared alert.
     */
    private void getZoomUserCredentials(String orgId, String userId) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<ZoomCredentialsModel>> call = apiService.GetZoomCredentials(Integer.parseInt(this.orgId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ZoomCredentialsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ZoomCredentialsModel>> call, Response<ArrayList<ZoomCredentialsModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    ArrayList<ZoomCredentialsModel> zoomCredentialsModels = response.body();
                    // Only the first entry of the list is read; an empty list produces no alert
                    // and no further action.
                    if (zoomCredentialsModels.size() > 0) {

                        ZoomCredentialsModel zoomCredentialsModel = zoomCredentialsModels.get(0);

                        String appKey = zoomCredentialsModel.getSdkKey();
                        String appSecret = zoomCredentialsModel.getSdkSecret();
                        String zakToken = zoomCredentialsModel.getJwtToken();
                    }
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ZoomCredentialsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    /**
     * Rebuilds the drawer body from modules: one inflated nav_menu_item section per module, each
     * holding one nav_item row per menu. Every row carries its MenuModelClass as a view tag for
     * its click handler.
     */
    private void createMenus() {

        LinearLayout llMainHome = navigationView.findViewById(R.id.ll_main_home);
        // The fixed home row at the top of the drawer routes through the string overload, with the
        // organisation name as title.
        llMainHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationItemSelected("home", organizationName);
            }
        });

        LinearLayout lstMenuItems = navigationView.findViewById(R.id.lst_menu_items);

        LinearLayout mainLayout, menuItemsLayout;
        TextView txtModuleName;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ModuleModelClass module;
        MenuModelClass menu;
        ArrayList<MenuModelClass> menus;

        // Clearing first keeps repeated menu responses from adding duplicate sections.
        lstMenuItems.removeAllViews();

        for (int i = 0; i < modules.size(); i++) {
            module = modules.get(i);

            // Rows are inflated with a null parent and added by hand below, so their layout
            // parameters come from addView rather than from the inflated root's attributes.
            mainLayout = (LinearLayout) inflater.inflate(R.layout.nav_menu_item, null);
            txtModuleName = (TextView) mainLayout.findViewById(R.id.nav_item_module);
            menuItemsLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_menu_items);
            txtModuleName.setText(module.getModule());

            menus = module.getMenus();
            for (int j = 0; j < menus.size(); j++) {
                menu = menus.get(j);

                LinearLayout menuLayout = (LinearLayout) inflater.inflate(R.layout.nav_item, null);
                TextView txtMenuName = (TextView) menuLayout.findViewById(R.id.nav_item_label);
                ImageView imgView = (ImageView) menuLayout.findViewById(R.id.nav_item_image);
                LinearLayout navItemMainLayout = menuLayout.findViewById(R.id.ll_main);

                // The tag holds the menu model, so the click handler reads it back from the
                // clicked view instead of capturing the loop variable.
                navItemMainLayout.setTag(menu);
                txtMenuName.setText(menu.getMenuTitle());

                String iconPath = menu.getIconURL();

                // The icon loads only from a non-empty URL that is not the literal text "null";
                // otherwise the bundled noimage drawable is used.
                if (iconPath != null && iconPath.length() > 0 && !iconPath.equalsIgnoreCase("null"))
                    Glide.with(context).load(iconPath).into(imgView);
                else
                    imgView.setImageResource(R.drawable.noimage);

                // Click order: the inactive-menu check comes first, then the web view URL, then
                // the external redirect URL, and only then the internal route by menu name.
                navItemMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuModelClass menu = (MenuModelClass) view.getTag();
                        boolean isExist = false;
                        String message = "";
                        int menuId = menu.getMenuId();
                        // Matching compares the menu id with each entry's master menu id, and the
                        // first match's message wins. For example, menu id 12 with an inactive
                        // entry for 12 shows that entry's message and opens nothing.
                        for (StudentInActiveMenusModel studentInActiveMenu : studentInActiveMenus) {
                            if (menuId == studentInActiveMenu.getMasterMobileAppMenuId()) {
                                isExist = true;
                                message = studentInActiveMenu.getMessage();
                                break;
                            }
                        }
                        if (isExist) {
                            // The alert cannot be dismissed by back or an outside tap; only Ok
                            // closes it.
                            new AlertDialog.Builder(NavigationActivity.this)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setTitle("Alert")
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }

                                    }).show();
                        } else {
                            openMenu(menu);
                        }
                    }
                });

                menuItemsLayout.addView(menuLayout);
            }
            lstMenuItems.addView(mainLayout);
        }
    }

    /**
     * Opens a menu that is not inactive, as its drawer row and the module search sheet do.
     */
    private void openMenu(MenuModelClass menu) {
        // URL fields are treated as missing when null, empty or the literal
        // "null". For example, WebViewURL "null", RedirectURL "" and MenuName
        // "timetable" fall through to the internal route and show
        // TimetableFragment.
        String redirectURL = menu.getRedirectURL();
        String webviewURL = menu.getWebViewURL();
        String menuName = menu.getMenuName();

        // A web view menu passes its URL through Utility.formURL, opens
        // WebViewActivity with the URL and menu title, and finishes this
        // screen.
        if (webviewURL != null && webviewURL.length() > 0 && !webviewURL.equalsIgnoreCase("null")) {
            webviewURL = Utility.formURL(context, webviewURL);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("URL", webviewURL);
            intent.putExtra("Title", menu.getMenuTitle());
            startActivity(intent);
            finish();
        } else if (redirectURL != null && redirectURL.length() > 0 && !redirectURL.equalsIgnoreCase("null")) {
            // An external link gets a chooser and leaves this screen open;
            // when no app can handle the link, the tap does nothing.
            redirectURL = Utility.formURL(context, redirectURL);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(redirectURL));
            Intent chooser = Intent.createChooser(intent, "Choose");
            if (chooser.resolveActivity(getPackageManager()) != null) {
                startActivity(chooser);
            }
        } else {
            // The menu name is the route key and the menu title becomes the
            // screen title.
            onNavigationItemSelected(menu.getMenuName(), menu.getMenuTitle());
        }
    }

    /**
     * The module search sheet closes as the FAB closes it, and the chosen menu opens as its drawer
     * row opens it.
     */
    @Override
    public void replaceMenuFragment(MenuModelClass mmc, int position, ArrayList<MenuModelClass> menus) {
        fab_button.performClick();
        openMenu(mmc);
    }

    /**
     * String-keyed twin of the MenuItem handler, used by drawer rows built in createMenus. It does
     * not check any item, and it takes the title from the caller.
     */
    public boolean onNavigationItemSelected(String menuName, String menuTitle) {

        Fragment fragment = null;
        String id = menuName;
        // Special keys are again matched without regard to case before the case-sensitive switch
        // below.
        if (id.equalsIgnoreCase("designmatecontent")) {
            if (Utility.hasNetworkConnection(context)) {
                new GetStudentDetailsLearning().execute("");
            } else {
                Toast.makeText(context, "Check your Network Connection",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (id.equalsIgnoreCase("feedetails")) {
            startActivity(new Intent(NavigationActivity.this, FeeActivity.class));
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        } else if (id.equalsIgnoreCase("schoolstore")) {
            startActivity(new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class));
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        } else if (id.equalsIgnoreCase("gate_pass")) {
            startActivity(new Intent(this, GatePassTabbedActivity.class));
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        } else if (id.equalsIgnoreCase("zoom_online_classes")) {
            // Zoom online classes are not opened from here
        } else {
            // The toolbar is made visible first. The home route then hides it under every theme,
            // unlike the MenuItem handler, where only theme 2 hides it.
            toolbar.setVisibility(View.VISIBLE);
            switch (id) {
                case "home":
                    switch(themeId)
                    {
                        case 1:
                            toolbar.setVisibility(View.GONE);
                            fragment = new MenuHomeFragment1();
                            break;
                        case 2:

                            home_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));

                            toolbar.setVisibility(View.GONE);
                            fragment = new MenuHomeFragment1();
                            break;
                        default:
                            toolbar.setVisibility(View.GONE);
                            fragment = new MenuHomeFragment1();
                            break;
                    }
                    break;
                 case "announcements":
                    fragment = new AnnouncementsFragment();
                    break;
                case "eventcalendar":
                    fragment = new EventCalendarTabsFragment();
                    break;
                case "gallery":
                    fragment = new NewGalleryFragment();
                    break;
                case "assignments":
                    fragment = new AssignmentTabsFragment();
                    break;
                case "reportcard":
                    fragment = new RepotCardFragment();
                    break;
                case "classdiary":
                    fragment = new ClassDiaryFragment();
                    break;
                case "timetable":
                    fragment = new TimetableFragment();
                    break;
                case "messages":
                    fragment = new MessagesTabsFragment();
                    break;
                case "attendance":
                    fragment = new AttendanceFragment();
                    break;
                case "monthlyevents":
                    fragment = new EventsFragment();
                    break;
                case "transportinfo":
                    fragment = new TransportInfoFragment();
                    break;
                case "lunchmenu":
                    fragment = new LunchMenuFragment();
                    break;
                case "health":
                    fragment = new HealthTabsFragment();
                    break;
                case "objectiveexams":
                    fragment = new ObjectiveFragment();
                    break;
                case "learning":
                    fragment = new LearningFragment();
                    break;
                case "onlineexam":
                    fragment = new OnlineExamsFragment();
                    break;
                case "anecdotes":
                    fragment = new AnecdotesFragment();
                    break;
                case "parentconcernform":
                    fragment = new ParentConcernFormFragment();
                    break;
                case "dynamicforms":
                    //Student Forms
                    fragment = new DynamicFormsFragment();
                    break;
                case "feedbackforms":
                    fragment = new FeedbackFormsFragment();
                    break;
                case "evaluationreportcard":
                    //Evaluation Report Card
                    fragment = new EvaluationReportCardFragment();
                    break;
                case "impressaccount":
                    fragment = new ImpressAccountFragment();
                    break;
                case "hand_book":
                    fragment = new HandBookFragment();
                    break;
                case "ipeexams":
                    fragment = new IPEFragment();
                    break;
                case "discipline":
                    fragment = new DisciplineFragment();
                    break;
                case "siblingenquiry":
                    fragment = new AdmissionEnquiryFormFragment();
                    break;
                case "otherexams":
                    fragment = new OtherExamsReportCardFragment();
                    break;
                case "summative_exams":
                    fragment = new SummativeExamsFragment();
                    break;
                case "designmatecontent":
                    if (Utility.hasNetworkConnection(context)) {
                        new GetStudentDetailsLearning().execute("");
                    } else {
                        Toast.makeText(context, "Check your Network Connection",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "google_class_rooms_announcements":
                    fragment = new GoogleClassRoomsAnnouncementsFragment();
                    break;
                case "google_class_rooms_assignments":
                    fragment = new GoogleClassRoomsAssignmentsFragment();
                    break;
                case "studentdailylogreport":
                    fragment = new StudentDailyLogFragment();
                    break;
                case "notifications":
                    fragment = new NotificationsFragment();
                    break;
                case "period_wise_attendance":
                    fragment = new AttendanceTabsFragment();
                    break;
                case "digital_library":
                    fragment = new DigitalLibraryFragment();
                    break;
                case "feedetails":
                    startActivity(new Intent(NavigationActivity.this, FeeActivity.class));
                    finish();
                    break;
                case "schoolstore":
                    startActivity(new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class));
                    finish();
                    break;
                case "todayupdates":
                    fragment = new TodayUpdatesFragment();
                    break;
                case "ptm_parent_suggestions":
                    fragment = new PTMTabsFragment();
                    break;
                case "library":
                    fragment = new LibraryClassFragment();
                    break;
                case "chat":
                    // As in the MenuItem handler, the chat fragment gets no redirect staff id on
                    // this path.
                    fragment = new ParentChatFragment();
                    break;
                case "conversations":
                    fragment = new ConversationGroupFragment();
                    break;
            }
            // A null fragment, left by unmatched keys or the activity-starting cases, makes
            // replaceFragment a no-op.
            replaceFragment(fragment, menuTitle, id);
        }
        return true;
    }

    /**
     * Clearing the static handle lets other screens see that this instance is gone and keeps the
     * destroyed activity from being reachable through it.
     */
    @Override
    protected void onDestroy() {
        NavigationActivity.mActivityObj = null;
        super.onDestroy();
    }

    /**
     * Inflates the options menu and sets item visibility. Theme 2 hides home, notifications and
     * manage accounts; gate pass depends on a preference; manage accounts is then overridden by
     * the sibling count rule shared with onResume.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main, menu);
        // The three items are expected in R.menu.main; unlike gate_pass, they are used without a
        // null check.
        manageAccountsMenuItem = menu.findItem(R.id.action_manage_accounts);
        menuItemHome = menu.findItem(R.id.action_home);
        notificationsMenuItem = menu.findItem(R.id.notifications);
        switch(themeId) {
            case 1:
                manageAccountsMenuItem.setVisible(true);
                notificationsMenuItem.setVisible(true);
                menuItemHome.setVisible(true);
                break;
            case 2:
                manageAccountsMenuItem.setVisible(false);
                notificationsMenuItem.setVisible(false);
                menuItemHome.setVisible(false);
                break;
            default:
                manageAccountsMenuItem.setVisible(true);
                notificationsMenuItem.setVisible(true);
                menuItemHome.setVisible(true);
                break;
        }

        MenuItem gate_pass = menu.findItem(R.id.gate_pass);
        if (gate_pass != null)
        {
            // Gate pass is visible only when IsVisitorManagementEnabled is stored as exactly 1; a
            // missing key reads as 0 and hides it.
            if (mSharedPref.getInt("IsVisitorManagementEnabled", 0) == 1)
            {
                gate_pass.setVisible(true);

            }
            else
            {
                gate_pass.setVisible(false);
            }
        }

        // Runs after the theme switch, so it decides the final visibility of manage accounts. For
        // example, theme 1 with one sibling ends hidden.
        int siblings_count = mSharedPref.getInt("siblings_count", 0);

        if(siblings_count>1) {
            switch(themeId) {
                case 1:
                    manageAccountsMenuItem.setVisible(true);
                    break;
                case 2:
                    manageAccountsMenuItem.setVisible(false);
                    break;
                default:
                    manageAccountsMenuItem.setVisible(true);
                    break;
            }
        } else {
            manageAccountsMenuItem.setVisible(false);
        }

        return true;
    }

    /**
     * Makes overflow menu items show their icons by calling setOptionalIconsVisible through
     * reflection on the support MenuBuilder, which does not expose it publicly.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if(menu != null) {
            // The class is matched by simple name, so only a menu implementation named MenuBuilder
            // is touched; other menus pass straight to super.
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    // A missing method is silently ignored, leaving icons hidden, while any other
                    // reflection failure is rethrown as a RuntimeException.
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch(NoSuchMethodException e){

                }
                catch(Exception e){
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Handles the change password and logout items by id; every item, handled or not, still goes
     * on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.change_password:
                startActivity(new Intent(NavigationActivity.this, ChangePasswordActivity.class));
                break;
            case R.id.action_logout:
                // The logout confirmation is themed through a ContextThemeWrapper so it uses
                // MyDialogTheme.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme));
                dialogBuilder.setMessage("Are you sure you want logout");
                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes the flag synchronously, so the login screen sees the user
                        // as logged out as soon as it starts.
                        mEditor.putBoolean("isloggedin", false);
                        mEditor.commit();
                        Intent hubIntent = new Intent(NavigationActivity.this, LoginActivity.class);
                        hubIntent.putExtra("From", "FromSplash");

                        // Other open screens are finished through their static handles, so after
                        // logout back cannot return to them.
                        if (ManageAccountsActivity.mActivityObj != null) {
                            ManageAccountsActivity.mActivityObj.finish();
                        }

                        if (Theme2HomeActivity.mActivityObj != null) {
                            Theme2HomeActivity.mActivityObj.finish();
                        }

                        String userName = getSharedPreferences("", Context.MODE_PRIVATE)
                                .getString("usernamekey", "");

                        Bundle bundle = new Bundle();
                        bundle.putString("user_name", userName);
                        // The logout event is logged with the stored user name before the login
                        // screen starts.
                        mFirebaseAnalytics.logEvent("EVENT_USER_LOGOUT", bundle);

                        startActivity(hubIntent);
                        finish();
                    }
                });
                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialogBuilder.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Public methods taking a MenuItem and returning boolean match the signature the platform
     * requires for a menu item's android:onClick handler.
     */
    public boolean showProfile(MenuItem item) {
        startActivity(new Intent(this, ProfileTabsActivity.class));
        return true;
    }

    /**
     * Only finishes this screen, revealing whichever activity lies beneath it in the task.
     */
    public boolean showManageAccounts(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Gate pass opens on top of this screen, as the drawer's gate_pass route does.
     */
    public boolean requestGatePass(MenuItem item) {
        startActivity(new Intent(getApplicationContext(), GatePassTabbedActivity.class));
        return true;
    }

    public boolean contact(MenuItem item) {
        startActivity(new Intent(context, Contactdetails.class));
        return true;
    }

    public boolean addAccount(MenuItem item) {
        startActivity(new Intent(getApplicationContext(), SiblingsListActivity.class));
        return true;
    }

    /**
     * Shows the home fragment under tag "Home" with the toolbar hidden for every theme; theme 2
     * also tints the bottom home button.
     */
    public boolean navigateToHome(MenuItem item) {
        toolbar.setVisibility(View.VISIBLE);

        switch(themeId)
        {
            case 1:
                toolbar.setVisibility(View.GONE);
                replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                break;
            case 2:

                home_nav.setColorFilter(getResources().getColor(R.color.backgroundTint));

                toolbar.setVisibility(View.GONE);
                replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                break;
            default:
                toolbar.setVisibility(View.GONE);
                replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                break;
        }

        return true;
    }

    public boolean showInfo(MenuItem item) {
        startActivity(new Intent(this, InfoActivity.class));
        return true;
    }

    /**
     * The store link is formed by appending this app's package name to the playstore_url string
     * resource.
     */
    public boolean rateTheApp(MenuItem item) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.playstore_url) + getPackageName())));
        return true;
    }

    /**
     * Alternate logout path. It calls Utility.LogoutStudent only when a network is present, then
     * clears the logged-in flag either way. It starts login with flags that wipe the whole task
     * instead of finishing other screens one by one.
     */
    public boolean logout(MenuItem item) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme));
        dialogBuilder.setMessage("Are you sure you want logout");
        dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (Utility.hasNetworkConnection(context)) {
                    Utility.LogoutStudent(context);
                }

                mEditor.putBoolean("isloggedin", false);
                mEditor.commit();
                Intent hubIntent = new Intent(NavigationActivity.this, LoginActivity.class);
                hubIntent.putExtra("From", "FromSplash");
                // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so back
                // from the login screen cannot reach any of them.
                hubIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(hubIntent);
                finish();
            }
        });
        dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
        return true;
    }

    /**
     * Dismissing on stop keeps the spinner from staying attached once the screen is hidden; any
     * later callback only dismisses it if it is still showing.
     */
    @Override
    protected void onStop() {
        // Dismiss the progress dialog
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();

        super.onStop();
    }

    /**
     * Fetches learning details over SOAP off the main thread, stores masterClassId and dbName
     * from the reply and opens the class's DesignMate content. Each use creates a new instance,
     * because an AsyncTask can be executed only once.
     */
    public class GetStudentDetailsLearning extends
            AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the second step on
         * the main thread after the first returns.
         */
        SoapObject soapObject;

        /**
         * Runs on the main thread before the background work, so the spinner appears before the
         * SOAP call starts.
         */
        @Override
        protected void onPreExecute() {
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Both ids are parsed here on the worker thread; a parse error or call error is
                // caught and printed, leaving soapObject null.
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context,
                        Integer.parseInt(studentEnrolmentId),
                        Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result string is unused; everything is passed to onPostExecute through the
            // soapObject field.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar.isShowing())
                mProgressbar.dismiss();

            // A null reply, whether from an exception or an empty call, ends in the shared alert
            // dialog.
            if (soapObject != null) {
                try {
                    // The result property holds a JSON array as text. An empty array changes
                    // nothing, and a missing property shows the alert.
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String jsonResponse = soapObject.getProperty("GetStudentDetails_LearningResult").toString();
                        JSONArray jsonArray = new JSONArray(jsonResponse);

                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Only the first array element is read. getInt and getString throw
                            // when MasterClassID or DBName is absent, which lands in the catch
                            // below and shows the alert.
                            masterClassId = jsonObject.getInt("MasterClassID");
                            dbName = jsonObject.getString("DBName");
                            startActivity(new Intent(NavigationActivity.this, DesignMateContentActivity.class)
                                    .putExtra("To", "All").putExtra("MasterClassId", masterClassId).putExtra("DBName", dbName));

                        }
                    } else {
                        Utility.showAlertDialog(mActivityObj);
                    }
                } catch (Exception e) {

                    Utility.showAlertDialog(mActivityObj);
                    e.printStackTrace();
                }
            } else {
                Utility.showAlertDialog(mActivityObj);
            }
        }
    }
}
