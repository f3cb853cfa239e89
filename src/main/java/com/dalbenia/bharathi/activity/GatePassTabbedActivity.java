/*
 * Hosts three gate-pass list screens in one frame and switches between them with a radio group,
 * plus an action-bar item that opens the request screen. onCreate shows the pre-approved fragment
 * first and then calls init. init reads the stored student and academic-year IDs and wires the
 * radio group. Its listener maps each button's tag to one of the three fragment instances and
 * swaps that fragment in through setFragment. The three fragments are created with the activity
 * and reused on every switch.
 */
package com.dalbenia.bharathi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.PendingGatePassFragment;
import com.dalbenia.bharathi.fragment.PreApprovedGatePassFragment;
import com.dalbenia.bharathi.fragment.PreviousGatePassesFragment;
import com.dalbenia.bharathi.interfaces.GatePassListener;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

public class GatePassTabbedActivity extends AppCompatActivity {

    TextView mNoDataTv;

    RecyclerView mGatePassRv;

    TransparentProgressDialog mProgressbar;
    static SharedPreferences mSharedPref;
    static SharedPreferences.Editor mEditor;
    String mStudentEnrollmentIDStr = "0";
    String mAcademicYearIDStr = "0";
    private RadioGroup mType;
    private RadioButton mPreApproved;
    private RadioButton mPending;
    private RadioButton mHistory;
    GatePassListener listener;
    /**
     * Created once with the activity and kept for its lifetime, so switching back to a tab puts
     * the same fragment object into the frame again rather than a new one.
     */
    private PreApprovedGatePassFragment preApprovedGatePassFragment = new PreApprovedGatePassFragment();
    private PendingGatePassFragment pendingGatePassFragment = new PendingGatePassFragment();
    private PreviousGatePassesFragment previousGatePassesFragment = new PreviousGatePassesFragment();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass_tabbed);
        Constants.setAppTheme(getApplicationContext(), getWindow(),
                getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Gate Pass");
        setFragment(preApprovedGatePassFragment);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;
            case R.id.action_request_new:
                Intent intent = new Intent(getApplicationContext(),
                        StudentPickupGatePassActivity.class);
                intent.putExtra("multiple_dates",true);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init(){
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mSharedPref = getApplicationContext().getSharedPreferences("", 0);
        mEditor = mSharedPref.edit();
        // If the key is missing this keeps "0", because the field's initial value is passed as the
        // default.
        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey",mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);
        mPreApproved = findViewById(R.id.rbtn_pre_approved);
        mPending = findViewById(R.id.rbtn_pending);
        mHistory = findViewById(R.id.rbtn_history);
        mType = findViewById(R.id.rgp_type_of_gate_passed);
        // Checking the pre-approved button at the end of init fires this listener if that button
        // was not already checked, which places the pre-approved fragment in the frame again.
        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each button's tag must be an integer string: 0 picks pre-approved, 1 pending,
                // and any other value history. When no button matches the id, for example -1 after
                // the group is cleared, tag stays 0 and pre-approved is shown.
                RadioButton rb=(RadioButton)radioGroup.findViewById(i);
                int tag = 0;
                if(rb!=null){
                    tag = Integer.parseInt(rb.getTag().toString().trim());
                }
                if(tag == 0){
                    setFragment(preApprovedGatePassFragment);
                } else if(tag ==1){
                    setFragment(pendingGatePassFragment);
                } else {
                    setFragment(previousGatePassesFragment);
                }
            }
        });
        // setting default
        mPreApproved.setChecked(true);
    }

    private void setFragment(Fragment toFragment){
        // replace removes whatever fragment is in frameLayout and adds the given one. commit
        // schedules the change to run later rather than applying it at once.
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.frameLayout, toFragment);
        fragTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_gatepass, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
