/*
 * Loads the calendar items once, when the activity is created, after reading the student's
 * enrollment, organization and academic year ids from shared preferences. getEvents turns every
 * non-holiday CalenderModelClass into an EventModelClass. setEvents then swaps in the new list and
 * adapter and chooses between showing the list and the no-data text. mEvents is the list that both
 * the adapter and the click handler read, so a tapped position maps to the same event. The
 * progress dialog is shown for the request and dismissed on response, on failure and on pause.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailEventActivity;
import com.dalbenia.bharathi.adapter.EventsAdapter;
import com.dalbenia.bharathi.model.CalenderModelClass;
import com.dalbenia.bharathi.model.EventModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "monthlyevents": the school's events of the academic year (the EventCalender items that
 * are not holidays, in the server's order) listed with EventsAdapter; a tap opens the event in
 * DetailEventActivity with the same extras the event calendar's list sends.
 */
public class EventsFragment extends Fragment {

    public static final String TAG = EventsFragment.class.getName();

    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private ListView mEventsList;
    private TextView mNoData;
    /**
     * The ids are kept as strings, as stored in preferences, each defaulting to "0" when not
     * stored, and are parsed to ints only when the request is built.
     */
    private String studentEnrollmentId = "0", OrganizationId = "0", academicYearId = "0";
    private ArrayList<EventModelClass> mEvents = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        OrganizationId = prefs.getString("orgnizationIdKey", OrganizationId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mEventsList = getView().findViewById(R.id.lst_events);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // Both views start hidden; if there is no network the load never runs, and the page stays
        // blank apart from the toast.
        mEventsList.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mEventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the same list that setEvents gave the adapter, so position indexes the row
                // that was tapped.
                EventModelClass event = mEvents.get(position);
                Intent intent = new Intent(context, DetailEventActivity.class);
                intent.putExtra("id", event.getEventID());
                // As in the event calendar: the description goes under "className".
                intent.putExtra("className", event.getClassNames());
                intent.putExtra("eventName", event.getEventName());
                intent.putExtra("eventType", "Event");
                intent.putExtra("createdDate", event.getCreatedDate());
                intent.putExtra("filepath", event.getFilePath());
                intent.putExtra("DisplayFileName", event.getDisplayFileName());
                startActivity(intent);
            }
        });

        loadEvents();
    }

    private void loadEvents() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The request goes out only when an active network exists and reports itself available and
        // connected; otherwise a toast is shown and nothing is retried.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getEvents();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getEvents() {
        // This check stops a second call from showing the dialog again while it is already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        apiService.EventCalender(Integer.parseInt(OrganizationId), Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(academicYearId), Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<CalenderModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CalenderModelClass>> call, Response<ArrayList<CalenderModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body shows the generic error dialog and leaves the previous list
                // untouched.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                ArrayList<EventModelClass> events = new ArrayList<>();
                for (CalenderModelClass item : response.body()) {
                    // Only the text "true", in any letter case, marks a holiday; any other value,
                    // null included, keeps the item as an event.
                    if ("true".equalsIgnoreCase(item.getIsHoliday())) {
                        continue;
                    }
                    // Each kept item becomes a new EventModelClass, in the server's order, with
                    // its description stored in classNames.
                    EventModelClass event = new EventModelClass();
                    event.setEventID(item.getids());
                    event.setEventName(item.gettitles());
                    event.setClassNames(item.getdescriptions());
                    event.setCreatedDate(item.getdate());
                    event.setFilePath(item.getFilePath());
                    event.setDisplayFileName(item.getFileName());
                    events.add(event);
                }
                setEvents(events);
            }

            @Override
            public void onFailure(Call<ArrayList<CalenderModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setEvents(ArrayList<EventModelClass> events) {
        // The list is replaced rather than filled in place, and a new adapter is set each time, so
        // the click handler always sees the rows on screen.
        mEvents = events;
        mEventsList.setAdapter(new EventsAdapter(context, mEvents));
        // An empty result, for example a year whose items are all holidays, shows the no-data text
        // instead of an empty list.
        if (mEvents.size() > 0) {
            mEventsList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mEventsList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the dialog from outliving the visible page; a later response
        // dismisses it only if it is still showing.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, with the stored user name, or an empty string when
        // none is stored.
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_MONTHLY_EVENTS", pageViewParam);
    }
}
