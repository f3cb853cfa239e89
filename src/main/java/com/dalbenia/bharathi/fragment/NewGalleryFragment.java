package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FragmentGalleryRecyclerAdapter;
import com.dalbenia.bharathi.model.GalleryModelClass;

import java.util.ArrayList;

/**
 * Route "gallery" (also the "Event" notification): the photo gallery's events, one card each with
 * title, date and description (FragmentGalleryRecyclerAdapter).
 * No request of the app lists the gallery, so the list shows "No Photos Available".
 */
public class NewGalleryFragment extends Fragment {

    public static final String TAG = NewGalleryFragment.class.getName();

    private Activity activity;
    private Context context;
    private RecyclerView mGalleryList;
    private TextView mNoData;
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

        setGallery(new ArrayList<GalleryModelClass>());
    }

    private void setGallery(ArrayList<GalleryModelClass> gallery) {
        mGallery = gallery;
        mGalleryList.setAdapter(new FragmentGalleryRecyclerAdapter(activity, mGallery));
        if (mGallery.size() > 0) {
            mGalleryList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mGalleryList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_GALLERY", pageViewParam);
    }
}
