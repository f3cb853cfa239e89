/*
 * Builds one list page from three overridable hooks: layout, request and adapter. A subclass can
 * list other rows through the same load flow. On activity creation it reads the year argument. It
 * then either shows the empty state with a toast when offline, or enqueues the request behind a
 * progress spinner. A non-null body replaces the rows and rerenders the list; a null body or a
 * failure shows an alert dialog.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.AssignmentsAdapter;
import com.dalbenia.bharathi.model.AssignmentModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "Offline" page of AssignmentTabsFragment (also page 1 of AssignmentsViewPagerAdapter): the
 * student's assignments of the year passed as the int argument "academic_year_id"
 * (GetStudentAssignments), one AssignmentsAdapter row each, whose "view more" opens
 * DetailAssignmentActivity. The no-data text shows when there are none.
 */
public class AssignmentsFragment extends Fragment {
    private Activity activity;
    private Context context;
    /**
     * 0 when there are no arguments or the key is absent, and sent to the server as is.
     */
    private int mAcademicYearId;
    private ListView mAssignmentsLv;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    /**
     * The wildcard lets the hooks work with any row type. It starts empty, so the offline path
     * shows the no-data text.
     */
    private ArrayList<?> mAssignmentList = new ArrayList<>();

    public AssignmentsFragment() {
        // Required empty public constructor
    }

    /** The page's layout: a list "lst_assignments" and its no-data text "txv_no_data". */
    protected int getLayoutId() {
        return R.layout.fragment_assignments;
    }

    /** The request for the student's assignments of the year that the page lists. */
    protected Call<? extends ArrayList<?>> request(ApiInterface api, int studentEnrollmentId, int academicYearId) {
        return api.GetStudentAssignments(studentEnrollmentId, academicYearId, Utility.getSchoolApiKey(context));
    }

    /** The adapter of the page's rows. */
    @SuppressWarnings("unchecked")
    protected ListAdapter adapter(Activity activity, ArrayList<?> rows) {
        return new AssignmentsAdapter(activity, (ArrayList<AssignmentModelClass>) rows);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever layout the hook returns must contain lst_assignments and txv_no_data, because
        // onActivityCreated looks both up by those ids.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        if (getArguments() != null) {
            mAcademicYearId = getArguments().getInt("academic_year_id", 0);
        }
        // Looked up after onCreateView has returned the layout, so getView() is set here.
        mAssignmentsLv = getView().findViewById(R.id.lst_assignments);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        if (Utility.hasNetworkConnection(context)) {
            getAssignments();
        } else {
            setData();
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAssignments() {
        String studentEnrollmentId = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", "0");
        mProgressbar.show();
        // The stored enrollment id string is parsed here; a missing key gives "0" and so id 0.
        ask(request(ApiClient.getClient1(context).create(ApiInterface.class), Integer.parseInt(studentEnrollmentId), mAcademicYearId));
    }

    /**
     * Generic so that one callback accepts whatever ArrayList subtype the request hook returns,
     * storing it as the page's rows.
     */
    private <T extends ArrayList<?>> void ask(Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Dismissed only if still showing, since onPause may already have closed it.
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.body() != null) {
                    mAssignmentList = response.body();
                    setData();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setData() {
        // A new adapter on every render, built through the adapter hook from the current rows.
        mAssignmentsLv.setAdapter(adapter(activity, mAssignmentList));
        if (mAssignmentList.size() > 0) {
            mAssignmentsLv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mAssignmentsLv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The null check covers a pause before the spinner is built; a spinner left showing would
        // stay over a page no longer in front.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }
}
