/*
 * Shows a student's health history as a list that is fetched as soon as the fragment's activity is
 * created. onActivityCreated reads the stored IDs from shared preferences, SetUpUI finds the list
 * and empty-text views and hides both, and loadHealthHistory checks connectivity before
 * getStudentHealthHistory enqueues the request. The callback dismisses the progress dialog and
 * then shows the list, the "No Data Available" text, or an alert when the body is missing or the
 * call fails. No selection flag gates the response, so whatever arrives is shown.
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

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.HealthHistoryAdapter;
import com.dalbenia.bharathi.model.GeneralHealthModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthHistoryFragment extends Fragment {

    public static final String TAG = "com.dalbenia.bharathi.fragment.HealthHistoryFragment";
    private Activity activity;
    private Context context;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private Typeface fontMuseo;
    private String branchId = "0";
    private String branchSectionId = "0";
    /**
     * Each ID defaults to "0" when its preference key is missing, which sends 0 to the server.
     */
    private String studentEnrollmentId = "0";
    private String acadamicYearId = "0";
    private String userId = "0";
    private String orgId = "0";

    private ListView mListView;
    private TextView mShowNodataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.dalbenia.bharathi.R.layout.fragment_health_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        branchId = sp.getString("BranchIdKey", branchId);
        branchSectionId = sp.getString("BranchSectionIDKey", branchSectionId);
        acadamicYearId = sp.getString("academicyearIdKey", acadamicYearId);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = sp.getString("UseridKey", userId);
        orgId = sp.getString("orgnizationIdKey", orgId);

        // SetUpUI must run first because the callback writes to mListView and mShowNodataText.
        // Doing both steps here means a new fetch each time the view is created again.
        SetUpUI();

        loadHealthHistory();
    }

    private void SetUpUI() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mListView = (ListView) getView().findViewById(R.id.lst_health_history);
        mShowNodataText = (TextView) getView().findViewById(R.id.txv_no_data);

        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);

        // Both views are hidden until the response decides which one to show.
        mListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);

    }

    private void loadHealthHistory(){
        // When there is no active connected network, only a toast appears and the list stays
        // hidden.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentHealthHistory();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentHealthHistory() {

        // The spinner is shown only if it is not already showing, and either callback dismisses
        // it.
        if(mProgressbar!=null && !mProgressbar.isShowing())
            mProgressbar.show();

        final ApiInterface tokenService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored ID strings are parsed here, so a stored "0" sends 0. A non-numeric value
        // throws before the request is queued.
        tokenService.GetStudentHealthHistory(Integer.parseInt(studentEnrollmentId), Integer.parseInt(acadamicYearId),
                Integer.parseInt(orgId), Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<GeneralHealthModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GeneralHealthModelClass>> call, Response<ArrayList<GeneralHealthModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Retrofit gives a null body for a non-2xx status, so that case and a missing body
                // both show the alert instead of the list.
                if(response != null && response.body() != null) {
                    ArrayList<GeneralHealthModelClass> healthDetailList = new ArrayList<GeneralHealthModelClass>();
                    healthDetailList = response.body();

                    HealthHistoryAdapter mAdapter = new HealthHistoryAdapter(context,healthDetailList,activity);
                    mListView.setAdapter(mAdapter);

                    // A non-empty list makes the ListView visible. Zero entries show the empty
                    // text instead.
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
                // A network or conversion error dismisses the spinner and shows the shared alert
                // dialog.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the dialog from staying on screen. The request itself is not
        // cancelled.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs PAGE_HEALTH_HISTORY on every resume, with the stored user name as a parameter.
        String mUserNameKey = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", mUserNameKey);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HEALTH_HISTORY", params);
    }
}
