/*
 * Lists the student's SMS messages with pull-to-refresh and filters them by search text. On
 * activity creation it reads the user and enrollment ids from preferences, binds the
 * pull-to-refresh list and fetches the messages, and each pull-down repeats the fetch. A
 * successful fetch sets smsMessagesList, which backs the adapter, and copies it into
 * smsMessagesListDup. onQueryTextChange filters that unfiltered copy by message or date text, then
 * addSMSDataToView sorts the result by id and redraws it.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SMSMessagesAdapter;
import com.dalbenia.bharathi.model.SMSMessagesModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as a search-view query listener: each text change refilters the list, and submit is left to
 * default handling.
 */
public class SMSMessagesFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static final String TAG = SMSMessagesFragment.class.getName();
    private TransparentProgressDialog mProgressbar;
    private Activity activity;
    private Context context;
    private Typeface fontMuseo;
    private SharedPreferences mSharedPref;
    private String mUserId, mStudentEnrollmentID;
    private ListView mSMSListView;
    private PullToRefreshListView mSMSPullRefreshListView;
    private TextView mShowNodataText;

    /**
     * The rows the adapter shows; each fetch or filter replaces it.
     */
    private ArrayList<SMSMessagesModel> smsMessagesList = new ArrayList<>();
    /**
     * Full copy of the last fetch. Filters always read from it, so clearing the search restores
     * every message.
     */
    private ArrayList<SMSMessagesModel> smsMessagesListDup = new ArrayList<>();

    public SMSMessagesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms_messages, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

        // A missing key leaves the field as it was, which is null on first creation.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        setUpIds();
        loadSMSMessagesData();
    }


    private void setUpIds() {

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mSMSPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.listview_messages);

        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);

        mSMSPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date-and-time label for the moment of the pull and shows
                // it as the last-updated text.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadSMSMessagesData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Only the pull-down gesture refreshes, so onPullUpToRefresh has no work.
        mSMSPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // The inner ListView receives the adapters, while the pull-to-refresh wrapper is what gets
        // shown or hidden.
        mSMSListView = mSMSPullRefreshListView.getRefreshableView();

        // Both stay hidden until the first response.
        mSMSPullRefreshListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);
    }


    private void loadSMSMessagesData() {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSMSMessages();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSMSMessages() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<SMSMessagesModel>> call = apiService.getSMSMessages(Integer.parseInt(mStudentEnrollmentID),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SMSMessagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SMSMessagesModel>> call, Response<ArrayList<SMSMessagesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Ends the refresh animation whether or not this fetch started from a pull.
                mSMSPullRefreshListView.onRefreshComplete();

                if (response != null && response.body() != null) {
                    // Clears the previous list before the reference moves to the new response
                    // body.
                    smsMessagesList.clear();
                    smsMessagesList = response.body();

                    smsMessagesListDup.clear();
                    // Copied with addAll, so the later reassignment of smsMessagesList by a filter
                    // leaves this list intact.
                    smsMessagesListDup.addAll(smsMessagesList);

                    // The server order is shown as received here; sorting by id happens only in
                    // addSMSDataToView.
                    SMSMessagesAdapter adapter = new SMSMessagesAdapter(context, smsMessagesList);
                    mSMSListView.setAdapter(adapter);

                    if (smsMessagesList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mSMSPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mSMSPullRefreshListView.setVisibility(View.GONE);
                    }

                } else {
                    mSMSPullRefreshListView.onRefreshComplete();
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SMSMessagesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                mSMSPullRefreshListView.onRefreshComplete();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();

        super.onPause();
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Non-empty text builds a new filtered list, and empty text restores the full list.
        if (newText.length() > 0) {
            ArrayList<SMSMessagesModel> smsMessagesModelArrayList = new ArrayList<>();

            for (int i = 0; i < smsMessagesListDup.size(); i++) {
                SMSMessagesModel smsMessagesModel = smsMessagesListDup.get(i);
                String message = smsMessagesModel.getMessage();
                String date = smsMessagesModel.getDate();

                // Case-insensitive substring match on either the message or the date. For example,
                // "fee" matches a message reading "School Fee due".
                if (message.toLowerCase().contains(newText.toLowerCase()) ||
                        date.toLowerCase().contains(newText.toLowerCase()))
                    smsMessagesModelArrayList.add(smsMessagesModel);
            }
            // The filtered result is a new list, so smsMessagesListDup is never changed by
            // filtering.
            smsMessagesList = smsMessagesModelArrayList;
        } else {
            // Clears and refills from the copy. After a fetch these are separate lists, so
            // clearing one does not empty the other.
            smsMessagesList.clear();
            smsMessagesList.addAll(smsMessagesListDup);
        }

        addSMSDataToView();

        return false;
    }

    private void addSMSDataToView() {
        if (smsMessagesList.size() > 0) {
            // Sort messages by id, newest first
            Collections.sort(smsMessagesList, new Comparator<SMSMessagesModel>() {
                @Override
                public int compare(SMSMessagesModel tk1, SMSMessagesModel tk2) {
                    // Descending by numeric id. For example, ids "12" and "7" give 7 - 12 = -5, so
                    // 12 sorts before 7. Both ids must parse as integers.
                    return (Integer.parseInt(tk2.getSmsId()) - Integer.parseInt(tk1.getSmsId()));
                }
            });

            // A fresh adapter is built over the sorted list on every filter change.
            SMSMessagesAdapter adapter = new SMSMessagesAdapter(context, smsMessagesList);
            adapter.notifyDataSetChanged();

            mSMSListView.setAdapter(adapter);
            mShowNodataText.setVisibility(View.GONE);
            mSMSPullRefreshListView.setVisibility(View.VISIBLE);
        } else {
            mShowNodataText.setVisibility(View.VISIBLE);
            mSMSPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String user_name = prefs.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", user_name);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Logs one analytics event per resume, with the stored user name or an empty string if
        // none is stored.
        mFirebaseAnalytics.logEvent("PAGE_SMS_MESSAGE", params);
    }
}
