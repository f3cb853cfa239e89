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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DesignMatePaymentsAdapter;
import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "Payments" page of DesignMateContentActivity's drawer: the course pack payments made, one
 * DesignMatePaymentsAdapter row each: the course packs of the class that carry a paid amount.
 */
public class DesignMatePaymentsFragment extends Fragment {
    private Activity activity;
    private Context context;
    private ListView mPaymentsLv;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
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
        setData();
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mProgressbar.show();
        DesignMateCoursePacksFragment.getCoursePacks(activity, new Callback<ArrayList<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DesignMateCoursePacksModel>> call, Response<ArrayList<DesignMateCoursePacksModel>> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                } else if (isAdded()) {
                    mPayments.clear();
                    for (DesignMateCoursePacksModel pack : response.body()) {
                        if (pack.getPaidAmount() > 0) {
                            mPayments.add(pack);
                        }
                    }
                    setData();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DesignMateCoursePacksModel>> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setData() {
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
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_DESIGNMATE_PAYMENTS", params);
    }
}
