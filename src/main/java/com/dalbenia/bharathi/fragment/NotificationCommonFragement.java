/*
 * Shows one category of notifications in a list. The category is chosen by the TYPE argument from
 * the NotificationsTypeModel parcelable in the fragment's arguments. onActivityCreated picks the
 * general, attendance or transport list, builds a NotificationsTypesAdapter over it with the
 * matching model class name, and switches between the list and a no-data message. onResume logs a
 * page-view event.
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
import com.dalbenia.bharathi.model.Attendance;
import com.dalbenia.bharathi.model.General;
import com.dalbenia.bharathi.model.NotificationsTypeModel;
import com.dalbenia.bharathi.model.Transport;

import java.util.ArrayList;

public class NotificationCommonFragement extends Fragment {

    private static final String TAG = NotificationCommonFragement.class.getName();
    ArrayList<General> notificationList = null;
    private Activity activity;
    ListView mNotifications;
    private Context context;
    private NotificationsTypesAdapter adapter;
    private String type;
    private NotificationsTypeModel notificationsTypeModel;
    TextView mNoData;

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
        // The arguments must carry the model under NOTIFICATION_MODEL; the TYPE string only
        // selects which of its three lists is shown.
        Bundle bundle = getArguments();
        type = bundle.getString("TYPE");
        notificationsTypeModel = bundle.getParcelable("NOTIFICATION_MODEL");
        // Matching ignores case, so "general" and "General" both select the general list. Any TYPE
        // other than GENERAL or ATTENDANCE, including a missing one, falls through to the
        // transport branch.
        if (type != null && type.equalsIgnoreCase("GENERAL")) {
            if (notificationsTypeModel.getGeneral() != null && notificationsTypeModel.getGeneral().size() > 0) {
                // Each branch passes the class name that matches the list it hands over: General,
                // Attendance or Transport.
                adapter = new NotificationsTypesAdapter(context, General.class.getName(), notificationsTypeModel.getGeneral());
                mNoData.setVisibility(View.GONE);
                mNotifications.setVisibility(View.VISIBLE);
            } else {
                // A null or empty list leaves adapter null and shows the no-data text in place of
                // the list.
                mNoData.setVisibility(View.VISIBLE);
                mNotifications.setVisibility(View.GONE);
            }
        } else if (type != null && type.equalsIgnoreCase("ATTENDANCE")) {
            if (notificationsTypeModel.getAttendance() != null && notificationsTypeModel.getAttendance().size() > 0) {
                adapter = new NotificationsTypesAdapter(context, Attendance.class.getName(), notificationsTypeModel.getAttendance());
                mNoData.setVisibility(View.GONE);
                mNotifications.setVisibility(View.VISIBLE);
            } else {
                mNoData.setVisibility(View.VISIBLE);
                mNotifications.setVisibility(View.GONE);
            }
        } else {
            if (notificationsTypeModel.getTransport() != null && notificationsTypeModel.getTransport().size() > 0) {
                adapter = new NotificationsTypesAdapter(context, Transport.class.getName(), notificationsTypeModel.getTransport());
                mNoData.setVisibility(View.GONE);
                mNotifications.setVisibility(View.VISIBLE);
            } else {
                mNoData.setVisibility(View.VISIBLE);
                mNotifications.setVisibility(View.GONE);
            }
        }

        // Runs after every branch; when the chosen list was null or empty, the adapter is still
        // null, so the list view gets no adapter.
        mNotifications.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Logs PAGE_NOTIFICATIONS on every resume, with the user name stored under usernamekey or
        // an empty string.
        super.onResume();

        String sharedPrefs = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_NOTIFICATIONS", params);
    }
}
