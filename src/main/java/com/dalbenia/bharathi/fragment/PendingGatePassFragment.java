package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.StudentQRAndBarCodeActivity;
import com.dalbenia.bharathi.adapter.GatePassRecyclerViewAdapter;
import com.dalbenia.bharathi.interfaces.GatePassListener;
import com.dalbenia.bharathi.model.StudentGatePassModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab of GatePassTabbedActivity: the student's gate passes still to be approved (GetStudentGatePasses
 * of type "Pending"), one card each (GatePassRecyclerViewAdapter: visitor, relationship, contact,
 * reason, exit time, approver), or "No Pending Gate Passes". The list is asked for each time the
 * tab shows, so a pick-up just requested is in it.
 */
public class PendingGatePassFragment extends Fragment implements GatePassListener {

    protected Activity activity;
    protected Context context;
    protected TransparentProgressDialog mProgressbar;
    protected int studentEnrollmentId, academicYearId;
    private RecyclerView mGatePassRv;
    private TextView mNoDataTv;
    private ArrayList<StudentGatePassModel> gatePassList = new ArrayList<>();

    public PendingGatePassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gate_passes, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0"));
        academicYearId = Integer.parseInt(prefs.getString("academicyearIdKey", "0"));
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mGatePassRv = (RecyclerView) getView().findViewById(R.id.rcv_gate_passes);
        mGatePassRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGatePassRv.setVisibility(View.GONE);
        mNoDataTv = (TextView) getView().findViewById(R.id.txv_no_data);
        mNoDataTv.setText(noDataText());
        mNoDataTv.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utility.hasNetworkConnection(context)) {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            getGatePasses(ApiClient.getClient1(context).create(ApiInterface.class));
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /** The text shown when the tab has no passes; the other tabs give theirs. */
    protected String noDataText() {
        return "No Pending Gate Passes";
    }

    /** The kind of passes the tab asks GetStudentGatePasses for. */
    protected String gatePassType() {
        return "Pending";
    }

    /** Asks the school for the tab's passes; the answer goes to setGatePasses. */
    protected void getGatePasses(ApiInterface apiService) {
        apiService.GetStudentGatePasses(studentEnrollmentId, academicYearId, gatePassType(), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<StudentGatePassModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentGatePassModel>> call, Response<ArrayList<StudentGatePassModel>> response) {
                setGatePasses(response == null ? null : response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<StudentGatePassModel>> call, Throwable t) {
                setGatePasses(null);
            }
        });
    }

    /**
     * Shows the given gate passes, or the no-data text when there are none; null (no answer) shows
     * the server error dialog.
     */
    protected void setGatePasses(ArrayList<StudentGatePassModel> gatePasses) {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        if (gatePasses == null) {
            Utility.showAlertDialog(activity);
            return;
        }
        gatePassList = gatePasses;
        mGatePassRv.setAdapter(new GatePassRecyclerViewAdapter(context, gatePasses, this));
        if (gatePasses.size() > 0) {
            mNoDataTv.setVisibility(View.GONE);
            mGatePassRv.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mGatePassRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    /**
     * A tap on a pass's "Show QR code" opens the student's QR code, which is scanned at the gate.
     */
    @Override
    public void onGatePassItemClick(StudentGatePassModel student) {
        startActivity(new Intent(context, StudentQRAndBarCodeActivity.class));
    }
}
