/*
 * Shows a student's health records in one list that two toggle labels switch between, with details
 * and history each fetched by their own web call. onActivityCreated reads the student, academic
 * year and organisation IDs from shared preferences, and then SetUpUI wires both labels and
 * simulates a tap on the details label so details load first. Each tap restyles the labels, hides
 * the list and empty text, sets mHistorySelected, checks connectivity and enqueues the matching
 * request. Both callbacks share mProgressbar, mListView and mShowNodataText, and mHistorySelected
 * decides which response may fill the list.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.HealthDetailsAdapter;
import com.dalbenia.bharathi.adapter.HealthHistoryAdapter;
import com.dalbenia.bharathi.model.GeneralHealthModelClass;
import com.dalbenia.bharathi.model.HealthDetailsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthDetailsFragment extends Fragment  {

    public static final String TAG = "com.dalbenia.bharathi.fragment.HealthDetailsFragment";
    private Activity activity;
    private Context context;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private Typeface fontMuseo;
    /**
     * Each ID defaults to "0" when its preference key is missing, so a request then sends 0 for
     * that parameter after Integer.parseInt.
     */
    private String branchId = "0";
    private String branchSectionId = "0";
    private String studentEnrollmentId = "0";
    private String acadamicYearId = "0";
    private String userId = "0";
    private String orgId = "0";

    private ListView mListView;
    private TextView mHealthDetails,mHealthHistory,mShowNodataText;
    /**
     * The two callbacks read this flag to tell whether their tab is still the selected one. Only
     * the label click listeners write it.
     */
    private boolean mHistorySelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.dalbenia.bharathi.R.layout.fragment_health_details, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        activity = getActivity();
        context = activity.getApplicationContext();
        // The font is loaded from the app's assets and is applied only to the empty-data text.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // Reads the stored IDs once per activity creation, so the requests use whatever values
        // were saved at that moment.
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        branchId = sp.getString("BranchIdKey", branchId);
        branchSectionId = sp.getString("BranchSectionIDKey", branchSectionId);
        acadamicYearId = sp.getString("academicyearIdKey", acadamicYearId);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = sp.getString("UseridKey", userId);
        orgId = sp.getString("orgnizationIdKey", orgId);

        // SetUpUI calls getView(), which is only available once onCreateView has returned, so it
        // runs here and not earlier.
        SetUpUI();
    }

    private void SetUpUI() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mHealthDetails = (TextView) getView().findViewById(com.dalbenia.bharathi.R.id.txv_health_details);
        mHealthHistory = (TextView) getView().findViewById(com.dalbenia.bharathi.R.id.txv_health_history);
        mListView = (ListView) getView().findViewById(R.id.lst_health_details);
        mShowNodataText = (TextView) getView().findViewById(R.id.txv_no_data);

        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);


        // Both views start hidden, so nothing shows until a response decides between the list and
        // the empty text.
        mListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);

        mHealthDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left label gets the active background and white text, and the right label
                // goes back to its inactive look.
                mHealthDetails.setBackgroundResource(R.drawable.left_active_bg);
                mHealthHistory.setBackgroundResource(R.drawable.right_bg);
                mHealthDetails.setTextColor(ContextCompat.getColor(context, R.color.white));
                mHealthHistory.setTextColor(ContextCompat.getColor(context, R.color.black));

                // Hiding the list here keeps rows from the other tab off screen while the new
                // request is running.
                mListView.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);

                mHistorySelected = false;
                loadHealthDetails();
            }
        });

        mHealthHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the mirror image of the details styling, with the right label shown as
                // active.
                mHealthDetails.setBackgroundResource(R.drawable.left_bg);
                mHealthHistory.setBackgroundResource(R.drawable.right_active_bg);
                mHealthDetails.setTextColor(ContextCompat.getColor(context, R.color.black));
                mHealthHistory.setTextColor(ContextCompat.getColor(context, R.color.white));

                mListView.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);

                mHistorySelected = true;
                loadHealthHistory();
            }
        });

        // performClick runs the details listener at once, which styles the labels and starts the
        // first details request.
        mHealthDetails.performClick();
    }

    private void loadHealthDetails(){
        // getActiveNetworkInfo returns null when there is no default network. In that case a toast
        // is shown, and no request is made and no spinner appears.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentHealthDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentHealthDetails() {

        // The guard keeps the dialog from being shown twice when the other tab's request has
        // already shown it.
        if(mProgressbar!=null && !mProgressbar.isShowing())
            mProgressbar.show();

        final ApiInterface tokenService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Each stored ID string is parsed to an int here, so "0" becomes 0. A value that is not a
        // decimal integer throws before enqueue is called.
        tokenService.GetStudentHealthDetails(Integer.parseInt(studentEnrollmentId), Integer.parseInt(acadamicYearId),
                Integer.parseInt(orgId), Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<HealthDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthDetailsModelClass>> call, Response<ArrayList<HealthDetailsModelClass>> response) {

                // If the user switched to history while this call was in flight, the response is
                // ignored. The spinner stays up for the history call, whose callback dismisses it.
                if (mHistorySelected)
                    return;

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Retrofit gives a null body for a non-2xx status, so that case and a missing body
                // both end in the alert dialog.
                if(response != null && response.body() != null) {
                    ArrayList<HealthDetailsModelClass> healthDetailList = new ArrayList<HealthDetailsModelClass>();
                    healthDetailList = response.body();

                    // The adapter is set even for an empty list, which clears any rows left over
                    // from the history tab.
                    HealthDetailsAdapter mAdapter = new HealthDetailsAdapter(activity,healthDetailList);
                    mListView.setAdapter(mAdapter);

                    // With 3 records the list is shown. With 0 records the "No Data Available"
                    // text is shown instead.
                    if(healthDetailList.size()>0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<HealthDetailsModelClass>> call, Throwable t) {
                // This runs on network or conversion errors and dismisses the dialog without
                // checking which tab is selected.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void loadHealthHistory(){
        // This uses the same connectivity test as loadHealthDetails, so going offline only shows
        // the toast.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentHealthHistory();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentHealthHistory() {

        if(mProgressbar!=null && !mProgressbar.isShowing())
            mProgressbar.show();

        final ApiInterface tokenService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The request takes the same three IDs and API key as the details call, but its response
        // is typed as GeneralHealthModelClass.
        tokenService.GetStudentHealthHistory(Integer.parseInt(studentEnrollmentId), Integer.parseInt(acadamicYearId),
                Integer.parseInt(orgId), Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<GeneralHealthModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GeneralHealthModelClass>> call, Response<ArrayList<GeneralHealthModelClass>> response) {

                // This is the reverse of the details guard: a history response that arrives after
                // switching back to details is ignored.
                if (!mHistorySelected)
                    return;

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // The two tabs share one ListView, so a response for a tab that is no longer
                // selected is dropped before it can set the adapter.
                if(response != null && response.body() != null) {
                    ArrayList<GeneralHealthModelClass> healthDetailList = new ArrayList<GeneralHealthModelClass>();
                    healthDetailList = response.body();

                    // Unlike the details adapter, this one is given both the application context
                    // and the activity.
                    HealthHistoryAdapter mAdapter = new HealthHistoryAdapter(context,healthDetailList,activity);
                    mListView.setAdapter(mAdapter);

                    if(healthDetailList.size()>0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<GeneralHealthModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the dialog from staying over the window. A pending callback
        // can still run later and update the list.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs PAGE_HEALTH_DETAILS on every resume, tagged with the user name stored in
        // preferences.
        String mUserNameKey = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserNameKey);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HEALTH_DETAILS", params);
    }
}
