/*
 * Hosts the two message screens behind a radio group and swaps them into R.id.frameLayout with a
 * replace transaction. Each child fragment is created once with this fragment and reused on every
 * switch, and the checked radio button's tag chooses which one is shown.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;

public class MessagesTabsFragment extends Fragment {

    private Activity activity;
    Context context;
    public static SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    private RadioButton mSMSMessages, mMyMessages;
    private RadioGroup mType;


    /**
     * Created with this fragment, so switching tabs reattaches the same instances instead of
     * building new ones.
     */
    SMSMessagesFragment smsMessagesFragment = new SMSMessagesFragment();
    MessagesFragment messagesFragment = new MessagesFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_mtabs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        activity = getActivity();
        context = activity.getApplicationContext();

        // Initializing
        initializations();

    }

    private void initializations() {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        mSMSMessages = (RadioButton) getView().findViewById(R.id.rbtn_sms_messages);
        mMyMessages = (RadioButton) getView().findViewById(R.id.rbtn_my_messages);

        mType = (RadioGroup) getView().findViewById(R.id.rgp_type_of_messages);


        // The SMS screen is placed before the listener is attached; checking the SMS button then
        // fires the listener only if it was not already checked, which replaces the container with
        // the same fragment.
        setFragment(smsMessagesFragment);
        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = radioGroup.findViewById(i);
                // The tag is parsed as an integer: 0, or a missing button, selects the SMS screen,
                // and any other value selects MessagesFragment.
                int type = radioButton != null ? Integer.parseInt(radioButton.getTag().toString().trim()) : 0;
                if (type == 0) {
                    // SMS message
                    setFragment(smsMessagesFragment);
                } else {
                    //My Messages
                    setFragment(messagesFragment);
                }
            }
        });

        mSMSMessages.setChecked(true);


    }

    /**
     * Uses replace, so any fragment already in the container is removed first; commit is
     * asynchronous and the swap happens when the manager runs pending transactions.
     */
    private void setFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.frameLayout, fragment);
        ft.commit();
    }

    /**
     * Logs PAGE_MESSAGES_TABS with the saved user name on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        String user_name = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_MESSAGES_TABS", bundle);
    }

}
