/*
 * Shows a form for creating or editing a delivery address linked to a student enrollment, then
 * posts it to the server. onCreate reads the address id and the stored user keys, wires the views
 * in initializations, and requests the organisation's country codes. The form is filled by setData
 * only after that request succeeds: from intent extras when editing, or from stored parent details
 * when adding. Picking a locality suggestion fetches its coordinates through Places, and a reverse
 * geocode of those fills the pincode. Saving validates the fields, checks connectivity and sends
 * one parameter map; the first address returned goes back to the caller with result code 200.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.textfield.TextInputLayout;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.GooglePlacesAutocompleteAdapter;
import com.dalbenia.bharathi.model.AddressModel;
import com.dalbenia.bharathi.model.CountryCodeDataModel;
import com.dalbenia.bharathi.model.CountryCodesModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDeliveryAddressActivity extends AppCompatActivity {
    /**
     * Used only as the log tag when reverse geocoding fails.
     */
    public static final String TAG = AddDeliveryAddressActivity.class.getCanonicalName();
    /**
     * Holds the text of the last locality suggestion the user picked, taken from results at the
     * same position.
     */
    static String area = "";
    /**
     * lat and lng are static and shared across the callbacks. They are loaded from extras when
     * editing, set by a Places fetch after a pick, reset to 0.0 while a new address's locality is
     * typed, and sent as Latitude and Langitude.
     */
    static double lat;
    static double lng;
    /**
     * Static reference to the running instance, passed to Utility.showAlertDialog from the network
     * callbacks.
     */
    public static Activity myActivity;
    private Typeface typeface;
    private TransparentProgressDialog mProgressbar;
    private Context context;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private RadioGroup mTitleRGP;
    private RadioButton mHomeRBtn;
    private RadioButton mWorkRBtn;
    private RadioButton mOtherBtn;
    private TextInputLayout mAddressTitleTL;
    private EditText mAddressTitle;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mMobileNo;
    private EditText mFlat;
    private EditText mStreet;
    private AutoCompleteTextView mLocality;
    private EditText mPincode;
    private String title = "Home";
    private String firstName;
    private String lastName;
    private String mobileNo = "";
    private String flat;
    private String street;
    private String city;
    /**
     * Not assigned anywhere in this class, so the int default 0 is what is sent as IsDefault.
     */
    private int isDefault;
    /**
     * Parallel to results: onItemClick uses the same position in both, so the two lists must stay
     * the same length and order.
     */
    static ArrayList<String> placeIds = new ArrayList<>();
    private String pincode;
    private String landmark = "";
    private String locality;
    /**
     * Replaced in onCreate by the "addressId" extra, which reads as 0 when absent. setData treats
     * any value above -1 as edit mode, while the locality watcher resets coordinates only for
     * values up to 0, so an id of 0 matches both.
     */
    private int customerAddressDetailsId = -1;
    private String address1 = "";
    private String address2 = "";
    private Spinner mCountryCode;
    /**
     * Filled by the country spinner. A code of "91" sends the mobile number as typed, and any
     * other code is prefixed to it.
     */
    private String selectedCountryCode = "";
    /**
     * Suggestion texts handed to the autocomplete adapter together with placeIds.
     */
    private ArrayList<String> results = new ArrayList<>();
    /**
     * Replaced by the server's list in the country-code callback; spinner positions index straight
     * into it.
     */
    private ArrayList<CountryCodesModel> countryCodeList = new ArrayList<>();
    /**
     * Becomes true only after a suggestion is picked or an edit prefill supplies a locality, and
     * any later text change clears it again.
     */
    private boolean isValidLocality = false;
    /**
     * userId and studentEnrollmentId default to "0" and are overwritten from preferences in
     * onCreate when those keys exist.
     */
    private String userId = "0";
    private String studentEnrollmentId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        // Runs after setContentView so that the window and the action bar it styles already exist.
        Constants.setAppTheme(this.getApplicationContext(), this.getWindow(), this.getSupportActionBar());

        myActivity = this;
        context = getApplicationContext();
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Regular.ttf");
        getSupportActionBar().setTitle("Add Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() must not be null here, so the caller always has to pass an extras bundle,
        // even when adding a new address.
        customerAddressDetailsId = getIntent().getExtras().getInt("addressId");

        mSharedPref = context.getSharedPreferences("", 0);
        mEditor = mSharedPref.edit();
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // Views must be bound before the country request, because its callback fills mCountryCode
        // and calls setData, which writes into the fields.
        initializations();
        getOrganisationCountryCodeDetails();
    }

    private void initializations() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mTitleRGP = findViewById(R.id.rgp_title_address);
        mHomeRBtn = findViewById(R.id.rbtn_home);
        mWorkRBtn = findViewById(R.id.rbtn_work);
        mOtherBtn = findViewById(R.id.rbtn_other);
        mAddressTitleTL = findViewById(R.id.fl_title_address);
        mAddressTitle = findViewById(R.id.edt_title_address);
        mFirstName = findViewById(R.id.edt_first_name_address);
        mLastName = findViewById(R.id.edt_last_name_address);
        mMobileNo = findViewById(R.id.edt_mobileno_address);
        mFlat = findViewById(R.id.edt_flat_address);
        mStreet = findViewById(R.id.edt_street_address);
        mLocality = findViewById(R.id.edt_location_address);
        mPincode = findViewById(R.id.edt_pincode_address);
        mCountryCode = findViewById(R.id.spn_country_code);

        // Any edit to the locality marks it as unverified until a suggestion is chosen again.
        mLocality.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For a new address, typing discards the coordinates of an earlier pick so they
                // are not saved with a different locality. When editing, the coordinates from the
                // extras are kept.
                if (customerAddressDetailsId <= 0) {
                    lng = 0.0;
                    lat = 0.0;

                }
                isValidLocality = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mAddressTitle.setTypeface(typeface);
        mFirstName.setTypeface(typeface);
        mLastName.setTypeface(typeface);
        mMobileNo.setTypeface(typeface);
        mFlat.setTypeface(typeface);
        mStreet.setTypeface(typeface);
        mLocality.setTypeface(typeface);
        mPincode.setTypeface(typeface);


        // position indexes countryCodeList, which is the same list the spinner's adapter was built
        // from.
        mCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A change of country clears the mobile field, because a number typed for one
                // country's length may not fit another's. The first selection, made when the list
                // arrives, keeps the number of an address being edited.
                if (Utility.isStringHasValue(selectedCountryCode) && !selectedCountryCode.equals(countryCodeList.get(position).getCountryCode())) {
                    mMobileNo.setText("");
                }
                selectedCountryCode = countryCodeList.get(position).getCountryCode();
                int mobileNumberLength = countryCodeList.get(position).getMobileNumberLength();
                // A length of 0 or less leaves whatever length filter was set before in place.
                if (mobileNumberLength > 0)
                    mMobileNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mobileNumberLength)});
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Matches the default title "Home". The custom title box stays hidden until "Other" is
        // chosen.
        mAddressTitle.setText("Home");
        mAddressTitleTL.setVisibility(View.GONE);

        mTitleRGP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hidden first on every change, so only the "Other" branch shows it again.
                mAddressTitleTL.setVisibility(View.GONE);
                if (checkedId == R.id.rbtn_home) {
                    mAddressTitle.setText("Home");
                } else if (checkedId == R.id.rbtn_work) {
                    mAddressTitle.setText("Work");
                } else if (checkedId == R.id.rbtn_other) {
                    mAddressTitleTL.setVisibility(View.VISIBLE);
                    // "Other" clears the title and focuses it, so next() rejects the save until
                    // the user types a title.
                    mAddressTitle.setText("");
                    mAddressTitle.requestFocus();
                }
            }
        });


        // The adapter gets the shared placeIds and results lists that onItemClick later reads by
        // position.
        mLocality.setAdapter(new GooglePlacesAutocompleteAdapter(context, R.layout.item_textview, placeIds, results));
        mLocality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                try {
                    // Does nothing on an empty list. Any exception, such as a position past the
                    // end of results, is caught and ignored, so the field keeps the typed text.
                    if (placeIds.size() > 0) {
                        // Hides the keyboard so the filled locality and the form below it can be
                        // seen.
                        InputMethodManager outImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        outImm.hideSoftInputFromWindow(mLocality.getWindowToken(), 0);
                        area = results.get(position);
                        // setText fires the watcher, which resets lat and lng for a new address
                        // and clears isValidLocality. The flag is therefore set true after this
                        // call, and fresh coordinates are requested last.
                        mLocality.setText(area);
                        // Moves the cursor to the start so a long place description shows its
                        // beginning.
                        mLocality.setSelection(0);
                        isValidLocality = true;
                        getLatLng(placeIds.get(position));
                    }
                } catch (Exception ex) {

                }

            }
        });

    }

    /**
     * Called only from the country-code success callback, so it runs after the spinner is
     * populated.
     */
    private void setData() {
        if (customerAddressDetailsId > -1) {

            // Edit mode reads every value from the extras bundle. The longitude comes from the key
            // "lang".
            title = getIntent().getExtras().getString("title");
            firstName = getIntent().getExtras().getString("firstName");
            lastName = getIntent().getExtras().getString("lastName");
            mobileNo = getIntent().getExtras().getString("mobileNo");
            address1 = getIntent().getExtras().getString("address1");
            address2 = getIntent().getExtras().getString("address2");
            locality = getIntent().getExtras().getString("selectedLocation");
            lat = getIntent().getExtras().getDouble("lat");
            // Replaces any coordinates the watcher reset during earlier setText calls, because the
            // locality is set below and in edit mode the watcher leaves coordinates alone.
            lng = getIntent().getExtras().getDouble("lang");
            pincode = getIntent().getExtras().getString("pincode");

            mAddressTitle.setText(title);
            mFlat.setText(address1);
            mStreet.setText(address2);
            mFirstName.setText(firstName);
            mLastName.setText(lastName);
            mMobileNo.setText(mobileNo);
            // title must be non-null here. A case-insensitive match picks the Home or Work radio
            // button, and any other title selects Other and shows the custom title box.
            if (title.equalsIgnoreCase("Home")) {
                mHomeRBtn.setChecked(true);
                mAddressTitle.setText("Home");
            } else if (title.equalsIgnoreCase("Work")) {
                mWorkRBtn.setChecked(true);
                mAddressTitle.setText("Work");
            } else {
                // Checking "Other" clears the title box, so the saved title is put back after it.
                mOtherBtn.setChecked(true);
                mAddressTitle.setText(title);
                mAddressTitleTL.setVisibility(View.VISIBLE);
            }
            // Treats null, empty and the literal text "null" alike as no pincode.
            if (pincode != null && pincode.length() > 0 && !pincode.equalsIgnoreCase("null")) {
                mPincode.setText(pincode);
            } else {
                mPincode.setText("");
            }
            // A stored locality counts as valid, the same as one picked from the suggestions.
            if (locality != null && locality.length() > 0 && !locality.equalsIgnoreCase("null")) {
                mLocality.setText(locality);
                isValidLocality = true;
            } else {
                mLocality.setText("");
                isValidLocality = false;
            }
        } else {
            // New addresses are prefilled from the parent details kept in preferences.
            getAddressOfStudent();
        }

    }

    /**
     * Asks Places for ID, NAME and LAT_LNG only, and builds a new client on every call. On success
     * the coordinates are stored and reverse geocoded to fill the pincode.
     */
    private void getLatLng(String placeId) {
        // Specify the fields to return
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        // Construct a FetchPlaceRequest
        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

        PlacesClient placesClient = Places.createClient(context);

        placesClient.fetchPlace(request).
                addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse response) {
                        Place place = response.getPlace();
                        LatLng latLng = place.getLatLng();
                        lat = latLng.latitude;
                        lng = latLng.longitude;
                        // Passes the freshly stored coordinates on, so the pincode follows the
                        // picked place.
                        getAddressFromLocation(lat, lng);
                    }
                }).
                addOnFailureListener(new OnFailureListener() {
                    // Failures are ignored. For a new address, lat and lng then stay at the 0.0
                    // the watcher set when the suggestion text was placed.
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                    }
                });
    }

    /**
     * The parameters shadow the static lat and lng. Only the first result's postal code is used,
     * and the pincode field is overwritten only when that code is non-null.
     */
    private void getAddressFromLocation(double lat, double lng) {

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> list = null;
        try {
            // Requests at most one address for the coordinates.
            list = geocoder.getFromLocation(lat, lng, 1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                if (address != null) {

                    String localityStr = address.getPostalCode();
                    if (localityStr != null) {
                        mPincode.setText(localityStr);
                    }
                }
            }
        } catch (IOException e) {
            // On an I/O failure the pincode field keeps its current text.
            Log.e(TAG, "Unable connect to Geocoder", e);
        }
    }

    /**
     * Each value falls back to an empty field when missing, empty or the literal "null". The name
     * and phone fall back from the father's value to the mother's.
     */
    private void getAddressOfStudent() {
        String parentAddress = mSharedPref.getString("Parent_address", "");
        String fatherName = mSharedPref.getString("Father_name", "");
        String motherName = mSharedPref.getString("Mother_name", "");
        String fatherPhone = mSharedPref.getString("Father_phone", "");
        String motherPhone = mSharedPref.getString("Mother_phone", "");

        if (parentAddress != null && parentAddress.length() > 0 && !parentAddress.equalsIgnoreCase("null")) {
            mFlat.setText(parentAddress);
        } else {
            mFlat.setText("");
        }

        // Example: an empty Father_name with a non-empty Mother_name puts the mother's value in
        // the first-name field.
        if (fatherName == null || fatherName.length() == 0 || fatherName.equalsIgnoreCase("null")) {
            fatherName = motherName;
        }
        if (fatherName != null && fatherName.length() > 0 && !fatherName.equalsIgnoreCase("null")) {
            mFirstName.setText(fatherName);
        } else {
            mFirstName.setText("");
        }

        // The phone uses the same fallback as the name but is checked on its own, so the name and
        // the number can come from different parents.
        if (fatherPhone == null || fatherPhone.length() == 0 || fatherPhone.equalsIgnoreCase("null")) {
            fatherPhone = motherPhone;
        }
        if (fatherPhone != null && fatherPhone.length() > 0 && !fatherPhone.equalsIgnoreCase("null")) {
            mMobileNo.setText(fatherPhone);
        } else {
            mMobileNo.setText("");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Closes the loading dialog so it is not left showing while the activity is hidden.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_icon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the form without saving and without setting a
            // result.
            case android.R.id.home:
                finish();
                return true;

            // The save action runs validation, and validation then triggers the upload.
            case R.id.action_save:
                next();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads and trims every field, then checks them in a fixed order: title, first name, last
     * name, mobile, flat, street, pincode. Only the first empty one is reported in a toast.
     * Locality is not required, and address1 and address2 are updated only when all checks pass.
     */
    public void next() {
        title = mAddressTitle.getText().toString().trim();
        firstName = mFirstName.getText().toString().trim();
        lastName = mLastName.getText().toString().trim();
        mobileNo = mMobileNo.getText().toString().trim();
        flat = mFlat.getText().toString().trim();
        street = mStreet.getText().toString().trim();
        locality = mLocality.getText().toString().trim();
        pincode = mPincode.getText().toString().trim();

        if (title.length() > 0) {
            if (firstName.length() > 0) {
                if (lastName.length() > 0) {
                    if (mobileNo.length() > 0) {
                        if (flat.length() > 0) {
                            if (street.length() > 0) {
                                if (pincode.length() > 0) {
                                    address1 = flat;
                                    address2 = street;
                                    addAddress();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Enter Pincode", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Enter Street/Society/Office Name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Enter Flat/House/Office No", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Last Name", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Enter First Name", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Enter Address Title", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads only when an active network is both available and connected. Otherwise it shows a
     * toast and keeps the form open.
     */
    private void addAddress() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            saveSchoolStoreAddresses();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the loading dialog unless it is already showing, builds the request from the fields
     * that next() stored, and hands the response to the callback.
     */
    private void saveSchoolStoreAddresses() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        // Reads the enrollment id from preferences again at save time, defaulting to "0".
        String selectedStudentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");

        String mobileNo5 = "";
        // Example: with code "971" and mobile "501234567", the value sent is "971501234567". With
        // code "91" it is sent as "501234567".
        if (selectedCountryCode.equalsIgnoreCase("91")) {
            mobileNo5 = mobileNo;
        } else {
            mobileNo5 = selectedCountryCode + mobileNo;
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("Address1", address1);
        parameters.put("Address2", address2);
        // CityID and StateId are always sent as 0, and Locality is always empty. The typed
        // locality is sent under selectedLocation instead.
        parameters.put("CityID", String.valueOf(0));
        parameters.put("StateId", String.valueOf(0));
        parameters.put("Pincode", pincode);
        parameters.put("Mobile", mobileNo5);
        parameters.put("FirstName", firstName);
        parameters.put("MiddleName", "");
        parameters.put("LastName", lastName);
        parameters.put("IsDefault", String.valueOf(isDefault));
        parameters.put("StudentEnrollmentID", selectedStudentEnrollmentId);
        // -1 when no id was supplied, otherwise the id of the address being edited.
        parameters.put("SchoolStoreStudentAddressDetailsID", String.valueOf(customerAddressDetailsId));
        parameters.put("Locality", "");
        // Example: with no suggestion picked for a new address, both coordinates go out as "0.0".
        parameters.put("Latitude", String.valueOf(lat));
        parameters.put("Langitude", String.valueOf(lng));
        parameters.put("AddressTitle", title);
        parameters.put("selectedLocation", locality);
        // Every request includes the API key from Utility.getSchoolApiKey.
        parameters.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<AddressModel>> call = apiInterface.SaveSchoolStoreAddresses(parameters);
        // The call is enqueued, so this method returns at once and the activity stays open until
        // the callback finishes it.
        call.enqueue(new Callback<ArrayList<AddressModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AddressModel>> call, Response<ArrayList<AddressModel>> response) {
                // The dialog is closed first so that it never stays open on any response path.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {
                    ArrayList<AddressModel> addressDetailsList = new ArrayList<>();
                    addressDetailsList = response.body();
                    // Only the first returned address is used, and an empty list counts as a
                    // failed save.
                    if (addressDetailsList != null && addressDetailsList.size() > 0) {
                        Toast.makeText(getApplicationContext(), "Address Added Successfully", Toast.LENGTH_SHORT).show();

                        AddressModel addressDetailsModel = addressDetailsList.get(0);
                        int addressId = addressDetailsModel.getAddressId();
                        String title = addressDetailsModel.getAddressTitle();
                        // The first and last names are joined with a single space into one "name"
                        // extra.
                        String name = addressDetailsModel.getFirstName() + " " + addressDetailsModel.getLastName();
                        String mobileNo = addressDetailsModel.getMobileNo();
                        String adress1 = addressDetailsModel.getAddress1();
                        String adress2 = addressDetailsModel.getAddress2();
                        String city = addressDetailsModel.getCityName();
                        String state = addressDetailsModel.getStateName();
                        String pincode = addressDetailsModel.getPincode();
                        String latitude = addressDetailsModel.getLatitude() + "";
                        String langitude = addressDetailsModel.getLangitude() + "";

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("addressId", addressId);
                        resultIntent.putExtra("title", title);
                        resultIntent.putExtra("name", name);
                        resultIntent.putExtra("mobileNo", mobileNo);
                        resultIntent.putExtra("address1", adress1);
                        resultIntent.putExtra("address2", adress2);
                        resultIntent.putExtra("city", city);
                        resultIntent.putExtra("state", state);
                        resultIntent.putExtra("pincode", pincode);
                        // The coordinates are turned into text and parsed back so they can be sent
                        // as double extras.
                        resultIntent.putExtra("latitude", Double.parseDouble(latitude));
                        resultIntent.putExtra("langitude", Double.parseDouble(langitude));
                        resultIntent.putExtra("SelectedLocality", addressDetailsModel.getSelectedLocality());
                        // The caller gets result code 200 with the saved address in the extras,
                        // and the form then closes.
                        setResult(200, resultIntent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Address not saved", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A response with no body shows the alert dialog and keeps the form open for
                    // another try.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AddressModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A transport failure shows the same alert as an empty response, and the form
                // stays filled.
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Without a connection the fetch is skipped, so setData never runs and the form is not
     * prefilled.
     */
    private void getOrganisationCountryCodeDetails() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getOrganisationCountryDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the organisation's country codes, fills the spinner, selects the organisation's own
     * code, and only then prefills the form.
     */
    private void getOrganisationCountryDetails() {
        try {
            if (mProgressbar != null) {
                if (!mProgressbar.isShowing()) {
                    mProgressbar.show();
                }
            }
            SharedPreferences sharedPref = getSharedPreferences("", MODE_PRIVATE);
            // The organisation id defaults to "0" when none is stored.
            String organisationId = sharedPref.getString("OrganisationId", "0");
            ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
            Call<CountryCodeDataModel> call = apiInterface.getOrganisationCountryDetails(organisationId, Utility.getSchoolApiKey(context));
            call.enqueue(new Callback<CountryCodeDataModel>() {
                @Override
                public void onResponse(Call<CountryCodeDataModel> call, Response<CountryCodeDataModel> response) {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    if (response != null && response.body() != null) {
                        CountryCodeDataModel categoryModel = response.body();
                        String countryCode = categoryModel.getCountryCode();
                        // Replaces the list the spinner listener reads, before the adapter is
                        // built on it.
                        countryCodeList = categoryModel.getCountryCodeList();
                        if (countryCodeList != null) {
                            ArrayAdapter<CountryCodesModel> dataAdapter = new ArrayAdapter<CountryCodesModel>(getApplicationContext(),
                                    R.layout.custom_textview, countryCodeList);
                            dataAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                            mCountryCode.setAdapter(dataAdapter);
                            // Picks the first code that matches case-insensitively, or position 0.
                            // Example: a code of "91" at index 2 selects 2.
                            int selectedPosition = 0;
                            for (int i = 0; i < countryCodeList.size(); i++) {
                                if (countryCode.equalsIgnoreCase(countryCodeList.get(i).getCountryCode())) {
                                    selectedPosition = i;
                                    break;
                                }
                            }
                            mCountryCode.setSelection(selectedPosition);
                        }
                        // Runs even when the response has no country list, but not when the
                        // request fails.
                        setData();
                    } else {
                        Utility.showAlertDialog(myActivity);
                    }
                }

                @Override
                public void onFailure(Call<CountryCodeDataModel> call, Throwable t) {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    // On failure the spinner stays empty and the form is not prefilled.
                    Utility.showAlertDialog(myActivity);
                }
            });
        } catch (Exception ex) {
            // Only errors raised while building or enqueueing the call reach here. The callbacks'
            // own errors are not caught.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();

        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }

}
