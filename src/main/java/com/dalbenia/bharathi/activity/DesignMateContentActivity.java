/*
 * Hosts the DesignMate content area: a screen with a navigation drawer and a centre container that
 * shows one of three fragments (all course packs, subscribed course packs or payments). onCreate
 * builds the toolbar, drawer and drawer header, then picks the first fragment from the "To" intent
 * extra. Later drawer selections go through onNavigationItemSelected into the same replaceFragment
 * helper, which sets the title, swaps the fragment and closes the drawer. The header shows the
 * student's name, class, enrollment code and picture from shared preferences. Each resume logs a
 * page-view analytics event tagged with the stored user name.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.DesignMateCoursePacksFragment;
import com.dalbenia.bharathi.fragment.DesignMatePaymentsFragment;
import com.dalbenia.bharathi.fragment.DesignMateSubscribedCoursePacksFragment;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

public class DesignMateContentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Context context;


    /**
     * Preferences file with the empty name, opened in mode 0 (MODE_PRIVATE). It supplies the
     * header values and the user name sent with analytics.
     */
    SharedPreferences mSharedPref;
    NavigationView navigationView;
    /**
     * Loaded once in onCreate and applied only to the three header text views.
     */
    Typeface tf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designmate_content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = getApplicationContext();
        mSharedPref = context.getSharedPreferences("", 0);

        // Runs after setSupportActionBar so that getSupportActionBar returns the toolbar-backed
        // bar that is to be themed.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        tf = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the drawer icon on the toolbar to the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must run after navigationView is assigned, because the header is inflated into it.
        getHeadLayout();

        // Without a "To" extra this shows all course packs. Any other value, compared ignoring
        // case, opens the subscribed list. The starting intent must carry extras, because
        // getExtras is used without a check.
        String to = "All";

        Bundle extras = getIntent().getExtras();
        to = extras.getString("To", to);

        if (to.equalsIgnoreCase("All")) {
            replaceFragment(new DesignMateCoursePacksFragment(), getResources().getString(R.string.nav_course_packs));
        } else {
            replaceFragment(new DesignMateSubscribedCoursePacksFragment(), getResources().getString(R.string.nav_subscribed_course_packs));
        }
    }

    /**
     * Inflates a new header into the drawer and fills it from preferences. Any missing key falls
     * back to an empty string, which leaves that field blank.
     */
    private void getHeadLayout() {
        View headerLayout = navigationView.inflateHeaderView(R.layout.nav_designmate_content_navigation);
        ImageView headImage = headerLayout.findViewById(R.id.icon);
        TextView user = headerLayout.findViewById(R.id.title);
        TextView enrollmentId = headerLayout.findViewById(R.id.enrollmentid);
        TextView className = headerLayout.findViewById(R.id.classname);
        LinearLayout nav_header_rl = headerLayout.findViewById(R.id.nav_header_rl);

        String imgurl = "";
        String name = "";
        String classname = "";
        String enrollmentCode = "";
        imgurl = mSharedPref.getString("ProfilePicPath", imgurl);
        name = mSharedPref.getString("Name", name);
        classname = mSharedPref.getString("Class", classname);
        enrollmentCode = mSharedPref.getString("EnrollmentCode", enrollmentCode);
        // The picture is fetched only when a path is stored. It is resized to 100x100,
        // centre-cropped and rounded, and the nopicture drawable is shown if loading fails.
        if (imgurl.length() > 0)
            Picasso.get().
                    load(imgurl).error(R.drawable.nopicture).
                    transform(new RoundedTransformation(100, 2)).resize(100, 100).centerCrop().into(headImage);

        user.setTypeface(tf);
        enrollmentId.setTypeface(tf);
        className.setTypeface(tf);
        user.setText(name);
        enrollmentId.setText(enrollmentCode);
        className.setText(classname);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open drawer. Otherwise, if no home activity instance
        // is recorded in its static field, home is started before this screen finishes, so leaving
        // lands on home instead of exiting.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (Theme2HomeActivity.mActivityObj == null) {
                Intent intent = new Intent(context, Theme2HomeActivity.class);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Home finishes this activity. The other three ids map to fragments. An unmatched id
        // leaves fragment null, which replaceFragment ignores, so the screen and title stay as
        // they are. Returning true marks the item as selected.
        int id = item.getItemId();
        Fragment fragment = null;
        if (id == R.id.nav_main_home) {
            finish();
        } else {
            if (id == R.id.nav_subscribed_course_packs) {
                fragment = new DesignMateSubscribedCoursePacksFragment();
            } else if (id == R.id.nav_course_packs) {
                fragment = new DesignMateCoursePacksFragment();
            } else if (id == R.id.nav_payments) {
                fragment = new DesignMatePaymentsFragment();
            }
            this.replaceFragment(fragment, item.getTitle().toString());
        }

        return true;
    }

    /**
     * A null fragment does nothing. The replace is committed without a back stack entry, so back
     * does not step through earlier fragments and instead goes to onBackPressed.
     */
    private void replaceFragment(Fragment fragment, String title) {
        if (fragment != null) {
            setTitle(title);
            getSupportFragmentManager().beginTransaction().replace(R.id.design_mate_content_navigation, fragment).commit();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onResume() {
        // Logs on every resume, so returning here from another screen counts as a new page view. A
        // missing user name is sent as an empty string.
        super.onResume();
        String usernamekey = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", usernamekey);

        FirebaseAnalytics firebaseAnalytics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PAGE_DESIGNMATE_CONTENT", params);
    }
}
