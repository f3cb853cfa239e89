/*
 * Runs the home screen of theme 2, which holds three containers: the scrolling home view, a frame
 * for one page fragment and the webinar list. Only one container is visible at a time; showHome,
 * showFragment and showLive each switch the containers and then re-tint the bottom bar through
 * selectNavButton. onCreate reads the stored ids and profile fields, fills the header and shows
 * the home view. It then sends the menu and favourite requests and finally honours the
 * "ToActivity" extra through openPage. Bottom-bar taps go through openPage. Menu taps from the
 * adapters come back through moveToMenu, which may call openPage or showFragment in turn.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FavouriteViewPagerAdapter;
import com.dalbenia.bharathi.adapter.McbLiveWebinorsAdapter;
import com.dalbenia.bharathi.adapter.ModuleAdapter;
import com.dalbenia.bharathi.fragment.ManageSiblingsFragment;
import com.dalbenia.bharathi.fragment.MenuHomeFragment1;
import com.dalbenia.bharathi.fragment.ModuleWiseMenuTabsFragment;
import com.dalbenia.bharathi.fragment.NotificationsFragment;
import com.dalbenia.bharathi.interfaces.MoveToMenu;
import com.dalbenia.bharathi.model.McbLiveWebinorsModel;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.model.ModuleModelClass;
import com.dalbenia.bharathi.model.StudentInActiveMenusModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen of theme 2. The home page shows the current student, the favourite menus
 * (GetFavouriteMenuList, four per page) and every module with its menus (GetMenuList). The bottom
 * bar switches between home, "Manage Siblings" (ManageSiblingsFragment), "Notifications"
 * (NotificationsFragment) and "Mcb Live" (the webinar list). The extra "ToActivity" opens one of
 * those three pages directly; any other route key (a menu code or a notification type) is handed
 * to NavigationActivity together with "MenuTitle", with this screen left underneath. Tapping a
 * menu checks the inactive menus first, then opens its web view URL, its redirect URL, or the
 * module's menu tabs (ModuleWiseMenuTabsFragment) at that menu; menus that have no tab page go
 * through NavigationActivity. Only one instance is kept: a new one finishes the previous one, and
 * the static mActivityObj lets other screens tell whether it is alive and finish it on logout.
 */
