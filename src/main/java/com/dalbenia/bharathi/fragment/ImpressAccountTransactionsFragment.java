/*
 * Shows impress account transactions in a list, using the list passed in through the constructor.
 * That list is bound to a ListView once the activity exists, and onResume logs a page-view
 * analytics event with the stored username.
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
import com.dalbenia.bharathi.adapter.ImpressAccountTransactionsAdapter;
import com.dalbenia.bharathi.model.TransactionsModelClass;

import java.util.ArrayList;

public class ImpressAccountTransactionsFragment extends Fragment {

    private static final String TAG = ImpressAccountTransactionsFragment.class.getName();

    ListView mTransactions;
    /**
     * Starts as an empty list so the no-argument constructor still gives the adapter a list to
     * bind; the other constructor replaces it with the caller's reference.
     */
    ArrayList<TransactionsModelClass> transactionList = new ArrayList<>();
    Context context;
    Activity activity;

    /**
     * This constructor is used when the framework recreates the fragment, and in that case the
     * list stays empty.
     */
    public ImpressAccountTransactionsFragment() {
    }


    public ImpressAccountTransactionsFragment(ArrayList<TransactionsModelClass> transactionList) {
        this.transactionList = transactionList;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_impress_account_transactions, container, false);

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // The list is bound here, not in onCreateView, because the adapter needs the application
        // context taken from the activity.
        mTransactions = (ListView) getView().findViewById(R.id.lst_transactions);

        ImpressAccountTransactionsAdapter adapter = new ImpressAccountTransactionsAdapter(context, transactionList);
        mTransactions.setAdapter(adapter);
        // Setting the divider height to 0 removes the separators between rows, so any spacing
        // between rows has to come from the row layouts.
        mTransactions.setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the same username parameter as the account page but under its own event name, once
        // per resume.
        String username = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        params.putString("user_name",  username);
        firebaseAnalytics.logEvent("PAGE_IMPRESSACCOUNT_TRANSACTIONS", params);
    }
}
