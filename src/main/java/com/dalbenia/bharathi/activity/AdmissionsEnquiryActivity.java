/*
 * Collects a school admission enquiry over a paged form and submits it to a server. On start it
 * loads master lists (academic years, branches, countries, states, cities, mother tongues,
 * religions, nationalities, contact sources) through a SOAP call in an AsyncTask. Country, state
 * and city choices filter the cached lists into the next spinner, and a branch choice fetches that
 * branch's classes and counsellors in a second SOAP call. Spinner callbacks and page validators
 * copy the user's choices into fields. A Retrofit call checks page one before the user may
 * advance. A third AsyncTask packs all fields into a JSONObject and saves it, then the activity
 * hands over to EnquiryDetailsActivity.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AcademicYearModelClass;
import com.dalbenia.bharathi.model.BranchesModelClass;
import com.dalbenia.bharathi.model.City;
import com.dalbenia.bharathi.model.ClassesModelClass;
import com.dalbenia.bharathi.model.ConsultantModelClass;
import com.dalbenia.bharathi.model.Country;
import com.dalbenia.bharathi.model.EnquiryBranchWiseDetails;
import com.dalbenia.bharathi.model.EnquiryFormDetails;
import com.dalbenia.bharathi.model.MotherTongue;
import com.dalbenia.bharathi.model.Nationality;
import com.dalbenia.bharathi.model.QueryContactSource;
import com.dalbenia.bharathi.model.Religion;
import com.dalbenia.bharathi.model.State;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves as listener for both date pickers, every spinner and the arrow and counter
 * clicks. Each callback tells its source apart by comparing the dialog instance or the view id, so
 * a new spinner or button must be given a case in the matching switch.
 */
