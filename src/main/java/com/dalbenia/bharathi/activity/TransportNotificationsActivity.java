/*
 * Loads the student's notifications once, when the screen is created, using the user id stored in
 * preferences. After a connectivity check, a single GetStudentNotifications call is made and its
 * transport part is converted into the adapter's row type. The list is shown, or the "no data"
 * text if the list is empty. The progress dialog opened for the call is closed by the callbacks or
 * by onPause, whichever comes first, and each resume logs a page-view analytics event.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.TransportNotificationsAdapter;
import com.dalbenia.bharathi.model.NotificationsTypeModel;
import com.dalbenia.bharathi.model.TransportNotificationsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's transport notifications, opened for a "Transport" push notification (ProfileActivity,
 * ManageSiblingsFragment). They are the "Transport" list of GetStudentNotifications, shown with
 * TransportNotificationsAdapter (date and message).
 */
public class TransportNotificationsActivity extends AppCompatActivity {

    private static final String TAG = TransportNotificationsActivity.class.getName();
    private Context context;
    private Activity activity;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private ListView mNotifications;
    private TextView mNoData;
    /**
     * Defaults to "0" when no id is stored; it is passed through Integer.parseInt, so it must be
     * numeric.
     */
    private String userId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_notifications);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Transport Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The application context serves preferences, toasts and the API client. Dialogs use the
        // activity field because they need an activity window.
        context = getApplicationContext();
        activity = TransportNotificationsActivity.this;

        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        userId = mSharedPref.getString("UseridKey", userId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mNotifications = (ListView) findViewById(R.id.lst_notification);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        // Hidden until a response decides between the list and the empty text.
        mNoData.setVisibility(View.GONE);

        loadNotifications();
    }

    private void loadNotifications() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network must be present, available and connected. Otherwise only a toast appears:
        // the list stays empty and the "no data" text stays hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentNotifications();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentNotifications() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<NotificationsTypeModel> call = mApiService.GetStudentNotifications(Integer.parseInt(userId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<NotificationsTypeModel>() {
            @Override
            public void onResponse(Call<NotificationsTypeModel> call, Response<NotificationsTypeModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (null != response && null != response.body()) {
                    // Starts as an empty list, so a response without a transport part shows the
                    // "no data" text instead of failing.
                    ArrayList<TransportNotificationsModelClass> notifications = new ArrayList<>();
                    if (response.body().getTransport() != null) {
                        // The transport rows carry the same "Date" and "Message" keys as
                        // TransportNotificationsModelClass, so they are read over as that class.
                        Gson gson = new Gson();
                        // The transport part is serialized to JSON and parsed back as a new list
                        // of the row class. Gson ignores JSON keys that the target class lacks.
                        notifications = gson.fromJson(gson.toJson(response.body().getTransport()),
                                new TypeToken<ArrayList<TransportNotificationsModelClass>>() {
                                }.getType());
                    }
                    // The adapter is set even for an empty list, replacing any earlier one.
                    mNotifications.setAdapter(new TransportNotificationsAdapter(context, notifications));
                    if (notifications.size() > 0) {
                        mNoData.setVisibility(View.GONE);
                        mNotifications.setVisibility(View.VISIBLE);
                    } else {
                        mNoData.setVisibility(View.VISIBLE);
                        mNotifications.setVisibility(View.GONE);
                    }
                } else {
                    // A missing body, such as from an HTTP error status, is treated like a failure
                    // and shows the alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<NotificationsTypeModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user name is read on every resume, so each event carries the currently stored name.
        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_TRANSPORT_NOTIFICATIONS", params);
    }

    @Override
    protected void onPause() {
        // A response arriving after the pause finds the dialog not showing and skips the dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow simply finishes this screen, returning to whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
