/*
 * Builds a pickup request for the student whose details are stored in shared preferences, then
 * posts it to the school API. The user picks who is collecting (father, mother or other), may add
 * up to three extra visitors, and enters a reason; a camera photo can be captured for preview.
 * onCreate loads ids and student data, then initializations wires the views and listeners, fills
 * the relationship spinner and starts the country-code fetch. The listeners share field state:
 * isValid marks a form prefilled from a stored parent, visitorCount follows the radio choice, and
 * selectedCountryCode decides the number prefix at submit. Saving checks the required fields and
 * connectivity, sends the request and shows the server's reply in a dialog that closes the screen.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.CountryCodeDataModel;
import com.dalbenia.bharathi.model.CountryCodesModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the capture-photo link, which is the only view registered
 * with it, so any click here opens the camera.
 */
public class StudentPickupGatePassActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner mRelationship, mCountryCode;
    private ImageView mStudentPhoto, mPhoto;
    private TextView mStudentName, mEnrollmentCode, mValidWith, mClassAndSection, mVisitorName, mVisitorMobile,
            mRelationShipText, mCapturePhoto;
    private TextInputLayout mVisitorNameTIL, mVisitorMobileNoTIL;
    private EditText mVisitorNameEDT, mVisitorMobileNoEDT, mReasonEDT, mDateEt, mVisitorName1, mVisitorMobile1, mVisitorName2,
            mVisitorMobile2, mVisitorName3, mVisitorMobile3;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private LinearLayout mVisitorDetailsLL, mMobileLL, mVisitors, mVisitorInfo1, mVisitorInfo2, mVisitorInfo3;
    private RadioGroup mHasMoreVisitors, mNoOfVisitors;
    private Drawable mDefaultBackground;
    private SharedPreferences.Editor mEditor;
    private Context context;
    /**
     * Static so the network callbacks can pass it to Utility.showAlertDialog; it is set in
     * onCreate to the running instance.
     */
    public  static Activity activity;
    private ConnectivityManager conMgr;
    private Typeface typeface;
    /**
     * Spinner positions map straight into this array, so the adapter in getStudentDetails must
     * keep the same order.
     */
    private String[] relationships = {"Father", "Mother", "Other"};
    private String studentName = "", studentPhoto = "", classSection = "", enrollmentCode = "", selectedRelationship = "",
            visitorName = "", visitorMobileNo = "", visitorName1 = "", visitorMobileNo1 = "", visitorName2 = "",
            visitorMobileNo2 = "", visitorName3 = "", visitorMobileNo3 = "", searchedMobileNo = "", pocName = "", pocMobileNo = "",
            reasonStr = "", imageDataString = "", selectedCountryCode = "";
    /**
     * isValid is 1 when a stored parent's name and number both filled the form, otherwise 0; the
     * country listener clears the mobile field only when it is 0. visitorCount is 0 when extra
     * visitors are off, otherwise 1 to 3.
     */
    private int orgId, branchId, academicYearId, userId , isValid, visitorCount;
    private int studentEnrollmentId;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to pick out
     * the camera result.
     */
    private static final int CAMERA_CAPTURE = 1;
    /**
     * Replaced wholesale by the country-code response; its order matches the country spinner's
     * adapter, so a spinner position indexes it directly. It stays empty if that fetch never
     * succeeds.
     */
    private ArrayList<CountryCodesModel> countryCodeList = new ArrayList<>();
    private String TAG = StudentPickupGatePassActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details_for_visit);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getSupportActionBar().setTitle("Request New PickUp");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getApplicationContext();
        activity = StudentPickupGatePassActivity.this;
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        typeface = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences preferences = context.getSharedPreferences("", 0);

        mSharedPref = preferences;
        mEditor = mSharedPref.edit();
        // Each id is stored as a string and parsed; a missing key falls back to the field's
        // current value, 0, while a stored non-numeric value makes parseInt throw and onCreate
        // fail.
        orgId = Integer.parseInt(mSharedPref.getString("orgnizationIdKey", orgId + ""));
        branchId = Integer.parseInt(mSharedPref.getString("BranchIdKey", branchId + ""));
        academicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", academicYearId + ""));
        userId = Integer.parseInt(mSharedPref.getString("UseridKey", userId + ""));

        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        // Defaults to "0", so a missing enrollment id is sent to the server as 0.
        studentEnrollmentId = Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0"));
        studentName = mSharedPref.getString("Name", "");
        studentPhoto = mSharedPref.getString("ProfilePicPath", "");
        classSection = mSharedPref.getString("SectionNameKey", "");
        // getStudentDetails compares this number with the stored father and mother numbers to
        // build the "valid with" label.
        searchedMobileNo = mSharedPref.getString("Father_phone", "");


        // Must run after the preference reads above, because it shows the student fields and hands
        // off to methods that use them.
        initializations();
    }

    private void initializations() {

        mRelationship = findViewById(R.id.spn_relationship);
        mStudentPhoto = findViewById(R.id.img_student_pic);
        mPhoto = findViewById(R.id.img_pic);
        mStudentName = findViewById(R.id.txv_student_name);
        mEnrollmentCode = findViewById(R.id.txv_student_enrollment_code);
        mClassAndSection = findViewById(R.id.txv_student_class_section);
        mRelationShipText = findViewById(R.id.txv_relationship_text);
        mCapturePhoto = findViewById(R.id.txv_capture_photo);
        mValidWith = findViewById(R.id.txv_valid_with);
        mVisitorNameTIL = findViewById(R.id.til_visitor_name);
        mVisitorMobileNoTIL = findViewById(R.id.til_visitor_mobile);
        mVisitorNameEDT = findViewById(R.id.edt_visitor_name);
        mVisitorMobileNoEDT = findViewById(R.id.edt_visitor_mobile);
        mReasonEDT = findViewById(R.id.edt_reason);
        mDateEt = findViewById(R.id.edt_date);
        mCountryCode = findViewById(R.id.spn_country_code);
        mMobileLL = findViewById(R.id.ll_mobile);


        // The date field is display only; it shows today's date with a two-digit day, short
        // English month and four-digit year.
        mDateEt.setEnabled(false);
        mDateEt.setClickable(false);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mDateEt.setText(simpleDateFormat.format(calendar.getTime()));

        mVisitorDetailsLL = findViewById(R.id.ll_visitor_details);
        mVisitorName = findViewById(R.id.txv_visitor_name);
        mVisitorMobile = findViewById(R.id.txv_visitor_mobile);
        mVisitorDetailsLL.setVisibility(View.GONE);

        mVisitorName1 = findViewById(R.id.edt_visitor_name1);
        mVisitorMobile1 = findViewById(R.id.edt_visitor_mobile1);
        mVisitorName2 = findViewById(R.id.edt_visitor_name2);
        mVisitorMobile2 = findViewById(R.id.edt_visitor_mobile2);
        mVisitorName3 = findViewById(R.id.edt_visitor_name3);
        mVisitorMobile3 = findViewById(R.id.edt_visitor_mobile3);
        mVisitors = findViewById(R.id.ll_visitors);
        mVisitorInfo1 = findViewById(R.id.ll_visitor_info1);
        mVisitorInfo2 = findViewById(R.id.ll_visitor_info2);
        mVisitorInfo3 = findViewById(R.id.ll_visitor_info3);

        mHasMoreVisitors = findViewById(R.id.rgp_has_more_visitors);
        mNoOfVisitors = findViewById(R.id.rgp_no_of_visitors);

        // Registered before the default radio choices are set further down, so those setChecked
        // calls go through this listener and apply its resets.
        mHasMoreVisitors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = checkedId;
                // Turning extra visitors on resets the count to one and turning them off to none;
                // either way all three extra name and number fields are wiped.
                if (radioButtonId == R.id.rbtn_yes) {
                    mVisitors.setVisibility(View.VISIBLE);
                    // Checking the "one" button also fires the count listener, which hides rows
                    // two and three and clears their fields.
                    RadioButton rb = (RadioButton) findViewById(R.id.rbtn_one);
                    rb.setChecked(true);
                    visitorCount = 1;
                } else {
                    mVisitors.setVisibility(View.GONE);
                    visitorCount = 0;
                }

                mVisitorName1.setText("");
                mVisitorMobile1.setText("");
                mVisitorName2.setText("");
                mVisitorMobile2.setText("");
                mVisitorName3.setText("");
                mVisitorMobile3.setText("");
            }
        });
        // Rows are shown cumulatively. Picking fewer visitors clears the rows it hides, because
        // save reads all six fields whether they are visible or not.
        mNoOfVisitors.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = checkedId;
                if (radioButtonId == R.id.rbtn_one) {
                    mVisitorInfo1.setVisibility(View.VISIBLE);
                    mVisitorInfo2.setVisibility(View.GONE);
                    mVisitorInfo3.setVisibility(View.GONE);
                    mVisitorName2.setText("");
                    mVisitorMobile2.setText("");
                    mVisitorName3.setText("");
                    mVisitorMobile3.setText("");
                    visitorCount = 1;
                } else if (radioButtonId == R.id.rbtn_two) {
                    mVisitorInfo1.setVisibility(View.VISIBLE);
                    mVisitorInfo2.setVisibility(View.VISIBLE);
                    mVisitorInfo3.setVisibility(View.GONE);
                    mVisitorName3.setText("");
                    mVisitorMobile3.setText("");
                    visitorCount = 2;
                } else if (radioButtonId == R.id.rbtn_three) {
                    mVisitorInfo1.setVisibility(View.VISIBLE);
                    mVisitorInfo2.setVisibility(View.VISIBLE);
                    mVisitorInfo3.setVisibility(View.VISIBLE);
                    visitorCount = 3;
                }
            }
        });

        // Fires when the user picks a country and when the fetch callback calls setSelection. The
        // position indexes countryCodeList, which backs this spinner's adapter.
        mCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedCountryCode = countryCodeList.get(position).getCountryCode();
                int maxLength = countryCodeList.get(position).getMobileNumberLength();

                // The number field is cleared on each country change so a number typed for one
                // length limit never carries over to another; a prefilled parent number is kept.
                if (isValid == 0) {
                    mVisitorMobileNoEDT.setText("");
                }

                // A length of zero or less leaves the previous filter in place. setFilters
                // replaces every existing filter on the field, so only the latest length limit
                // applies.
                if (maxLength > 0) {
                    mVisitorMobileNoEDT.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength) });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starting layout: extra-visitor block hidden, and only the first row visible inside it.
        mVisitorInfo1.setVisibility(View.VISIBLE);
        mVisitorInfo2.setVisibility(View.GONE);
        mVisitorInfo3.setVisibility(View.GONE);
        mVisitors.setVisibility(View.GONE);

        // Checked after both radio listeners are attached, so any state change runs their
        // visibility and field resets instead of leaving a mismatched layout.
        RadioButton rb1 = (RadioButton) findViewById(R.id.rbtn_no);
        rb1.setChecked(true);
        RadioButton rb2 = (RadioButton) findViewById(R.id.rbtn_one);
        rb2.setChecked(true);

        mStudentName.setTypeface(typeface);
        mEnrollmentCode.setTypeface(typeface);
        mClassAndSection.setTypeface(typeface);
        mRelationShipText.setTypeface(typeface);
        mCapturePhoto.setTypeface(typeface);
        mVisitorName1.setTypeface(typeface);
        mVisitorMobile1.setTypeface(typeface);
        mVisitorName2.setTypeface(typeface);
        mVisitorMobile2.setTypeface(typeface);
        mVisitorName3.setTypeface(typeface);
        mVisitorMobile3.setTypeface(typeface);
        mValidWith.setTypeface(typeface, Typeface.BOLD);
        mVisitorNameEDT.setTypeface(typeface);
        mVisitorMobileNoEDT.setTypeface(typeface);

        mCapturePhoto.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCapturePhoto.setOnClickListener(this);

        mStudentName.setText(studentName);
        mEnrollmentCode.setText(enrollmentCode);
        mClassAndSection.setText(classSection);
        // Fallback image passed to Glide below for when loading the photo path fails.
        mDefaultBackground = getResources().getDrawable(R.drawable.student);

        try {
            // A missing path, an empty path, the literal text "null" or a path containing
            // "nopicture" all show the bundled student image; only other paths are loaded through
            // Glide with a circular crop.
            if (studentPhoto != null && studentPhoto.length() > 0 && !studentPhoto.equalsIgnoreCase("null")) {
                if (studentPhoto.toLowerCase().toString().contains("nopicture")) {
                    mStudentPhoto.setImageResource(R.drawable.student);
                } else {
                    Glide.with(context).load(studentPhoto).apply(RequestOptions.circleCropTransform()).into(mStudentPhoto)
                            .onLoadFailed(mDefaultBackground);
                }
            } else {
                mStudentPhoto.setImageResource(R.drawable.student);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs when the user changes the relationship and when the spinner reports its first
        // selection after getStudentDetails sets the adapter. It refills the visitor fields from
        // the chosen parent's stored data or blanks them for "Other".
        mRelationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRelationship = relationships[position];
                // Any previously captured photo data is dropped when the relationship changes.
                imageDataString = "";
                mVisitorDetailsLL.setVisibility(View.GONE);
                if (selectedRelationship.equalsIgnoreCase("Father")) {
                    visitorName = mSharedPref.getString("Father_name", "");
                    visitorMobileNo = mSharedPref.getString("Father_phone", "");
                    mVisitorDetailsLL.setVisibility(View.VISIBLE);
                } else if (selectedRelationship.equalsIgnoreCase("Mother")) {
                    visitorName = mSharedPref.getString("Mother_name", "");
                    visitorMobileNo = mSharedPref.getString("Mother_phone", "");
                    mVisitorDetailsLL.setVisibility(View.VISIBLE);
                } else {
                    visitorName = "";
                    visitorMobileNo = "";
                    mVisitorDetailsLL.setVisibility(View.GONE);
                }

                mVisitorName.setText(visitorName);
                mVisitorMobile.setText(visitorMobileNo);
                // The editable fields get the same values even when they are about to be hidden,
                // because save reads the visitor name and number from these fields in every case.
                mVisitorNameEDT.setText(visitorName);
                mVisitorMobileNoEDT.setText(visitorMobileNo);
                // Name and number must both be non-empty to count as prefilled. For example, a
                // stored father name with no stored phone keeps the manual inputs visible and sets
                // isValid to 0.
                if (visitorName != null && visitorName.length() > 0 && visitorMobileNo != null && visitorMobileNo.length() > 0) {
                    mVisitorNameTIL.setVisibility(View.GONE);
                    mMobileLL.setVisibility(View.GONE);
                    isValid = 1;
                } else {
                    mVisitorNameTIL.setVisibility(View.VISIBLE);
                    mMobileLL.setVisibility(View.VISIBLE);
                    isValid = 0;
                }

                try {
                    if ("".length() > 0) {
                        Glide.with(context).load("").apply(RequestOptions.circleCropTransform()).into(mPhoto);
                    } else {
                        // Resets the preview to the placeholder and shows the capture link again,
                        // so a new photo can be taken for the new relationship.
                        mPhoto.setImageResource(R.drawable.nopicture);
                        mCapturePhoto.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // getStudentDetails sets the relationship adapter, which starts the listener above; the
        // country-code fetch then runs asynchronously and selects a country once it returns.
        getStudentDetails();
        getOrganisationCountryCodeDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves imageDataString and the preview as they were.
        if (resultCode == RESULT_OK && requestCode == CAMERA_CAPTURE) {
            try {
                // The camera's "data" extra holds a small bitmap. Missing extras or a null bitmap
                // throw here and land in the catch, which leaves the earlier state in place.
                Bitmap img = (Bitmap) data.getExtras().getParcelable("data");

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                img.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] image = stream.toByteArray();
                // Base64 DEFAULT output includes line breaks; the same flag is used to decode it
                // just below.
                imageDataString = Base64.encodeToString(image, Base64.DEFAULT);

                mPhoto.setImageResource(android.R.color.transparent);
                mPhoto.setBackgroundResource(android.R.color.transparent);
                // The preview is decoded back from the encoded string, so what is shown is exactly
                // what was encoded. On success the capture link is hidden until the relationship
                // changes.
                if (imageDataString.length() > 0 && !imageDataString.equalsIgnoreCase("null")) {
                    byte[] decodedString = Base64.decode(imageDataString, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    mPhoto.setImageBitmap(decodedByte);
                    mCapturePhoto.setVisibility(View.GONE);
                } else {
                    mPhoto.setImageResource(R.drawable.nopicture);
                    mCapturePhoto.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Implicit camera intent. If no app can handle it, the catch shows a toast rather than
            // crashing.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.save_activity:
                // All six extra-visitor fields are read whatever their visibility; the radio
                // listeners have already cleared any rows that are hidden.
                visitorName1 = mVisitorName1.getText().toString().trim();
                visitorMobileNo1 = mVisitorMobile1.getText().toString().trim();
                visitorName2 = mVisitorName2.getText().toString().trim();
                visitorMobileNo2 = mVisitorMobile2.getText().toString().trim();
                visitorName3 = mVisitorName3.getText().toString().trim();
                visitorMobileNo3 = mVisitorMobile3.getText().toString().trim();


                // These fields hold either the stored parent's details or what the user typed, so
                // both paths are checked the same way.
                visitorName = mVisitorNameEDT.getText().toString().trim();
                visitorMobileNo = mVisitorMobileNoEDT.getText().toString().trim();
                reasonStr = mReasonEDT.getText().toString().trim();
                // Only the main visitor name, number and reason are required. Extra visitors and
                // the photo are optional.
                if (visitorName.length() > 0 && visitorMobileNo.length() > 0 && reasonStr.length() > 0) {
                    saveStudentParentVisitorEntry();
                } else {
                    // Only the first missing field is reported, in the order name, number, reason.
                    if (visitorName.trim().length() == 0) {
                        Toast.makeText(context, "Please enter visitor name", Toast.LENGTH_SHORT).show();
                    } else if (visitorMobileNo.trim().length() == 0) {
                        Toast.makeText(context, "Please enter visitor mobile number", Toast.LENGTH_SHORT).show();
                    } else if (reasonStr.trim().length() == 0) {
                        Toast.makeText(context, "Please enter the reason", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveStudentParentVisitorEntry() {
        // The request is sent only when an active network is both available and connected;
        // otherwise the user gets a toast and nothing is sent.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            requestStudentPickupVisit();
            }
        else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestStudentPickupVisit() {
        // Shown before the call and dismissed in both the response and the failure callbacks.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Numbers for the "91" country code are sent without the prefix
        String mobileNo;
        // Any other code is prepended. For example, code "44" with number "7700900123" sends
        // "447700900123", while "91" sends "7700900123". If the country fetch never succeeded the
        // selected code is still empty, so the number is sent as typed.
        if (selectedCountryCode.equalsIgnoreCase("91")) {
            mobileNo = visitorMobileNo;
        } else {
            mobileNo = selectedCountryCode + visitorMobileNo;
        }

        HashMap<String, String> hashMapParameters = new HashMap<>();
        hashMapParameters.put("OrganisationID", String.valueOf(orgId));
        hashMapParameters.put("BranchID", String.valueOf(branchId));
        hashMapParameters.put("AcademicYearID", String.valueOf(academicYearId));
        hashMapParameters.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId));
        hashMapParameters.put("VisitorName", visitorName);
        hashMapParameters.put("Relationship", selectedRelationship);
        hashMapParameters.put("MobileNo", mobileNo);
        hashMapParameters.put("Remarks", reasonStr);
        hashMapParameters.put("CreatedBy", String.valueOf(userId));
        hashMapParameters.put("VisitorName1", visitorName1);
        hashMapParameters.put("MobileNo1", visitorMobileNo1);
        hashMapParameters.put("VisitorName2", visitorName2);
        hashMapParameters.put("MobileNo2", visitorMobileNo2);
        hashMapParameters.put("VisitorName3", visitorName3);
        hashMapParameters.put("MobileNo3", visitorMobileNo3);
        // Platform flag sent as 0 from this app.
        hashMapParameters.put("IsIOS", String.valueOf(0));
        hashMapParameters.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.requestStudentPickupVisit(hashMapParameters);
        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread, so they can touch views and dialogs directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // The server's body text is shown as is. The dialog cannot be cancelled, so OK,
                // which finishes the activity, is the only way out; a null body gets the generic
                // alert instead.
                if (response != null && response.body() != null) {
                    String responseStr = response.body();
                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentPickupGatePassActivity.this);
                    builder.setMessage(responseStr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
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
        });
    }

    private void getStudentDetails() {
        pocName = "pocName";
        pocMobileNo = "pocMobileNo";

        String isValidText = "";
        // Since onCreate reads searchedMobileNo from the same father key, a non-empty stored
        // father number always picks the father message; otherwise the label stays empty.
        String fatherPhone = mSharedPref.getString("Father_phone", "");
        String motherPhone = mSharedPref.getString("Mother_phone", "");
        if (searchedMobileNo != null && searchedMobileNo.length() > 0 && !searchedMobileNo.equalsIgnoreCase("null")) {
            if (fatherPhone != null && searchedMobileNo.equalsIgnoreCase(fatherPhone)) {
                isValidText = "Valid with father mobile number";
            } else if (motherPhone != null && searchedMobileNo.equalsIgnoreCase(motherPhone)) {
                isValidText = "Valid with mother mobile number";
            }
        }

        mValidWith.setText(isValidText);

        // Setting the adapter leads the spinner to report a selection, which drives the
        // relationship listener's first prefill.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, relationships);
        aa.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mRelationship.setAdapter(aa);
    }

    private void getOrganisationCountryCodeDetails() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        // When offline, only a toast is shown: the country spinner stays empty and no country code
        // is applied to the submitted number.
        if ((conMgr.getActiveNetworkInfo() != null) && conMgr.getActiveNetworkInfo().isAvailable() &&
                conMgr.getActiveNetworkInfo().isConnected()) {
            getOrganisationCountryDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOrganisationCountryDetails() {

        try {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }

            // Reads the organisation id from its own "OrganisationId" key with a default of "0",
            // not from the orgId parsed in onCreate.
            String organisationId = getSharedPreferences("", 0).getString("OrganisationId", "0");
            ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

            Call<CountryCodeDataModel> call = apiService.getOrganisationCountryDetails(organisationId, Utility.getSchoolApiKey(context));
            call.enqueue(new Callback<CountryCodeDataModel>() {
                @Override
                public void onResponse(Call<CountryCodeDataModel> call, Response<CountryCodeDataModel> response) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }

                    if (response != null && response.body() != null) {
                        CountryCodeDataModel countryCodeDataModel = response.body();
                        String defaultCountryCode = countryCodeDataModel.getCountryCode();
                        // The field is replaced here so that the spinner listener indexes the same
                        // list the new adapter shows.
                        countryCodeList = countryCodeDataModel.getCountryCodeList();
                        // A null list leaves the spinner without an adapter, so no country is ever
                        // selected.
                        if (countryCodeList != null) {
                            ArrayAdapter<CountryCodesModel> adapter = new ArrayAdapter<>(getApplicationContext(),
                                    R.layout.custom_textview, countryCodeList);
                            adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                            mCountryCode.setAdapter(adapter);

                            // Finds the first entry matching the organisation's default code, or
                            // falls back to the first entry. For example, codes ["1", "91"] with
                            // default "91" select index 1.
                            int index = 0;
                            for (int i = 0; i < countryCodeList.size(); i++) {
                                if (defaultCountryCode.equalsIgnoreCase(countryCodeList.get(i).getCountryCode())) {
                                    index = i;
                                    break;
                                }
                            }
                            // The selection fires the country listener, which stores
                            // selectedCountryCode and applies the length limit for that country.
                            mCountryCode.setSelection(index);
                        }
                    } else {
                        Utility.showAlertDialog(activity);
                    }

                }

                @Override
                public void onFailure(Call<CountryCodeDataModel> call, Throwable t) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from staying attached to a window that is leaving. The
        // later callbacks check isShowing, so they skip a second dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