public class Theme2HomeActivity extends AppCompatActivity implements MoveToMenu, View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to that instance. An
     * older instance destroyed after a newer one was created therefore does not clear the newer
     * reference.
     */
    public static Activity mActivityObj;

    /**
     * The single tag used for the page fragment in content_theme2, so removePage can find
     * whichever page is currently attached.
     */
    private static final String TAG_PAGE = "Theme2Page";

    private Context context;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;
    private Toolbar toolbar;
    /**
     * The home scroll view, the fragment frame and the live list layout; only one of them is shown
     * at a time.
     */
    private ScrollView mHomeView;
    private View mContentView;
    private LinearLayout mLiveView;
    private ViewPager mFavourites;
    private TextView mFavouritesTitle;
    private NonScrollListView mModules;
    private ListView mWebinars;
    private TextView mNoLive;
    private ImageButton home_nav, users_nav, noti_nav, live_nav;

    /**
     * Ids are kept as strings defaulting to "0" and turned into ints with Integer.parseInt at each
     * request, so the stored values must be numeric.
     */
    private String orgId = "0";
    private String userTypeId = "0";
    private String branchId = "0";
    private int languageId;
    private String organizationName = "";
    /**
     * Stays null when the intent carries no extras, which openPage treats as no route.
     */
    private String toActivity = null;
    private String menuTitle = "";
    private ArrayList<ModuleModelClass> modules = new ArrayList<>();
    private ArrayList<McbLiveWebinorsModel> webinars = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme2_home);

        // A single home screen is kept in the task.
        if (mActivityObj != null && mActivityObj != this) {
            mActivityObj.finish();
        }
        // The previous instance's onDestroy runs later and finds this reference here, so its guard
        // leaves mActivityObj alone.
        mActivityObj = this;
        context = getApplicationContext();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Theme2 Home Screen", null);

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // These are read once per creation. Only "InActiveMenus" and "UseridKey" are read again
        // later, at the moment they are used.
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);
        organizationName = mSharedPref.getString("OrganisationNameKey", organizationName);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            toActivity = extras.getString("ToActivity");
            // Bundle.getString with a default returns "" for a missing or null value, so openPage
            // can call title.length() without a null check.
            menuTitle = extras.getString("MenuTitle", "");
        }

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mHomeView = (ScrollView) findViewById(R.id.sv_home);
        mContentView = findViewById(R.id.content_theme2);
        mLiveView = (LinearLayout) findViewById(R.id.ll_live);
        mFavourites = (ViewPager) findViewById(R.id.vp_favourites);
        mFavouritesTitle = (TextView) findViewById(R.id.txv_favourites);
        mModules = (NonScrollListView) findViewById(R.id.lst_modules);
        mWebinars = (ListView) findViewById(R.id.lst_webinars);
        mNoLive = (TextView) findViewById(R.id.txv_no_live);

        home_nav = (ImageButton) findViewById(R.id.home_nav);
        users_nav = (ImageButton) findViewById(R.id.users_nav);
        noti_nav = (ImageButton) findViewById(R.id.noti_nav);
        live_nav = (ImageButton) findViewById(R.id.live_nav);
        home_nav.setOnClickListener(this);
        users_nav.setOnClickListener(this);
        noti_nav.setOnClickListener(this);
        live_nav.setOnClickListener(this);

        // The home view is shown and the menu requests go out before openPage runs. A routed page
        // then covers a home screen that is already loading, and Back returns to it.
        setHeader();
        showHome();
        loadMenuData();
        openPage(toActivity, menuTitle);
    }

    private void setHeader() {
        ImageView profileImage = (ImageView) findViewById(R.id.img_profile);
        TextView name = (TextView) findViewById(R.id.txv_name);
        TextView className = (TextView) findViewById(R.id.txv_class);
        String profilePath = mSharedPref.getString("ProfilePicPath", "");
        if (Utility.isStringHasValue(profilePath)) {
            Glide.with(this).load(profilePath).circleCrop().into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.noimage);
        }
        name.setText(mSharedPref.getString("Name", ""));
        // A class "5" with section "A" shows as "5 >> A"; missing values leave an empty side
        // around the separator.
        className.setText(mSharedPref.getString("Class", "") + " >> " + mSharedPref.getString("SectionNameKey", ""));
    }

    /**
     * Opens the page for a route key: the three bottom-bar pages here, anything else in
     * NavigationActivity. No key leaves the home page.
     */
    private void openPage(String route, String title) {
        // A literal "null" string, in any case, also counts as no route.
        if (route == null || route.length() == 0 || route.equalsIgnoreCase("null")) {
            return;
        }
        if (route.equalsIgnoreCase("Manage Siblings")) {
            // With an empty title the route name itself becomes the title: openPage("Manage
            // Siblings", "") sets the title to "Manage Siblings".
            showFragment(new ManageSiblingsFragment(), title.length() > 0 ? title : "Manage Siblings", users_nav);
        } else if (route.equalsIgnoreCase("Notifications")) {
            showFragment(new NotificationsFragment(), title.length() > 0 ? title : "Notifications", noti_nav);
        } else if (route.equalsIgnoreCase("Mcb Live")) {
            showLive(title.length() > 0 ? title : "Mcb Live");
        } else {
            // The route and title are passed on unchanged, and this activity is not finished, so
            // it stays below NavigationActivity.
            Intent intent = new Intent(context, NavigationActivity.class);
            intent.putExtra("ToActivity", route);
            intent.putExtra("MenuTitle", title);
            startActivity(intent);
        }
    }

    /**
     * Clears the tint from all four buttons before tinting one, so at most one button is
     * highlighted; passing null leaves none highlighted.
     */
    private void selectNavButton(ImageButton selected) {
        ImageButton[] buttons = {home_nav, users_nav, noti_nav, live_nav};
        for (ImageButton button : buttons) {
            button.clearColorFilter();
        }
        if (selected != null) {
            selected.setColorFilter(getResources().getColor(R.color.backgroundTint));
        }
    }

    /**
     * Called before showing the home or live view, so the page fragment is detached rather than
     * left running behind a hidden frame.
     */
    private void removePage() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PAGE);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    private void showHome() {
        removePage();
        mContentView.setVisibility(View.GONE);
        mLiveView.setVisibility(View.GONE);
        mHomeView.setVisibility(View.VISIBLE);
        setTitle(Utility.isStringHasValue(organizationName) ? organizationName : getResources().getString(R.string.app_name));
        selectNavButton(home_nav);
    }

    private void showFragment(Fragment fragment, String title, ImageButton navButton) {
        mHomeView.setVisibility(View.GONE);
        mLiveView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // replace with the same tag keeps at most one page fragment in the frame. The commit is
        // applied asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_theme2, fragment, TAG_PAGE).commit();
        setTitle(title);
        selectNavButton(navButton);
    }

    /**
     * The webinar list (GetMcbLiveWebinars), asked for each time the page opens; "No live programs"
     * when there are none.
     */
    private void showLive(String title) {
        removePage();
        mHomeView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mLiveView.setVisibility(View.VISIBLE);
        mNoLive.setVisibility(View.GONE);
        setTitle(title);
        selectNavButton(live_nav);
        // The list is requested again on every visit. When offline, the adapter from the last
        // successful load stays in place and the "no live" text stays hidden.
        if (Utility.hasNetworkConnection(context)) {
            getWebinars();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getWebinars() {
        // The progress dialog is shared with getMenus, so it is only shown when not already
        // showing and dismissed only when showing.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The user id is read from preferences at call time and must be numeric for parseInt.
        apiService.GetMcbLiveWebinars(Integer.parseInt(orgId), Integer.parseInt(mSharedPref.getString("UseridKey", "0")),
                Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<McbLiveWebinorsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<McbLiveWebinorsModel>> call, Response<ArrayList<McbLiveWebinorsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A response without a body, such as an HTTP error status, raises the alert. An
                // empty list is a success and shows the "no live" text.
                if (response != null && response.body() != null) {
                    webinars = response.body();
                    mWebinars.setAdapter(new McbLiveWebinorsAdapter(context, webinars, Theme2HomeActivity.this));
                    mNoLive.setVisibility(webinars.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    Utility.showAlertDialog(Theme2HomeActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<McbLiveWebinorsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(Theme2HomeActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the four bottom-bar buttons; other views are
        // ignored.
        if (view == home_nav) {
            showHome();
        } else if (view == users_nav) {
            // An empty title makes openPage fall back to the route name as the title.
            openPage("Manage Siblings", "");
        } else if (view == noti_nav) {
            openPage("Notifications", "");
        } else if (view == live_nav) {
            openPage("Mcb Live", "");
        }
    }

    /**
     * Both requests go out together when online; only getMenus shows the progress dialog.
     */
    private void loadMenuData() {
        if (Utility.hasNetworkConnection(context)) {
            getMenus();
            getFavouriteMenus();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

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
                if (response != null && response.body() != null) {
                    // Each response replaces the whole module list and its adapter.
                    modules = response.body();
                    mModules.setAdapter(new ModuleAdapter(context, Theme2HomeActivity.this, modules, Theme2HomeActivity.this));
                } else {
                    Utility.showAlertDialog(mActivityObj);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(mActivityObj);
            }
        });
    }

    private void getFavouriteMenus() {
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<MenuModelClass>> call = apiService.GetFavouriteMenuList(Integer.parseInt(orgId),
                Integer.parseInt(userTypeId), Integer.parseInt(branchId), languageId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<MenuModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MenuModelClass>> call, Response<ArrayList<MenuModelClass>> response) {
                // An empty list, a missing body or a failure all simply hide the favourites pager
                // and its heading; unlike getMenus, no alert is shown.
                if (response != null && response.body() != null && response.body().size() > 0) {
                    mFavourites.setAdapter(new FavouriteViewPagerAdapter(context, Theme2HomeActivity.this, response.body(), Theme2HomeActivity.this));
                    mFavourites.setVisibility(View.VISIBLE);
                    mFavouritesTitle.setVisibility(View.VISIBLE);
                } else {
                    mFavourites.setVisibility(View.GONE);
                    mFavouritesTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MenuModelClass>> call, Throwable t) {
                mFavourites.setVisibility(View.GONE);
                mFavouritesTitle.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void moveToMenu(MenuModelClass menu) {
        if (menu == null) {
            return;
        }
        // Read each time, because choosing another sibling rewrites the stored list.
        ArrayList<StudentInActiveMenusModel> inActiveMenus = new Gson().fromJson(mSharedPref.getString("InActiveMenus", "[]"),
                new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
                }.getType());
        // Guards against fromJson returning null instead of a list.
        if (inActiveMenus != null) {
            for (StudentInActiveMenusModel inActiveMenu : inActiveMenus) {
                if (menu.getMenuId() == inActiveMenu.getMasterMobileAppMenuId()) {
                    // The first matching inactive entry blocks the menu: its message is shown in a
                    // non-cancelable dialog and the method returns without opening anything.
                    new AlertDialog.Builder(Theme2HomeActivity.this)
                            .setMessage(inActiveMenu.getMessage())
                            .setCancelable(false)
                            .setTitle("Alert")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();
                    return;
                }
            }
        }

        String webviewURL = menu.getWebViewURL();
        String redirectURL = menu.getRedirectURL();
        String menuName = menu.getMenuName();
        String title = menu.getMenuTitle() != null ? menu.getMenuTitle() : "";
        if (Utility.isStringHasValue(webviewURL)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            // Utility.formURL turns the stored URL into the address that is loaded; the same call
            // is used for redirect URLs.
            intent.putExtra("URL", Utility.formURL(context, webviewURL));
            intent.putExtra("Title", title);
            startActivity(intent);
        } else if (Utility.isStringHasValue(redirectURL)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Utility.formURL(context, redirectURL)));
            Intent chooser = Intent.createChooser(intent, "Choose");
            // When no installed app can handle the chooser intent, nothing is started and no
            // message is shown.
            if (chooser.resolveActivity(getPackageManager()) != null) {
                startActivity(chooser);
            }
        } else if (Utility.isStringHasValue(menuName)) {
            // Menus without a tab page of their own (fees, store, gate pass, ...) are routed by
            // NavigationActivity.
            Fragment page = Utility.getMenuFragment(context, menuName, title);
            // A menu named like a bottom-bar route is opened here too: menuName "Notifications"
            // reaches openPage and shows NotificationsFragment in this activity instead of
            // NavigationActivity.
            if (page == null || page instanceof MenuHomeFragment1) {
                openPage(menuName, title);
            } else {
                // The home button stays highlighted because the module tabs page is reached from
                // the home list.
                showFragment(new ModuleWiseMenuTabsFragment(menu.getMenuId()), title, home_nav);
            }
        }
    }

    /** The search item that the module pages' fragments look up and hide; nothing here searches. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // The item is inflated so fragments can find R.id.action_search in the options menu, but
        // it starts hidden.
        menu.findItem(R.id.action_search).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back from any page, including the live list, first returns to the home view; only Back
        // on the home view leaves the activity.
        if (mHomeView.getVisibility() != View.VISIBLE) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from staying up after the screen stops. Callbacks
        // arriving later check isShowing and skip the dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // An older instance finished by a newer onCreate no longer matches, so it leaves the newer
        // reference in place.
        if (mActivityObj == this) {
            mActivityObj = null;
        }
        super.onDestroy();
    }
}
