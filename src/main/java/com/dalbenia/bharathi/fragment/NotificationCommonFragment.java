/*
 * Shows a notification list handed in through the constructor, or a no-data message when that list
 * is null or empty. onActivityCreated binds the list to a NotificationsTypesAdapter together with
 * the type string, and onResume logs a page-view event.
 */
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

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.NotificationsTypesAdapter;
import com.dalbenia.bharathi.model.NotificationModel;

import java.util.ArrayList;

public class NotificationCommonFragment extends Fragment {

    private static final String TAG = NotificationCommonFragment.class.getName();
    private ArrayList<NotificationModel> notifications = new ArrayList<>();
    private Activity activity;
    private ListView mNotifications;
    private Context context;
    private TextView mNoData;

    private String type;

    /**
     * Keeps the same list object it is given, which is read later when the view is created.
     */
    public NotificationCommonFragment(String type, ArrayList<NotificationModel> notifications) {
        this.type = type;
        this.notifications = notifications;
    }

    /**
     * With this constructor, type stays null and the list stays empty, so onActivityCreated shows
     * the no-data text.
     */
    public NotificationCommonFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_transport_notifications, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        mNotifications = (ListView) getView().findViewById(R.id.lst_notification);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        // An adapter is built only when there is at least one notification; otherwise the list
        // view is hidden and gets no adapter.
        if (notifications != null && notifications.size() > 0) {
            NotificationsTypesAdapter adapter = new NotificationsTypesAdapter(context, type, notifications);
            mNotifications.setAdapter(adapter);
            mNoData.setVisibility(View.GONE);
            mNotifications.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mNotifications.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Logs PAGE_NOTIFICATIONS on each resume, with the user name stored under usernamekey or
        // an empty string when none is stored.
        super.onResume();

        String sharedPrefs = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_NOTIFICATIONS", params);
    }
}
