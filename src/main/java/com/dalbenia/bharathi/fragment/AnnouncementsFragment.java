/*
 * Loads the announcement list once, when the fragment's activity is created. When offline it shows
 * the empty state at once with a toast. When online it shows a progress spinner, requests the list
 * asynchronously, and then renders it or shows an alert dialog. Each render builds a new adapter.
 * The fragment also hides the host's search action, logs a page-view analytics event with the
 * saved user name on every resume, and dismisses the spinner on pause.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FullAnnouncementsRecyclerAdapter;
import com.dalbenia.bharathi.model.AnnouncementModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "announcements": the student's announcements of the year (GetStudentAnnouncements), one row
 * each (FullAnnouncementsRecyclerAdapter, title and time ago); a row opens
 * DetailAnnouncementActivity. "No Announcements" shows when there are none.
 */
public class AnnouncementsFragment extends Fragment {

    public static final String TAG = AnnouncementsFragment.class.getName();
    private Activity activity;
    private Context context;
    private RecyclerView mAnnouncements;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    /**
     * Starts empty, so the offline path renders the no-data text. A successful response replaces
     * it entirely.
     */
    private ArrayList<AnnouncementModelClass> announcementList = new ArrayList<>();

    public AnnouncementsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_announcements, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is not called for this fragment, and the search
        // action would stay visible.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search action comes from the host's menu. The null check lets this run under a menu
        // that lacks it.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, the network check, the API client and
        // toasts. The activity itself is kept for the spinner, dialogs and the adapter.
        context = activity.getApplicationContext();

        // Looked up here because onCreateView has already returned the layout by now, so getView()
        // is set.
        mAnnouncements = (RecyclerView) getView().findViewById(R.id.rcv_announcements);
        mAnnouncements.setLayoutManager(new LinearLayoutManager(activity));
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        if (Utility.hasNetworkConnection(context)) {
            getAnnouncements();
        } else {
            setAnnouncements(announcementList);
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAnnouncements() {
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The ids are stored as decimal strings. A missing key gives the default "0" and so id 0;
        // a non-numeric value would make parseInt throw.
        int studentEnrollmentId = Integer.parseInt(preferences.getString("studentEnrollmentIdKey", "0"));
        int academicYearId = Integer.parseInt(preferences.getString("academicyearIdKey", "0"));
        mProgressbar.show();
        Call<ArrayList<AnnouncementModelClass>> call = ApiClient.getClient1(context).create(ApiInterface.class)
                .GetStudentAnnouncements(studentEnrollmentId, academicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AnnouncementModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnnouncementModelClass>> call, Response<ArrayList<AnnouncementModelClass>> response) {
                // Dismissed only if still showing, since onPause may already have closed it.
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, as Retrofit gives for an unsuccessful HTTP status, is handled like
                // a failure: the alert shows and the current list is kept.
                if (response.body() != null) {
                    announcementList = response.body();
                    setAnnouncements(announcementList);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnnouncementModelClass>> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Shows the given announcements, or the no-data text when there are none.
     */
    private void setAnnouncements(ArrayList<AnnouncementModelClass> announcements) {
        // A new adapter on every render, rather than updating the previous one.
        FullAnnouncementsRecyclerAdapter adapter = new FullAnnouncementsRecyclerAdapter(context, activity, announcements);
        mAnnouncements.setAdapter(adapter);
        // An empty list shows the no-data text in place of the recycler, and a non-empty one does
        // the reverse.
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
        // onResume runs on every return to the foreground, so the page event is logged each time,
        // not once per load.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = preferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_ANNOUNCEMENTS", params);
    }

    @Override
    public void onPause() {
        // The null check covers a pause before onActivityCreated has built the spinner. Dismissing
        // it keeps the dialog from staying up over a page that is no longer in front.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }
}
