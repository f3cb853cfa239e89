/*
 * A new message to one of the student's class and subject teachers, opened from the chat's compose
 * button. The teachers come from GetClassTeacherAndSubjectTeachers; Send posts the message with
 * ReplyMessage as a new message (MessageID 0), and it then shows in that teacher's thread.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StaffModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComposeMessageActivity extends AppCompatActivity {

    private Spinner mTeachersSp;
    private EditText mSubjectEt, mMessageEt;
    private TransparentProgressDialog mProgressbar;
    private ArrayList<StaffModelClass> mStaffList = new ArrayList<>();
    private String mUserID = "0", mSectionId = "0", academicYearId = "0", orgId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Compose Message");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mUserID = sPref.getString("UseridKey", mUserID);
        mSectionId = sPref.getString("BranchSectionIDKey", mSectionId);
        academicYearId = sPref.getString("academicyearIdKey", academicYearId);
        orgId = sPref.getString("orgnizationIdKey", orgId);

        mTeachersSp = findViewById(R.id.spn_teachers);
        mSubjectEt = findViewById(R.id.edt_subject);
        mMessageEt = findViewById(R.id.edt_message);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        if (Utility.hasNetworkConnection(this)) {
            getTeachers();
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTeachers() {
        mProgressbar.show();
        Call<ArrayList<StaffModelClass>> call = ApiClient.getClient1(this).create(ApiInterface.class).GetClassTeacherAndSubjectTeachers(
                Integer.parseInt(mSectionId), Integer.parseInt(academicYearId), Integer.parseInt(mUserID), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<StaffModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<StaffModelClass>> call, Response<ArrayList<StaffModelClass>> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(ComposeMessageActivity.this);
                    return;
                }
                mStaffList = response.body();
                ArrayList<String> names = new ArrayList<>();
                for (StaffModelClass staff : mStaffList) {
                    names.add(staff.getStaffname());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ComposeMessageActivity.this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mTeachersSp.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ArrayList<StaffModelClass>> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(ComposeMessageActivity.this);
            }
        });
    }

    private void send() {
        String subject = mSubjectEt.getText().toString().trim();
        String message = mMessageEt.getText().toString().trim();
        if (mStaffList.isEmpty()) {
            Toast.makeText(this, "Select Teacher", Toast.LENGTH_SHORT).show();
            return;
        }
        if (subject.length() == 0) {
            Toast.makeText(this, "Enter Subject", Toast.LENGTH_SHORT).show();
            return;
        }
        if (message.length() == 0) {
            Toast.makeText(this, "Enter Message", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> mObject = new HashMap<>();
        mObject.put("MessageID", "0");
        mObject.put("UserId", mUserID);
        mObject.put("Subject", subject);
        mObject.put("Message", message);
        mObject.put("ToID", String.valueOf(mStaffList.get(mTeachersSp.getSelectedItemPosition()).getUserID()));
        mObject.put("OrganisationID", orgId);
        mObject.put("apikey", Utility.getSchoolApiKey(this));
        mProgressbar.show();
        Call<String> call = ApiClient.getClient1(this).create(ApiInterface.class).ReplyMessage(mObject);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if ("1".equals(response.body())) {
                    Toast.makeText(ComposeMessageActivity.this, "Message sent", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Utility.showAlertDialog(ComposeMessageActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(ComposeMessageActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (mProgressbar.isShowing()) mProgressbar.dismiss();
        super.onPause();
    }
}
