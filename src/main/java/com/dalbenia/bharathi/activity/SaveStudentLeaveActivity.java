/*
 * Collects a student leave application or a special message and posts it as multipart form data.
 * On creation it loads the attendance sessions and then, only if that call succeeds, the leave
 * types, and fills two spinners from them. The information-type spinner decides the mode, "1" for
 * a special message and "2" for leave, and the fields the form shows. Saving in leave mode first
 * asks the server for an end date with CheckStudentsHolidays, then submits. A special message is
 * submitted at once with the leave fields cleared. The listeners share mutable fields such as
 * currentDate, nodays, the selected IDs and filePath, which saveLeaveDetails reads when it builds
 * the request.
 */
package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.FileUploadFragmentDialog;
import com.dalbenia.bharathi.interfaces.OnImageCapturedInterface;
import com.dalbenia.bharathi.model.LeaveTypeModel;
import com.dalbenia.bharathi.model.SessionModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.FileUtils;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveStudentLeaveActivity extends AppCompatActivity implements OnImageCapturedInterface {

    private Context context;
    private Activity activity;
    /**
     * Static handle to the most recent instance, set in onCreate; it is not cleared anywhere in
     * this class.
     */
    public static Activity mActivityObj;
    private TransparentProgressDialog mProgressbar;

    private Spinner informationType,days,sessions,leaveType;
    private ImageView calenderImage;
    private TextView date_text,no_of_Days,leave_text,session_text,txtImgShow,date,special_notes,txtAttach;
    private LinearLayout calendar_ll;
    private EditText remarks;
    private Button imgBtn,saveBtn;

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    private ConnectivityManager conMgr;
    private String organisationId;
    private String mStudentEnrollmentID;
    private String mAcadamicYearId;
    private String branchId;
    /**
     * Number of leave days sent to both the holiday check and the save call; it starts from the
     * stored "numofdays" value and is replaced whenever the days spinner reports a selection.
     */
    private int nodays;

    private String filePath = "";
    /**
     * Holds the chosen leave or message date as MM/dd/yyyy, not always today's date: the date
     * picker overwrites it, and it is sent as the leave date and to the holiday check.
     */
    private String currentDate="";
    /**
     * toDate is filled only by the holiday-check response and is sent blank for special
     * messages.
     */
    private String reason,toDate="";
    /**
     * These hold the spinner labels; the validation compares them against the placeholder labels
     * that are added only when the server returns an empty list.
     */
    private String selectedLeaveType="";
    private String selectedSessionType="";
    /**
     * Mode flag: "1" is a special message, "2" is a leave request, and it stays empty until the
     * information-type spinner reports a selection. It is also sent to the server as the "If"
     * part.
     */
    private String selectedItem = "";
    /**
     * Server IDs matched by position to the selected spinner rows; they are sent as 0 for
     * special messages.
     */
    private int sessionTypeID, leaveTypeID;

    /**
     * True when the chosen file came from browsing, which lets a rejected file be deleted through
     * FileUtils; captured files are never deleted here.
     */
    private boolean isFromBrowse = false;

    private OnImageCapturedInterface onImageCaptured;
    private MultipartBody.Part filePart = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_student_leave);
        // Applies the app theme to the window and action bar straight after the layout is
        // inflated.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        mActivityObj = this;
        activity = this;
        onImageCaptured = this;
        context = getApplicationContext();
        mSharedPref = getSharedPreferences("", 0);
        mEditor = mSharedPref.edit();
        // setUpIds must run first because it creates the progress dialog, reads the stored IDs and
        // binds the spinners that the network callbacks later fill.
        setUpIds();
        attendanceTimingsToClasses();

    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        informationType = (Spinner) findViewById(R.id.spinnerInformationType);
        days = (Spinner) findViewById(R.id.spinnerNoOfDays);
        sessions = (Spinner) findViewById(R.id.spinnerSession);
        leaveType = (Spinner) findViewById(R.id.spinnerLeaveType);
        calenderImage = (ImageView) findViewById(R.id.calendarIcon);
        date_text = (TextView) findViewById(R.id.textViewLeaveDate);
        remarks = (EditText) findViewById(R.id.editTextRemarks);
        no_of_Days = (TextView) findViewById(R.id.no_of_Days);
        leave_text = (TextView) findViewById(R.id.leave_text);
        session_text = (TextView) findViewById(R.id.session_text);
        imgBtn = (Button) findViewById(R.id.buttonChooseFile);
        saveBtn = (Button) findViewById(R.id.buttonSave);
        txtImgShow= (TextView) findViewById(R.id.textViewFileStatus);
        txtAttach = (TextView) findViewById(R.id.txt_attach);
        date = (TextView) findViewById(R.id.date);
        special_notes = (TextView) findViewById(R.id.specialMessage);
        calendar_ll = (LinearLayout) findViewById(R.id.ll_calendar);

        // The IDs are stored as strings and parsed with Integer.parseInt for the API calls, so
        // each must hold a numeric value when a request is built.
        organisationId = mSharedPref.getString("orgnizationIdKey", "0");
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        branchId = mSharedPref.getString("BranchIdKey", "");
        nodays = mSharedPref.getInt("numofdays",0);

        getSupportActionBar().setTitle("Apply Leave");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,R.array.information_type_array, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        informationType.setAdapter(adapter1);
        informationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Matching is done on the visible label text, so renaming "Special Message" in the
                // string array would send every choice to the leave branch.
                if (adapterView.getItemAtPosition(i).toString().equals("Special Message")){
                    selectedItem = "1";
                    no_of_Days.setVisibility(View.GONE);
                    days.setVisibility(View.GONE);
                    session_text.setVisibility(View.GONE);
                    sessions.setVisibility(View.GONE);
                    leaveType.setVisibility(View.GONE);
                    leave_text.setVisibility(View.GONE);
                    imgBtn.setVisibility(View.GONE);
                    txtImgShow.setVisibility(View.GONE);
                    txtAttach.setVisibility(View.GONE);
                    date.setText("Date:");
                    special_notes.setText("Special Note:");
                    // In message mode the date row can no longer be clicked and the date is reset
                    // to today, so a message is always dated the day it is sent.
                    calendar_ll.setClickable(false);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    currentDate = sdf.format(new Date());
                    date_text.setText(currentDate);
                }else{
                    selectedItem = "2";
                    no_of_Days.setVisibility(View.VISIBLE);
                    days.setVisibility(View.VISIBLE);
                    session_text.setVisibility(View.VISIBLE);
                    sessions.setVisibility(View.VISIBLE);
                    leaveType.setVisibility(View.VISIBLE);
                    leave_text.setVisibility(View.VISIBLE);
                    imgBtn.setVisibility(View.VISIBLE);
                    txtImgShow.setVisibility(View.VISIBLE);
                    txtAttach.setVisibility(View.VISIBLE);
                    date.setText("Leave Date:");
                    special_notes.setText("Remarks:");
                    // Back in leave mode the date row is clickable again; currentDate keeps
                    // whatever value it last had.
                    calendar_ll.setClickable(true);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Builds the labels "1" to "10"; position 0 is "1", so the default selection means a
        // one-day leave.
        String[] daysArray = new String[10];
        for (int i = 0; i < 10; i++) {
            daysArray[i] = String.valueOf(i + 1);
        }

        ArrayAdapter<String> daysAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_layout, R.id.spinner_text, daysArray);
        days.setAdapter(daysAdapter);
        days.setSelection(0);
        days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedDays = (String) parent.getItemAtPosition(position);
                int days = Integer.parseInt(selectedDays);
                // The choice is committed to preferences so the next launch starts with the same
                // day count in nodays.
                mEditor.putInt("numofdays", days);
                mEditor.commit();
                nodays = days;
                // A session is only chosen for a single day: picking "3" hides the session row,
                // picking "1" shows it again. The last selectedSessionType value is still kept and
                // sent.
                if (days >= 2 && days <= 10) {
                    session_text.setVisibility(View.GONE);
                    sessions.setVisibility(View.GONE);
                } else {
                    session_text.setVisibility(View.VISIBLE);
                    sessions.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Seeds the date with today in MM/dd/yyyy before the user opens the picker.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        currentDate = sdf.format(new Date());
        date_text.setText(currentDate);
        calendar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calendar holds the current time and is used both for the picker's starting
                // date and as the lower limit for the check below.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(SaveStudentLeaveActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        // Calendar months are zero-based, so month index 0 is formatted as "01";
                        // the time of day stays at the current time and only year, month and day
                        // change.
                        selectedCalendar.set(selectedYear, selectedMonth, selectedDay);

                        // Check if selected date is before today
                        if (selectedCalendar.before(calendar)) {
                            // Show a dialog to inform the user that they cannot select a previous date
                            AlertDialog.Builder builder = new AlertDialog.Builder(SaveStudentLeaveActivity.this);
                            builder.setMessage("Please select current date or upcoming dates.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }else {
                            // Set the selected date to the TextView
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                            currentDate = sdf.format(selectedCalendar.getTime());
                            date_text.setText(currentDate);                        }
                    }
                }, year, month, day);
                DatePicker datePicker = dialog.getDatePicker();
                // setMinDate to the current moment greys out earlier days in the picker; the
                // before() check in the listener is a second guard on the chosen value.
                long currentTimeMillis = calendar.getTimeInMillis();
                datePicker.setMinDate(currentTimeMillis);
                dialog.show();
            }
        });

        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrActivityNames = new ArrayList<>();
                // Resetting the flag means a file is treated as captured unless a later result
                // says it came from browsing.
                isFromBrowse = false;
                // The dialog gets an empty activity-name list, false, and this screen as the
                // onImageCaptured callback (set in onCreate).
                FileUploadFragmentDialog fragmentDialog = new FileUploadFragmentDialog(arrActivityNames, false, onImageCaptured);
                fragmentDialog.show(getSupportFragmentManager(), fragmentDialog.getTag());
            }
        });


       saveBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Remarks are required in both modes; a value of only whitespace counts as empty,
               // while the untrimmed text is what gets sent.
               if(remarks.getText().toString().trim().isEmpty()){
                   Toast.makeText(getApplicationContext(),"Please Enter Remarks",Toast.LENGTH_SHORT).show();
               }else if(selectedItem.equals("2") && selectedSessionType.equals("Select Session")){
                   Toast.makeText(getApplicationContext(),"Please Select Session",Toast.LENGTH_SHORT).show();
               }else if(selectedItem.equals("2") && selectedLeaveType.equals("Select Leave Type")){
                   Toast.makeText(getApplicationContext(),"Please Select Leave Type",Toast.LENGTH_SHORT).show();
               }else{
                   reason = remarks.getText().toString();
                   // Leave requests need the server's end date first, so they go through the
                   // holiday check; any other mode, including an empty selectedItem, saves at
                   // once.
                   if(selectedItem.equals("2")) {
                       CheckStudentsHolidays();
                   }else{
                       getSaveStudent();
                   }

               }

           }
       });

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the result code this screen expects from the file picker; other codes and a null
        // intent are ignored.
        if (resultCode == 100 && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("FilePaths");

            // The browse flag is updated only when the extra is present, otherwise the earlier
            // value stays.
            if (data.hasExtra("IsFromBrowse"))
                isFromBrowse = data.getBooleanExtra("IsFromBrowse", false);
            // Only the first returned path is used; an empty list leaves the earlier filePath in
            // place, which is then checked again.
            if (result.size() > 0) {
                filePath = result.get(0);
            }
            if (filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }
    }

    /**
     * Callback route for files returned without onActivityResult; like that path, it keeps only
     * the first entry and runs the same checks.
     */
    public void onFileCaptured(ArrayList<String> filesList) {
        if (filesList != null && filesList.size() > 0) {
            filePath = filesList.get(0);
            if (filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void getFileNameByPath() {
        try {
            // The name is the text after the last "/" and the type is the text after the last ".",
            // so "/a/notes.PDF" gives "notes.PDF" and "PDF", accepted because the comparison
            // ignores case.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            String fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
            txtImgShow.setText(fileName);
            // An extension outside the allowed set clears filePath, so saveLeaveDetails will
            // attach nothing, and a browsed copy is deleted.
            if (!fileType.equalsIgnoreCase("doc") && !fileType.equalsIgnoreCase("docx") && !fileType.equalsIgnoreCase("pdf") && !fileType.equalsIgnoreCase("png") && !fileType.equalsIgnoreCase("jpg") && !fileType.equalsIgnoreCase("jpeg") && !fileType.equalsIgnoreCase("gif") && !fileType.equalsIgnoreCase("heic") && !fileType.equalsIgnoreCase("heif")) {
                if (isFromBrowse && filePath != null && filePath.length() > 0)
                    FileUtils.deleteFile(context, filePath);
                filePath = "";
                Toast.makeText(context, "Only files with extension .doc.docx,.pdf,.jpg,.png,.gif,.heic,.heif are allowed", Toast.LENGTH_SHORT).show();
                txtImgShow.setVisibility(View.GONE);
            } else {
                // Size is whole kilobytes by integer division: 11,000,000 bytes gives 10742 KB,
                // above the 10240 KB limit and rejected, while 5,242,880 bytes gives 5120 KB and
                // is kept.
                int size = Integer.parseInt(String.valueOf(new File(filePath).length() / 1024));
                if (fileName != null) {
                    if (size > 10 * 1024) {
                        if (isFromBrowse && filePath != null && filePath.length() > 0)
                            FileUtils.deleteFile(context, filePath);
                        txtImgShow.setVisibility(View.GONE);
                        filePath = "";
                        Toast.makeText(context, "File size exceeds allowed limit of 10MB", Toast.LENGTH_SHORT).show();
                    } else {
                        txtImgShow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isFromBrowse && filePath != null && filePath.length() > 0)
                        FileUtils.deleteFile(context, filePath);
                    filePath = "";
                    txtImgShow.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the path or the file size ends here and shows a toast;
            // filePath keeps its current value.
            e.printStackTrace();
            Toast.makeText(context, "File not supported!!", Toast.LENGTH_SHORT).show();
        }
    }


    private void attendanceTimingsToClasses() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must exist, be available and be connected; otherwise only a toast is
        // shown and neither spinner is filled.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendanceTimingsToClasses();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAttendanceTimingsToClasses() {
        // The progress dialog shown here is closed in the session callback, before the leave-type
        // request, which shows no dialog of its own.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Needs the enrollment, organisation, branch and academic-year IDs, all parsed from the
        // stored strings, plus the school API key.
        ApiClient.getClient1(context).create(ApiInterface.class).getAttendanceTimingsToClasses(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(organisationId),Integer.parseInt(branchId),Integer.parseInt(mAcadamicYearId),Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<SessionModel>>() {
                             @Override
                             public void onResponse(Call<ArrayList<SessionModel>> call, Response<ArrayList<SessionModel>> response) {
                                 if (mProgressbar != null && mProgressbar.isShowing()) {
                                     mProgressbar.dismiss();
                                 }
                                 // Only HTTP 200 with a body counts as success; any other status,
                                 // or a missing body, shows the shared alert and skips the
                                 // leave-type load.
                                 if (response.code() == 200 && response.body() != null) {
                                     ArrayList<SessionModel> data = response.body();
                                     List<String> SessionText = new ArrayList<>();
                                     List<Integer> sessionID = new ArrayList<>();
                                     // Labels and IDs are added in the same order, so a spinner
                                     // position i maps to sessionID.get(i).
                                     if(!data.isEmpty()){
                                         for (SessionModel obj : data) {
                                             SessionText.add(obj.getSessionText());
                                             sessionID.add(obj.getAttendanceTimingID());
                                         }
                                     }else {
                                         // With no sessions the spinner gets a placeholder with ID
                                         // 0, which the save validation then rejects in leave
                                         // mode.
                                         SessionText.add("Select Session");
                                         sessionID.add(0);
                                     }
                                     ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, SessionText);
                                     dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                     sessions.setAdapter(dataAdapter);
                                     sessions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                         @Override
                                         public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                             selectedSessionType = adapterView.getItemAtPosition(i).toString();
                                             sessionTypeID = sessionID.get(i);

                                         }

                                         @Override
                                         public void onNothingSelected(AdapterView<?> adapterView) {

                                         }
                                     });
                                     // Leave types are loaded only after the sessions succeed, so
                                     // the two calls run one after the other and never overlap.
                                     getLeaveTypes();
                                 } else {
                                     if (mProgressbar != null && mProgressbar.isShowing()) {
                                         mProgressbar.dismiss();
                                     }
                                     Utility.showAlertDialog(activity);
                                 }
                             }

                             @Override
                             public void onFailure(Call<ArrayList<SessionModel>> call, Throwable t) {
                                 if (mProgressbar != null && mProgressbar.isShowing()) {
                                     mProgressbar.dismiss();
                                 }
                                 Utility.showAlertDialog(activity);
                             }
                         }
                );
    }


    private void getLeaveTypes() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentLeaveTypes();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentLeaveTypes() {
        // The session request has already dismissed the progress dialog, so this request runs
        // without one; its response branch does not touch the dialog.
        ApiClient.getClient1(context).create(ApiInterface.class).getStudentLeaveTypes(Integer.parseInt(organisationId),Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<LeaveTypeModel>>() {
                             @Override
                             public void onResponse(Call<ArrayList<LeaveTypeModel>> call, Response<ArrayList<LeaveTypeModel>> response) {
                                 if (response.code() == 200 && response.body() != null) {
                                     ArrayList<LeaveTypeModel> data = response.body();
                                     List<String> leaveTypes = new ArrayList<>();
                                     List<Integer> StudentLeaveTypeID = new ArrayList<>();
                                     // Same parallel-list layout as the sessions: the label at
                                     // position i has the ID at StudentLeaveTypeID.get(i), and an
                                     // empty reply yields the "Select Leave Type" placeholder with
                                     // ID 0.
                                     if (!data.isEmpty()) {
                                         for (LeaveTypeModel obj : data) {
                                             leaveTypes.add(obj.getStudentLeaveType1());
                                             StudentLeaveTypeID.add(obj.getStudentLeaveTypeID());
                                         }
                                     }else{
                                         leaveTypes.add("Select Leave Type");
                                         StudentLeaveTypeID.add(0);
                                     }
                                     ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, leaveTypes);
                                     dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                     leaveType.setAdapter(dataAdapter);
                                     leaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                         @Override
                                         public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                             selectedLeaveType = adapterView.getItemAtPosition(i).toString();
                                             leaveTypeID = StudentLeaveTypeID.get(i);

                                         }

                                         @Override
                                         public void onNothingSelected(AdapterView<?> adapterView) {

                                         }
                                     });
                                 } else {
                                     Utility.showAlertDialog(activity);
                                 }

                             }

                             @Override
                             public void onFailure(Call<ArrayList<LeaveTypeModel>> call, Throwable t) {
                                 // The dialog is normally already closed by this point, so the
                                 // isShowing check keeps this from acting on a closed dialog.
                                 if (mProgressbar != null && mProgressbar.isShowing()) {
                                     mProgressbar.dismiss();
                                 }
                                 Utility.showAlertDialog(activity);

                             }
                         }
                );
    }


    private void CheckStudentsHolidays() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCheckStudentsHolidays();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCheckStudentsHolidays() {

        // The progress dialog stays up from the holiday check until the save call below shows it
        // again.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Sends the selected start date, the enrollment ID and the day count; the server's reply
        // supplies the end date.
        ApiClient.getClient1(context).create(ApiInterface.class).getCheckStudentsHolidays(currentDate,Integer.parseInt(mStudentEnrollmentID),nodays,Utility.getSchoolApiKey(context))
                .enqueue(new Callback<String>() {
                             @Override
                             public void onResponse(Call<String> call, Response<String> response) {
                                 if (mProgressbar != null && mProgressbar.isShowing()) {
                                     mProgressbar.dismiss();
                                 }
                                 if (response.code() == 200 && response.body() != null) {
                                     // The response body is stored as toDate and sent as the date1
                                     // part; its format is whatever the server returns.
                                     toDate = response.body().toString();
                                     // Saving starts only after the end date has arrived, so
                                     // toDate is set before saveLeaveDetails reads it.
                                     getSaveStudent();
                                 } else {
                                     if (mProgressbar != null && mProgressbar.isShowing()) {
                                         mProgressbar.dismiss();
                                     }
                                     Utility.showAlertDialog(activity);
                                 }
                             }

                             @Override
                             public void onFailure(Call<String> call, Throwable t) {

                                 if (mProgressbar != null && mProgressbar.isShowing()) {
                                     mProgressbar.dismiss();
                                 }
                                 Utility.showAlertDialog(activity);
                             }
                         }
                );
    }

    private void getSaveStudent() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveLeaveDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveLeaveDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // For a special message all leave-specific values are blanked so that leftovers from an
        // earlier leave selection are never sent.
        String sendSessionType = selectedSessionType;
        String sendToDate = toDate;
        String sendLeaveType = selectedLeaveType;
        int sendSessionTypeID = sessionTypeID;
        int sendLeaveTypeID = leaveTypeID;
        if(selectedItem.equals("1")){
            sendSessionType = "";
            sendToDate = "";
            sendLeaveType = "";
            sendSessionTypeID = 0;
            sendLeaveTypeID = 0;

        }
        // Every text field goes as a text/plain part; numbers such as the IDs and nodays are
        // turned into strings first.
        RequestBody stdId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mStudentEnrollmentID));
        RequestBody leaveType_Id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sendLeaveTypeID));
        // Inside this method the locals named leaveType and remarks shadow the spinner and
        // EditText fields, so these names mean request bodies here.
        RequestBody leaveType = RequestBody.create(MediaType.parse("text/plain"), sendLeaveType);
        RequestBody leave_date = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(currentDate));
        // nodays is sent in both modes, including special messages, where it keeps the last value
        // from the days spinner.
        RequestBody no_dayss = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(nodays));
        RequestBody remarks = RequestBody.create(MediaType.parse("text/plain"), reason);
        RequestBody brachId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(branchId));
        RequestBody academicYearCode = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mAcadamicYearId));
        RequestBody organizationId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organisationId));
        // The part named If carries the mode flag, "1" or "2".
        RequestBody If = RequestBody.create(MediaType.parse("text/plain"), selectedItem);
        RequestBody date1 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sendToDate));
        RequestBody session_Type_ID = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sendSessionTypeID));
        RequestBody session_Type = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sendSessionType));
        RequestBody schoolKey = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Utility.getSchoolApiKey(SaveStudentLeaveActivity.this)));
        // This local filePart shadows the field of the same name, so only the local value reaches
        // the request.
        MultipartBody.Part filePart = null;


        // A file is attached only in leave mode and only when it passed the type and size checks,
        // which leave filePath empty on rejection.
        if (filePath != null && filePath.length() > 0 && selectedItem.equals("2")) {
            File file = new File(filePath);
            RequestBody surveyBody = RequestBody.create(MediaType.parse("*/*"), file);
            filePart = MultipartBody.Part.createFormData("file1", file.getName(), surveyBody);
        }

        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SaveStudentLeaves(filePart, stdId, leaveType_Id, leaveType, leave_date, no_dayss, remarks, brachId, academicYearCode,organizationId,If,date1,session_Type_ID,session_Type,schoolKey).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Any 2xx status counts as saved and the body text is shown as the message; other
                // statuses show the generic failure dialog and keep the form.
                if(response.isSuccessful()){
                    String successmsg = response.body();
                    showSuccessDialog(successmsg);

                }else {
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);

            }
        });
    }

    /**
     * Finishing the activity is tied to the OK button, so the form stays open until the user
     * accepts the server's message.
     */
    private void showSuccessDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();

    }

    /**
     * The form keeps its entries after an error, so the user can press save again straight away.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Failed to save leave application. Please try again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar up arrow behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
