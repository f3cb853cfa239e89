/*
 * Lists the course pack payments of the student's DesignMate class. It reuses
 * DesignMateCoursePacksFragment.getCoursePacks to fetch every pack, keeps only those with a paid
 * amount in mPayments, and redraws the list through setData.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DesignMatePaymentsAdapter;
import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;

import java.util.ArrayList;

/**
 * The "Payments" page of DesignMateContentActivity's drawer: the course pack payments made, one
 * DesignMatePaymentsAdapter row each: the course packs of the class that carry a paid amount.
 */
public class DesignMatePaymentsFragment extends Fragment {
    private Activity activity;
    private Context context;
    private ListView mPaymentsLv;
    private TextView mNoData;
    /**
     * Refilled from scratch on each result, so a repeated load never duplicates rows.
     */
    private ArrayList<DesignMateCoursePacksModel> mPayments = new ArrayList<>();

    public DesignMatePaymentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_design_mate_payments, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mPaymentsLv = getView().findViewById(R.id.lst_payments);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // Shows the no-data text while the request runs; it stays up if there is no network, since
        // getCoursePacks then only shows a toast.
        setData();
        // The callback only runs while this page is added, so its views are still there.
        DesignMateCoursePacksFragment.getCoursePacks(this, new DesignMateCoursePacksFragment.OnCoursePacks() {
            @Override
            public void show(ArrayList<DesignMateCoursePacksModel> packs) {
                mPayments.clear();
                for (DesignMateCoursePacksModel pack : packs) {
                    // Only a positive amount counts; a pack with 0 paid is left out even if it
                    // holds a licence.
                    if (pack.getPaidAmount() > 0) {
                        mPayments.add(pack);
                    }
                }
                setData();
            }
        });
    }

    private void setData() {
        // A new adapter is built on each call instead of updating the old one.
        DesignMatePaymentsAdapter adapter = new DesignMatePaymentsAdapter(context, mPayments);
        mPaymentsLv.setAdapter(adapter);
        if (mPayments.size() > 0) {
            mPaymentsLv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mPaymentsLv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle params = new Bundle();
        params.putString("user_name", prefs.getString("usernamekey", ""));
        // Logged on every resume, carrying the stored user name or "" when none is stored.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_DESIGNMATE_PAYMENTS", params);
    }
}
