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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FullAnnouncementsRecyclerAdapter;
import com.dalbenia.bharathi.model.AnnouncementModelClass;

import java.util.ArrayList;

/**
 * Route "announcements": the school's announcements, one row each (FullAnnouncementsRecyclerAdapter,
 * title and time ago); a row opens DetailAnnouncementActivity.
 * No request of the app's service interface lists the announcements, so the list holds no rows and
 * "No Announcements" shows.
 */
public class AnnouncementsFragment extends Fragment {

    public static final String TAG = AnnouncementsFragment.class.getName();
    private Activity activity;
    private Context context;
    private RecyclerView mAnnouncements;
    private TextView mNoData;
    private ArrayList<AnnouncementModelClass> announcementList = new ArrayList<>();

    public AnnouncementsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_announcements, container, false);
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

        mAnnouncements = (RecyclerView) getView().findViewById(R.id.rcv_announcements);
        mAnnouncements.setLayoutManager(new LinearLayoutManager(activity));
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);

        setAnnouncements(announcementList);
    }

    /**
     * Shows the given announcements, or the no-data text when there are none.
     */
    private void setAnnouncements(ArrayList<AnnouncementModelClass> announcements) {
        FullAnnouncementsRecyclerAdapter adapter = new FullAnnouncementsRecyclerAdapter(context, activity, announcements);
        mAnnouncements.setAdapter(adapter);
        if (announcements.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mAnnouncements.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mAnnouncements.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = preferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_ANNOUNCEMENTS", params);
    }
}
