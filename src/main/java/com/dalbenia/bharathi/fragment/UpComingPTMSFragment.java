/*
 * Fetches the current student's upcoming PTM schedule from the server and shows it as a vertical
 * list, or shows a message instead when nothing comes back. Android calls onCreateView to inflate
 * the layout, then onActivityCreated to read the stored IDs and bind the views through setUpIds.
 * onResume then runs the connectivity check and the asynchronous Retrofit request. The request's
 * callbacks ignore results once the fragment is detached, close the progress dialog, and switch
 * which of the list or the message is visible.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.UpComingPTMAdapter;
import com.dalbenia.bharathi.interfaces.PTMListener;
import com.dalbenia.bharathi.model.UpcomingModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpComingPTMSFragment extends Fragment implements View.OnClickListener {
    private PTMListener listener;
    private TextView ptmHeadingWithDate, studentNameWithEnroolmentCode;
    /**
     * Filled from shared preferences in onActivityCreated; the organisation, academic year and
     * enrollment IDs are the ones sent with the request.
     */
    private String mAcadamicYearId, mStudentEnrollmentID, mClassId, mBranchSectionId, organisationId, mUserId;
    private SharedPreferences mSharedPref;
    private Context context;
    private Activity activity;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    /**
     * The list and mShowNoDataTv are always given opposite visibility after a successful response.
     */
    private RecyclerView mPtmUpcomingListRv;
    private TextView mShowNoDataTv;
    private String currentMonth, dayOfMonthStr, spinnerMonth;
    private Dialog mAddButtonDialog;
    private ImageView mCancel;
    private NonScrollListView mNonScrollViewList;

    private TextView mClickedTeacherBtn, mClassSection;
    private Spinner mSpnTeacher, mSpinnerPtmTimings;
    private ImageView mSave;
    private Typeface mMuseoSlab500;

    /**
     * This runs after onCreateView, so getView() inside setUpIds is non-null here. Each missing
     * key falls back to the field's current value, which is null on first creation, except the
     * organisation ID, which defaults to "0".
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);
        organisationId = mSharedPref.getString("orgnizationIdKey", "0");
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        setUpIds();
    }

    /**
     * Only inflates the layout; view lookups wait until setUpIds, once the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upcoming_ptms, container, false);
    }

    /**
     * Reloads on every resume, so coming back to this screen refreshes the list from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUpComingPTMDetails();
    }

    /**
     * The progress dialog is built with the activity rather than the application context, because
     * a dialog needs an activity window to attach to.
     */
    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mPtmUpcomingListRv = getView().findViewById(R.id.ptm_upcoming_list_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mPtmUpcomingListRv.setLayoutManager(mLayoutManager);
        mShowNoDataTv = getView().findViewById(R.id.alert_message_text_alert);
    }

    /**
     * The request is sent only when there is an active network that reports both available and
     * connected. Otherwise a toast is shown and the list is left as it was.
     */
    private void loadUpComingPTMDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getUPComingPTM();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is shown only if it is not already showing, so overlapping loads keep a single
     * spinner.
     */
    private void getUPComingPTM() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored IDs are strings and are parsed to int here; a non-numeric value makes
        // Integer.parseInt throw before anything is sent.
        Call<ArrayList<UpcomingModelClass>> call = apiInterface.getStudentUpComingPTMScheduleTimings
                (Integer.parseInt(organisationId), Integer.parseInt(mAcadamicYearId), Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        // enqueue returns at once; on Android, Retrofit delivers these callbacks on the main
        // thread, so they can touch views directly.
        call.enqueue(new Callback<ArrayList<UpcomingModelClass>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<UpcomingModelClass>> call, @NonNull Response<ArrayList<UpcomingModelClass>> response) {
                // The fragment may have been detached while the request was in flight; returning
                // here avoids touching its views or context.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A non-2xx response is only logged, so the list and the message keep whatever
                // visibility they had before.
                if (response.isSuccessful()) {
                    ArrayList<UpcomingModelClass> list = response.body();
                    // A null body and an empty list are handled the same way, by showing the
                    // message. Any non-empty result gets a fresh adapter on each load.
                    if (list != null && list.size() > 0) {
                        mPtmUpcomingListRv.setAdapter(new UpComingPTMAdapter(context, list));
                        mPtmUpcomingListRv.setVisibility(View.VISIBLE);
                        mShowNoDataTv.setVisibility(View.GONE);
                    } else {
                        mPtmUpcomingListRv.setVisibility(View.GONE);
                        mShowNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("TAG", "==========: " + response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<UpcomingModelClass>> call, @NonNull Throwable t) {
                // Network or conversion failures end up here and are reported through the shared
                // alert dialog rather than the no-data message.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
