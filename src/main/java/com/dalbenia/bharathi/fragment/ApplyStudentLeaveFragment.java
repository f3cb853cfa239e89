/*
 * Shows the current student's leave records from the server in a list, and opens the leave
 * application screen when the button area is tapped. onActivityCreated stores the host activity
 * and its application context, then runs setUpId, which reads the stored enrollment and academic
 * year ids and wires the views. After that, loadStudentLeaves checks the network, and
 * studentLeaves sends an asynchronous Retrofit request whose callback fills the RecyclerView or
 * shows the empty-state text. onResume calls loadStudentLeaves again, so coming back from the
 * application screen reloads the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SaveStudentLeaveActivity;
import com.dalbenia.bharathi.adapter.StudentLeaveAdapter;
import com.dalbenia.bharathi.model.StudentLeavesModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyStudentLeaveFragment extends Fragment {

    private FloatingActionButton fab;
    private TransparentProgressDialog mProgressbar;
    private RecyclerView recyclerView;
    /**
     * Read from shared preferences as strings and turned into ints only when the request is built.
     */
    private String mStudentEnrollmentID;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private String mAcadamicYearId;
    private ConnectivityManager conMgr;
    private Context context;
    private Activity activity;
    private LinearLayout ll;
    private TextView nodata;

    public ApplyStudentLeaveFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_apply_student_leave, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables the options-menu callbacks for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity= getActivity();
        // The application context serves preferences, connectivity, toasts and the adapter, while
        // the activity itself is kept for the progress dialog and alert dialogs.
        context=activity.getApplicationContext();
        // setUpId must run before loadStudentLeaves, because studentLeaves reads the progress
        // dialog, the stored ids and the views that setUpId assigns.
        setUpId();
        loadStudentLeaves();
    }

    private void setUpId() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        nodata = getView().findViewById(R.id.txt_nodata);
        recyclerView = getView().findViewById(R.id.rcv_leave);
        // Stays hidden until a response comes back with an empty list.
        nodata.setVisibility(View.GONE);

        ll= getView().findViewById(R.id.ll_btn);

        // The screen is started without waiting for a result, and the list is refreshed by
        // onResume when the user returns.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SaveStudentLeaveActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadStudentLeaves() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is sent only when there is an active network that is both available and
        // connected; otherwise a toast appears and the list keeps what it showed before.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            studentLeaves();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void studentLeaves() {
        // Checking isShowing first stops the dialog from being shown a second time while a request
        // is already pending.
        if (mProgressbar != null)
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        // Both ids are parsed to ints and sent with the school API key; the callbacks below run on
        // the main thread, so they can touch views directly.
        Call<ArrayList<StudentLeavesModel>> call = ApiClient.getClient1(context).create(ApiInterface.class).getStudentLeaveDetails(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(mAcadamicYearId),Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<StudentLeavesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentLeavesModel>> call, Response<ArrayList<StudentLeavesModel>> response) {
                // The dialog is dismissed before the result is checked, so it closes on success,
                // on an empty result and on an error alike.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Only HTTP 200 with a body counts as success; any other code, such as 404 or 500,
                // or a missing body shows the generic alert.
                if (response.code() == 200 && response.body() != null) {
                    ArrayList<StudentLeavesModel> studentleavesModelArrayList = response.body();

                    if (!studentleavesModelArrayList.isEmpty()) {

                        StudentLeaveAdapter mAdapter = new StudentLeaveAdapter(studentleavesModelArrayList,context);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, true));
                        // With reverseLayout set, position 0 sits at the bottom, so for five
                        // records scrolling to position 4 brings the topmost row into view and the
                        // list opens at its top.
                        recyclerView.scrollToPosition(studentleavesModelArrayList.size() - 1);
                        recyclerView.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        // INVISIBLE keeps the list's layout space while the no-data text takes its
                        // place.
                        recyclerView.setVisibility(View.INVISIBLE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentLeavesModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Network or parsing failures end in the same alert as a bad response.
                Utility.showAlertDialog(activity);

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        // Runs on every resume, including the first display after onActivityCreated, which needs
        // context and the views to be set already.
        loadStudentLeaves();
        super.onResume();
    }
}
