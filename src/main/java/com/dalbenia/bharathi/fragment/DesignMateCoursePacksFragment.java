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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DesignMateCoursePacksAdapter;
import com.dalbenia.bharathi.interfaces.BuyCoursePack;
import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "Course Packs" page of DesignMateContentActivity's drawer (its first page unless the extra
 * "To" is other than "All"): every course pack of the class, one DesignMateCoursePacksAdapter row
 * each (a bought pack offers Watch Now, the others Buy and View Demo), of the DesignMate class
 * (extra "MasterClassId") that NavigationActivity found for the student.
 */
public class DesignMateCoursePacksFragment extends Fragment implements BuyCoursePack {
    private Activity activity;
    private Context context;
    private ListView mCoursePacksLv;
    private TextView mNoData;
    private ArrayList<DesignMateCoursePacksModel> mCoursePacks = new ArrayList<>();

    public DesignMateCoursePacksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** The page's layout: a lst_course_packs list and a txv_no_data text. */
    protected int getLayoutId() {
        return R.layout.fragment_design_mate_course_packs;
    }

    /** Name of the page-view event logged on every resume. */
    protected String getPageName() {
        return "PAGE_DESIGNMATE_COURSE_PACKS";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mCoursePacksLv = getView().findViewById(R.id.lst_course_packs);
        mNoData = getView().findViewById(R.id.txv_no_data);
        setData();
        getCoursePacks(this, new OnCoursePacks() {
            @Override
            public void show(ArrayList<DesignMateCoursePacksModel> packs) {
                mCoursePacks.clear();
                for (DesignMateCoursePacksModel pack : packs) {
                    if (lists(pack)) {
                        mCoursePacks.add(pack);
                    }
                }
                setData();
            }
        });
    }

    /** A page that shows the course packs. */
    interface OnCoursePacks {
        void show(ArrayList<DesignMateCoursePacksModel> packs);
    }

    /**
     * Asks for the course packs of the activity's DesignMate class, each with the student's licence
     * and payment when the pack was bought, with the progress dialog showing, and hands them to the
     * page while it is added. Without a network connection it says so; a failed answer shows the
     * server error dialog.
     */
    static void getCoursePacks(final Fragment page, final OnCoursePacks onPacks) {
        final Activity activity = page.getActivity();
        Context context = activity.getApplicationContext();
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        final TransparentProgressDialog progress = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        progress.show();
        page.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && progress.isShowing()) progress.dismiss();
            }
        });
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiClient.getClient1(context).create(ApiInterface.class).GetDesignMateCoursePacks(
                activity.getIntent().getIntExtra("MasterClassId", 0),
                Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DesignMateCoursePacksModel>> call, Response<ArrayList<DesignMateCoursePacksModel>> response) {
                if (progress.isShowing()) progress.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                } else if (page.isAdded()) {
                    onPacks.show(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DesignMateCoursePacksModel>> call, Throwable t) {
                if (progress.isShowing()) progress.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /** Whether the page lists the pack: this page lists every pack. */
    protected boolean lists(DesignMateCoursePacksModel pack) {
        return true;
    }

    private void setData() {
        DesignMateCoursePacksAdapter adapter = new DesignMateCoursePacksAdapter(context, mCoursePacks, this);
        mCoursePacksLv.setAdapter(adapter);
        if (mCoursePacks.size() > 0) {
            mCoursePacksLv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mCoursePacksLv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "Buy" of a pack without a licence. The app has no payment request for course packs, so the
     * user is told so and the pack stays unbought.
     */
    @Override
    public void buyCoursePack(DesignMateCoursePacksModel modelClass) {
        Utility.showInfoDialog(activity, "Online payment for course packs is not available");
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle params = new Bundle();
        params.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(activity).logEvent(getPageName(), params);
    }
}