public class AdmissionsEnquiryActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Log tag built from the class's full name.
     */
    private static final String TAG = AdmissionsEnquiryActivity.class.getName();
    /**
     * Form inputs spread across the pages. Their text is copied into the String fields below only
     * when a page is validated, not on each keystroke.
     */
    private EditText dateOfBirthEt, fathersNameEt, fathersMobileNumEt, fathersEmailIdEt, mothersNameEt, mothersMobileNumEt, studentNameEt,
            mothersEmailIdEt, placeOfBirthEt, aadharCardNumEt, siblingNameEt, siblingDateOfBirthEt,pinCodeEt, residentialAddressEt, areaLocationEt, previousSchoolEt;
    /**
     * Every spinner is wired to onItemSelected, which turns the selected position into the id and
     * name fields used by the validators and the payload.
     */
    private Spinner branchSp, admissionForAcademicSp, classGradeSp, countrySp, stateSp, citySp, motherTongueSp,
            religionSp, nationalitySp, aboutUsSp, consultantSp, siblingClassGradeSp;
    /**
     * One layout per page. Which of these is VISIBLE is how onClick works out the current page;
     * pageNo is only updated alongside it for the counter text.
     */
    private LinearLayout branchLocationLayout, studentDetailsLayout, parentDetailsLayout, otherDetailsLayout, siblingDetailsLayout;
    /**
     * Bottom navigation bar, hidden when the chosen city has no branches so the user cannot leave
     * page one.
     */
    LinearLayout mBottomLl;
    /**
     * Shows "page/total" on the first pages and becomes the "Submit Enquiry" button on the last
     * page; its clicks only count while the other-details page is visible.
     */
    private TextView totalPagesTxvOrSubmit;
    private RadioButton maleRb, femaleRb, siblingYesRbtn,siblingMaleRbtn;
    private RadioGroup genderRadioGroup,siblingsRGP,siblingGenderRGP;
    private TransparentProgressDialog mProgressbar;
    private ImageView leftArrowImg, rightArrowImg;
    private ScrollView scrollView;
    /**
     * Kept so that onDateSet can tell which picker fired by comparing references.
     */
    private DatePickerDialog dateOfBirthDialog,siblingDateOfBirthDialog;

    /**
     * Selected ids from the spinners. Every list given a placeholder has id 0 at index 0, so 0
     * means nothing chosen. gender and siblingGender hold 1 for male and 0 for female, and
     * haveSiblings holds 1 for yes and 0 for no.
     */
    private int branchId, academicyearId, classId, queryContactSourceID, motherTongueId, consultantId,
            religionId, nationalityId, gender, haveSiblings, orgId,siblingClassId,siblingGender;

    /**
     * Branches of the chosen city with a placeholder at index 0. It backs branchSp, so a spinner
     * position indexes straight into it.
     */
    ArrayList<BranchesModelClass> branchFilterList;

    /**
     * Master lists, created empty in initializations and then replaced by the lists parsed from
     * the server response.
     */
    List<AcademicYearModelClass> academicYearList = null;
    List<BranchesModelClass> branchList = null;
    List<Country> countryList = null;
    List<MotherTongue> motherTongueList = null;
    List<Nationality> nationalityList = null;
    List<QueryContactSource> queryContactSourceList = null;
    List<Religion> religionList = null;
    /**
     * stateMasterList and citiesMasterList keep every state and city from the server. stateList
     * and citiesList hold the filtered subsets shown in the spinners and are cleared and refilled
     * in place on each cascade step.
     */
    List<State> stateMasterList = null;
    List<City> citiesMasterList = null;
    List<State> stateList = null;
    List<City> citiesList = null;
    /**
     * Classes and counsellors of the selected branch, replaced on every branch fetch and cleared
     * when the branch placeholder is picked.
     */
    List<ClassesModelClass> classList = null;
    List<ConsultantModelClass> frontOfficeUsers = null;
    private ConnectivityManager conMgr;

    /**
     * Text values captured by the validators and the spinner callbacks, then read by
     * validateAdmissionEnquiry and the save task. They start empty so that an untouched optional
     * field is sent as "" rather than null.
     */
    private String studentName = "", dob = "", fatherName = "", fatherMobileNum = "", fatherEmail = "",
            motherEmail = "", motherName = "", motherMobileNum = "",
            city = "", queryContactSource = "", motherTongue = "", className = "";
    private String aadharCardNum = "", placeOfBirth = "",siblingName="",siblingDOB="",siblingClassName ="";
    private String residentialAddress = "", areaStr = "", pinCodeStr = "", previousSchool = "";
    /**
     * countryId starts at 1, so once masters load, populateStatesSpinner(countryId) shows the
     * states whose country id is 1 before any country has been picked.
     */
    private int stateId = 0, cityId = 0, countryId = 1;
    /**
     * Last picked dates, seeded with the current time. Each dialog opens on the previous pick.
     */
    Calendar myCalendar = Calendar.getInstance(),siblingCalendar = Calendar.getInstance();

    private Context mContext;
    /**
     * pageNo is 1-based. noOfPages is 3, or 4 when a sibling page is added, and is recomputed on
     * every click. parentType selects which parent's fields are prefilled.
     */
    int pageNo = 1, noOfPages = 3, parentType;
    String messageStr = "";
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    /**
     * Reports the screen name to Firebase Analytics each time the activity comes to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Admissions Enquiry Screen", null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on entry, stores the application context used for toasts
        // and adapters, opens preferences, then builds the form.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissions_enquiry);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setTitle("New Admission Enquiry Form");
        mContext = getApplicationContext();
        mSharedPref = mContext.getSharedPreferences("", 0);
        mEditor = mSharedPref.edit();
        initializations();
    }

    /**
     * Binds all views, applies input filters, prefills the enquirer's parent fields, registers
     * listeners, shows page one and finally starts the master download. The lists are created
     * before any listener is set or any request starts, because onItemSelected and the async tasks
     * read them.
     */
    private void initializations() {

        branchSp = findViewById(R.id.branch_sp);
        admissionForAcademicSp = findViewById(R.id.admission_academic_year_sp);
        classGradeSp = findViewById(R.id.admission_class_sp);
        countrySp = findViewById(R.id.country_sp);
        stateSp = findViewById(R.id.state_sp);
        citySp = findViewById(R.id.city_sp);
        motherTongueSp = findViewById(R.id.mother_tongue_sp);
        religionSp = findViewById(R.id.religion_sp);
        nationalitySp = findViewById(R.id.nationality_sp);
        aboutUsSp = findViewById(R.id.about_us_sp);
        consultantSp = findViewById(R.id.consultants_sp);
        siblingClassGradeSp  = findViewById(R.id.sibling_class_sp);

        mBottomLl = findViewById(R.id.bottom_rl);
        studentNameEt = findViewById(R.id.student_name_et);
        dateOfBirthEt = findViewById(R.id.date_of_birth_et);
        fathersNameEt = findViewById(R.id.father_name_et);
        fathersMobileNumEt = findViewById(R.id.father_mobile_num_et);
        fathersEmailIdEt = findViewById(R.id.father_email_et);
        mothersNameEt = findViewById(R.id.mother_name_et);
        mothersMobileNumEt = findViewById(R.id.mother_mobile_num_et);
        mothersEmailIdEt = findViewById(R.id.mother_email_et);
        placeOfBirthEt = findViewById(R.id.place_birth_et);
        aadharCardNumEt = findViewById(R.id.aadhar_card_num_et);
        siblingNameEt = findViewById(R.id.sibling_name_et);
        siblingDateOfBirthEt = findViewById(R.id.sibling_date_of_birth_et);

        residentialAddressEt = findViewById(R.id.residential_address_et);
        areaLocationEt = findViewById(R.id.area_location_et);
        pinCodeEt = findViewById(R.id.pin_code_et);
        previousSchoolEt = findViewById(R.id.last_school_studied_et);

        totalPagesTxvOrSubmit = (TextView) findViewById(R.id.txv_totalPages);
        leftArrowImg = (ImageView) findViewById(R.id.left_arrow_img);
        rightArrowImg = (ImageView) findViewById(R.id.right_arrow_img);

        branchLocationLayout = findViewById(R.id.branch_location_ll);
        studentDetailsLayout = findViewById(R.id.student_details_layout);
        siblingDetailsLayout = findViewById(R.id.sibling_details_layout);
        parentDetailsLayout = findViewById(R.id.parent_details_layout);
        otherDetailsLayout = findViewById(R.id.other_details_layout);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Letting the ScrollView take focus before its children stops the first EditText from
        // grabbing focus and raising the keyboard when the page opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // With touch focus off, a tap on the date field reaches its click listener and opens the
        // picker instead of the keyboard.
        dateOfBirthEt.setFocusableInTouchMode(false);
        Constants.setDigitsFilter(fathersMobileNumEt, 10);
        Constants.setDigitsFilter(mothersMobileNumEt, 10);
        Constants.setDigitsFilter(aadharCardNumEt, 12);

        // Email input type on both parent email fields, so the keyboard offers an email layout.
        fathersEmailIdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mothersEmailIdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        maleRb = (RadioButton) findViewById(R.id.male_rb);
        femaleRb = (RadioButton) findViewById(R.id.female_rb);
        genderRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        siblingYesRbtn = (RadioButton) findViewById(R.id.sibling_yes_rb);
        siblingMaleRbtn = (RadioButton) findViewById(R.id.sibling_male_rb);
        siblingsRGP = (RadioGroup) findViewById(R.id.sibling_radioGroup);
        siblingGenderRGP = (RadioGroup) findViewById(R.id.sibling_gender);


        // One progress dialog is shared by the three AsyncTasks and the Retrofit call. Each shows
        // it on start and dismisses it only if it is still showing.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        // ArrayList Initialization
        academicYearList = new ArrayList<AcademicYearModelClass>();
        branchList = new ArrayList<BranchesModelClass>();
        classList = new ArrayList<ClassesModelClass>();
        countryList = new ArrayList<Country>();
        motherTongueList = new ArrayList<MotherTongue>();
        nationalityList = new ArrayList<Nationality>();
        queryContactSourceList = new ArrayList<QueryContactSource>();
        religionList = new ArrayList<Religion>();
        stateMasterList = new ArrayList<State>();
        citiesMasterList = new ArrayList<City>();
        stateList = new ArrayList<State>();
        citiesList = new ArrayList<City>();
        frontOfficeUsers = new ArrayList<ConsultantModelClass>();

        // parentType defaults to 1 when the key is missing. A value of 1 fills and locks the
        // father's name and mobile from the stored enquiry values, and any other value does the
        // same for the mother's. The locked values reach the payload later because the validators
        // read these fields.
        parentType = mSharedPref.getInt("parent_enquiry",1);
        if(parentType == 1){
            fathersNameEt.setText(mSharedPref.getString("EnquiryName",""));
            fathersMobileNumEt.setText(mSharedPref.getString("EnquiryMobileNo",""));
            fathersNameEt.setEnabled(false);
            fathersMobileNumEt.setEnabled(false);
        }else{
            mothersNameEt.setText(mSharedPref.getString("EnquiryName",""));
            mothersMobileNumEt.setText(mSharedPref.getString("EnquiryMobileNo",""));
            mothersNameEt.setEnabled(false);
            mothersMobileNumEt.setEnabled(false);
        }
        // Every spinner shares the one onItemSelected, which switches on the spinner's id.
        admissionForAcademicSp.setOnItemSelectedListener(this);
        branchSp.setOnItemSelectedListener(this);
        classGradeSp.setOnItemSelectedListener(this);
        countrySp.setOnItemSelectedListener(this);
        stateSp.setOnItemSelectedListener(this);
        citySp.setOnItemSelectedListener(this);
        motherTongueSp.setOnItemSelectedListener(this);
        religionSp.setOnItemSelectedListener(this);
        nationalitySp.setOnItemSelectedListener(this);
        aboutUsSp.setOnItemSelectedListener(this);
        consultantSp.setOnItemSelectedListener(this);
        siblingClassGradeSp.setOnItemSelectedListener(this);
        // The counter starts as "1/3". The sibling answer can change it to "1/4".
        totalPagesTxvOrSubmit.setText(String.valueOf(pageNo) + "/3");
        leftArrowImg.setOnClickListener(this);
        rightArrowImg.setOnClickListener(this);
        totalPagesTxvOrSubmit.setOnClickListener(this);
        // Page one is the branch/location layout together with student details. The left arrow is
        // INVISIBLE there, so it cannot be pressed to go below page one.
        studentDetailsLayout.setVisibility(View.VISIBLE);
        branchLocationLayout.setVisibility(View.VISIBLE);
        siblingDetailsLayout.setVisibility(View.GONE);
        parentDetailsLayout.setVisibility(View.GONE);
        otherDetailsLayout.setVisibility(View.GONE);
        leftArrowImg.setVisibility(View.INVISIBLE);
        rightArrowImg.setVisibility(View.VISIBLE);
        // Checking the male button matches gender = 1. haveSiblings and siblingGender are set to
        // match their default answers before any listener fires.
        maleRb.setChecked(true);
        gender = 1;
        haveSiblings = 0;
        siblingGender = 1;
        // Any checked id other than the male button, that is the female button, stores 0.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // get selected radio button from radioGroup
                if (checkedId == maleRb.getId())
                    gender = 1;
                else
                    gender = 0;
            }
        });
        // Choosing yes adds the sibling page and shows page one of four. Any other choice shows
        // one of three and clears whatever sibling data was entered, so the payload does not carry
        // stale sibling values. The text always shows page 1, whatever pageNo holds.
        siblingsRGP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // get selected radio button from radioGroup
                if (checkedId == siblingYesRbtn.getId()) {
                    haveSiblings = 1;
                    totalPagesTxvOrSubmit.setText(String.valueOf(1) + "/" +4);
                } else {
                    totalPagesTxvOrSubmit.setText(String.valueOf(1) + "/" +3);
                    haveSiblings = 0;
                    resetSiblingDetails();
                }
            }
        });

        // Sibling gender follows the same 1 male, 0 female rule as the student's gender.
        siblingGenderRGP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == siblingMaleRbtn.getId())
                    siblingGender = 1;
                else
                    siblingGender = 0;
            }
        });
        // Both date fields open a picker on tap, since their keyboard input is not used for the
        // student's date.
        dateOfBirthEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDOBDialog();
            }
        });

        siblingDateOfBirthEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSiblingDOBDialog();
            }
        });

        // The masters are fetched last, once every list exists and every listener is in place to
        // handle the spinners the response fills.
        getEnquiryMasters();
    }

    /**
     * A new dialog opens each time on the date in myCalendar. The latest selectable date is today
     * moved back one year: if today is day D of year Y, the last selectable day is day D of year
     * Y-1, so a child under one year old cannot be entered.
     */
    private void showDOBDialog() {
        dateOfBirthDialog = DatePickerDialog.newInstance(this, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar maxdate = Calendar.getInstance();
        maxdate.set(Calendar.YEAR, maxdate.get(Calendar.YEAR) - 1);
        dateOfBirthDialog.setMaxDate(maxdate);
        dateOfBirthDialog.setThemeDark(false);
        dateOfBirthDialog.setAccentColor(Color.parseColor("#009688"));
        dateOfBirthDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Both pickers report here. Reference equality with the stored dialogs decides which calendar
     * and label to update. A callback from any other dialog instance changes nothing.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if(view == dateOfBirthDialog){
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDOBLabel();
        }else if(view == siblingDateOfBirthDialog){
            siblingCalendar.set(Calendar.YEAR, year);
            siblingCalendar.set(Calendar.MONTH, monthOfYear);
            siblingCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateSiblingDOBLabel();
        }

    }

    /**
     * Formats with Locale.US so the month abbreviation is English whatever the device language.
     * dob is taken from the displayed text, so the server receives the same "dd MMM yyyy" form:
     * two-digit day, three-letter month, four-digit year.
     */
    private void updateDOBLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateOfBirthEt.setText(sdf.format(myCalendar.getTime()));
        dob = dateOfBirthEt.getText().toString().trim();
    }

    /**
     * Same as showDOBDialog, but seeded from siblingCalendar and kept in siblingDateOfBirthDialog,
     * with the same limit of one year before today.
     */
    private void showSiblingDOBDialog() {
        siblingDateOfBirthDialog = DatePickerDialog.newInstance(this, siblingCalendar.get(Calendar.YEAR), siblingCalendar.get(Calendar.MONTH), siblingCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar maxdate = Calendar.getInstance();
        maxdate.set(Calendar.YEAR, maxdate.get(Calendar.YEAR) - 1);
        siblingDateOfBirthDialog.setMaxDate(maxdate);
        siblingDateOfBirthDialog.setThemeDark(false);
        siblingDateOfBirthDialog.setAccentColor(Color.parseColor("#009688"));
        siblingDateOfBirthDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Same format as the student's date, stored in siblingDOB for the sibling validator and the
     * payload.
     */
    private void updateSiblingDOBLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        siblingDateOfBirthEt.setText(sdf.format(siblingCalendar.getTime()));
        siblingDOB = siblingDateOfBirthEt.getText().toString().trim();
    }

    /**
     * Maps a spinner position to ids and names. Each case indexes the list that backs that
     * spinner's current adapter, so a list must not be replaced without also giving the spinner a
     * new adapter over it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner selectedSpinner = ((Spinner) parent);
        switch (selectedSpinner.getId()) {
            case R.id.branch_sp:
                // Position 0 is the "- Select Branch -" placeholder. A real branch is read from
                // branchFilterList, because branchSp's adapter was built from it, and then that
                // branch's classes and counsellors are fetched.
                if (position > 0) {
                    if (branchFilterList != null && branchFilterList.size() > 0) {
                        branchId = branchFilterList.get(position).getBranchId();
                        getEnquiryBranchWiseMasters();
                    }
                } else {
                    // Going back to the placeholder empties the class and counsellor lists and
                    // zeroes their ids. Class validation on page one then fails until a branch is
                    // chosen again. Both class spinners share classList.
                    branchId = 0;
                    // Populating  Class/ Grade  data into spinner
                    classList.clear();
                    ArrayAdapter<ClassesModelClass> classModelArrayAdapter = new ArrayAdapter<ClassesModelClass>
                            (mContext, R.layout.textview, classList);
                    classGradeSp.setAdapter(classModelArrayAdapter);
                    classId = 0;
                    className = "";
                    siblingClassId = 0;
                    siblingClassName ="";
                    // Populating sibling Class/ Grade data into spinner
                    ArrayAdapter<ClassesModelClass> siblingClassModelArrayAdapter = new ArrayAdapter<ClassesModelClass>
                            (mContext, R.layout.textview, classList);
                    siblingClassGradeSp.setAdapter(siblingClassModelArrayAdapter);
                    // Populating  Counsellors
                    frontOfficeUsers.clear();
                    ArrayAdapter<ConsultantModelClass> consultModelArrayAdapter = new ArrayAdapter<ConsultantModelClass>
                            (mContext, R.layout.textview, frontOfficeUsers);
                    consultantSp.setAdapter(consultModelArrayAdapter);
                    consultantId = 0;
                }
                break;
            case R.id.admission_class_sp:
                // With classes loaded, position 0 is the "- Select Class -" entry with id 0, which
                // the student validator rejects.
                classId = classList.get(position).getClassId();
                className = classList.get(position).getClassName();
                break;
            case R.id.country_sp:
                // The country list has no placeholder, so position 0 is a real country. A positive
                // id filters the states. A zero or negative id empties both the state and city
                // spinners.
                int ctdId = countryList.get(position).getCountryID();
                countryId = ctdId;
                if(countryId > 0){
                    populateStatesSpinner(countryId);
                }else{
                    countryId = 0;
                    // Populating State data into spinner
                    stateList.clear();
                    ArrayAdapter<State> stateArrayAdapter = new ArrayAdapter<State>
                            (mContext, R.layout.textview, stateList);
                    stateSp.setAdapter(stateArrayAdapter);
                    stateId = 0;
                    // Populating Cities data into spinner
                    citiesList.clear();
                    ArrayAdapter<City> cityArrayAdapter = new ArrayAdapter<City>
                            (mContext, R.layout.textview, citiesList);
                    citySp.setAdapter(cityArrayAdapter);
                    cityId = 0;
                }
                break;
            case R.id.state_sp:
                // Position 0 is the state placeholder. Choosing it zeroes stateId and empties the
                // city spinner, so the student validator stops at "Select State".
                if (position > 0) {
                    State stateMasterModelClass = stateList.get(position);
                    stateId = stateMasterModelClass.getStateID();
                    populateCitiesSpinner(stateId);
                } else {
                    stateId = 0;
                    citiesList.clear();
                    ArrayAdapter<City> cityArrayAdapter = new ArrayAdapter<City>
                            (mContext, R.layout.textview, citiesList);
                    citySp.setAdapter(cityArrayAdapter);
                    cityId = 0;
                }
                break;
            case R.id.city_sp:
                // The city name is saved here even for the placeholder; the save task blanks it
                // when cityId is 0. A real city filters the branches. A size above 1 means at
                // least one real branch beside the placeholder; otherwise page one and the
                // navigation bar are hidden and a toast is shown. The local branchList hides the
                // field of the same name.
                City citiesMasterModelClass = citiesList.get(position);
                cityId = citiesMasterModelClass.getCityID();
                city = citiesMasterModelClass.getCityName();
                if (cityId > 0) {
                    ArrayList<BranchesModelClass> branchList = populateBranchesSpinner(cityId);
                    if (branchList.size() > 1) {
                        ArrayAdapter<BranchesModelClass> branchEnquiryModelArrayAdapter = new ArrayAdapter<BranchesModelClass>
                                (getApplicationContext(), R.layout.textview, branchList);
                        branchSp.setAdapter(branchEnquiryModelArrayAdapter);
                        branchLocationLayout.setVisibility(View.VISIBLE);
                        studentDetailsLayout.setVisibility(View.VISIBLE);
                        mBottomLl.setVisibility(View.VISIBLE);
                    } else {
                        branchLocationLayout.setVisibility(View.GONE);
                        studentDetailsLayout.setVisibility(View.GONE);
                        mBottomLl.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No Branches Found,Selected City!", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.about_us_sp:
                // Contact source id and text. The text is blanked on save when the placeholder (id
                // 0) is chosen.
                queryContactSourceID = queryContactSourceList.get(position).getQueryContactSourceID();
                queryContactSource = queryContactSourceList.get(position).getSourceOfInformation();
                break;
            case R.id.admission_academic_year_sp:
                // Academic year id. The placeholder has id 0, which fails the student validator.
                academicyearId = academicYearList.get(position).getAcademicYearId();
                break;
            case R.id.mother_tongue_sp:
                // The mother tongue name is sent as text. It is blanked on save when the
                // placeholder (id 0) is chosen.
                motherTongueId = motherTongueList.get(position).getMotherTongueID();
                motherTongue = motherTongueList.get(position).getMotherTongueName();
                break;
            case R.id.religion_sp:
                religionId = religionList.get(position).getReligionID();
                break;
            case R.id.nationality_sp:
                nationalityId = nationalityList.get(position).getNationalityID();
                break;
            case R.id.consultants_sp:
                // The counsellor id is sent as CreatedBy in both the check and the save call. It
                // is 0 when the placeholder is chosen.
                consultantId = frontOfficeUsers.get(position).getId();
                break;
            case R.id.sibling_class_sp:
                // The sibling class is read from the same classList as the student's class.
                siblingClassId = classList.get(position).getClassId();
                siblingClassName = classList.get(position).getClassName();
                break;

        }
    }

    /**
     * No reset on an empty selection; the ids keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Rebuilds stateList in place: the placeholder with id 0 first, then each master state whose
     * country id matches, in master order. For example, masters from countries 1, 2 and 1 with
     * countryId 1 give the placeholder followed by the first and third state. A new adapter is
     * then set so the spinner shows the refilled list.
     */
    private void populateStatesSpinner(int countryId) {
        stateList.clear();
        State stateModel = new State();
        stateModel.setStateID(0);
        stateModel.setStateName("- Select State -");
        stateList.add(0, stateModel);
        for (int i = 0; i < stateMasterList.size(); i++) {
            State stateModelClassMasters = stateMasterList.get(i);
            if (countryId == stateModelClassMasters.getCountryID()) {
                stateList.add(stateModelClassMasters);
            }
        }
        ArrayAdapter<State> stateArrayAdapter = new ArrayAdapter<State>
                (mContext, R.layout.textview, stateList);
        stateSp.setAdapter(stateArrayAdapter);
    }

    /**
     * Makes a fresh list on each call and stores it in branchFilterList, which onItemSelected then
     * indexes. It filters first and inserts the placeholder at index 0 afterwards, so a city with
     * no branches returns a list of size 1. The branches keep the alphabetical order given by the
     * sort in GetEnquiryMasters.
     */
    private ArrayList<BranchesModelClass> populateBranchesSpinner(int cityId) {
        branchFilterList = new ArrayList<BranchesModelClass>();
        branchFilterList.clear();
        for (BranchesModelClass branchesModelClass : branchList) {
            if (cityId == branchesModelClass.getCityID()) {
                branchFilterList.add(branchesModelClass);
            }
        }
        BranchesModelClass branchesModelClass = new BranchesModelClass();
        branchesModelClass.setBranchId(0);
        branchesModelClass.setBranchName("- Select Branch -");
        branchFilterList.add(0, branchesModelClass);
        return branchFilterList;
    }

    /**
     * Same in-place rebuild as the states: the city placeholder first, then the master cities
     * whose state id equals stateId.
     */
    private void populateCitiesSpinner(int stateId) {
        citiesList.clear();
        City cityModel = new City();
        cityModel.setCityID(0);
        cityModel.setCityName("- Select City -");
        citiesList.add(0, cityModel);
        for (int i = 0; i < citiesMasterList.size(); i++) {
            City cityModelClassMasters = citiesMasterList.get(i);
            if (stateId == cityModelClassMasters.getStateID()) {
                citiesList.add(cityModelClassMasters);
            }
        }
        ArrayAdapter<City> cityArrayAdapter = new ArrayAdapter<City>
                (mContext, R.layout.textview, citiesList);
        citySp.setAdapter(cityArrayAdapter);
    }

    /**
     * noOfPages is worked out again on each click from haveSiblings, so the counter shows "/4"
     * only while the sibling answer is yes.
     */
    @Override
    public void onClick(View v) {
        noOfPages = 3;
        if(haveSiblings == 1){
            noOfPages = 4;
        }
        switch (v.getId()) {
            // Steps back one page. pageNo is lowered first, then the visible layout decides the
            // target: sibling page to page one, parent page to the sibling page when haveSiblings
            // is 1 or else to page one, and other page to the parent page.
            case R.id.left_arrow_img:
                hideKeyBoard();
                pageNo--;
                Log.e(TAG,"left_arrow_img pageNo====="+pageNo);

                // Each page switch scrolls to the top so the new page starts at its first field.
                scrollView.pageScroll(ScrollView.FOCUS_UP);
                if (siblingDetailsLayout.getVisibility() == View.VISIBLE) {
                    totalPagesTxvOrSubmit.setText(String.valueOf(pageNo) + "/" +noOfPages);
                    branchLocationLayout.setVisibility(View.VISIBLE);
                    studentDetailsLayout.setVisibility(View.VISIBLE);
                    siblingDetailsLayout.setVisibility(View.GONE);
                    parentDetailsLayout.setVisibility(View.GONE);
                    otherDetailsLayout.setVisibility(View.GONE);
                    leftArrowImg.setVisibility(View.INVISIBLE);
                    rightArrowImg.setVisibility(View.VISIBLE);
                }else if(parentDetailsLayout.getVisibility() == View.VISIBLE){
                    totalPagesTxvOrSubmit.setText(String.valueOf(pageNo) + "/" +noOfPages);
                    if(haveSiblings == 1) {
                        branchLocationLayout.setVisibility(View.GONE);
                        studentDetailsLayout.setVisibility(View.GONE);
                        siblingDetailsLayout.setVisibility(View.VISIBLE);
                        leftArrowImg.setVisibility(View.VISIBLE);
                    }else{
                        branchLocationLayout.setVisibility(View.VISIBLE);
                        studentDetailsLayout.setVisibility(View.VISIBLE);
                        siblingDetailsLayout.setVisibility(View.GONE);
                        leftArrowImg.setVisibility(View.INVISIBLE);
                    }

                    parentDetailsLayout.setVisibility(View.GONE);
                    otherDetailsLayout.setVisibility(View.GONE);
                    rightArrowImg.setVisibility(View.VISIBLE);
                }else if(otherDetailsLayout.getVisibility() == View.VISIBLE){
                    totalPagesTxvOrSubmit.setText(String.valueOf(pageNo) + "/" +noOfPages);
                    studentDetailsLayout.setVisibility(View.GONE);
                    branchLocationLayout.setVisibility(View.GONE);
                    siblingDetailsLayout.setVisibility(View.GONE);
                    parentDetailsLayout.setVisibility(View.VISIBLE);
                    otherDetailsLayout.setVisibility(View.GONE);
                    leftArrowImg.setVisibility(View.VISIBLE);
                    rightArrowImg.setVisibility(View.VISIBLE);
                }
                break;
            // Moves forward only when the current page's validator passes. On page one the local
            // check is followed by the server check in validateAdmissionEnquiry, and the page only
            // changes in that call's success callback.
            case R.id.right_arrow_img:
            hideKeyBoard();
                scrollView.pageScroll(ScrollView.FOCUS_UP);
                if (studentDetailsLayout.getVisibility() == View.VISIBLE) {
                    if (isStudentDetailsValidated()) {
                        Log.e(TAG,"right_arrow_img pageNo====="+pageNo);
                        if(pageNo == 1 || studentDetailsLayout.getVisibility() == View.VISIBLE) {
                           validateAdmissionEnquiry();
                        }else{
                            pageNo++;
                            totalPagesTxvOrSubmit.setText(String.valueOf(pageNo) + "/" +noOfPages);
                            if(haveSiblings == 1) {
                                parentDetailsLayout.setVisibility(View.GONE);
                                siblingDetailsLayout.setVisibility(View.VISIBLE);
                            }else{
                                parentDetailsLayout.setVisibility(View.VISIBLE);
                                siblingDetailsLayout.setVisibility(View.GONE);
                            }

                            branchLocationLayout.setVisibility(View.GONE);
                            studentDetailsLayout.setVisibility(View.GONE);
                            otherDetailsLayout.setVisibility(View.GONE);
                            rightArrowImg.setVisibility(View.VISIBLE);
                            leftArrowImg.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (siblingDetailsLayout.getVisibility() == View.VISIBLE) {
                    if (isSiblingDetailsValidated()){
                        pageNo++;
                        totalPagesTxvOrSubmit.setText(String.valueOf(pageNo) + "/" +noOfPages);
                        branchLocationLayout.setVisibility(View.GONE);
                        studentDetailsLayout.setVisibility(View.GONE);
                        siblingDetailsLayout.setVisibility(View.GONE);
                        parentDetailsLayout.setVisibility(View.VISIBLE);
                        otherDetailsLayout.setVisibility(View.GONE);
                        rightArrowImg.setVisibility(View.VISIBLE);
                        leftArrowImg.setVisibility(View.VISIBLE);
                    }
                } else if (parentDetailsLayout.getVisibility() == View.VISIBLE) {
                    if (isParentDetailsValidated()){
                        pageNo++;
                        branchLocationLayout.setVisibility(View.GONE);
                        studentDetailsLayout.setVisibility(View.GONE);
                        siblingDetailsLayout.setVisibility(View.GONE);
                        parentDetailsLayout.setVisibility(View.GONE);
                        otherDetailsLayout.setVisibility(View.VISIBLE);
                        rightArrowImg.setVisibility(View.INVISIBLE);
                        leftArrowImg.setVisibility(View.VISIBLE);
                        totalPagesTxvOrSubmit.setText("Submit Enquiry");
                    }
                }
                break;
            case R.id.txv_totalPages:
                // Clicks on the counter do nothing until the last page is visible and its fields
                // pass, and only then is the enquiry saved.
                if (otherDetailsLayout.getVisibility() == View.VISIBLE) {
                    if (isOtherDetailsValidated()) {
                        saveEnquiryFormDetails();
                    }
                }
                break;
        }
    }


    /**
     * Hides the keyboard only when some view has focus, because the window token comes from that
     * view.
     */
    private void hideKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Copies the last page's fields into their String fields, then checks address, area, pin code
     * and contact source in that order. The first failure shows a toast, focuses its field where
     * there is one, and returns false. The card number and previous school are stored but not
     * required. The address is not trimmed, while area and pin are.
     */
    private boolean isOtherDetailsValidated() {
        aadharCardNum = aadharCardNumEt.getText().toString();
        residentialAddress = residentialAddressEt.getText().toString();
        areaStr = areaLocationEt.getText().toString().trim();
        pinCodeStr = pinCodeEt.getText().toString().trim();
        previousSchool = previousSchoolEt.getText().toString();

        if (residentialAddress != null && residentialAddress.length() > 0) {
            if (areaStr != null && areaStr.length() > 0) {
                if (pinCodeStr != null && pinCodeStr.length() > 0) {
                    if (queryContactSourceID > 0) {
                        return true;
                    } else {
                        Toast.makeText(mContext, "Select how did you hear about us", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(mContext, "Enter Pin Code", Toast.LENGTH_SHORT).show();
                    pinCodeEt.requestFocus();
                    return false;
                }
            } else {
                Toast.makeText(mContext, "Enter Area / Location", Toast.LENGTH_SHORT).show();
                areaLocationEt.requestFocus();
                return false;
            }
        } else {
            Toast.makeText(mContext, "Enter House No. / Building Name", Toast.LENGTH_SHORT).show();
            residentialAddressEt.requestFocus();
            return false;
        }
    }

    /**
     * Captures every parent field and the place of birth, so these fields reach the payload only
     * through this method. The only required item is a father email that passes
     * Constants.isValidEmail. An empty email and an invalid one show the same toast. Mother
     * details are optional.
     */
    private boolean isParentDetailsValidated() {
        fatherName = fathersNameEt.getText().toString();
        fatherMobileNum = fathersMobileNumEt.getText().toString();
        fatherEmail = fathersEmailIdEt.getText().toString();
        motherEmail = mothersEmailIdEt.getText().toString();
        motherName = mothersNameEt.getText().toString();
        motherMobileNum = mothersMobileNumEt.getText().toString();
        placeOfBirth = placeOfBirthEt.getText().toString();

            if (fatherEmail != null && fatherEmail.length() > 0) {
                if (Constants.isValidEmail(fatherEmail)) {
                    return true;
                } else {
                    Toast.makeText(mContext, "Enter Father EmailId", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(mContext, "Enter Father EmailId", Toast.LENGTH_SHORT).show();
                return false;
            }

    }

    /**
     * Checks page one in order: state, city, branch, academic year, class, student name, date of
     * birth. Ids of 0 come from placeholders. The first gap shows a toast and returns false. dob
     * is read again from the field so the check matches what is displayed.
     */
    private boolean isStudentDetailsValidated() {
        studentName = studentNameEt.getText().toString();
        dob = dateOfBirthEt.getText().toString();

        if (stateId > 0) {
            if (cityId > 0) {
                if (branchId > 0) {
                    if (academicyearId > 0) {
                        if (classId > 0) {
                            if (studentName != null && studentName.length() > 0) {
                                if (dob != null && dob.length() > 0) {
                                    return true;
                                } else {
                                    Toast.makeText(mContext, "Enter DOB", Toast.LENGTH_SHORT).show();
                                    studentNameEt.requestFocus();
                                    return false;
                                }
                            } else {
                                Toast.makeText(mContext, "Enter Student Name", Toast.LENGTH_SHORT).show();
                                studentNameEt.requestFocus();
                                return false;
                            }
                        } else {
                            Toast.makeText(mContext, "Select Class/Grade", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        Toast.makeText(mContext, "Select Academic Year", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(mContext, "Select Branch", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(mContext, "Select City", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(mContext, "Select State", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Checks sibling class, name and date of birth in that order. On a missing name or date it
     * moves focus to the student name field.
     */
    private boolean isSiblingDetailsValidated() {
        siblingName = siblingNameEt.getText().toString();
        siblingDOB = siblingDateOfBirthEt.getText().toString();

                if (siblingClassId > 0) {
                            if (siblingName != null && siblingName.length() > 0) {
                                if (siblingDOB != null && siblingDOB.length() > 0) {
                                    return true;
                                } else {
                                    Toast.makeText(mContext, "Enter Sibling DOB", Toast.LENGTH_SHORT).show();
                                    studentNameEt.requestFocus();
                                    return false;
                                }
                            } else {
                                Toast.makeText(mContext, "Enter Sibling Name", Toast.LENGTH_SHORT).show();
                                studentNameEt.requestFocus();
                                return false;
                            }
                } else {
                    Toast.makeText(mContext, "Select Sibling Class/Grade", Toast.LENGTH_SHORT).show();
                    return false;
                }
    }

    /**
     * Clears every sibling value and checks the male button again. A new adapter over classList
     * puts the sibling class spinner back on its first entry, so no earlier sibling class stays
     * selected.
     */
    private void resetSiblingDetails() {
        siblingName = "";
        siblingDOB = "";
        haveSiblings = 0;
        siblingGender = 1;
        siblingMaleRbtn.setChecked(true);
        siblingNameEt.setText("");
        siblingDateOfBirthEt.setText("");
        siblingClassId = 0;
        siblingClassName="";
        ArrayAdapter<ClassesModelClass> classModelArrayAdapter = new ArrayAdapter<ClassesModelClass>
                (mContext, R.layout.textview, classList);
        siblingClassGradeSp.setAdapter(classModelArrayAdapter);
    }
    /**
     * Starts the master download only when there is an active, available and connected network.
     * Otherwise a toast is shown and the spinners stay empty, which leaves page one impossible to
     * validate.
     */
    private void getEnquiryMasters() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            new GetEnquiryMasters().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress dialog, makes the SOAP call in the background, then parses the response
     * and fills the spinners on the UI thread.
     */
    public class GetEnquiryMasters extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception is only printed, which leaves soapObject null, and onPostExecute
                // then shows the closing alert. The String result is always null and is not used.
                soapObject = SoapObjectProvider.getEnquiryMasters(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar != null) {
                if (mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }
            if (soapObject != null) {
                try {
                    // A missing result property does nothing. The value "0" is shown as an invalid
                    // API key; any other value is parsed as JSON.
                    if (soapObject.getProperty("GetMastersForEnquiry_NewResult") != null) {
                        String responseString = soapObject.getProperty("GetMastersForEnquiry_NewResult").toString();
                        if (responseString.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
                        } else {
                            // Gson maps the JSON onto EnquiryFormDetails. The clear calls empty
                            // the old lists, and the assignments then replace each field with the
                            // parsed list, so every adapter built below holds the new lists.
                            EnquiryFormDetails enquiryFormDetails = new Gson().fromJson(String.valueOf(responseString), EnquiryFormDetails.class);
                                academicYearList.clear();
                                branchList.clear();
                                countryList.clear();
                                motherTongueList.clear();
                                nationalityList.clear();
                                queryContactSourceList.clear();
                                religionList.clear();
                                stateMasterList.clear();
                                citiesMasterList.clear();
                                academicYearList = enquiryFormDetails.getAcademicYears();
                            branchList = enquiryFormDetails.getBranches();
                            countryList = enquiryFormDetails.getCountries();
                            motherTongueList = enquiryFormDetails.getMotherTongues();
                            nationalityList = enquiryFormDetails.getNationalities();
                            queryContactSourceList = enquiryFormDetails.getQueryContactSources();
                            religionList = enquiryFormDetails.getReligions();
                            stateMasterList = enquiryFormDetails.getStates();
                            citiesMasterList = enquiryFormDetails.getCities();

                            // Sort branches by their display text
                            Collections.sort(branchList, new Comparator<BranchesModelClass>() {
                                @Override
                                public int compare(BranchesModelClass lhs, BranchesModelClass rhs) {
                                    return lhs.toString().compareTo(rhs.toString());
                                }
                            });
                            // Academic Year  list  data
                            AcademicYearModelClass academicYearModelClass = new AcademicYearModelClass();
                            academicYearModelClass.setAcademicYearId(0);
                            academicYearModelClass.setAcademicYear("- Select Academic Year -");
                            academicYearList.add(0, academicYearModelClass);

                            // Populating Academic Year  data into spinner
                            ArrayAdapter<AcademicYearModelClass> academicYearArrayAdapter = new ArrayAdapter<AcademicYearModelClass>
                                    (getApplicationContext(), R.layout.textview, academicYearList);
                            admissionForAcademicSp.setAdapter(academicYearArrayAdapter);

                            // Populating Country data into spinner
                            ArrayAdapter<Country> contryModelArrayAdapter = new ArrayAdapter<Country>
                                    (mContext, R.layout.textview, countryList);
                            countrySp.setAdapter(contryModelArrayAdapter);

                            // Populating Tongue  data into spinner
                            MotherTongue motherTongue = new MotherTongue();
                            motherTongue.setMotherTongueID(0);
                            motherTongue.setMotherTongueName("- Select Mother Tongue -");
                            motherTongueList.add(0, motherTongue);
                            ArrayAdapter<MotherTongue> motherTongueModelArrayAdapter = new ArrayAdapter<MotherTongue>
                                    (mContext, R.layout.textview, motherTongueList);
                            motherTongueSp.setAdapter(motherTongueModelArrayAdapter);

                            // Populating religion data into spinner
                            Religion  religionId = new Religion();
                            religionId.setReligionID(0);
                            religionId.setReligion1("- Select Religion -");
                            religionList.add(0, religionId);
                            ArrayAdapter<Religion> religionArrayAdapter = new ArrayAdapter<Religion>
                                    (mContext, R.layout.textview, religionList);
                            religionSp.setAdapter(religionArrayAdapter);

                            // Populating nationality data into spinner
                            Nationality nationality = new Nationality();
                            nationality.setNationalityID(0);
                            nationality.setNationality1("- Select Nationality -");
                            nationalityList.add(0, nationality);
                            ArrayAdapter<Nationality> nationalityArrayAdapter = new ArrayAdapter<Nationality>
                                    (mContext, R.layout.textview, nationalityList);
                            nationalitySp.setAdapter(nationalityArrayAdapter);

                            // Populating queryContactSource data into spinner
                            QueryContactSource queryContactSource = new QueryContactSource();
                            queryContactSource.setQueryContactSourceID(0);
                            queryContactSource.setSourceOfInformation("- Select how did you hear about us? -");
                            queryContactSourceList.add(0, queryContactSource);
                            ArrayAdapter<QueryContactSource> queryContactArrayAdapter = new ArrayAdapter<QueryContactSource>
                                    (mContext, R.layout.textview, queryContactSourceList);
                            aboutUsSp.setAdapter(queryContactArrayAdapter);

                            // Fills the states for the current countryId (1 unless a country has
                            // already been picked), so the state spinner is filled right after the
                            // masters load.
                            populateStatesSpinner(countryId);
                        }
                    }
                } catch(Exception e)
                {
                    // Any parsing or UI failure closes the screen after a toast, because the form
                    // cannot work without its masters.
                    Toast.makeText( AdmissionsEnquiryActivity.this,"A network error occurred while communicating with the server. Please try again!",Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            }else
            {
                // A null response, whether from a failed call or a swallowed exception, leads to a
                // dialog whose OK button finishes the activity.
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }
    /**
     * Same connectivity gate as the master fetch. Without a network the branch stays selected but
     * its classes and counsellors stay empty.
     */
    private void getEnquiryBranchWiseMasters() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            new GetEnquiryBranchWiseMasters().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the classes and counsellors for the current branchId, which the background thread
     * reads when it runs.
     */
    public class GetEnquiryBranchWiseMasters extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception only prints and leaves soapObject null, which leads to the closing
                // alert.
                soapObject = SoapObjectProvider.getBranchClassesForEnquiry(getApplicationContext(),branchId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar != null) {
                if (mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }
            if (soapObject != null) {
                try {
                    if (soapObject.getProperty("GetBranchClassesForEnquiryResult") != null) {
                        String responseString = soapObject.getProperty("GetBranchClassesForEnquiryResult").toString();
                        // "0" is treated as an invalid API key, as with the masters call.
                        if (responseString.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
                        } else {
                            EnquiryBranchWiseDetails enquiryFormDetails = new Gson().fromJson(String.valueOf(responseString), EnquiryBranchWiseDetails.class);
                            // The old lists are cleared, then the fields are replaced by the
                            // parsed lists. onItemSelected indexes these new references, so the
                            // adapters below must be built over them.
                            classList.clear();
                            frontOfficeUsers.clear();
                            classList = enquiryFormDetails.getClasses();
                            frontOfficeUsers = enquiryFormDetails.getFrontOfficeUsers();

                            // Classes/ Grade data List
                            ClassesModelClass classId = new ClassesModelClass();
                            classId.setClassId(0);
                            classId.setClassName("- Select Class -");
                            classList.add(0, classId);

                            // Populating  Class/ Grade  data into spinner
                            ArrayAdapter<ClassesModelClass> classModelArrayAdapter = new ArrayAdapter<ClassesModelClass>
                                    (getApplicationContext(), R.layout.textview, classList);
                            classGradeSp.setAdapter(classModelArrayAdapter);

                            // The sibling class spinner gets the same new class list, and any
                            // earlier sibling choice is cleared because it belonged to the
                            // previous branch.
                            siblingClassId = 0;
                            siblingClassName="";
                            // Populating sibling Class/ Grade data into spinner
                            ArrayAdapter<ClassesModelClass> siblingClassModelArrayAdapter = new ArrayAdapter<ClassesModelClass>
                                    (mContext, R.layout.textview, classList);
                            siblingClassGradeSp.setAdapter(siblingClassModelArrayAdapter);

                            ConsultantModelClass consultantList = new ConsultantModelClass();
                            consultantList.setId(0);
                            consultantList.setName("- Select Counsellor -");
                            // The counsellor placeholder goes first. A size of 2 means the branch
                            // has exactly one counsellor, who is then preselected, so consultantId
                            // is set without user action.
                            frontOfficeUsers.add(0,consultantList);

                            // Populating  Counsellors
                            ArrayAdapter<ConsultantModelClass> consultantModelArrayAdapter = new ArrayAdapter<ConsultantModelClass>
                                    (getApplicationContext(), R.layout.textview, frontOfficeUsers);
                            consultantSp.setAdapter(consultantModelArrayAdapter);
                            if(frontOfficeUsers.size() == 2){
                                consultantSp.setSelection(1);
                            }
                        }
                    }
                } catch(Exception e)
                {
                    Toast.makeText( AdmissionsEnquiryActivity.this,"A network error occurred while communicating with the server. Please try again!",Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            }else
            {
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }
    /**
     * A dialog that cannot be cancelled. Its only button closes the dialog and finishes the
     * activity. It is used when a server call fails.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Submits only with an active, available and connected network. Otherwise a toast is shown and
     * the user stays on the last page to try again.
     */
    private void saveEnquiryFormDetails() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            new SaveEnquiryFormFieldsAsyncTask().execute();
        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the JSON payload from the captured fields in the background, sends it through SOAP,
     * and shows the server's acknowledgement.
     */
    private class SaveEnquiryFormFieldsAsyncTask extends AsyncTask<Void, Void, String> {

        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Genders are sent as the strings "true" or "false": a value of 1 (male) gives "true"
            // and 0 gives "false".
            String genderStr = "false";
            String siblingGenderStr = "false";
            if(gender != 0){
                genderStr = "true";
            }
            if(siblingGender !=0){
                siblingGenderStr = "true";
            }
            // Placeholder selections carry display text, so the matching names are blanked when
            // the id is 0. The placeholder label is not sent as a city, source or mother tongue.
            if(cityId == 0){
                city = "";
            }
            if(queryContactSourceID == 0){
                queryContactSource = "";
            }
            if(motherTongueId == 0){
                motherTongue = "";
            }
            // Values come from the fields the validators and spinner callbacks filled.
            // OrganisationID is a fixed 8 here and in validateAdmissionEnquiry. Sibling keys are
            // always sent and are empty or zero when haveSiblings is 0.
            JSONObject jo= new JSONObject();
            try {
                jo.put("OrganisationID", 8);
                jo.put("BranchID",branchId);
                jo.put("AcademicYearID", academicyearId);
                jo.put("StateID", stateId);
                jo.put("CityID", cityId);
                jo.put("QueryContactSourceID", queryContactSourceID);
                jo.put("City", city);
                jo.put("QueryContactSource", queryContactSource);
                jo.put("StudentName", studentName);
                jo.put("PlaceOfBirth", placeOfBirth);
                jo.put("MotherTounge", motherTongue);
                jo.put("FatherName", fatherName);
                jo.put("FatherEmailID", fatherEmail);
                jo.put("MotherName", motherName);
                jo.put("MotherMobile", motherMobileNum);
                jo.put("MotherEmailID", motherEmail);
                jo.put("ClassID", classId);
                jo.put("CreatedBy", consultantId);
                jo.put("Class", className);
                jo.put("Gender", genderStr);
                jo.put("DOB", dob);
                jo.put("NationalityID", nationalityId);
                jo.put("CountryID", countryId);
                jo.put("FatherMobile", fatherMobileNum);
                jo.put("ReligionID", religionId);
                jo.put("AdharNo", aadharCardNum);
                jo.put("IsSibling", haveSiblings);
                jo.put("SiblingName", siblingName);
                jo.put("SiblingClassID", siblingClassId);
                jo.put("SiblingClassName", siblingClassName);
                jo.put("SiblingDOB", siblingDOB);
                jo.put("SiblingGender", siblingGenderStr);
                // The three address parts are joined with single spaces, e.g. "A", "B" and "C"
                // become "A B C".
                jo.put("Address1", residentialAddress+" "+areaStr+" "+pinCodeStr);
                jo.put("School", previousSchool);


                Log.e(TAG,"==========="+jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // A failure here leaves soapObject null, which onPostExecute answers with the
                // closing alert.
                soapObject = SoapObjectProvider.saveEnquiryDetails(getApplicationContext(),jo);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String lPostResult) {
            if (mProgressbar != null) {
                if (mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }
            if (soapObject != null) {
                try {
                    // The server text is shown as an acknowledgement whatever it says. Dismissing
                    // it opens EnquiryDetailsActivity. A missing property leaves the user on the
                    // page with no message.
                    if (soapObject.getProperty("SaveEnquiry_ParentResult") != null) {
                        String responseString = soapObject.getProperty("SaveEnquiry_ParentResult").toString();
                        showAlertDialog(mContext, "Acknowledgement", responseString);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(AdmissionsEnquiryActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }

    /**
     * Builds the dialog on this activity; the context parameter is not read. OK opens
     * EnquiryDetailsActivity and finishes this screen, so back does not return to the submitted
     * form.
     */
    public void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Set Dialog Title
        alertDialog.setTitle(title);
        // Set Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        // Positive/YES Button
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(AdmissionsEnquiryActivity.this, EnquiryDetailsActivity.class);
                        startActivity(intent);
                        finish(); }
                });
        // Showing Alert Message
        alertDialog.create().show();
    }
    /**
     * Back leaves the form from any page for EnquiryDetailsActivity and drops all entered data,
     * rather than going to the previous page.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(AdmissionsEnquiryActivity.this, EnquiryDetailsActivity.class));
        finish();
    }

    /**
     * Server-side pre-check of page 1 before moving on. fatherName and fatherMobileNum are filled
     * only by isParentDetailsValidated, so the father's name and mobile are read straight from
     * their fields here.
     */
    public void validateAdmissionEnquiry() {
        // Gender uses the same 1 as "true", 0 as "false" string mapping as the save task.
        String genderStr = "false";
        if(gender != 0){
            genderStr = "true";
        }
        // Every value is sent as a string. Ints are turned into text by concatenation, e.g.
        // branchId 5 becomes "5". studentName and dob were just refreshed by
        // isStudentDetailsValidated.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OrganisationID", String.valueOf(8));
        params.put("BranchID", ""+branchId);
        params.put("AcademicYearID", ""+academicyearId);
        params.put("QueryContactSourceID", ""+queryContactSourceID);
        params.put("StudentName", studentName);
        params.put("FatherName", fathersNameEt.getText().toString());
        params.put("ClassID", ""+classId);
        params.put("CreatedBy", ""+consultantId);
        params.put("Class", className);
        params.put("Gender", ""+genderStr);
        params.put("DOB", dob);
        params.put("FatherMobile", fathersMobileNumEt.getText().toString());
        if(mProgressbar!=null) {
            mProgressbar.show();
        }
        // Retrofit runs the request asynchronously and delivers onResponse or onFailure on the
        // Android main thread, so the callbacks may change views directly.
        ApiInterface getResponse = ApiClient.getClient1(mContext).create(ApiInterface.class);
        Call<String> call = getResponse.validateEnquiry(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null)
                {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                }
                if (response != null) {
                    if (response.code() == 200) {
                        // Only a 200 with a body of "Success", in any letter case, advances the
                        // page: pageNo goes up and the sibling or parent page is shown depending
                        // on haveSiblings. Any other body is shown to the user as a message.
                        if (response.body().equalsIgnoreCase("Success"))
                        {
                            pageNo++;
                            totalPagesTxvOrSubmit.setText(String.valueOf(pageNo) + "/" +noOfPages);
                            if(haveSiblings == 1) {
                                parentDetailsLayout.setVisibility(View.GONE);
                                siblingDetailsLayout.setVisibility(View.VISIBLE);
                            }else{
                                parentDetailsLayout.setVisibility(View.VISIBLE);
                                siblingDetailsLayout.setVisibility(View.GONE);
                            }

                            branchLocationLayout.setVisibility(View.GONE);
                            studentDetailsLayout.setVisibility(View.GONE);
                            otherDetailsLayout.setVisibility(View.GONE);
                            rightArrowImg.setVisibility(View.VISIBLE);
                            leftArrowImg.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(getApplicationContext(), ""+response.body(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // A non-200 status shows the HTTP reason phrase, and the user stays on
                        // page one.
                        Toast.makeText(getApplicationContext(), ""+response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "check your data connection!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure only the progress dialog is closed. No message is shown and the user
                // stays on page one.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                }
            }
        });
    }
}
