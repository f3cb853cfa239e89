/*
 * Collects a parent's suggestions for one scheduled parent-teacher meeting and saves them to the
 * server. setUpIds reads user and enrollment ids from shared preferences and the schedule id and
 * meeting date from the launching Intent, then sets up the submit button. A click with non-empty
 * text leads to savePTMDetails, which checks connectivity, and then to savePtm, which reformats
 * the date, builds the form map and enqueues the Retrofit call. A successful reply is shown in a
 * dialog whose OK button closes the screen.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SavePtmModel;
import com.dalbenia.bharathi.model.StudentsUpcomingsPTMSaveDetailsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavePtmActivity extends AppCompatActivity {

    private Context context;
    private Button mSubmitBt;
    private EditText mSuggestionsEt;
    private String dayOfMonthStr,spinnerMonth,currentMonth;
    private NonScrollListView nonScrollListView;
    private ArrayList<StudentsUpcomingsPTMSaveDetailsModel> studentsUpcomingsPTMSaveDetailList = new ArrayList<>();
    private int ptmScheduleId;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;
    private String mUserId,mClassId, mBranchSectionId,mStudentEnrollmentID,mAcadamicYearId,mPtmDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_ptm);
        context = getApplicationContext();
        setUpIds();
    }

    private void setUpIds() {
        mSharedPref = this.getSharedPreferences("", Context.MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        // Each lookup passes the field itself as its default, and the field is still null at this
        // point, so a missing key leaves the id null.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        // The Intent must carry extras, or getExtras returns null. A missing ptm_schedule_id gives
        // 0, and a missing ptm_date gives an empty date in the title.
        ptmScheduleId = getIntent().getExtras().getInt("ptm_schedule_id");
        mPtmDate = getIntent().getExtras().getString("ptm_date", "");
        getSupportActionBar().setTitle("PTM ("+mPtmDate+")");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mSuggestionsEt = findViewById(R.id.edt_parent_suggestion);
        mSubmitBt = findViewById(R.id.btn_submit_suggestion);

        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is tested, so text made only of spaces is accepted.
                if (!mSuggestionsEt.getText().toString().isEmpty()) {
                    savePTMDetails();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Suggestions", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void savePTMDetails() {
        ConnectivityManager check = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass. The null test comes first, so the later calls are skipped
        // when there is no active network.
        if (check.getActiveNetworkInfo() != null
                && check.getActiveNetworkInfo().isAvailable()
                && check.getActiveNetworkInfo().isConnected()) {
            savePtm();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void savePtm() {
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // new Date(String) parses with the legacy Date.parse rules, and the result is rewritten as
        // a two-digit month, two-digit day and four-digit year in the US locale for AttendedDate.
        // An empty or unparseable date throws IllegalArgumentException before any request is made.
        Date date = new Date(mPtmDate);
        String date_str = outputFormat.format(date);
        Log.e("Save", "sending date==========" + date_str);
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("PTMScheduleID", String.valueOf(ptmScheduleId));
        hashmap.put("StudentEnrollmentID", mStudentEnrollmentID);
        hashmap.put("UserID", mUserId);
        // String.valueOf turns a null academic year id into the text "null", whereas the other ids
        // are put into the map as they are, null included.
        hashmap.put("AcademicYearID", String.valueOf(mAcadamicYearId));
        hashmap.put("AttendedDate", date_str);
        hashmap.put("ParentSuggestions", mSuggestionsEt.getText().toString());
        hashmap.put("apikey", Utility.getSchoolApiKey(context));
        // The spinner is shown only after the map is built, so a date parse failure never leaves
        // it on screen.
        if (mProgressbar != null) mProgressbar.show();
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class)
                .savePTMParentSuggestions(hashmap).enqueue(new Callback<SavePtmModel>() {
            @Override
            public void onResponse(Call<SavePtmModel> call, Response<SavePtmModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                if (response != null && response.body() != null) {
                    SavePtmModel saveDetailModel = response.body();
                    // The dialog cannot be cancelled, so pressing OK is the only way out, and it
                    // also finishes the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SavePtmActivity.this, R.style.MyDialogTheme));
                    builder.setMessage(saveDetailModel.getMessage())
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            }).setCancelable(false);
                    builder.create().show();
                } else {
                    Utility.showAlertDialog(SavePtmActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SavePtmModel> call, Throwable t) {
                // A network failure removes the spinner and shows a short message. The screen and the
                // typed suggestions remain, so the user can press submit again.
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                Toast.makeText(getApplicationContext(), "Suggestions not saved, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in setUpIds behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
