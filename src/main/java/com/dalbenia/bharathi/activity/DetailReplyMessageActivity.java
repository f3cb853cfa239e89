/*
 * Loads and shows the message thread between the signed-in parent and one teacher, and reloads it
 * when the list is pulled down. onCreate reads the title, subtitle and staffUserId from the
 * extras, and the user, organization, branch, class and section ids from shared preferences.
 * setUpIds then binds the views and the refresh listener, and loadMessages checks the network
 * before getInBoxMessages enqueues the Retrofit call. The callback turns the reply into rows with
 * setMessages, which sorts them, sets a new adapter and scrolls to the newest row. Every path out
 * of a load, whether success, failure or no network, calls onRefreshComplete so the pull indicator
 * stops.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ReplyMessageAdapter;
import com.dalbenia.bharathi.model.InboxMessagesModelClass;
import com.dalbenia.bharathi.model.ReplyModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The conversation with one teacher, opened from ParentChatFragment with the extras "StaffName",
 * "StaffCode", "StaffCode1", "SubjectName", "BranchSectionID", "UserID" (the teacher's user id) and
 * "Type". GetInBoxMessages returns the messages between the parent and that teacher; they are shown
 * oldest first with ReplyMessageAdapter, which also sends replies (ReplyMessage) and reloads the
 * thread itself. Pulling the list down loads it again.
 */
public class DetailReplyMessageActivity extends AppCompatActivity {

