package com.dalbenia.bharathi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.GatePassRecyclerViewAdapter;
import com.dalbenia.bharathi.interfaces.GatePassListener;
import com.dalbenia.bharathi.model.StudentGatePassModel;

import java.util.ArrayList;

/**
 * Tab of GatePassTabbedActivity: the student's pending gate passes, one card each
 * (GatePassRecyclerViewAdapter: visitor, relationship, contact, reason, exit time, approver).
 * No request of the app's service interface lists gate passes, so the list holds no cards and
 * "No Pending Gate Passes" shows.
 */
public class PendingGatePassFragment extends Fragment implements GatePassListener {

    private Context context;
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
        context = getActivity().getApplicationContext();

        mGatePassRv = (RecyclerView) getView().findViewById(R.id.rcv_gate_passes);
        mGatePassRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNoDataTv = (TextView) getView().findViewById(R.id.txv_no_data);
        mNoDataTv.setText(noDataText());

        setGatePasses(gatePassList);
    }

    /** The text shown when the tab has no passes; the other tabs give theirs. */
    protected String noDataText() {
        return "No Pending Gate Passes";
    }

    /**
     * Shows the given gate passes, or the no-data text when there are none.
     */
    private void setGatePasses(ArrayList<StudentGatePassModel> gatePasses) {
        mGatePassRv.setAdapter(new GatePassRecyclerViewAdapter(context, gatePasses, this));
        if (gatePasses.size() > 0) {
            mNoDataTv.setVisibility(View.GONE);
            mGatePassRv.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mGatePassRv.setVisibility(View.GONE);
        }
    }

    /**
     * The cards show every detail of a pass, and the adapter reports no taps.
     */
    @Override
    public void onGatePassItemClick(StudentGatePassModel student) {
    }
}
