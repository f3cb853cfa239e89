/*
 * Lists the kinds of concern a parent can choose from and opens the submission screen for the one
 * tapped. onActivityCreated reads the organisation id from preferences, finds the views, attaches
 * the click listener and starts the load. getConcernTypes fills concernTypes and the list adapter
 * from the reply, and the click listener reads the tapped kind from that same list by position.
 * onResume only logs a page view, so the list is fetched once per creation of the fragment.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SubmitParentConcernFormActivity;
import com.dalbenia.bharathi.adapter.ParentConcernCategoriesAdapter;
import com.dalbenia.bharathi.model.ParentConcernCategoriesModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "parentconcernform": the kinds of concern a parent can raise, with their descriptions
 * (ParentConcernCategoriesAdapter). They are the top level of the school's service categories:
 * GetServiceCategories with concern type 0. A tap opens SubmitParentConcernFormActivity for that
 * kind ("ServiceRequestId", "ServiceName"), which lists the kind's own categories in its spinner.
 */
public class ParentConcernFormFragment extends Fragment {

    public static final String TAG = ParentConcernFormFragment.class.getName();

    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private ListView mConcernTypesList;
    private TextView mNoData;
    /**
     * Stays "0" when the key is missing. It is parsed to int for the request, so it must hold
     * digits.
     */
    private String organisationId = "0";
    /**
     * Each reply replaces it before the adapter is built from it, so tap positions match the list
     * the current adapter shows.
     */
    private ArrayList<ParentConcernCategoriesModelClass> concernTypes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_concern_form, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, connectivity and the adapter. The activity
        // itself is kept for dialogs and for starting the next screen.
        context = activity.getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        organisationId = prefs.getString("orgnizationIdKey", organisationId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mConcernTypesList = getView().findViewById(R.id.lst_concern_types);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // Both views stay hidden until a reply decides which to show. With no network or a failed
        // call, they stay hidden.
        mConcernTypesList.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mConcernTypesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position indexes concernTypes, the list the current adapter was built
                // from.
                ParentConcernCategoriesModelClass concernType = concernTypes.get(position);
                Intent intent = new Intent(activity, SubmitParentConcernFormActivity.class);
                intent.putExtra("ServiceRequestId", concernType.getServiceRequestId());
                intent.putExtra("ServiceName", concernType.getServiceName());
                startActivity(intent);
            }
        });

        loadConcernTypes();
    }

    private void loadConcernTypes() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checked once, on creation. Without a connection the toast is shown and nothing retries,
        // not even on resume.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getConcernTypes();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getConcernTypes() {
        // Shown only if it is not already up, so a repeated call does not stack dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<ParentConcernCategoriesModelClass>> call = apiInterface.GetServiceCategories(Integer.parseInt(organisationId),
                0, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ParentConcernCategoriesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Response<ArrayList<ParentConcernCategoriesModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for an error status, and that case is reported like a
                // failed call.
                if (response != null && response.body() != null) {
                    concernTypes = response.body();
                    // An empty reply still gets an adapter, and the no-data text takes the list's
                    // place.
                    mConcernTypesList.setAdapter(new ParentConcernCategoriesAdapter(context, concernTypes));
                    if (concernTypes.size() > 0) {
                        mConcernTypesList.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mConcernTypesList.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernCategoriesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        // The request is not cancelled here. Its callbacks check that the dialog is showing before
        // they dismiss it.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_PARENT_CONCERN_FORM", pageViewParam);
    }
}
