/*
 * Hosts the health screen as a radio group above a container, swapping between one
 * HealthDetailsFragment and one HealthHistoryFragment that are created with this fragment and
 * reused on every switch. onActivityCreated places the details fragment first, and then
 * initializations wires the radio group so that each checked change replaces the container's
 * fragment according to the chosen button's numeric tag. Each replace builds the shown child's
 * view again, so its onActivityCreated rereads the preferences and fetches fresh data.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;

public class HealthTabsFragment extends Fragment{

    private Activity activity;
    Context context;

    private RadioGroup mType;
    private RadioButton mHealthDetails,mHealthHistory;
    /**
     * Both children are built once, when this fragment is constructed. Switching tabs re-adds the
     * same instance rather than making a new one.
     */
    private HealthDetailsFragment healthDetailsFragment = new HealthDetailsFragment();
    private HealthHistoryFragment healthHistoryFragment = new HealthHistoryFragment();

    public static SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.dalbenia.bharathi.R.layout.fragment_health_tabs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        activity = getActivity();
        context = activity.getApplicationContext();

        // The details fragment is placed before the listener is wired, so details shows first
        // whether or not the later setChecked fires the listener.
        setFragment(healthDetailsFragment);

        initializations();
    }

    private void initializations(){

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        mHealthDetails = (RadioButton) getView().findViewById(R.id.rbtn_health_details);
        mHealthHistory = (RadioButton) getView().findViewById(R.id.rbtn_health_history);
        mType = (RadioGroup) getView().findViewById(R.id.rgp_type_of_health);
        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The button's tag must be text holding an integer. Tag "0", or no checked button
                // at all, selects details, and any other number, such as "1", selects history.
                int tagid = (rb != null ? Integer.parseInt(rb.getTag().toString().trim()) : 0);
                if (tagid == 0) {
                    setFragment(healthDetailsFragment);
                } else {
                    setFragment(healthHistoryFragment);
                }

            }
        });

        // RadioGroup calls the listener only when the checked state actually changes. If it does
        // change here, the details fragment simply replaces itself.
        mHealthDetails.setChecked(true);

    }

    private void setFragment(Fragment fragment)
    {
        // commit() is asynchronous, so the swap into R.id.frameLayout happens on a later
        // main-thread pass, not before this method returns.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs PAGE_HEALTH on every resume, with the stored user name as a parameter.
        String mUserNameKey = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserNameKey);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HEALTH", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turning on the options menu is what makes onCreateOptionsMenu below get called for this
        // fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search action in the host's menu is hidden while the health tabs are shown.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }
}
