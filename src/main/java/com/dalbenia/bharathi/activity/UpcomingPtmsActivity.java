/*
 * Lets a user pick a teacher and a free PTM time slot for one student, then saves that assignment
 * to the server. Student, class and branch identifiers come from shared preferences, while the
 * schedule id, teacher-type flag and PTM date come from the launching intent; onCreate reads both
 * and converts the date before setUpIds binds the views and starts two requests. One request fills
 * the list of slots already booked for the student, and the other fills the teacher spinner.
 * Choosing a teacher requests that teacher's open timings, and choosing a timing records its id.
 * Save sends the chosen teacher, subject and timing ids, and the server's reply appears in a
 * dialog whose OK button closes the screen.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.PTMTeacherListAdapter;
import com.dalbenia.bharathi.model.PTMSeduleTimeModelClass;
import com.dalbenia.bharathi.model.StudentsUpcomingsPTMSaveDetailsModel;
import com.dalbenia.bharathi.model.UpcomingClassTeacherModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingPtmsActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private SharedPreferences mSharedPref;
    private String userId;
    private String branchId;
    private String organisationId;
    private String mBranchSectionId;
    private String mClassId;
    private String mStudentEnrollmentID;
    private String mAcadamicYearId;
    private String studentEnrollmentCode;
    private String mName;
    private String mClass;
    private String mSection;
    private AppCompatActivity myActivity;
    private String mPtmDate;
    private TextView ptmHeadingWithDate;
    private TextView studentNameWithEnroolmentCode;
    private TextView mClassSection;
    /**
     * Teacher-type flag from the intent. A value of 0 selects the class-teacher request when
     * loading staff and any other value selects the subject-teacher request; it is also sent back
     * unchanged as TeacherType on save.
     */
    private int mIsClassTeacher;
    private int mPTMScheduleID;
    private int mPTMScheduleToStudentID;
    private Spinner mSpnTeacher;
    private TextView mClickedTeacherBtn;
    private Spinner mSpinnerPtmTimings;
    private String teacherName;
    private NonScrollListView mNonScrollViewList;
    private TransparentProgressDialog mProgressbar;
    private ImageView mCancel;
    /**
     * Slots already assigned to this student for the schedule; each getPTMScheduleToStudents
     * response replaces the whole list.
     */
    private ArrayList<StudentsUpcomingsPTMSaveDetailsModel> studentsUpcomingsPTMSaveDetailList = new ArrayList<>();
    /**
     * Ids of the teacher and subject picked in the teacher spinner. They stay 0 until a teacher is
     * selected, and onClick treats 0 as nothing chosen.
     */
    private int mSelectedUserId;
    private int mSelectedSubjectId;
    private TextView mMessageDate;
    /**
     * PTM date rewritten as month/day/year for the timings query and the save request, while
     * mPtmDate keeps the intent's text for display.
     */
    private String saveDate;
    private TextView mSave;
    /**
     * Id of the timing picked in the timings spinner. It stays 0 until one is selected, and while
     * it is 0 saving is refused.
     */
    private int mSelectedtptmSeheduleTimingId;
    /**
     * Teachers shown in the teacher spinner. The selection listener indexes this list by spinner
     * position, so it must always be the same list the current adapter wraps.
     */
    private ArrayList<UpcomingClassTeacherModelClass> UpcomingClassTeacherModelClass = new ArrayList<>();
    /**
     * Timings shown in the timings spinner, indexed by spinner position in the same way as the
     * teacher list.
     */
    private ArrayList<PTMSeduleTimeModelClass> pTMSeduleTimeModelClassList = new ArrayList<>();
    private TextView mHeadingText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upcoming_ptms_details);


        mContext = this.getApplicationContext();
        Constants.setAppTheme(getApplicationContext(), this.getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Assign PTM Schedule Timings for Student ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // For most keys the default passed is the still-unset field, so a missing key yields null.
        // Branch and organisation have explicit defaults instead.
        mSharedPref = this.getSharedPreferences("", MODE_PRIVATE);
//      fetching data from sharedPreference using key
        userId = mSharedPref.getString("UseridKey", userId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);
        branchId = mSharedPref.getString("BranchIdKey", "");
        organisationId = mSharedPref.getString("orgnizationIdKey", "0");
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        mName = mSharedPref.getString("Name", mName);
        mClass = mSharedPref.getString("Class", mClass);
        mSection = mSharedPref.getString("SectionNameKey", mSection);


        myActivity = this;


        // Extras are read without a null check, so the activity must be started with an intent
        // that carries extras; missing int keys fall back to 0 through the unset fields.
        Bundle bundle = getIntent().getExtras();
        mIsClassTeacher = bundle.getInt("ISClassTeacher", mIsClassTeacher);
        mPTMScheduleID = bundle.getInt("PTMScheduleID", mPTMScheduleID);
        mPTMScheduleToStudentID = bundle.getInt("PTMScheduleToStudentID", mPTMScheduleToStudentID);
        mPtmDate = bundle.getString("PTMDate", mPtmDate);
        saveDate = mPtmDate;

        // The PTM date arrives as day, abbreviated English month and four-digit year, and is
        // rewritten as two-digit month/day/year. On a parse failure the stack trace is printed and
        // saveDate keeps the raw intent value. Locale.US keeps month-name parsing independent of
        // the device language.
        SimpleDateFormat spf = null, displayDate = null;
        try {
            spf = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            displayDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date dt = spf.parse(saveDate);
            saveDate = displayDate.format(dt);

        } catch (ParseException e) {

            e.printStackTrace();

        }


        // Views are bound only after every id is loaded, because setUpIds immediately starts
        // requests that use those ids.
        setUpIds();

    }


    private void setUpIds() {
        ptmHeadingWithDate = (TextView) findViewById(R.id.ptm_heading_with_date);
        studentNameWithEnroolmentCode = (TextView) findViewById(R.id.student_name);
        mClassSection = (TextView) findViewById(R.id.class_section);


        mSpnTeacher = (Spinner) findViewById(R.id.spn_teacher_drop_down);
        mClickedTeacherBtn = (TextView) findViewById(R.id.txv_subject_teacher_name);

        mSpinnerPtmTimings = (Spinner) findViewById(R.id.spn_ptm_timing);
        mNonScrollViewList = (NonScrollListView) findViewById(R.id.lst_item);
        mSave = (TextView) findViewById(R.id.mSave);
        mSave.setOnClickListener(this);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        studentNameWithEnroolmentCode.setText(mName + "(" + studentEnrollmentCode + ")");
        mClassSection.setText(mClass + "/" + mSection);
        ptmHeadingWithDate.setText("PTM Date : " + mPtmDate);


        // The teacher name from the intent labels the teacher row and also fills the "Please
        // Select" prompt in onClick.
        teacherName = getIntent().getExtras().getString("TeacherName");
        mClickedTeacherBtn.setText(teacherName);


        // Each teacher selection stores that teacher's user and subject ids, then reloads the open
        // timings for them. Setting a new adapter normally reports the first item as selected, so
        // the first teacher's timings load as soon as the staff list arrives.
        mSpnTeacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                mSelectedUserId = UpcomingClassTeacherModelClass.get(i).getUserID();
                mSelectedSubjectId = UpcomingClassTeacherModelClass.get(i).getSubjectID();
                mSelectedtptmSeheduleTimingId = 0;


                getPTmTiming();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpinnerPtmTimings.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pTMSeduleTimeModelClassList, which backs the current timing
                // adapter, so the two must stay in step.
                mSelectedtptmSeheduleTimingId = pTMSeduleTimeModelClassList.get(position).getpTMScheduleTimingID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both requests run at the same time, so the booked-slot list and the teacher spinner fill
        // in whatever order their responses return.
        getUpcomingPtmDetails();
        getStaffDetails();


    }

    /**
     * The request starts only when the active network is available and connected. Otherwise a
     * toast is shown and the teacher spinner stays empty.
     */
    private void getStaffDetails() {
        ConnectivityManager connect = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect.getActiveNetworkInfo() != null && connect.getActiveNetworkInfo().isAvailable() && connect.getActiveNetworkInfo().isConnected()) {
            getStaffDetailsData();
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStaffDetailsData() {
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);

        Call<ArrayList<UpcomingClassTeacherModelClass>> call;
        // A flag of 0 asks for class teachers of the section. Any other value asks for subject
        // teachers and also sends the class id.
        if (mIsClassTeacher == 0) {
            call = apiService.getClassTeachers_PTM(
                    mPTMScheduleID,
                    Integer.parseInt(mAcadamicYearId),
                    Integer.parseInt(organisationId),
                    Integer.parseInt(branchId),

                    Integer.parseInt(mBranchSectionId),
                    Integer.parseInt(mStudentEnrollmentID),
                    Utility.getSchoolApiKey(getApplicationContext()));
        } else {
            call = apiService.getSubjectTeachers_PTM(
                    mPTMScheduleID,
                    Integer.parseInt(mAcadamicYearId),
                    Integer.parseInt(organisationId),
                    Integer.parseInt(branchId),
                    Integer.parseInt(mClassId),
                    Integer.parseInt(mBranchSectionId),
                    Integer.parseInt(mStudentEnrollmentID),
                    Utility.getSchoolApiKey(getApplicationContext()));
        }


        call.enqueue(new Callback<ArrayList<UpcomingClassTeacherModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<UpcomingClassTeacherModelClass>> call, Response<ArrayList<UpcomingClassTeacherModelClass>> response) {
                // A missing body shows the shared error dialog and leaves the previous spinner
                // contents in place.
                if (response != null && response.body() != null) {
                    UpcomingClassTeacherModelClass.clear();
                    // The response object replaces the list rather than refilling it, so the new
                    // adapter wraps exactly the list the selection listener indexes.
                    UpcomingClassTeacherModelClass = response.body();

                    // ArrayAdapter shows each teacher by its toString text in the
                    // R.layout.textview row.
                    ArrayAdapter<UpcomingClassTeacherModelClass> dropDownAdapter = new ArrayAdapter<UpcomingClassTeacherModelClass>(mContext, R.layout.textview, UpcomingClassTeacherModelClass);
                    mSpnTeacher.setAdapter(dropDownAdapter);

                } else {
                    Utility.showAlertDialog(UpcomingPtmsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<UpcomingClassTeacherModelClass>> call, Throwable t) {
                Utility.showAlertDialog(UpcomingPtmsActivity.this);
            }
        });
    }

    /**
     * Called from the teacher listener, so each new pick triggers one timings request with the
     * mSelectedUserId stored just before.
     */
    private void getPTmTiming() {
        ConnectivityManager connect = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect.getActiveNetworkInfo() != null && connect.getActiveNetworkInfo().isAvailable() && connect.getActiveNetworkInfo().isConnected()) {
            getPTmTimingData();
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getPTmTimingData() {
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        // The query sends the reformatted saveDate, not the display string in mPtmDate, together
        // with the selected teacher's user id.
        Call<ArrayList<PTMSeduleTimeModelClass>> call = apiService.getAvailablePTMScheduleTimings(
                mPTMScheduleID,
                Integer.parseInt(mStudentEnrollmentID),
                mSelectedUserId,
                saveDate,
                Utility.getSchoolApiKey(getApplicationContext()));
        final int requestedUserId = mSelectedUserId;
        call.enqueue(new Callback<ArrayList<PTMSeduleTimeModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<PTMSeduleTimeModelClass>> call, Response<ArrayList<PTMSeduleTimeModelClass>> response) {
                if (requestedUserId != mSelectedUserId) {
                    return;
                }
                if (response != null && response.body() != null) {
                    pTMSeduleTimeModelClassList.clear();
                    // Replacing the list object keeps the timing listener and the new adapter
                    // pointing at the same data.
                    pTMSeduleTimeModelClassList = response.body();

                    ArrayAdapter<PTMSeduleTimeModelClass> dropDownAdapter = new ArrayAdapter<PTMSeduleTimeModelClass>(mContext, R.layout.textview, pTMSeduleTimeModelClassList);
                    mSpinnerPtmTimings.setAdapter(dropDownAdapter);

                } else {
                    Utility.showAlertDialog(UpcomingPtmsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PTMSeduleTimeModelClass>> call, Throwable t) {
                if (requestedUserId != mSelectedUserId) {
                    return;
                }
                Utility.showAlertDialog(UpcomingPtmsActivity.this);
            }
        });
    }


    private void getUpcomingPtmDetails() {
        ConnectivityManager connect = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect.getActiveNetworkInfo() != null && connect.getActiveNetworkInfo().isAvailable() && connect.getActiveNetworkInfo().isConnected()) {
            getUpcomingPtmDetailsData();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only this load shows the progress dialog; the staff and timing loads run without it.
     */
    private void getUpcomingPtmDetailsData() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<ArrayList<StudentsUpcomingsPTMSaveDetailsModel>> call = apiService.getPTMScheduleToStudents(
                mPTMScheduleID,
                Integer.parseInt(mStudentEnrollmentID),
                Utility.getSchoolApiKey(getApplicationContext()));
        call.enqueue(new Callback<ArrayList<StudentsUpcomingsPTMSaveDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentsUpcomingsPTMSaveDetailsModel>> call, Response<ArrayList<StudentsUpcomingsPTMSaveDetailsModel>> response) {
                // The progress dialog is dismissed before the body is inspected, so it closes on
                // both the success path and the error path.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    studentsUpcomingsPTMSaveDetailList.clear();
                    studentsUpcomingsPTMSaveDetailList = response.body();
                    // An empty list hides the booked-slot view entirely instead of showing an
                    // empty list.
                    if (studentsUpcomingsPTMSaveDetailList.size() > 0) {
                        mNonScrollViewList.setVisibility(View.VISIBLE);
                        PTMTeacherListAdapter pTMTeacherListAdapter = new PTMTeacherListAdapter(mContext, studentsUpcomingsPTMSaveDetailList);
                        mNonScrollViewList.setAdapter(pTMTeacherListAdapter);
                    } else {
                        mNonScrollViewList.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentsUpcomingsPTMSaveDetailsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the progress dialog from staying on screen when the activity
        // leaves the foreground. The callbacks check isShowing, so they skip a second dismiss
        // later.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow behaves like Back, and finish is also called.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Saving needs both a teacher id and a timing id above 0. With a teacher id of 12 and a
        // timing of 0, the first and second tests fail and the third shows "Please Select PTM
        // Timings". A negative id matches no branch, so nothing happens.
        if (view == mSave) {
            if (mSelectedUserId  > 0 && mSelectedtptmSeheduleTimingId > 0) {
                saveUpComingPtm();
            }else if(mSelectedUserId == 0){
                Toast.makeText(this, "Please Select " + teacherName, Toast.LENGTH_SHORT).show();
            }else if (mSelectedtptmSeheduleTimingId == 0){
                Toast.makeText(this, "Please Select PTM Timings", Toast.LENGTH_SHORT).show();
            }

        }

    }

    private void saveUpComingPtm() {

        ConnectivityManager cn = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cn.getActiveNetworkInfo() != null && cn.getActiveNetworkInfo().isAvailable() && cn.getActiveNetworkInfo().isConnected()) {
            saveUpComingPtmData();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveUpComingPtmData() {

        // IsClassTeacher is sent as the inverse of the intent flag: a flag of 0 gives 1, and any
        // other flag gives 0. TeacherType carries the flag itself.
        int isclassTeacher = 0;
        if (mIsClassTeacher == 0) {
            isclassTeacher = 1;

        } else {
            isclassTeacher = 0;
        }

        // Every field goes as a string in one map. StudentEnrollmentID and CreatedBy are sent
        // exactly as read from preferences, without parsing.
        HashMap<String, String> hash = new HashMap<>();
        hash.put("PTMScheduleID", String.valueOf(mPTMScheduleID));
        hash.put("TimingID", String.valueOf(mSelectedtptmSeheduleTimingId));
        hash.put("UserID", String.valueOf(mSelectedUserId));
        hash.put("SubjectID", String.valueOf(mSelectedSubjectId));
        hash.put("StudentEnrollmentID", mStudentEnrollmentID);
        hash.put("PTMDate", saveDate);
        hash.put("IsClassTeacher", String.valueOf(isclassTeacher));
        hash.put("TeacherType", String.valueOf(mIsClassTeacher));
        hash.put("CreatedBy", userId);
        hash.put("apikey", Utility.getSchoolApiKey(getApplicationContext()));


        // Unlike the load path, the progress dialog is shown here without an isShowing check; both
        // callbacks dismiss it.
        if (mProgressbar != null) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.savePTMTimeSlotsToStudents(hash);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The server's plain-text reply becomes the dialog message exactly as
                    // received.
                    String messagbody = response.body().toString();

                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(new ContextThemeWrapper(UpcomingPtmsActivity.this,
                            R.style.MyDialogTheme));

                    // The dialog cannot be cancelled, so the user can leave it only through OK,
                    // which finishes this activity and returns to the caller.
                    alertdialog.setMessage(messagbody)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setCancelable(false);

                    AlertDialog alert = alertdialog.create();
                    alert.show();


                } else {
                    Utility.showAlertDialog(UpcomingPtmsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the progress dialog is closed and the error dialog shown. The screen
                // stays open with its selections, so Save can be pressed again.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(UpcomingPtmsActivity.this);
            }
        });


    }
}
