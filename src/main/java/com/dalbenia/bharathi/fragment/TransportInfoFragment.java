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

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ExpandableListAdapter;
import com.dalbenia.bharathi.interfaces.ExpandableListInterface;
import com.dalbenia.bharathi.model.BusRouteModel;
import com.dalbenia.bharathi.model.BusStopModel;

import java.util.ArrayList;

/**
 * Route "transportinfo": the bus routes with their stops (ExpandableListAdapter, every route
 * expanded); tapping a stop shows its place and route.
 * No request of the app's service interface returns the transport routes, so the list holds no
 * routes and "Transport details not available" shows.
 */
public class TransportInfoFragment extends Fragment implements ExpandableListInterface {

    public static final String TAG = TransportInfoFragment.class.getName();
    private Activity activity;
    private Context context;
    private ExpandableListView mBusRoutes;
    private TextView mNoData;
    private ArrayList<BusRouteModel> busRouteList = new ArrayList<>();

    public TransportInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transport_info, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

        setBusRoutes(busRouteList);
    }

    /**
     * Shows the given routes, or the no-data text when there are none.
     */
    private void setBusRoutes(ArrayList<BusRouteModel> routes) {
        mBusRoutes.setAdapter(new ExpandableListAdapter(context, routes, this));
        if (routes.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mBusRoutes.setVisibility(View.VISIBLE);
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
        Toast.makeText(context, route.getBusPickupPlace() + " (" + departureTime + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = preferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_TRANSPORT", params);
    }
}
