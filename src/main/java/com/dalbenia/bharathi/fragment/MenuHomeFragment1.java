/*
 * Builds a student home screen and the network calls behind it. The screen shows a header with the
 * student's photo, name and class, a popup options menu, a dialog of sibling accounts, a row of
 * favourite-menu tabs over a ViewPager, and a bar chart of content counts. onActivityCreated reads
 * the stored ids into fields and then calls initializations, which looks up views in the inflated
 * layout. initializations ends by fetching sibling accounts; on success that fetch loads the
 * favourite menus, and a non-empty menu list then triggers the content-count request that feeds
 * initializeChart and setData. Picking a sibling in the dialog runs navigateToNextScreen, which
 * reloads the stored ids and fetches inactive menus. That fetch may open FeeActivity and finish
 * the host, or load the favourites again. The requests share mSharedPref/mEditor as a store, and
 * each one shows and later dismisses the single mProgressbar.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.ChangePasswordActivity;
import com.dalbenia.bharathi.activity.Contactdetails;
import com.dalbenia.bharathi.activity.FeeActivity;
import com.dalbenia.bharathi.activity.GatePassTabbedActivity;
import com.dalbenia.bharathi.activity.InfoActivity;
import com.dalbenia.bharathi.activity.LoginActivity;
import com.dalbenia.bharathi.activity.ProfileTabsActivity;
import com.dalbenia.bharathi.activity.SiblingsListActivity;
import com.dalbenia.bharathi.adapter.MenusViewPagerAdapter;
import com.dalbenia.bharathi.adapter.ProfileSpinnerAdapter;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.model.NotificationChannelModel;
import com.dalbenia.bharathi.model.SchoolContentResourceCountsModel;
import com.dalbenia.bharathi.model.StudentInActiveMenusModel;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.model.StudentSpecificDataModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuHomeFragment1 extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Application context taken from the host activity, used for Glide, intents, system services
     * and resources; dialogs use myActivity instead, because they need an activity window.
     */
    private Context context;
    private RelativeLayout linearLayoutDialog;
    /**
     * Host activity. The alert dialogs are built on it, and pageNavigation and logout finish it.
     */
    private Activity myActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences.Editor mEditor;
    /**
     * Preferences store read by getDataFromPrefs and initializations and written by the network
     * callbacks and logout; mEditor above is its editor, opened once and committed after each
     * group of writes.
     */
    private SharedPreferences mSharedPref;
    private ConnectivityManager conMgr;
    /**
     * One progress dialog shared by every request in this fragment; callers show it only when it
     * is not already showing, and every response and failure path dismisses it if it is.
     */
    private TransparentProgressDialog mProgressbar;

    public static final String TAG = "com.dalbenia.bharathi.fragment.MenuHomeFragment1";
    private ImageButton mMenuOption;
    private MenuItem menuItemHome;
    private View mIndicator;
    private ListView listViewProfile;
    private Dialog mDialog;
    private LinearLayout mSiblingadd;
    private TextView mName, mSection;
    private ImageView mProfileIcon;
    /**
     * Ids kept as strings that default to "0"; getFavouriteMenus and getContentCounts pass them
     * through Integer.parseInt, so a stored non-numeric value would throw NumberFormatException
     * there.
     */
    private String userID = "0", studentEnrollmentID = "0", orgId = "0", userTypeId = "0",
            branchId = "0", academicYearId = "0";
    /**
     * Read with a default of 0 on every getDataFromPrefs call, unlike the string ids, which fall
     * back to their previous value.
     */
    private int languageId;
    /**
     * Starts as null and stays null unless "ClassidKey" is stored; getContentCounts parses it with
     * Integer.parseInt, which throws NumberFormatException on null.
     */
    private String classId;
    private String mStudentName = "", mfavouriteIconURL = "", mIconURL = "", mClass = "", mStudentImg = "", path="",
            mMenuNam = "", mMenuTitle = "", mRedirectURL = "", mWebViewURL = "";
    private int mCount = 0;
    /**
     * Replaced by the response list on each sibling fetch; onItemClick indexes it by the position
     * clicked in listViewProfile, so list positions and this list must stay in step.
     */
    private ArrayList<StudentInfoModel> mStudentsList = new ArrayList<>();
    /**
     * Set to true the first time a "todayupdates" menu is found and never reset in this class, so
     * later menu responses also take the addAll branch.
     */
    private boolean isADD = false;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private LinearLayout mGraphLL;
    private BarChart chart;
    private Typeface tfLight;
    /**
     * Enrollment id of the sibling last picked in the dialog; written only in onItemClick.
     */
    private String mSelectedEnrollmentId;
    private String organizationName;
    private ImageView schoolLogo;

    /**
     * The layout is inflated without attaching (false) because the fragment manager adds the
     * returned view to the container itself.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_menu_home2, viewGroup, false);
    }

    /**
     * By this callback onCreateView has returned, so getView() inside initializations and
     * createSiblingsDialog is non-null.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
        myActivity = getActivity();
        // The application context rather than the activity is kept, so the fields and Glide
        // requests below do not hold the activity itself.
        context = myActivity.getApplicationContext();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Records this fragment under a fixed screen name against the host activity.
        mFirebaseAnalytics.setCurrentScreen(myActivity, "Slider Home Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // Prefs must be read before initializations, because the requests it triggers take orgId,
        // userTypeId, branchId and languageId from these fields.
        getDataFromPrefs();
        initializations();
    }

    /**
     * Each string field passes its own current value as the fallback, so a missing key keeps what
     * the field already held. Initially that is "0" for the ids and null for organizationName and
     * classId. navigateToNextScreen calls this again after storing a sibling's data, so the fields
     * then follow the new student.
     */
    private void getDataFromPrefs() {
        organizationName = mSharedPref.getString("OrganisationNameKey", organizationName);
        userID = mSharedPref.getString("UseridKey", userID);
        studentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentID);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);
        classId = mSharedPref.getString("ClassidKey", classId);

    }

    private void initializations() {
        // Created here, before any request is issued; onPause assumes it exists.
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);

        tfLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mGraphLL = (LinearLayout) getView().findViewById(R.id.ll_graph);
        chart = (BarChart) getView().findViewById(R.id.chart1);

        mIndicator = (View) getView().findViewById(R.id.indicator);
        mProfileIcon = (ImageView) getView().findViewById(R.id.profile_icon);
        mName = (TextView) getView().findViewById(R.id.user_name);
        mSection = (TextView) getView().findViewById(R.id.section);
        schoolLogo = (ImageView) getView().findViewById(R.id.school_menulogo);
        // The graph container starts hidden; getContentCounts decides later whether chart data is
        // built.
        mGraphLL.setVisibility(View.GONE);
        // Profile photo path, name and class come from preferences written elsewhere; an absent
        // key keeps the empty-string defaults.
        path = mSharedPref.getString("ProfilePicPath", path);
        mStudentName = mSharedPref.getString("Name", mStudentName);
        mClass = mSharedPref.getString("Class", mClass);
        // A non-empty path is loaded from the network or disk with the placeholder shown on error.
        // An empty path loads the placeholder drawable directly, so the header always gets a
        // circular image.
        if (path.length() > 0) {
            Glide.with(context)

                    .load(path)
                    .error(R.drawable.nopicture)
                   .circleCrop()
                    .into(mProfileIcon);
        } else {
            Glide.with(context)

                    .load(R.drawable.nopicture)
                    .error(R.drawable.nopicture)
                    .circleCrop()
                    .into(mProfileIcon);
        }

        mName.setText(mStudentName);
        // Class and section are joined with one space; if "SectionNameKey" is missing the text
        // ends with a trailing space.
        mSection.setText(mClass + " " + mSharedPref.getString("SectionNameKey", ""));
        mMenuOption = (ImageButton) getView().findViewById(R.id.pop_up_menu);

        // The popup menu is built once, here, and reused on each tap of the menu button; its rows
        // are looked up in popupView, not in the fragment layout.
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.menus_layout, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // Dismissal needs no extra handling, so the listener is empty.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        mMenuOption = (ImageButton) getView().findViewById(R.id.pop_up_menu);
        mMenuOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup drops down below the tapped button, which is passed in as the anchor.
                popupWindow.showAsDropDown(v);
            }
        });

        // Every row below runs its action first and then dismisses the popup, so the popup is gone
        // before the next screen appears.
        RelativeLayout addAccount = (RelativeLayout) popupView.findViewById(R.id.add_account);
        RelativeLayout showProfile = (RelativeLayout) popupView.findViewById(R.id.show_profile);
        RelativeLayout changePassword = (RelativeLayout) popupView.findViewById(R.id.change_password);
        RelativeLayout requestGatePass = (RelativeLayout) popupView.findViewById(R.id.request_gatepass);
        RelativeLayout aboutUs = (RelativeLayout) popupView.findViewById(R.id.about_us);
        RelativeLayout rateApp = (RelativeLayout) popupView.findViewById(R.id.rate_app);
        RelativeLayout logout = (RelativeLayout) popupView.findViewById(R.id.action_logout);
        RelativeLayout contact = (RelativeLayout) popupView.findViewById(R.id.action_contact);

        addAccount.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MenuHomeFragment1.this.addAccount();
                popupWindow.dismiss();
            }
        });
        showProfile.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MenuHomeFragment1.this.showProfile();
                popupWindow.dismiss();
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // The gate-pass row shows only when the stored flag is exactly 1; 0, a missing key or any
        // other value hides it. Its click listener is still attached either way.
        int isVisitor = mSharedPref.getInt("IsVisitorManagementEnabled", 0);
        if (isVisitor == 1) {
            requestGatePass.setVisibility(View.VISIBLE);
        } else {
            requestGatePass.setVisibility(View.GONE);
        }
        requestGatePass.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MenuHomeFragment1.this.requestGatePass();
                popupWindow.dismiss();
            }
        });
        aboutUs.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MenuHomeFragment1.this.showInfo();
                popupWindow.dismiss();
            }
        });
        rateApp.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MenuHomeFragment1.this.rateTheApp();
                popupWindow.dismiss();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MenuHomeFragment1.this.logout();
                popupWindow.dismiss();
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MenuHomeFragment1.this.contact();
                popupWindow.dismiss();

            }
        });

        // The dialog must exist before the sibling request, because that request's callback sets
        // the adapter on listViewProfile, which createSiblingsDialog looks up.
        createSiblingsDialog();
        getSiblingAccounts();
    }


    /**
     * Configures the chart's axes so that bar x positions 0..n-1 are labelled from schoolList; it
     * must run before setData, since the label formatter captures this list.
     */
    private void initializeChart(final ArrayList<String> schoolList) {

        chart.setDrawBarShadow(false);
        // The chart view itself is set INVISIBLE here; nothing else in this class changes its
        // visibility.
        chart.setVisibility(View.INVISIBLE);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels on whole-number x positions, where the bars sit.
        xAxis.setGranularity(1f);
        // One label per category; with the seven categories built in getContentCounts this asks
        // for 7 labels.
        xAxis.setLabelCount(schoolList.size());
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.rgb(75, 75, 75));
        // Labels are turned 90 degrees so long names such as "Assignments" fit under narrow bars.
        xAxis.setLabelRotationAngle(90);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The axis value is truncated to an index. For example, 2.0 gives
                // schoolList.get(2), which is "Questions" with the list from getContentCounts; a
                // negative value or one at or past the list size gives an empty label.
                if (value >= 0.0f && schoolList.size() > (int) value) {
                    return schoolList.get((int) value);
                } else {
                    return "";
                }
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.rgb(75, 75, 75));
        // The left axis starts at zero so bar heights are measured from a zero baseline.
        leftAxis.setAxisMinimum(0f);


        YAxis rightAxis = chart.getAxisRight();
        // Boolean.parseBoolean(null) returns false, so the right axis is disabled.
        rightAxis.setEnabled(Boolean.parseBoolean(null));


        Legend l = chart.getLegend();
        // The legend is disabled the same way, since the single data set has an empty label.
        l.setEnabled(Boolean.parseBoolean(null));

    }

    /**
     * Turns each count into a bar at x = its index, so counts and the labels from initializeChart
     * line up by position. For example, counts [3, 0, 5] give bars at x 0, 1 and 2 with heights 3,
     * 0 and 5.
     */
    private void setData(final ArrayList<Integer> schoolCountsList) {

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < schoolCountsList.size(); i++) {

            // A star icon is attached to each entry, but sets created below have icon drawing
            // switched off.
            Drawable icon = context.getResources().getDrawable(R.drawable.star);
            BarEntry val = new BarEntry(i, ((schoolCountsList.get(i))), icon);
            values.add(val);
        }
        BarDataSet set1;

        // When the chart already holds a data set, only its values are swapped. Both the data and
        // the chart are notified so the chart recomputes its bounds; the styling set up in the
        // else branch is kept.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // First time: a new set with an empty label, since the legend is disabled.
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            int startColor1 = ContextCompat.getColor(context, android.R.color.holo_orange_light);
            int startColor2 = ContextCompat.getColor(context, android.R.color.holo_blue_light);
            int startColor3 = ContextCompat.getColor(context, android.R.color.holo_orange_light);
            int startColor4 = ContextCompat.getColor(context, android.R.color.holo_green_light);
            int startColor5 = ContextCompat.getColor(context, android.R.color.holo_red_light);
            int endColor1 = ContextCompat.getColor(context, android.R.color.holo_blue_dark);
            int endColor2= ContextCompat.getColor(context, android.R.color.holo_purple);
            int endColor3 = ContextCompat.getColor(context, android.R.color.holo_green_dark);
            int endColor4 = ContextCompat.getColor(context, android.R.color.holo_red_dark);
            int endColor5 =ContextCompat.getColor(context, android.R.color.holo_orange_dark);
            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor2, endColor2));
            gradientFills.add(new Fill(startColor3, endColor3));
            gradientFills.add(new Fill(startColor4, endColor4));
            gradientFills.add(new Fill(startColor5, endColor5));
            // Five gradient fills for seven bars; the library applies the fills by bar index in
            // turn, repeating from the start of the list.
            set1.setFills(gradientFills);
            set1.setValueFormatter(new IValueFormatter() {

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                                ViewPortHandler viewPortHandler) {
                    // Counts are shown as whole numbers with thousands grouping. For example,
                    // 1234.0 becomes "1,234" and 0 becomes "0", because the last digit of the
                    // pattern is a required 0.
                    return new DecimalFormat("###,###,##0").format(value);
                }
            });


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(tfLight);
            // Bars sit one unit apart on x, so a width of 1 makes neighbouring bars touch.
            data.setBarWidth(1f);
            chart.setData(data);
        }
    }

    /**
     * Builds the sibling picker once: a title-less dialog pinned to the top, full width, without
     * dimming the screen behind it, opened by tapping the header area.
     */
    private void createSiblingsDialog() {
        mDialog = new Dialog(myActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.list_item_profile_data);
        mDialog.setCancelable(true);

        // The header view that opens the dialog lives in the fragment layout, not in the dialog.
        linearLayoutDialog = (RelativeLayout) getView().findViewById(R.id.l1_dialog);

        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.TOP;
                layoutParams.dimAmount = 0.0f;
                // The dim flag is cleared and the dim amount set to 0, so the home screen stays
                // fully visible under the dialog.
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialogWindow.setAttributes(layoutParams);

            }
        }
        listViewProfile = (ListView) mDialog.findViewById(R.id.listview_profile);
        // Row taps go to this fragment's onItemClick, which switches to that sibling.
        listViewProfile.setOnItemClickListener(this);
        mSiblingadd = (LinearLayout) mDialog.findViewById(R.id.sibling_ll_btn);

        linearLayoutDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.show();
            }
        });
        // The add-sibling button opens the siblings list screen and closes the dialog.
        mSiblingadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addAccount();
                mDialog.dismiss();
            }
        });

    }

    /**
     * Stores the picked student through Utility.loadStudentData and then reloads the fields from
     * preferences. A null, empty or literal "null" message (any case) goes straight to fetching
     * inactive menus for that enrollment. Any other message is shown in a non-cancelable alert; on
     * OK, only status 1 continues, to pageNavigation with the fee-due flag, and no menus are
     * fetched on that path. The enrollment id is parsed with Integer.parseInt, so a non-numeric id
     * throws here.
     */
    public void navigateToNextScreen(StudentInfoModel studentInfoModel) {
        Utility.loadStudentData(context, studentInfoModel);
        getDataFromPrefs();
        final int status = studentInfoModel.getStatus();
        final String message = studentInfoModel.getMessage();
        if (message == null || message.length() == 0 || message.equalsIgnoreCase("null")) {
            getInActiveMenus(Integer.parseInt(studentInfoModel.getStudentEnrollmentId()), studentInfoModel.getFeeDue());
        } else {
            AlertDialog.Builder alBox = new AlertDialog.Builder(myActivity);
            alBox.setMessage(message)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (status == 1) {
                                pageNavigation(studentInfoModel.getFeeDue());
                            }
                        }
                    }).show();
        }
    }

    /**
     * Fetches only when an active network reports itself available and connected; otherwise it
     * shows a toast and stops, with no retry and no progress dialog.
     */
    private void getInActiveMenus(int studentEnrollmentId, boolean feeDue) {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo()
                .isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentInActiveMenus(studentEnrollmentId, feeDue);
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the notification channels and the inactive menus for one enrollment. Channel changes
     * are applied only when a push registration id is stored. The inactive menus are cached as
     * JSON under "InActiveMenus" before pageNavigation, which may finish the activity. If it does
     * not, the favourite menus are then fetched again. isAllMenus is the student's fee-due flag, passed in
     * from getInActiveMenus.
     */
    private void getStudentInActiveMenus(final int studentEnrollmentId, final boolean isAllMenus) {
        try {
            String userId = mSharedPref.getString("UseridKey", "0");
            String model = Build.MODEL;
            String manufacture = Build.MANUFACTURER;
            String usename = mSharedPref.getString("usernamekey", "");
            // Device description sent with the request, built as "Android,<manufacturer>,<model>"
            // from the Build constants.
            final String IMEInumber = "Android," + manufacture + "," + model;
            String randomNumber = Utility.getDeviceId(myActivity);
            // An empty registration id means no push registration is stored; the response handler
            // then skips the channel changes.
            String registrationIDkey = mSharedPref.getString("regId", "");
            String packagename = context.getPackageName();
            String ablyApiKey = mSharedPref.getString("AblyApiKey", "");
            String ablyDeviceId = mSharedPref.getString("AblyDeviceId", "");
            // Requests can overlap, so the shared progress dialog is shown only if it is not
            // already showing.
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            Call<StudentSpecificDataModel> menusCall = ApiClient
                    .getClient1(context)
                    .create(ApiInterface.class)
                    .GetChannelsAndInActiveMenus(usename,
                            userId,
                            studentEnrollmentId,
                            registrationIDkey,
                            "Android",
                            randomNumber,
                            IMEInumber,
                            Utility.getSchoolApiKey(context)
                    );
            menusCall.enqueue(new Callback<StudentSpecificDataModel>() {

                @Override
                public void onResponse(Call<StudentSpecificDataModel> call,
                                       Response<StudentSpecificDataModel> response) {
                    // The progress dialog is dismissed first, before any parsing, so it closes on
                    // both the success and the empty-body paths.
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    if (response != null && response.body() != null) {
                        StudentSpecificDataModel studentSpecificData = response.body();
                        ArrayList<StudentInActiveMenusModel> inActiveMenus = studentSpecificData.getInActiveMenus();
                        ArrayList<NotificationChannelModel> subscribeChannels = studentSpecificData.getSubscribeChannels();
                        ArrayList<NotificationChannelModel> unsubscribeChannels = studentSpecificData.getUnsubscribeChannels();
                        String currencyFormat = studentSpecificData.getCurrency();
                        // The currency format is saved only when the response carries one, so a
                        // missing value keeps the previously stored currency.
                        if (currencyFormat != null) {
                            mEditor.putString("Currency", currencyFormat);
                            mEditor.commit();
                        }
                        if (registrationIDkey != null && registrationIDkey.length() > 0) {
                            if (subscribeChannels != null && subscribeChannels.size() > 0) {
                                Utility.subscribeFirebaseChannel(context, myActivity, studentEnrollmentId, subscribeChannels);
                            }
                            if (unsubscribeChannels != null && unsubscribeChannels.size() > 0) {
                                Utility.unsubscribeFirebaseChannel(context, myActivity, studentEnrollmentId, unsubscribeChannels);
                            }
                        }
                        if (inActiveMenus != null) {
                            Gson gson = new Gson();
                            String Inactivemenuslist = gson.toJson(inActiveMenus,
                                    new TypeToken<ArrayList<StudentInActiveMenusModel>>() {

                                    }.getType());
                            mEditor.putString("InActiveMenus", Inactivemenuslist);
                            mEditor.commit();
                        }
                        // Navigation is decided after the caches are written, so FeeActivity and
                        // any later screen can read the updated "InActiveMenus" and "Currency".
                        pageNavigation(isAllMenus);
                        if (isAllMenus) {
                            getFavouriteMenuList();
                        }
                    } else {
                        // A missing body shows the shared error alert and neither navigates nor
                        // caches anything.
                        Utility.showAlertDialog(myActivity);
                    }
                }

                @Override
                public void onFailure(Call<StudentSpecificDataModel> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(myActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False starts FeeActivity and finishes the host activity; true does nothing here, and the
     * caller then reloads the favourite menus itself.
     */
    private void pageNavigation(boolean isAllMenus) {
        if (!isAllMenus) {
            Intent intent = new Intent(context, FeeActivity.class);
            startActivity(intent);
            myActivity.finish();
        }
    }

    /**
     * Same connectivity check as getInActiveMenus; this local manager shadows the conMgr field and
     * leaves it unchanged.
     */
    private void getFavouriteMenuList() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo()
                .isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getFavouriteMenus();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the favourite menus for the current org, user type, branch and language; the string
     * ids are parsed here, so their "0" defaults are sent as 0.
     */
    private void getFavouriteMenus() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<ArrayList<MenuModelClass>> menusCall = ApiClient.getClient1(context)
                .create(ApiInterface.class)
                .GetFavouriteMenuList(Integer.parseInt(orgId),
                        Integer.parseInt(userTypeId),
                        Integer.parseInt(branchId),
                        languageId,
                        Utility.getSchoolApiKey(context)
                );
        menusCall.enqueue(new Callback<ArrayList<MenuModelClass>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<MenuModelClass>> call,
                                   @NonNull Response<ArrayList<MenuModelClass>> response) {
                if (response != null && response.body() != null) {
                    ArrayList<MenuModelClass> menuModelClasses = response.body();
                    ArrayList<MenuModelClass> menuModelClassArrayList = response.body();
                    // The tabs below are built from menuModels, which is derived here, before the
                    // "todayupdates" reordering that follows.
                    ArrayList<MenuModelClass> menuModels = Utility.getMenuWithOutUrls(context, menuModelClasses);

                    // Menus named exactly "todayupdates" (case-sensitive) are taken out of one
                    // list returned by body() and collected in todayNews, then added back to
                    // menuModelClasses below.
                    ArrayList<MenuModelClass> todayNews = new ArrayList<MenuModelClass>();
                    for (int n = 0; n < menuModelClassArrayList.size(); n++) {
                        if (menuModelClassArrayList.get(n).getMenuName().toString().equals("todayupdates")) {
                            todayNews.add(menuModelClassArrayList.get(n));
                            menuModelClassArrayList.remove(menuModelClassArrayList.get(n));
                            isADD = true;
                            }
                        }

                    if (isADD == true) {
                        menuModelClasses.addAll(todayNews);

                    }else{
                        menuModelClasses = response.body();
                    }
                    // The view can be gone if the response arrives after the fragment's view was
                    // destroyed. The tab setup is then skipped, but the progress dialog is still
                    // dismissed further down.
                    if (getView() != null) {
                        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        viewPager = (ViewPager) getView().findViewById(R.id.pager);

                        // Earlier selection listeners are cleared before adding this one, so
                        // repeated refreshes keep a single listener on the TabLayout.
                        tabLayout.clearOnTabSelectedListeners();
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                viewPager.setCurrentItem(tab.getPosition());
                                // Highlight the selected tab
                                View customView = tab.getCustomView();
                                if (customView != null) {
                                    customView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.favourite_gradient));
                                    TextView tabText = customView.findViewById(R.id.tab_text);
                                    tabText.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.white));
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                // Restore the normal look of the tab

                                View customView = tab.getCustomView();
                                if (customView != null) {
                                    customView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.transparent_selector));
                                    TextView tabText = customView.findViewById(R.id.tab_text);
                                    tabText.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.black));
                                }
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }
                        });
                        // With at least one menu the pager is shown. Fewer than 3 tabs are fixed
                        // and centred; for example 2 menus give two centred fixed tabs, while 5
                        // menus give a scrollable strip.
                        if (menuModels != null && menuModels.size() > 0) {
                            viewPager.setVisibility(View.VISIBLE);
                            if (menuModels.size() < 3) {
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                            } else {
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }
                            // Existing tabs are removed first, so a repeated fetch, such as after
                            // switching siblings, does not stack a second set of tabs.
                            tabLayout.removeAllTabs();

                            for (int i = 0; i < menuModels.size(); i++) {
                                MenuModelClass menuModel = menuModels.get(i);
                                TabLayout.Tab tab = tabLayout.newTab();

                                // Each tab gets an inflated custom view with an icon and a title;
                                // the selection listener above recolours that view.
                                View customTabView = LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, null);
                                ImageView tabIcon = customTabView.findViewById(R.id.tab_icon);
                                TextView tabText = customTabView.findViewById(R.id.tab_text);

                                // Only NumberFormatException is caught around the icon load; in
                                // that case the default image is set and the tab is still added.
                                try {

                                    Glide.with(context)
                                            .load(menuModel.getFavouriteIconURL())
                                            .into(tabIcon);
                                } catch (NumberFormatException e) {
                                    Log.e(String.valueOf(e), "Invalid resource ID for tab icon: " + menuModel.getFavouriteIconURL(),e);
                                    tabIcon.setImageResource(R.drawable.default_image); // Set a default icon resource if the original is invalid
                                }

                                // The tab title is the menu title, not the internal menu name.
                                tabText.setText(menuModel.getMenuTitle());

                                // Set the custom view for the tab
                                tab.setCustomView(customTabView);
                                tabLayout.addTab(tab);
                            }

                            // Pager-to-tab syncing replaces the previous listener on each refresh; the
                            // tab-to-pager direction is handled by onTabSelected above.
                            viewPager.clearOnPageChangeListeners();
                            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                            // The adapter gets the activity's fragment manager and the same
                            // menuModels list, so pager pages and tabs share one order and count.
                            MenusViewPagerAdapter menusViewPagerAdapter = new MenusViewPagerAdapter(context, getActivity().getSupportFragmentManager(), menuModels);
                            viewPager.setAdapter(menusViewPagerAdapter);
                            // Content counts are requested only after tabs were built from a
                            // non-empty menu list; an empty list hides the tabs and pager and
                            // skips the chart request.
                            getSchoolContentCounts();
                        } else {
                            tabLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                        }
                    }
                    // Reached on every non-empty-body response, whether or not the view was still
                    // there.
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                } else {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<MenuModelClass>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }

    /**
     * Same connectivity guard; without a network the chart request is skipped and only a toast is
     * shown.
     */
    private void getSchoolContentCounts() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo()
                .isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getContentCounts();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests resource counts for the current org, academic year, branch and class; all four ids
     * must parse as integers.
     */
    private void getContentCounts() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<ArrayList<SchoolContentResourceCountsModel>> Menus = ApiClient.getClient1(context)
                .create(ApiInterface.class)
                .GetContentCounts(Integer.parseInt(orgId), Integer.parseInt(academicYearId), Integer.parseInt(branchId),
                        Integer.parseInt(classId), Utility.getSchoolApiKey(context));
        Menus.enqueue(new Callback<ArrayList<SchoolContentResourceCountsModel>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<SchoolContentResourceCountsModel>> call, @NonNull Response<ArrayList<SchoolContentResourceCountsModel>> response) {
                if (response != null && response.body() != null) {
                    ArrayList<SchoolContentResourceCountsModel> contentResourceCountsModels = response.body();
                    // Only the first element of the response is used; an empty list or a null
                    // first element keeps the graph hidden.
                    if (contentResourceCountsModels.size() > 0) {
                        SchoolContentResourceCountsModel contentResourceCountsModel = contentResourceCountsModels.get(0);
                        if (contentResourceCountsModel != null) {
                            ArrayList<String> classList = new ArrayList<>();
                            ArrayList<Integer> classCountsList = new ArrayList<>();
                            int fileslistCount = contentResourceCountsModel.getFilesCount();
                            int linkslistCount = contentResourceCountsModel.getLinksCount();
                            int questionslistCount = contentResourceCountsModel.getQuestionsCount();
                            int videoCountList = contentResourceCountsModel.getVideoCount();
                            int activitiesCountList = contentResourceCountsModel.getActivities();
                            int assignmentCountList = contentResourceCountsModel.getAssignments();
                            int flashCardCountList = contentResourceCountsModel.getFlashCards();

                            boolean isFlag = false;
                            // Chart data is built only when at least one of the seven counts is
                            // non-zero. For example, files 0, links 2 and all others 0 pass; seven
                            // zeros skip the chart.
                            if (fileslistCount != 0 || linkslistCount != 0 || questionslistCount != 0
                                    || videoCountList != 0 || activitiesCountList != 0 || assignmentCountList != 0
                                    || flashCardCountList != 0) {
                                isFlag = true;
                            }
                            if (isFlag) {

                                // Labels and counts are added in pairs in a fixed order, so index
                                // i of classList names the bar whose height is index i of
                                // classCountsList.
                                classList.add("Files");
                                classCountsList.add(fileslistCount);
                                classList.add("Links");
                                classCountsList.add(linkslistCount);
                                classList.add("Questions");
                                classCountsList.add(questionslistCount);
                                classList.add("Videos");
                                classCountsList.add(videoCountList);
                                classList.add("Activities");
                                classCountsList.add(activitiesCountList);
                                classList.add("Assignments");
                                classCountsList.add(assignmentCountList);
                                classList.add("FlashCards");
                                classCountsList.add(flashCardCountList);
                                mGraphLL.setVisibility(View.GONE);
                                // initializeChart runs before setData so the axis formatter
                                // already holds the labels when the bars are added.
                                initializeChart(classList);
                                setData(classCountsList);
                            } else {
                                mGraphLL.setVisibility(View.GONE);
                            }
                        } else {
                            mGraphLL.setVisibility(View.GONE);
                        }
                    } else {
                        mGraphLL.setVisibility(View.GONE);
                    }
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                } else {
                    mGraphLL.setVisibility(View.GONE);
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<SchoolContentResourceCountsModel>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * This method and the others returning true below each only start a screen; they always return
     * true, as menu-item handlers do.
     */
    public boolean addAccount() {
        Intent intent = new Intent(context, SiblingsListActivity.class);
        startActivity(intent);
        return true;
    }

    public boolean showInfo() {
        Intent intent = new Intent(context, InfoActivity.class);
        startActivity(intent);
        return true;
    }

    public boolean requestGatePass() {
        Intent intent = new Intent(context, GatePassTabbedActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Opens the store page by appending this app's package name to the configured URL string. If
     * no installed app handles ACTION_VIEW for that URI, startActivity throws
     * ActivityNotFoundException.
     */
    public boolean rateTheApp() {
        String url = getResources().getString(R.string.playstore_url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + context.getPackageName())));
        return true;
    }

    public boolean contact() {
        Intent intent = new Intent(context, Contactdetails.class);
        startActivity(intent);
        return true;
    }

    /**
     * Asks for confirmation first; the dialog uses a themed context wrapper so it takes the app's
     * dialog style.
     */
    public boolean logout() {

        AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(myActivity, R.style.MyDialogTheme));
        adb.setMessage("Are you sure you want logout");
        adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The server-side logout is attempted only with a network. The local sign-out
                // below runs either way, so the user is always logged out on the device.
                if (Utility.hasNetworkConnection(context)) {
                    Utility.LogoutStudent(context);
                }
                // The Ably flags and the logged-in flag are cleared and committed before the login
                // screen starts, so that screen sees the logged-out state.
                mEditor.putBoolean("AblyActivated", false);
                mEditor.putString("AblyDeviceId", "");
                mEditor.putBoolean("isloggedin", false);
                mEditor.commit();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("From", "FromSplash");
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login
                // screen cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                myActivity.finish();
            }
        });
        adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        adb.show();
        return true;
    }

    /**
     * Fetches siblings using the stored main user and main enrollment ids, so the list stays the
     * same whichever sibling is currently selected; missing keys send "0".
     */
    private void getSiblingAccounts() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        String mainUserId = mSharedPref.getString("main_user_id", "0");
        String main_student_enrollment_id = mSharedPref.getString("main_student_enrollment_id", "0");
        Call<ArrayList<StudentInfoModel>> menusCall = ApiClient
                .getClient1(context)
                .create(ApiInterface.class)
                .getSiblingAccounts(main_student_enrollment_id,
                        mainUserId,
                        Utility.getSchoolApiKey(context)

                );
        menusCall.enqueue(new Callback<ArrayList<StudentInfoModel>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<StudentInfoModel>> call,
                                   @NonNull Response<ArrayList<StudentInfoModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The old list is cleared before the field is pointed at the new response
                    // list; the new adapter is built on the new list.
                    mStudentsList.clear();
                    mStudentsList = response.body();
                    ProfileSpinnerAdapter studentsListAdapter = new ProfileSpinnerAdapter(context, mStudentsList);
                    listViewProfile.setAdapter(studentsListAdapter);
                    // Favourite menus load only after the sibling list succeeds; on an empty body
                    // or a failure an alert is shown and no tabs are built by this path.
                    getFavouriteMenuList();
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<StudentInfoModel>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }

        });
    }

    public boolean showProfile() {
        Intent intent = new Intent(context, ProfileTabsActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Returns the index of the first student whose enrollment id equals studentEnrollmentID,
     * compared ignoring case, or 0 when none matches. For example, ids ["12", "15"] with the
     * current id "15" give 1, and "99" gives 0.
     */
    private int getStudentPos(List<StudentInfoModel> studentsList) {
        int pos = 0;
        for (int i = 0; i < studentsList.size(); i++) {
            if (studentEnrollmentID.equalsIgnoreCase(studentsList.get(i).getStudentEnrollmentId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Logs a page event carrying the stored username each time the fragment resumes; a missing
     * username is sent as an empty string.
     */
    public void onResume() {
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(myActivity);
        mFirebaseAnalytics.logEvent("PAGE_MENU_HOME", params);
        super.onResume();
    }

    /**
     * The progress dialog is closed when the fragment pauses so it does not stay up over another
     * screen; this relies on initializations having created it.
     */
    public void onPause() {
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }


    /**
     * Starts the switch to the tapped sibling first, then updates the header from that sibling's
     * record. navigateToNextScreen may end up finishing the host activity once its request
     * returns.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        navigateToNextScreen(mStudentsList.get(pos));
        if (mStudentsList.size() > 0) {
            // The chosen sibling's id, class, name and photo are copied into fields so the header
            // can be redrawn without a further request.
            mSelectedEnrollmentId = mStudentsList.get(pos).getStudentEnrollmentId();
            mClass = mStudentsList.get(pos).getClassName();
            mStudentName =mStudentsList.get(pos).getFullName();
            mStudentImg =mStudentsList.get(pos).getPhotoUpload();
        }

        // Same photo rule as the initial header: a non-empty photo value is loaded with the
        // placeholder on error; an empty one shows the placeholder directly.
        if (mStudentImg.length() > 0) {
            Glide.with(context)

                    .load(mStudentImg)
                    .error(R.drawable.nopicture)
                   .circleCrop()
                    .into(mProfileIcon);

        } else {
            Glide.with(context)

                    .load(R.drawable.nopicture)
                   .circleCrop()
                    .into(mProfileIcon);
        }
        mName.setText(mStudentName);
        // "SectionNameKey" is read after navigateToNextScreen has called Utility.loadStudentData
        // for this sibling.
        mSection.setText(mClass + " " + mSharedPref.getString("SectionNameKey", ""));
        // The dialog closes only if it is still showing, because a row tap can arrive while it is
        // on screen.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
