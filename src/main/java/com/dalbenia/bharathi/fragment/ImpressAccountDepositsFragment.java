/*
 * Shows a list of deposits, handed in through the constructor, in a divider-less list view backed
 * by ImpressAccountDepositsAdapter, and logs a page view to Firebase Analytics on each resume. The
 * list is bound in onActivityCreated, once the inflated view exists. onResume relies on the
 * context stored there.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ImpressAccountDepositsAdapter;
import com.dalbenia.bharathi.model.DepositsModelClass;

import java.util.ArrayList;

/**
 * Deposits tab of the impress account (counterpart of ImpressAccountTransactionsFragment).
 */
public class ImpressAccountDepositsFragment extends Fragment {

    private static final String TAG = ImpressAccountDepositsFragment.class.getName();

    ListView mDeposits;
    ArrayList<DepositsModelClass> depositList = new ArrayList<>();
    Context context;
    Activity activity;

    public ImpressAccountDepositsFragment() {
    }

    /**
     * The fragment keeps the caller's list itself, not a copy, so the adapter shows whatever that
     * list holds when onActivityCreated runs; the no-argument constructor leaves an empty list and
     * so an empty view.
     */
    public ImpressAccountDepositsFragment(ArrayList<DepositsModelClass> depositList) {
        this.depositList = depositList;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_impress_account_deposits, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // getView() returns the layout inflated in onCreateView, so the list can only be looked up
        // from this point on.
        mDeposits = (ListView) getView().findViewById(R.id.lst_deposits);

        ImpressAccountDepositsAdapter adapter = new ImpressAccountDepositsAdapter(context, depositList);
        mDeposits.setAdapter(adapter);
        mDeposits.setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The username falls back to an empty string when no name is saved, and the event is still
        // logged.
        String username = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        params.putString("user_name",  username);
        firebaseAnalytics.logEvent("PAGE_IMPRESSACCOUNT_DEPOSITS", params);
    }
}