    private static final String TAG = DetailReplyMessageActivity.class.getName();
    /**
     * The application context is used for preferences, the network and the adapter; activity is
     * kept for the dialogs, which need an activity window.
     */
    private Context context;
    private Activity activity;
    /**
     * Fetched again on each loadMessages call.
     */
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private PullToRefreshListView mPullRefreshListView;
    private TextView mNoData;
    /**
     * When an extra is missing or empty, these stay empty and the action bar title or subtitle is
     * left unset.
     */
    private String staffName = "", subjectName = "";
    /**
     * The teacher's user id (extra "UserID"); GetInBoxMessages takes it as staffUserId.
     */
    private int staffUserId;
    /**
     * "0" is used for any missing preference; each value is parsed with Integer.parseInt on every
     * request.
     */
    private String mUserID = "0", orgId = "0", branchId = "0", classId = "0", sectionid = "0";
    /**
     * Replaced with a fresh list on each successful load.
     */
    private ArrayList<ReplyModelClass> mReplyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_reply_message);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = getApplicationContext();
        activity = DetailReplyMessageActivity.this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            staffName = extras.getString("StaffName", staffName);
            subjectName = extras.getString("SubjectName", subjectName);
            // Stays 0 when the "UserID" extra is missing, and 0 is then sent as the teacher id.
            staffUserId = extras.getInt("UserID", staffUserId);
        }
        if (Utility.isStringHasValue(staffName)) {
            getSupportActionBar().setTitle(staffName);
        }
        if (Utility.isStringHasValue(subjectName)) {
            getSupportActionBar().setSubtitle(subjectName);
        }

        // The same preference keys as ReplyMessageAdapter, which reloads the thread after a reply.
        SharedPreferences sPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserID = sPref.getString("UseridKey", mUserID);
        orgId = sPref.getString("orgnizationIdKey", orgId);
        branchId = sPref.getString("BranchIdKey", branchId);
        classId = sPref.getString("ClassidKey", classId);
        sectionid = sPref.getString("BranchSectionIDKey", sectionid);

        setUpIds();
        // The first load happens here; after that, only a pull-down loads the thread again.
        loadMessages();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mNoData.setVisibility(View.GONE);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_reply_messages);
        // Only pull-down is enabled, which is why onPullUpToRefresh below does nothing.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Labels the pull header with the time of this refresh, showing the date and time
                // in abbreviated form.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void loadMessages() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getInBoxMessages();
        } else {
            // Without this call the pull header would keep spinning when there is no network.
            mPullRefreshListView.onRefreshComplete();
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getInBoxMessages() {
        // A pull can start a load while the dialog is still showing, so it is shown only when it
        // is not already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // A preference value that is not numeric makes Integer.parseInt throw
        // NumberFormatException here, before the call is enqueued.
        Call<ArrayList<InboxMessagesModelClass>> call = apiService.GetInBoxMessages(Integer.parseInt(mUserID), staffUserId,
                Integer.parseInt(branchId), Integer.parseInt(orgId), Integer.parseInt(classId), Integer.parseInt(sectionid),
                Utility.getSchoolApiKey(context));
        // Retrofit delivers Android callbacks on the main thread, so both callbacks can touch the
        // views directly.
        call.enqueue(new Callback<ArrayList<InboxMessagesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<InboxMessagesModelClass>> call, Response<ArrayList<InboxMessagesModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();

                // A reply with no body, such as an error status, shows the alert and leaves the
                // current list on screen.
                if (response != null && response.body() != null) {
                    setMessages(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<InboxMessagesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                mPullRefreshListView.onRefreshComplete();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Turns the inbox messages into ReplyModelClass rows the way ReplyMessageAdapter does after a
     * reply (a file path may arrive as "name,url"), sorts them oldest first and shows them with the
     * last, newest, row in view.
     */
    private void setMessages(ArrayList<InboxMessagesModelClass> messages) {
        // A fresh list means a refresh replaces the rows instead of appending to them.
        mReplyList = new ArrayList<>();
        for (InboxMessagesModelClass immc : messages) {
            String fileName = immc.getFileName();
            String filePath = immc.getFilePath();
            if (filePath != null && filePath.length() > 0) {
                // "a.pdf,files/a.pdf" gives the file name "a.pdf" and the path "files/a.pdf"; a
                // value without a comma keeps both fields from the message, and any parts after
                // the second are ignored.
                String[] parts = filePath.split(",");
                if (parts.length >= 2) {
                    fileName = parts[0];
                    filePath = parts[1];
                }
            }

            ReplyModelClass rmc = new ReplyModelClass();
            rmc.setFrom(immc.getFrom());
            rmc.setIsReply(immc.getIsReply());
            rmc.setMessage(immc.getMessage());
            rmc.setMessageFrom(immc.getMessageFrom());
            rmc.setMessageID(immc.getMessageID());
            rmc.setReplyOrForwardedMessageID(immc.getReplyOrForwardedMessageID());
            rmc.setSubject(immc.getSubject());
            rmc.setTo(immc.getTo());
            rmc.setCreatedDate(immc.getCreatedDate());
            rmc.setFromId(immc.getFromId());
            rmc.setReplyMessage(immc.getReplyMessage());
            // Every row gets the teacher id from the extra, not a value read from the message.
            rmc.setStaffUserId(staffUserId);
            rmc.setFileName(fileName);
            rmc.setFilePath(filePath);
            mReplyList.add(rmc);
        }

        // The dates come as "dd MMM yyyy HH:mm" (the pattern ReplyMessageAdapter sorts by); a date
        // that does not parse sorts before the others, keeping its order among such rows.
        Collections.sort(mReplyList, new Comparator<ReplyModelClass>() {
            // Locale.US lets month abbreviations such as "Jan" parse whatever the device language;
            // one formatter is shared by all comparisons within this sort.
            SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);

            public int compare(ReplyModelClass o1, ReplyModelClass o2) {
                Date d1 = parseDate(o1), d2 = parseDate(o2);
                if (d1 == null || d2 == null) {
                    // With d1 null and d2 valid the result is -1, so the unparseable row sorts
                    // first; with both null it is 0.
                    return d1 == null ? (d2 == null ? 0 : -1) : 1;
                }
                return d1.compareTo(d2);
            }

            private Date parseDate(ReplyModelClass o) {
                try {
                    return f.parse(o.getCreatedDate());
                } catch (ParseException | NullPointerException e) {
                    return null;
                }
            }
        });

        // A new adapter is created on each load, built on the newly sorted list.
        ReplyMessageAdapter adapter = new ReplyMessageAdapter(context, activity, mReplyList, mPullRefreshListView);
        mPullRefreshListView.setAdapter(adapter);
        if (mReplyList.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.VISIBLE);
            // getRefreshableView gives the inner ListView; with 5 rows the selection is index 4,
            // the newest message.
            mPullRefreshListView.getRefreshableView().setSelection(mReplyList.size() - 1);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty user name is logged when the preference is missing.
        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_CHAT_MESSAGES", params);
    }

    @Override
    protected void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen directly instead of going through the back handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
