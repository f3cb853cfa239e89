/*
 * Shows one of two message feeds in a single pull-to-refresh list and switches between them with
 * two tab-like text views. The isSMS flag records which feed is active: the SMS feed is fetched
 * whole for the stored enrollment id, while the other feed is fetched for the stored user id in
 * pages, using the maxId and minId bounds. Each load passes a connectivity check, then an enqueued
 * Retrofit call whose callback rebuilds the adapter and shows either the list or the no-data text.
 * setUpIds looks up views and then clicks the SMS tab to start the first load, so it must run
 * after the view exists.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.MessagesAdapter;
import com.dalbenia.bharathi.adapter.SMSMessagesAdapter;
import com.dalbenia.bharathi.model.MessagesModelClass;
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

public class MessagesFragment extends Fragment {

    public static final String TAG = MessagesFragment.class.getName();
    private ListView mListView;
    private Context context;
    private SharedPreferences mSharedPref;
    private String mUserId;
    private String mStudentEnrollmentID;
    private TransparentProgressDialog mProgressbar;
    private Typeface fontMuseo;
    private TextView mShowNodataText, mSMSMessages, mMyMessages;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Rows shown for the paged feed, rebuilt on every response and sorted by descending message
     * id.
     */
    private ArrayList<MessagesModelClass> mMessagesList = new ArrayList<>();
    /**
     * Accumulated rows of the paged feed in arrival order; each response is appended to a copy of
     * it, so it acts as the cache the shown list is rebuilt from.
     */
    private ArrayList<MessagesModelClass> mMessagesListDup = new ArrayList<>();
    /**
     * Holds the latest SMS response body; the Dup list below keeps a copy of it.
     */
    private ArrayList<SMSMessagesModel> smsMessagesList = new ArrayList<>();
    private ArrayList<SMSMessagesModel> smsMessagesListDup = new ArrayList<>();
    /**
     * Smallest message id loaded in the paged feed, sent when fetching older rows; -1 until a
     * first-hit response brings rows.
     */
    private long minId = -1;
    /**
     * Largest message id loaded, sent when fetching newer rows; 0 before any rows arrive.
     */
    private long maxId = 0;
    /**
     * True until the first response of the paged feed is handled; it gates the spinner and the
     * first setting of minId.
     */
    private boolean isFirstHit = true;
    /**
     * Names the active feed; success callbacks check it to drop responses for a feed the user has
     * already left.
     */
    private boolean isSMS = true;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        activity = getActivity();
        context = activity.getApplicationContext();

        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each saved id falls back to the field's current value, which is null on first creation;
        // both ids are later parsed with Integer.parseInt when a request is built.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        // setUpIds ends by clicking the SMS tab, so this call also starts the first load.
        setUpIds();

    }

    /**
     * Finds the views, wires the two tabs and the refresh listener, then selects the SMS tab;
     * views come from getView(), so this must run after onCreateView has returned.
     */
    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mSMSMessages = (TextView) getView().findViewById(R.id.txv_sms_messages);
        mMyMessages = (TextView) getView().findViewById(R.id.txv_my_messages);
        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.listview_messages);

        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);

        // Marks the SMS tab active, hides the list until the response chooses between list and
        // no-data text, limits refresh to pull-down since this feed has no paging, and clears the
        // SMS lists before refetching.
        mSMSMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSMSMessages.setBackgroundResource(R.drawable.left_active_bg);
                mMyMessages.setBackgroundResource(R.drawable.right_bg);
                mSMSMessages.setTextColor(ContextCompat.getColor(context, R.color.white));
                mMyMessages.setTextColor(ContextCompat.getColor(context, R.color.black));

                mPullRefreshListView.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                isSMS = true;
                smsMessagesList.clear();
                smsMessagesListDup.clear();
                loadSMSMessagesData();
            }
        });

        // Marks My Messages active and hides both views until the response arrives.
        mMyMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSMSMessages.setBackgroundResource(R.drawable.left_bg);
                mMyMessages.setBackgroundResource(R.drawable.right_active_bg);
                mSMSMessages.setTextColor(ContextCompat.getColor(context, R.color.black));
                mMyMessages.setTextColor(ContextCompat.getColor(context, R.color.white));

                mPullRefreshListView.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);

                // Resetting the bounds and isFirstHit makes the next request act as a first load:
                // the spinner shows, maxId 0 is sent, and minId is taken from the oldest row
                // returned.
                minId = -1;
                maxId = 0;
                isFirstHit = true;

                mMessagesList.clear();
                mMessagesListDup.clear();

                // BOTH enables pull-up, which is the only path to loadOldMessagesData.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                isSMS = false;
                loadMessagesData();
            }
        });

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down stamps the current date and time on the header, then reloads whichever
                // feed isSMS names.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (isSMS) {
                    loadSMSMessagesData();
                } else {
                    loadMessagesData();
                }
            }

            // Pull-up is only enabled in BOTH mode, which only the My Messages tab sets, so it
            // always targets the paged feed.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOldMessagesData();
            }

        });

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListView = mPullRefreshListView.getRefreshableView();

        // The list stays hidden until a response arrives; performClick runs the SMS tab's listener
        // to load the SMS feed.
        mPullRefreshListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);

        mSMSMessages.performClick();

    }


    /**
     * Fetches newer rows of the paged feed only when an active network is available and connected;
     * otherwise it shows a toast and sends nothing.
     */
    private void loadMessagesData() {
        // check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getParentMessages();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }

    }

    private void getParentMessages() {
        // The spinner shows only on the first hit; later pull-down refreshes rely on the list's
        // own refresh indicator.
        if (isFirstHit && mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Sends -1 and the current maxId, in the positions where getOldParentMessages sends minId
        // and 0.
        Call<ArrayList<MessagesModelClass>> call = mApiService.getParentMessages(Integer.parseInt(mUserId), -1L, maxId, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<MessagesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MessagesModelClass>> call, Response<ArrayList<MessagesModelClass>> response) {
                // A response that lands after the user switched to the SMS tab is dropped so it
                // cannot replace the SMS adapter or touch the spinner that the SMS load now owns.
                if (isSMS) return;
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();
                if (response != null && response.body() != null) {
                    // mMessagesList is rebuilt from the cache each time, then any new rows from
                    // the response are added.
                    mMessagesList.clear();
                    ArrayList<MessagesModelClass> mMessagesListOld;
                    mMessagesListOld = response.body();

                    // Example: the cache holds ids 5, 9, 7 and the response brings 12; the merged
                    // list is 5, 9, 7, 12, it becomes the new cache unsorted, and the shown copy
                    // sorts to 12, 9, 7, 5.
                    for (MessagesModelClass mmc : mMessagesListDup) {
                        mMessagesList.add(mmc);
                    }
                    if (mMessagesListOld != null && mMessagesListOld.size() > 0) {
                        for (MessagesModelClass mmc : mMessagesListOld) {
                            mMessagesList.add(mmc);
                        }
                    }
                    if (mMessagesList.size() > 0) {
                        // The cache is replaced before sorting, so it keeps arrival order while
                        // only mMessagesList is sorted.
                        mMessagesListDup.clear();
                        mMessagesListDup.addAll(mMessagesList);
                        // Sorts by message id descending, parsing the string ids as ints, so the
                        // newest message sits at index 0.
                        Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
                            @Override
                            public int compare(MessagesModelClass mmc1, MessagesModelClass mmc2) {
                                return Integer.parseInt(mmc2.getMessageId()) - Integer.parseInt(mmc1.getMessageId());
                            }
                        });

                        // In the example above maxId becomes 12; minId is set here only on the
                        // first hit and afterwards moves only through getOldParentMessages.
                        maxId = Integer.parseInt(mMessagesList.get(0).getMessageId());
                        if (isFirstHit) {
                            minId = Integer.parseInt(mMessagesList.get(mMessagesList.size() - 1).getMessageId());
                        }

                        // A new adapter is built for each response and the list scrolls back to
                        // the top.
                        MessagesAdapter mMessagesAdapter = new MessagesAdapter(context, mMessagesList);
                        mListView.setAdapter(mMessagesAdapter);

                        mListView.setSelection(0);
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty merged list shows the no-data text instead of the list.
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                    // Cleared after any response with a body, whether or not rows came back.
                    if (isFirstHit)
                        isFirstHit = false;
                } else {
                    // A response with no body is handled like a failure and shows the alert
                    // dialog.
                    mPullRefreshListView.onRefreshComplete();
                    Utility.showAlertDialog(activity);
                }
            }

            // Dismisses the spinner, ends the refresh indicator and shows the alert dialog,
            // leaving the cached rows and the current adapter unchanged.
            @Override
            public void onFailure(Call<ArrayList<MessagesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Guard for the pull-up path, with the same checks and toast as loadMessagesData.
     */
    private void loadOldMessagesData() {
        // check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOldParentMessages();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the next older page with no spinner, since the pull-up indicator is already showing.
     */
    private void getOldParentMessages() {
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<MessagesModelClass>> call = mApiService.getParentMessages(Integer.parseInt(mUserId), minId, 0L, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<MessagesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MessagesModelClass>> call, Response<ArrayList<MessagesModelClass>> response) {
                if (isSMS) return;
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();
                if (response != null && response.body() != null) {
                    mMessagesList.clear();
                    ArrayList<MessagesModelClass> mMessagesListOld;
                    mMessagesListOld = response.body();
                    // Merges exactly as getParentMessages does: cache first, response rows
                    // appended, cache replaced by the merged copy before sorting.
                    for (MessagesModelClass mmc : mMessagesListDup) {
                        mMessagesList.add(mmc);
                    }

                    if (mMessagesListOld != null && mMessagesListOld.size() > 0) {

                        for (MessagesModelClass mmc : mMessagesListOld) {
                            mMessagesList.add(mmc);
                        }
                    }

                    if (mMessagesList.size() > 0) {
                        mMessagesListDup.clear();
                        mMessagesListDup.addAll(mMessagesList);
                        Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
                            @Override
                            public int compare(MessagesModelClass mmc1, MessagesModelClass mmc2) {
                                return Integer.parseInt(mmc2.getMessageId()) - Integer.parseInt(mmc1.getMessageId());
                            }
                        });

                        // minId becomes the smallest id now loaded; maxId is left unchanged.
                        minId = Integer.parseInt(mMessagesList.get(mMessagesList.size() - 1).getMessageId());
                        MessagesAdapter mMessagesAdapter = new MessagesAdapter(context, mMessagesList);
                        mListView.setAdapter(mMessagesAdapter);

                        // Example: with 4 rows shown and 3 returned, the list holds 7 and
                        // selection goes to index 4, the first returned row when all returned ids
                        // are lower than the loaded ones, keeping the reader near where the pull
                        // began.
                        if (mMessagesListOld != null && mMessagesListOld.size() > 0) {
                            mListView.setSelection(mMessagesList.size() - mMessagesListOld.size());
                        }

                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }

                } else {
                    mPullRefreshListView.onRefreshComplete();
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MessagesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();
                Utility.showAlertDialog(activity);
            }
        });


    }

    /**
     * Network guard for the SMS feed, with the same checks and toast as loadMessagesData.
     */
    private void loadSMSMessagesData() {
        // check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSMSMessages();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the whole SMS feed for the stored enrollment id; unlike the paged feed, the spinner
     * shows on every load, pull-down refreshes included.
     */
    private void getSMSMessages() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<SMSMessagesModel>> call = mApiService.getSMSMessages(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SMSMessagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SMSMessagesModel>> call, Response<ArrayList<SMSMessagesModel>> response) {
                // Dropped if the user moved to the My Messages tab before it arrived.
                if (!isSMS) return;
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();
                if (response != null && response.body() != null) {
                    // The field is pointed at the response body after the previous list is
                    // cleared, the Dup list gets a copy, and the adapter is replaced even when the
                    // body is empty.
                    smsMessagesList.clear();
                    smsMessagesList = response.body();
                    smsMessagesListDup.clear();
                    smsMessagesListDup.addAll(smsMessagesList);

                    SMSMessagesAdapter mSMSMessagesAdapter = new SMSMessagesAdapter(context, smsMessagesList);
                    mListView.setAdapter(mSMSMessagesAdapter);

                    if (smsMessagesList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }

                } else {
                    mPullRefreshListView.onRefreshComplete();
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SMSMessagesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Dismisses the spinner when the fragment leaves the foreground; a callback arriving later
     * only dismisses it if it is showing.
     */
    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    /**
     * Logs a PAGE_MESSAGES analytics event carrying the saved user name, or an empty string when
     * none is saved, on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        String user_name = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_MESSAGES", bundle);
    }

}
