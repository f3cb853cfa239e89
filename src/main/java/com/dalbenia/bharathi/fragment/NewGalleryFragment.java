/*
 * Loads the gallery events for the saved student enrollment and organization ids once, when the
 * activity is created, and shows them in a vertical RecyclerView or, when there are none, a
 * no-data text. getGallery shows the progress dialog and sends GetGalleryEvents, and both
 * callbacks dismiss it. A non-null body goes to setGallery, which installs a new adapter and
 * chooses which view is visible; a null body or a failed call shows an alert instead. onPause also
 * dismisses the dialog, and onResume logs a page view.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FragmentGalleryRecyclerAdapter;
import com.dalbenia.bharathi.model.GalleryModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "gallery" (also the "Event" notification): the photo gallery's events of the student's
 * years (GetGalleryEvents), one card each with title, date, description and photos
 * (FragmentGalleryRecyclerAdapter); "No Photos Available" when there are none.
 */
public class NewGalleryFragment extends Fragment {

    public static final String TAG = NewGalleryFragment.class.getName();

    private Activity activity;
    private Context context;
    private RecyclerView mGalleryList;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    /**
     * Holds the list from the latest response; setGallery replaces it rather than filling it.
     */
    private ArrayList<GalleryModelClass> mGallery = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_gallery, container, false);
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

        mGalleryList = getView().findViewById(R.id.rcv_gallery);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mGalleryList.setLayoutManager(new LinearLayoutManager(activity));
        // The list stays hidden until setGallery decides what to show; the no-data text is not
        // touched here, so it keeps its layout visibility until a response arrives.
        mGalleryList.setVisibility(View.GONE);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // The request is made once per activity creation, not on resume; without a connection only
        // a toast appears and nothing is loaded.
        if (Utility.hasNetworkConnection(context)) {
            getGallery();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getGallery() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // A missing id falls back to "0", so parseInt gets a number, for example 0 for an unsaved
        // enrollment id; a saved non-numeric string throws NumberFormatException before the call
        // is enqueued.
        apiService.GetGalleryEvents(Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(prefs.getString("orgnizationIdKey", "0")), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<GalleryModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<GalleryModelClass>> call, Response<ArrayList<GalleryModelClass>> response) {
                // The dialog is dismissed before the body is checked, so the spinner goes away
                // whether or not the data is usable.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only a null body is treated as an error; an empty list reaches setGallery and
                // shows the no-data text.
                if (response != null && response.body() != null) {
                    setGallery(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GalleryModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setGallery(ArrayList<GalleryModelClass> gallery) {
        mGallery = gallery;
        // Each response gets a new adapter rather than updating the old one.
        mGalleryList.setAdapter(new FragmentGalleryRecyclerAdapter(activity, mGallery));
        // For example, zero events hide the list and show the no-data text; one or more events do
        // the reverse.
        if (mGallery.size() > 0) {
            mGalleryList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mGalleryList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // A callback that arrives after the pause checks isShowing before dismissing, so the
        // dialog is never dismissed twice.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reads through getActivity() rather than the stored context and logs PAGE_GALLERY
        // with the saved username, or an empty string.
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_GALLERY", pageViewParam);
    }
}
