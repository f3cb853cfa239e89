/*
 * Hosts a three-tab notifications screen (General, Attendance, Transport) over a ViewPager.
 * onActivityCreated adds the tabs, reads the user id from shared preferences and calls
 * getNotificationsTypes, which checks connectivity before getStudentNotifications fetches one
 * NotificationsTypeModel holding every category. On success the model goes to a
 * NotificationsPagerAdapter built on the child fragment manager, and tabs and pages are then
 * linked both ways. The refresh menu item saves the current page in position and repeats the
 * fetch, so the pager returns to that page once new data arrives.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.NotificationsPagerAdapter;
import com.dalbenia.bharathi.model.NotificationsTypeModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment {

    private static final String TAG = NotificationsFragment.class.getName();
    /**
     * Sent as the user id after Integer.parseInt; "0" is used when no id is stored.
     */
    private String userId = "0";
    private Activity activity;
    private Context context;
    private int themeId = 1;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private ConnectivityManager conMgr;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The page to show after a load: 0 on the first load, then whichever page was current when
     * refresh was chosen.
     */
    private int position = 0;
    /**
     * The pages are nested fragments, so the pager adapter is given this fragment's child manager
     * rather than the activity's.
     */
    private FragmentManager childFragmentManager;
    /**
     * Sets the tab order. The same array goes to the pager adapter, and selecting tab i shows page
     * i.
     */
    private String[] titles = {"General", "Attendance", "Transport"};

    public NotificationsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications_tabs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this call onCreateOptionsMenu is not invoked, and the refresh item never
        // appears.
        setHasOptionsMenu(true);

        activity = getActivity();
        context = activity.getApplicationContext();
        childFragmentManager = getChildFragmentManager();
        viewPager = (ViewPager) getView().findViewById(R.id.pager);

        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);

        // Tabs are added before any data arrives, so they appear even when the fetch fails; the
        // pager has no adapter until a response with a body comes back.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        // Fixed mode with fill gravity gives the three tabs equal widths across the bar, with no
        // scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        String sharedPrefs = "";
        mSharedPref = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
        userId = mSharedPref.getString("UseridKey", userId);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        // Links tab to page only. The page-to-tab direction is added in onResponse, after a
        // successful load.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        getNotificationsTypes();
    }

    private void getNotificationsTypes() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // Offline, only a toast appears and no request is made, so on a refresh the pager keeps
        // whatever adapter it already had.
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {

            getStudentNotifications();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void getStudentNotifications() {
        // Shown only if it is not already visible; both callbacks and onDestroyView dismiss it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }


        String androidDeviceId = mSharedPref.getString("regId", "");
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // One call returns every category at once; the stored user id must parse as an integer, or
        // Integer.parseInt throws here.
        Call<NotificationsTypeModel> textBooksCall = mApiService.GetStudentNotifications(
                Integer.parseInt(userId), Utility.getSchoolApiKey(context));
        textBooksCall.enqueue(new Callback<NotificationsTypeModel>() {
            @Override
            public void onResponse(Call<NotificationsTypeModel> call, Response<NotificationsTypeModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                NotificationsTypeModel notificationsTypeModel = new NotificationsTypeModel();
                // A missing body, which Retrofit gives for a non-success status, shows the generic
                // alert and leaves the current pages as they were.
                if (null != response && null != response.body()) {
                    notificationsTypeModel = response.body();
                    // A new adapter is set on every successful load, including each refresh.
                    NotificationsPagerAdapter adapter = new NotificationsPagerAdapter(childFragmentManager, notificationsTypeModel, titles);
                    viewPager.setAdapter(adapter);
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    // Restores the page saved by the refresh action; on the first load this is
                    // page 0.
                    viewPager.setCurrentItem(position);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<NotificationsTypeModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // Network or parsing failures show the same alert as a response without a body.
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refresh_menu, menu);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate). You can use this method for any items for
     * which you would like to do processing without those other facilities.
     * <p>
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_refresh:
                // Saved before the fetch starts, so onResponse can return the pager to this page.
                position = viewPager.getCurrentItem();
                getNotificationsTypes();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Logs PAGE_NOTIFICATIONS on each resume with the user name stored under usernamekey, or
        // an empty string.
        super.onResume();

        String sharedPrefs = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_NOTIFICATIONS", params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not stay on screen after the view is gone, for example
        // when the response has not arrived yet.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
    }
}
