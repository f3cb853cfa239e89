/*
 * Fetches the student's transport routes once, when the host activity is created, and shows each
 * route as an expanded group of its stops. onActivityCreated binds the views and, when online,
 * calls getTransportDetails. Its callback keeps the routes in busRouteList and hands them to
 * setBusRoutes. The adapter receives this fragment as its ExpandableListInterface, so a tap on a
 * stop comes back to onExpandListItemClickListener, which builds a details dialog. The progress
 * dialog spans the request and is dismissed in either callback or in onPause.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ExpandableListAdapter;
import com.dalbenia.bharathi.interfaces.ExpandableListInterface;
import com.dalbenia.bharathi.model.BusRouteModel;
import com.dalbenia.bharathi.model.BusStopModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "transportinfo": the student's bus route with its stops (GetStudentTransportDetails,
 * ExpandableListAdapter, every route expanded); tapping a stop shows its bus, times, driver and
 * teachers in charge. "Transport details not available" when the student has no route.
 */
public class TransportInfoFragment extends Fragment implements ExpandableListInterface {

    public static final String TAG = TransportInfoFragment.class.getName();
    private Activity activity;
    private Context context;
    private ExpandableListView mBusRoutes;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    /**
     * Replaced by each response body; it starts empty so it is never null before a reply.
     */
    private ArrayList<BusRouteModel> busRouteList = new ArrayList<>();

    public TransportInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transport_info, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so that onCreateOptionsMenu runs and can hide the
        // search item.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();

        mBusRoutes = (ExpandableListView) getView().findViewById(R.id.lst_bus_routes);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        // The route list stays hidden until setBusRoutes runs, which happens only after a reply
        // with a non-null body.
        mBusRoutes.setVisibility(View.GONE);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        if (Utility.hasNetworkConnection(context)) {
            getTransportDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTransportDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both ids are stored as strings and parsed here; an absent key yields 0, which is then
        // sent to the server.
        apiService.GetStudentTransportDetails(Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(prefs.getString("academicyearIdKey", "0")), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<BusRouteModel>>() {
            @Override
            public void onResponse(Call<ArrayList<BusRouteModel>> call, Response<ArrayList<BusRouteModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A reply with no body, such as a non-2xx status, is treated like a failure and
                // shows the alert dialog.
                if (response != null && response.body() != null) {
                    busRouteList = response.body();
                    setBusRoutes(busRouteList);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BusRouteModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Shows the given routes, or the no-data text when there are none.
     */
    private void setBusRoutes(ArrayList<BusRouteModel> routes) {
        // The adapter is set even for an empty list, so any routes shown earlier are cleared.
        mBusRoutes.setAdapter(new ExpandableListAdapter(context, routes, this));
        if (routes.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mBusRoutes.setVisibility(View.VISIBLE);
            // Expands every group the adapter reports, so stops show without a tap; with 2 routes,
            // groups 0 and 1 are opened.
            for (int i = 0; i < mBusRoutes.getExpandableListAdapter().getGroupCount(); i++) {
                mBusRoutes.expandGroup(i);
            }
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mBusRoutes.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter passes the stop and the name of its route.
     */
    @Override
    public void onExpandListItemClickListener(BusStopModel route, String departureTime) {
        // Values are concatenated as they come, so a null field reads as the text null. For
        // example, route A and bus 12 give lines starting "Route: A" and "Bus: 12".
        String message = "Route: " + departureTime + "\nBus: " + route.getBusNumber()
                + "\nPickup: " + route.getBusPickupTime() + "\nDrop: " + route.getBusDropTime()
                + "\nLandmark: " + route.getNearestLandmark()
                + "\nDriver: " + route.getBusDriverName() + " (" + route.getBusDriverContactNo() + ")"
                + "\nTeachers in charge: " + route.getTeacherincharge1mobileno() + ", " + route.getTeacherincharge2mobileno();
        // Built on the activity rather than the application context, because an AlertDialog needs
        // a window; the stop's pickup place becomes the title.
        new AlertDialog.Builder(activity).setTitle(route.getBusPickupPlace()).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    @Override
    public void onPause() {
        // Dismissed on pause so the dialog does not stay attached after the screen leaves; the
        // callbacks skip dismiss when it is no longer showing.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // context was set in onActivityCreated, which runs before the first onResume, so it is
        // available here.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = preferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_TRANSPORT", params);
    }
}
