/*
 * Collects a sibling admission enquiry (date of birth, names, gender, grade, academic year and a
 * contact number with a country code) and posts it along with parent details already stored in
 * shared preferences. Setup runs once the host activity exists. Stored ids are read, views are
 * bound and listeners attached, and then an academic-year request starts a chain that loads the
 * organisation's country codes and prefills the stored phone. Grades depend on both the selected
 * academic year and the date of birth, so changing either one fetches them again into the grade
 * spinner. Every network callback first checks that the fragment is still added, then dismisses
 * the one shared progress dialog before touching views.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AcademicYear;
import com.dalbenia.bharathi.model.AcademicYearsModel;
import com.dalbenia.bharathi.model.ClassesModel;
import com.dalbenia.bharathi.model.CountryCodeDataModel;
import com.dalbenia.bharathi.model.CountryCodesModel;
import com.dalbenia.bharathi.model.GradesModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the date picker's listener so the picker shown in showDOBDialog reports the chosen
 * date back to onDateSet.
 */
public class AdmissionEnquiryFormFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    private Button mSubmitBt;
    private EditText firstNameEt, lastNameEt, middleNameEt, dateOfBirthEt, pointOfContactEt;
    private Spinner mCountryCode, gradeSp, genderSp, academicYearSp;
    /**
     * Stays null until the first grade response arrives; the submit button refuses to send while
     * it is null or empty.
     */
    private List<GradesModelClass> gradeList;
    private List<AcademicYear> academicYearList;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * The "0" defaults survive only when the matching preference key is absent.
     */
    private String mUserId = "0", mStudentEnrollmentID = "0", branchSectionId = "0";
    /**
     * Holds the last picked date of birth and seeds the picker; it starts at the current date and
     * time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * dobStr keeps the "dd MMM yyyy" text shown in the field and is parsed again for each request.
     * genderStr is "true" for the first gender item and "false" for any other, and stays null
     * until the spinner reports a selection.
     */
    private String dobStr = "", genderStr;
    private DatePickerDialog dateOfBirthDialog;
    private TransparentProgressDialog mProgressbar;
    private Activity activity;
    private String mBranchID = "";
    private String mOrganizationId = "";
    /**
     * Set from the selected grade's class id; it is sent as ClassID and stays empty until a grade
     * is reported.
     */
    private String classOrGradeId = "";
    private ConnectivityManager conMgr;
    private Context context;
    private String branchName = "";
    /**
     * Empty until the country spinner first reports a selection, which lets its listener tell the
     * initial default apart from a user change.
     */
    private String selectedCountryCode = "";
    /**
     * Replaced by the server's list once the country details arrive, so spinner positions index
     * this list.
     */
    private ArrayList<CountryCodesModel> countryCodeList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.admission_enquiry_form, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context serves preferences, adapters and the API client, while the
        // activity is kept for dialogs and the fragment manager.
        activity = getActivity();
        context = getActivity().getApplicationContext();

        mSharedPref = context.getSharedPreferences("", 0);
        mEditor = mSharedPref.edit();

        // Each read falls back to the field's current value when the key is missing.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        branchName = mSharedPref.getString("branchnameKey", branchName);

        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = mSharedPref.getString("BranchIdKey", mBranchID);

        setUpIds();
    }

    private void setUpIds() {

        // A single progress dialog is shared by all requests; each one shows it if it is hidden
        // and dismisses it if it is showing.
        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.spinner_loading_imag);
        dateOfBirthEt = (EditText) getView().findViewById(R.id.et_date_of_birth);
        firstNameEt = (EditText) getView().findViewById(R.id.et_first_name);
        middleNameEt = (EditText) getView().findViewById(R.id.et_middle_name);
        lastNameEt = (EditText) getView().findViewById(R.id.et_last_name);
        pointOfContactEt = (EditText) getView().findViewById(R.id.et_point_of_contact);
        mCountryCode = (Spinner) getView().findViewById(R.id.spn_country_code);
        gradeSp = (Spinner) getView().findViewById(R.id.sp_grade);
        genderSp = (Spinner) getView().findViewById(R.id.sp_gender);
        academicYearSp = (Spinner) getView().findViewById(R.id.sp_academic_year);
        TextView branchTv = (TextView) getView().findViewById(R.id.branch_name_tv);
        // The heading keeps its layout text unless a branch name was stored.
        if (branchName.length() > 0) {
            branchTv.setText("Siblings Enquiry In " + branchName);
        }
        // The date of birth starts as today's date in the same pattern updateDOBLabel uses, so
        // getGrades can parse it before any pick.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        Date TEDate = new Date();
        String START_DATE = dateFormat.format(TEDate.getTime());
        dobStr = START_DATE;
        dateOfBirthEt.setText(START_DATE);

        // Turning off focus in touch mode lets a tap reach the click listener and open the picker
        // instead of starting text entry.
        dateOfBirthEt.setFocusableInTouchMode(false);

        mCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the country code clears the typed number, because the allowed length
                // depends on the country. The first selection is the organisation's default, set
                // with the stored phone, which it keeps.
                String previousCountryCode = selectedCountryCode;
                // Position i indexes countryCodeList, which is the list backing the adapter.
                selectedCountryCode = countryCodeList.get(i).getCountryCode();
                int numberLength = countryCodeList.get(i).getMobileNumberLength();
                if (!previousCountryCode.isEmpty() && !previousCountryCode.equals(selectedCountryCode)) {
                    pointOfContactEt.setText("");
                }
                // A length of zero or less leaves whatever filter was set before. Otherwise
                // setFilters replaces all earlier filters, so a length of 10 caps the number at 10
                // characters.
                if (numberLength > 0) {
                    pointOfContactEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numberLength)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dateOfBirthEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDOBDialog();
            }
        });
        mSubmitBt = (Button) getView().findViewById(R.id.btn_submit);

        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: phone, then a loaded non-empty grade list, then
                // first name, then last name. The first check that fails shows its toast and
                // nothing is sent. The middle name is optional.
                if (pointOfContactEt.getText().length() > 0) {
                    if (gradeList == null || gradeList.size() <= 0) {
                        Toast.makeText(getActivity(), "Select DOB To get Grades", Toast.LENGTH_SHORT).show();

                    } else {
                        if (firstNameEt.getText().length() > 0) {

                            if (lastNameEt.getText().length() > 0) {
                                saveEnquiry();

                            } else {
                                Toast.makeText(getActivity(), "Enter Last Name", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getActivity(), "Enter First Name", Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    Toast.makeText(getActivity(),"Please Enter Number",Toast.LENGTH_SHORT).show();
                }
            }
        });
        academicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The guard skips selections reported before the academic years have loaded.
                // Otherwise a new year id is stored and grades are fetched again for the current
                // date of birth.
                if (academicYearList != null && academicYearList.size() > 0) {
                    mAcadamicYearId = academicYearList.get(i).getAcademicYearId();
                    getGrades();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        genderSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    genderStr = "true";
                } else {
                    genderStr = "false";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gradeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (gradeList != null && gradeList.size() > 0) {
                    // Converts the class id to a string because every value in the enquiry map is
                    // a string.
                    classOrGradeId = gradeList.get(i).getClassID()+"";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts the loading chain: academic years, then country codes and the stored phone.
        getAcademic();

    }

    private void showDOBDialog() {
        // The picker opens on the last chosen date, and setMaxDate keeps future dates from being
        // picked.
        dateOfBirthDialog = DatePickerDialog.newInstance(this,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dateOfBirthDialog.setMaxDate(Calendar.getInstance());
        dateOfBirthDialog.setThemeDark(false);
        dateOfBirthDialog.setAccentColor(ContextCompat.getColor(context, R.color.ColorPrimary));
        dateOfBirthDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Month is zero-based here, the same as Calendar.MONTH, so it is stored as given.
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DATE, day);
        updateDOBLabel();
    }

    /**
     * Writes the picked date into the field in "dd MMM yyyy" form, keeps that text as dobStr, and
     * fetches grades again because the eligible grades depend on the date of birth.
     */
    private void updateDOBLabel() {
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateOfBirthEt.setText(sdf.format(myCalendar.getTime()));
        dobStr = dateOfBirthEt.getText().toString().trim();
        getGrades();
    }

    private void getAcademic() {
        if (mProgressbar != null && (!mProgressbar.isShowing())) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        // Both stored ids must be numeric strings, because parseInt throws on anything else,
        // including the empty default.
        Call<AcademicYearsModel> call = apiService.getAcademicYears(Integer.parseInt(mOrganizationId), Integer.parseInt(mBranchID),
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<AcademicYearsModel>() {
            @Override
            public void onResponse(Call<AcademicYearsModel> call, Response<AcademicYearsModel> response) {
                // A response can arrive after the fragment is detached, and returning early avoids
                // touching views or a null activity.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.body() != null) {
                    academicYearList = response.body().getAcademicYears();
                    // ArrayAdapter shows each academic year by its toString. Setting the adapter
                    // normally makes the spinner report its first item, which sets the year id and
                    // triggers getGrades.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_textview, academicYearList);
                    academicYearSp.setAdapter(arrayAdapter);
                }
                // Runs after any response, even one with no body, but not after a failure, so the
                // country codes load only once the academic-year call has answered.
                getOrganisationCountryCodeDetails();
            }

            @Override
            public void onFailure(Call<AcademicYearsModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getGrades() {
        if (mProgressbar != null && (!mProgressbar.isShowing())) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        // The stored date text is read back by the Date(String) constructor and sent as
        // month/day/year with slashes. If no year has been reported yet, mAcadamicYearId is still
        // 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date TEDate = new Date(dobStr);
        String dob = dateFormat.format(TEDate);
        Call<ClassesModel> call = apiService.getGradesByDob(Integer.parseInt(mBranchID), mAcadamicYearId, dob, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ClassesModel>() {
            @Override
            public void onResponse(Call<ClassesModel> call, Response<ClassesModel> response) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.body() != null) {
                    // Replacing the adapter makes the spinner report its first grade, which sets
                    // classOrGradeId. An empty list leaves submission blocked and asks for another
                    // date of birth.
                    gradeList = response.body().getClasses();
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),R.layout.item_textview,gradeList);
                    gradeSp.setAdapter(arrayAdapter);
                    if(gradeList.size() == 0){
                        Toast.makeText(getActivity(),"No grades Found,Please Choose another Dob!",Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ClassesModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    /**
     * Set only by the academic-year listener and read by getGrades and saveEnquiry; it defaults to
     * 0.
     */
    private int mAcadamicYearId;
    private void saveEnquiry(){

        // Converts the date of birth the same way getGrades does, so both requests send the same
        // month/day/year text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date TEDate = new Date(dobStr);
        String dob = dateFormat.format(TEDate);

        // Parent names, the mother's phone and both emails come from preferences, not the form,
        // and each becomes an empty string when its key is missing.
        String fatherName = mSharedPref.getString("Father_name","");
        String motherName = mSharedPref.getString("Mother_name","");

        String motherNumber = mSharedPref.getString("Mother_phone","");
        String fatherEmail = mSharedPref.getString("Father_email_id","");
        String motherEmail = mSharedPref.getString("Mother_email_id","");
        String pointOfContact = pointOfContactEt.getText().toString();
        // The chosen code is put in front of the typed number unless the code equals "91",
        // ignoring case. In that case the number is sent as typed.
        if(!selectedCountryCode.equalsIgnoreCase("91")){
            pointOfContact=selectedCountryCode+pointOfContact;
        }

        // StudentName joins first, last and middle names with single spaces, in that order, so an
        // empty middle name leaves a trailing space. The typed contact number is sent as
        // FatherMobile.
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("IsSibling", "true");
        mParams.put("OrganisationID", mOrganizationId);
        mParams.put("BranchID", mBranchID);
        mParams.put("AcademicYearID", String.valueOf(mAcadamicYearId));
        mParams.put("StudentName", firstNameEt.getText() + " " + lastNameEt.getText() + " "+middleNameEt.getText());
        mParams.put("ClassID", classOrGradeId);

        mParams.put("Gender", genderStr);
        mParams.put("DOB", dob);
        mParams.put("FatherMobile", pointOfContact);
        mParams.put("FatherName", fatherName);
        mParams.put("FatherEmailID", fatherEmail);
        mParams.put("MotherName", motherName);
        mParams.put("MotherMobile", motherNumber);
        mParams.put("MotherEmailID", motherEmail);

        // This call shows the dialog without first checking whether it is already showing.
        if (mProgressbar != null) {
            mProgressbar.show();
        }

        ApiInterface mApiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> typeCall = mApiService.saveEnquiry(mParams);
        typeCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if(response!=null){
                    // Only an HTTP 200 counts as success. Any other code shows the body text in a
                    // toast.
                    if(response.code()==200) {
                        Utility.showInfoDialog(activity, "" + response.body());
                        // Only the name fields are cleared. Date of birth, phone, country code and
                        // the spinners keep their values for another entry.
                        firstNameEt.setText("");
                        middleNameEt.setText("");
                        lastNameEt.setText("");
                    }else{
                        Toast.makeText(getActivity(), "" + response.body(), Toast.LENGTH_SHORT).show();

                    }
                }else {
                    Toast.makeText(getActivity(), "check your data connection!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Toast.makeText(getActivity(), "check your data connection!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getOrganisationCountryCodeDetails() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // The country details are requested only when an active network reports itself available
        // and connected. Otherwise a toast is shown and the stored phone is not prefilled.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOrganisationCountryDetails();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOrganisationCountryDetails() {

        try {
            if (mProgressbar != null && (!mProgressbar.isShowing())) {
                mProgressbar.show();
            }
            final SharedPreferences mySharedPreferences;
            mySharedPreferences = context.getSharedPreferences("", 0);
            // The organisation id here comes from the "OrganisationId" key, with "0" as the
            // default, not from the field loaded in onActivityCreated.
            String mOrganisationId = mySharedPreferences.getString("OrganisationId", "0");

            ApiInterface apiService =
                    ApiClient.getClient1(context).create(ApiInterface.class);
            Call<CountryCodeDataModel> callBack = apiService.getOrganisationCountryDetails(mOrganisationId, Utility.getSchoolApiKey(context));
            callBack.enqueue(new Callback<CountryCodeDataModel>() {
                @Override
                public void onResponse(Call<CountryCodeDataModel> call, Response<CountryCodeDataModel> response) {
                    if (!isAdded()) {
                        return;
                    }
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    if (response != null && response.body() != null) {
                        CountryCodeDataModel model = response.body();

                        String country = model.getCountryCode();

                        countryCodeList = model.getCountryCodeList();
                        if (countryCodeList != null) {
                            ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.custom_textview, countryCodeList);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                            mCountryCode.setAdapter(arrayAdapter);

                            // Preselect the organisation's default country code
                            int position = 0;
                            // Picks the first entry whose code matches the organisation's code,
                            // ignoring case. If nothing matches, position stays 0 and the first
                            // entry is selected.
                            for (int i = 0; i < countryCodeList.size(); i++) {
                                if (country.equalsIgnoreCase(countryCodeList.get(i).getCountryCode())) {
                                    position = i;
                                    break;
                                }
                            }
                            mCountryCode.setSelection(position);
                        }
                        // The stored father's phone is filled in after the adapter is set. Because
                        // the spinner's first selection is treated as the default, this number is
                        // kept rather than cleared.
                        pointOfContactEt.setText(mySharedPreferences.getString("Father_phone", ""));

                    } else {
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<CountryCodeDataModel> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or queuing the request is printed and otherwise
            // ignored. In that case the progress dialog shown above is not dismissed here.
            e.printStackTrace();
        }
    }
}
