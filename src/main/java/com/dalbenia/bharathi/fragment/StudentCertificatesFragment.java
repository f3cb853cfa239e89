/*
 * Loads the student's documents once, when the host activity is created, and lists them in a
 * RecyclerView. onActivityCreated binds the views and, when there is a network connection, calls
 * getDocuments. The request's callback stores the reply in mCertificates, and setData then builds
 * a new adapter and switches between the list and the no-data text. The progress dialog is shown
 * before the request and is dismissed in either callback and in onPause. onResume logs a page-view
 * event using the context set in onActivityCreated, which runs before the first resume.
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
import com.dalbenia.bharathi.adapter.StudentCertificatesAdapter;
import com.dalbenia.bharathi.model.StudentCertificatesModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "digital_document_library" menu (Utility.getMenuFragment): the student's documents and
 * certificates (GetStudentDocuments), one StudentCertificatesAdapter row each, whose "view" opens
 * the file in the viewer for its type, or the no-data text when there are none.
 */
public class StudentCertificatesFragment extends Fragment {
    /**
     * activity and context are set in onActivityCreated; context is the application context and is
     * used for toasts, preferences, the API client and the adapter.
     */
    private Activity activity;
    private Context context;
    private RecyclerView mCertificatesRv;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    /**
     * Starts empty and is replaced wholesale by each response body, never appended to.
     */
    private ArrayList<StudentCertificatesModel> mCertificates = new ArrayList<>();

    public StudentCertificatesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_certificates, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the host calls onCreateOptionsMenu for this fragment and
        // the search item can be hidden.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hide the search option of the host's menu, when it has one
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mCertificatesRv = getView().findViewById(R.id.rv_certificates);
        mNoData = getView().findViewById(R.id.txv_no_data);
        mCertificatesRv.setLayoutManager(new LinearLayoutManager(context));
        // The list stays hidden until setData decides; without a network connection nothing is
        // requested, so it stays hidden.
        mCertificatesRv.setVisibility(View.GONE);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        if (Utility.hasNetworkConnection(context)) {
            getDocuments();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getDocuments() {
        // The isShowing check keeps show from being called on a dialog that is already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id is stored as a string and parsed here; when the key is absent, the
        // default "0" sends id 0.
        apiService.GetStudentDocuments(Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<StudentCertificatesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentCertificatesModel>> call, Response<ArrayList<StudentCertificatesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A reply with no body, such as a non-2xx status that Retrofit delivers to
                // onResponse, shows the same alert as a network failure.
                if (response != null && response.body() != null) {
                    mCertificates = response.body();
                    setData();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentCertificatesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setData() {
        // A new adapter is set on every reply, so the empty case is also handled: 0 documents
        // gives an empty adapter behind the visible no-data text.
        StudentCertificatesAdapter adapter = new StudentCertificatesAdapter(context, mCertificates);
        mCertificatesRv.setAdapter(adapter);
        if (mCertificates.size() > 0) {
            mCertificatesRv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mCertificatesRv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Dismissed here so the dialog does not stay up after the screen leaves; the callbacks
        // check isShowing, so a later dismiss is skipped.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs PAGE_DIGITAL_DOCUMENTS with the stored user name, or an empty name when none is
        // stored, each time the page resumes.
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_DIGITAL_DOCUMENTS", bundle);
    }
}
