/*
 * Shows the parent-teacher meeting schedules for the signed-in student as a list and opens
 * SavePtmActivity for a tapped entry. onActivityCreated reads the student, class, section and
 * academic year ids from shared preferences and binds the views. onResume then checks connectivity
 * and fetches the schedules, so the list is rebuilt each time the fragment comes back to the
 * foreground. The Retrofit callback fills the RecyclerView through PTMAdapter, with this fragment
 * as the PTMListener for row taps, or shows a no-data message when nothing comes back.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SavePtmActivity;
import com.dalbenia.bharathi.adapter.PTMAdapter;
import com.dalbenia.bharathi.interfaces.PTMListener;
import com.dalbenia.bharathi.model.PTMModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PTMFragment extends Fragment implements PTMListener{

    private String spinnerMonth, currentMonth, dayOfMonthStr;
    private ConnectivityManager conMgr;
    private RecyclerView mPtmListRv;
    /**
     * Filled in onActivityCreated; getPTM parses four of these with Integer.parseInt before
     * sending them.
     */
    private String mUserId, mClassId, mBranchSectionId, mStudentEnrollmentID, mAcadamicYearId;
    private Activity activity;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private TextView mShowNoDataTv;
    /**
     * Holds this fragment itself and is handed to each PTMAdapter, so row taps come back to
     * onPTMClick.
     */
    private PTMListener listener;
    private Typeface mMuseoSlab500;
    private Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        listener =this;
        setHasOptionsMenu(true);
        // Each getString falls back to the field's current value, which is still null on first
        // creation, so a missing key leaves that id null.
        mSharedPref = context.getSharedPreferences("", 0);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId=mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // This can run here because getView() already returns the inflated layout once
        // onActivityCreated is called.
        setUpIds();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume rebuilds the list from the server whenever the user comes back,
        // for example from SavePtmActivity.
        loadPTMDetails();

    }

    private void setUpIds() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mPtmListRv= getView().findViewById(R.id.ptm_list_rv);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        mPtmListRv.setLayoutManager(mLinearLayoutManager);
        mShowNoDataTv= getView().findViewById(R.id.alert_message_text_alert);
    }

    private void loadPTMDetails() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass. A null active network, or one that is unavailable or not
        // connected, skips the request and only shows a toast, leaving the previous list on
        // screen.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getPTM();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }


    private void getPTM() {

        // The dialog is shown only if it is not already visible, so a second call while a request
        // is pending does not stack dialogs. Both callbacks dismiss it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<PTMModel>> call = apiService.getPTMSchedules( Integer.parseInt(mStudentEnrollmentID),Integer.parseInt(mAcadamicYearId),Integer.parseInt(mClassId), Integer.parseInt(mBranchSectionId),Utility.getSchoolApiKey(context));
        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, so the callbacks can touch views directly.
        call.enqueue(new Callback<ArrayList<PTMModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PTMModel>> call, Response<ArrayList<PTMModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.isSuccessful()) {
                    ArrayList<PTMModel> mList = response.body();
                    // A null body and an empty list are treated the same: the RecyclerView is
                    // hidden and the no-data text is shown.
                    if (mList != null && mList.size()>0) {
                        // A new adapter is built for every successful load, so the list reflects
                        // only the latest response.
                        mPtmListRv.setAdapter(new PTMAdapter(context,listener,mList));
                        mPtmListRv.setVisibility(View.VISIBLE);
                        mShowNoDataTv.setVisibility(View.GONE);

                    } else {
                        mPtmListRv.setVisibility(View.GONE);
                        mShowNoDataTv.setVisibility(View.VISIBLE);


                    }
                } else {
                    // A non-2xx response is only logged, and the views keep whatever they showed
                    // before.
                    Log.e("TAG", "==========: " + response.errorBody().toString());
                }


            }

            @Override
            public void onFailure(Call<ArrayList<PTMModel>> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });
    }



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_p_t_m, container, false);
    }

    @Override
    public void onPTMClick(PTMModel mList) {
        // Only the tapped entry's schedule id and date are passed, under these extra keys.
        Intent i=new Intent(context,SavePtmActivity.class);
        i.putExtra("ptm_schedule_id",mList.getpTMScheduleID());
        i.putExtra("ptm_date",mList.getpTMDate());
        startActivity(i);
    }
}
