/*
 * Shows a student's personal details on one screen: most rows come from values already stored in
 * shared preferences, and two parts come from network calls. Once the activity exists,
 * onActivityCreated reads the ids and then binds and styles the views in setUpIds, which also
 * starts the responsibilities request. It then fills the stored rows in getProfileData and asks
 * the server which fields are editable, which decides whether the Edit link shows. Both requests
 * update views from their callbacks, but only the edit-settings call is kept, so that
 * onDestroyView can cancel it and dismiss its progress dialog.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.DB.MyClassBoardDB;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.EditProfileDetailsActivity;
import com.dalbenia.bharathi.adapter.StudentResponsibilityAdapter;
import com.dalbenia.bharathi.model.EditableProfileFieldsModelClass;
import com.dalbenia.bharathi.model.EditableProfileSettingsModel;
import com.dalbenia.bharathi.model.ResponsibilityListModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalFragment extends Fragment {

    /**
     * Each pair holds a label view and a value view; only the views ending in Text receive values
     * in getProfileData, while the label views only get the font.
     */
    TextView txtAdmission, txtAdmissionText;
    TextView txtAadhar, txtAadharText;
    TextView txtEnrolmentId, txtEnrolmentIdText;
    TextView txtClassGroup, txtClassGroupText;
    TextView txtDOB, txtDOBText;
    TextView txtBlood, txtBloodText;
    /**
     * Holds the application context, used for preferences, assets, system services and toasts;
     * anything tied to a window, such as dialogs and analytics, goes through the activity field
     * instead.
     */
    Context context;
    Activity activity;

    /**
     * The ids are kept as strings because they are read from shared preferences, and they are
     * passed through Integer.parseInt before each API call. A stored value that is empty or not
     * numeric throws NumberFormatException there.
     */
    String userId = "0", orgId = "0", studentEnrolmentId = "0", academicYearId = "0";

    /**
     * Loaded once in onActivityCreated before setUpIds runs, because setUpIds applies it to every
     * bound view.
     */
    Typeface fontMuseo;
    MyClassBoardDB db;
    TextView mEdit;
    SharedPreferences.Editor mEditor;

    private SharedPreferences mSharedPref;
    /**
     * Starts at 0 and keeps that value when the preference key is absent, since the field itself
     * is passed as the default.
     */
    private int themeId = 0;
    private TransparentProgressDialog mProgressbar;
    /**
     * Only this request is kept in a field; onDestroyView uses it to cancel a call that has not
     * yet returned.
     */
    private Call<ArrayList<EditableProfileSettingsModel>> mEditSettingsCall;

    TextView txtAdmissionType, txtGrNum, txtRollNum, txtSchoolTransport;
    TextView mPocEmail, mPocMobile;
    private NonScrollListView listResponsibilities;
    /**
     * Hidden in setUpIds and made visible only when the responsibilities request returns at least
     * one item.
     */
    private LinearLayout responsibilities_ll;

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() already returns the inflated layout when setUpIds
        // looks up views.
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();

        setHasOptionsMenu(true);

        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        db = new MyClassBoardDB(context);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // Each read passes the field's current value as the default, so a missing key leaves the
        // id at "0", which later parses to 0 in the API calls.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        // setUpIds must run first: getProfileData writes into the views it binds, and
        // getEditableFields needs the progress dialog and Edit link it creates.
        setUpIds();
        getProfileData();
        getEditableFields();
    }

    private void setUpIds() {
        // Built on the activity rather than the application context, because a dialog needs a
        // window to attach to.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        txtAdmission = (TextView) getView().findViewById(R.id.profile_admission);
        txtAdmissionText = (TextView) getView().findViewById(R.id.profile_admission_text);
        txtAadhar = (TextView) getView().findViewById(R.id.profile_aadhar);
        txtAadharText = (TextView) getView().findViewById(R.id.profile_aadhar_text);
        txtEnrolmentId = (TextView) getView().findViewById(R.id.profile_enrollmentid);
        txtEnrolmentIdText = (TextView) getView().findViewById(R.id.profile_enrollmentid_text);
        txtClassGroup = (TextView) getView().findViewById(R.id.profile_clsgroup);
        txtClassGroupText = (TextView) getView().findViewById(R.id.profile_clsgroup_text);
        txtDOB = (TextView) getView().findViewById(R.id.profile_date_of_birth);
        txtDOBText = (TextView) getView().findViewById(R.id.profile_date_of_birth_text);
        txtBlood = (TextView) getView().findViewById(R.id.profile_bloodgroup);
        txtBloodText = (TextView) getView().findViewById(R.id.profile_bloodgroup_text);
        mEdit = (TextView) getView().findViewById(R.id.txv_edit);
        mPocEmail = (TextView) getView().findViewById(R.id.txv_profile_poc_email);
        mPocMobile = (TextView) getView().findViewById(R.id.txv_profile_poc_mobile);
        mPocEmail.setTypeface(fontMuseo);
        mPocMobile.setTypeface(fontMuseo);

        txtAdmissionType = (TextView) getView().findViewById(R.id.profile_admission_type);
        txtGrNum = (TextView) getView().findViewById(R.id.profile_gr_no);
        txtRollNum = (TextView) getView().findViewById(R.id.profile_roll_no);
        txtSchoolTransport = (TextView) getView().findViewById(R.id.profile_transport);
        listResponsibilities = (NonScrollListView) getView().findViewById(R.id.list_responsibilities);
        responsibilities_ll = (LinearLayout) getView().findViewById(R.id.responsibilities_ll);

        txtAdmissionType.setTypeface(fontMuseo);
        txtGrNum.setTypeface(fontMuseo);
        txtRollNum.setTypeface(fontMuseo);
        txtSchoolTransport.setTypeface(fontMuseo);
        // Hiding the section before the request starts means an empty, failed or offline result
        // leaves it out of view.
        responsibilities_ll.setVisibility(View.GONE);

        // The request is only enqueued here; its callback runs later on the main thread, after the
        // remaining fonts below are applied.
        getlistResponsebility();

        txtAdmission.setTypeface(fontMuseo);
        txtAdmissionText.setTypeface(fontMuseo);
        txtAadhar.setTypeface(fontMuseo);
        txtAadharText.setTypeface(fontMuseo);
        txtEnrolmentId.setTypeface(fontMuseo);
        txtEnrolmentIdText.setTypeface(fontMuseo);
        txtClassGroup.setTypeface(fontMuseo);
        txtClassGroupText.setTypeface(fontMuseo);
        txtDOB.setTypeface(fontMuseo);
        txtDOBText.setTypeface(fontMuseo);
        txtBlood.setTypeface(fontMuseo);
        txtBloodText.setTypeface(fontMuseo);

        mEdit.setTypeface(fontMuseo, Typeface.BOLD);
        // setPaintFlags replaces the whole flag set with the underline flag alone.
        mEdit.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The link's visibility is decided later by the edit-settings response; until then it
        // keeps whatever visibility the layout gives it.
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditProfileDetailsActivity.class);
                // "Student" matches the entry group that getStudentEditSettings filters on when
                // deciding to show this link.
                intent.putExtra("EntryGroupType", "Student");
                startActivity(intent);
            }
        });
    }

    private void getlistResponsebility() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before the other two calls.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            listResponsebility();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void listResponsebility() {
        // Both ids are parsed from their stored strings here; the "0" defaults become 0 when the
        // preferences lacked them.
        Call<ArrayList<ResponsibilityListModelClass>> call = ApiClient.getClient1(context).create(ApiInterface.class).getStudentResponsibilities(Integer.parseInt(studentEnrolmentId), Integer.parseInt(academicYearId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ResponsibilityListModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ResponsibilityListModelClass>> call, Response<ArrayList<ResponsibilityListModelClass>> response) {
                // Retrofit gives a null body for a non-success HTTP status, so server errors land
                // in the alert branch as well.
                if (response != null && response.body() != null) {
                    ArrayList<ResponsibilityListModelClass> list = response.body();
                    // For example, two items fill the list through the adapter and show the
                    // section, while an empty list keeps it hidden.
                    if (list.size() > 0) {
                        StudentResponsibilityAdapter adapter = new StudentResponsibilityAdapter(context, list);
                        listResponsibilities.setAdapter(adapter);
                        responsibilities_ll.setVisibility(View.VISIBLE);
                    } else {
                        responsibilities_ll.setVisibility(View.GONE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ResponsibilityListModelClass>> call, Throwable t) {
                // This request never shows or dismisses the progress dialog. That dialog belongs
                // to the edit-settings request.
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Makes no network call; every row is built from preferences as ":  " plus the value, or ":
     * -NA-" when the value is missing.
     */
    private void getProfileData() {
        String sAdmissionNum = mSharedPref.getString("Admission_number", "");
        String sAadhar = mSharedPref.getString("Aadhar_Number", "");
        String sEnrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        String sDOB = mSharedPref.getString("Date_of_birth", "");
        String sBlood = mSharedPref.getString("Blood_Group", "");
        String sClassGroup = mSharedPref.getString("Class_group", "");
        // These two flags decide whether the contact email and mobile are masked before display.
        boolean sPocMobile = mSharedPref.getBoolean("MaskMobile", false);
        boolean sPocEmail = mSharedPref.getBoolean("MaskEmail", false);
        String POCMail = mSharedPref.getString("POCEmailIdKey", "");
        String POCMobile = mSharedPref.getString("POCMobileKey", "");
        String sAdmissionType = mSharedPref.getString("Admission_Type", "");
        String sGrNum = mSharedPref.getString("GRNumber", "");
        String sRollNum = mSharedPref.getString("Roll_No", "");
        String sTransport = mSharedPref.getString("Transport", "");
        // The literal text "null", in any case, is treated the same as an empty value.
        if (sAdmissionType.length() > 0 && !sAdmissionType.equalsIgnoreCase("null")) {
            txtAdmissionType.setText(":  " + sAdmissionType);
        } else {
            txtAdmissionType.setText(":  " + "-NA-");
        }
        if (sGrNum.length() > 0 && !sGrNum.equalsIgnoreCase("null")) {
            txtGrNum.setText(":  " + sGrNum);
        } else {
            txtGrNum.setText(":  " + "-NA-");
        }
        // The roll number also treats "0" as missing: "0" shows ":  -NA-" and "12" shows ":  12".
        if (!sRollNum.isEmpty() && !sRollNum.equalsIgnoreCase("null") && !sRollNum.equals("0")) {
            txtRollNum.setText(":  " + sRollNum);
        } else {
            txtRollNum.setText(":  " + "-NA-");
        }

        // Only "No", in any case, shows "Not availed/Route & stop"; any other value, and an empty
        // one, shows "Yes". For example, "no" gives the first text and "" gives ":  Yes".
        if (sTransport.length() > 0 && sTransport != null) {
            if (sTransport.equalsIgnoreCase("No")) {
                txtSchoolTransport.setText(":  Not availed/Route & stop");
            } else {
                txtSchoolTransport.setText(":  Yes");
            }
        } else {
            txtSchoolTransport.setText(":  Yes");
        }

        if (POCMail != null && POCMail.length() > 0 && !POCMail.equalsIgnoreCase("null")) {
            String sPocEmailValue = "";
            // With MaskEmail true the address goes through Utility.maskEmail; otherwise it is
            // shown as stored.
            if (sPocEmail) {
                sPocEmailValue = Utility.maskEmail(POCMail);
            } else {
                sPocEmailValue = POCMail;
            }
            mPocEmail.setText(":  " + sPocEmailValue);
        } else {
            mPocEmail.setText(":  " + "-NA-");
        }
        if (POCMobile != null && POCMobile.length() > 0 && !POCMobile.equalsIgnoreCase("null")) {
            String sPocMobValue = "";
            // Same rule as the email: MaskMobile true routes the number through
            // Utility.maskPhoneNo.
            if (sPocMobile) {
                sPocMobValue = Utility.maskPhoneNo(POCMobile);
            } else {
                sPocMobValue = POCMobile;
            }
            mPocMobile.setText(":  " + sPocMobValue);
        } else {
            mPocMobile.setText(":  " + "-NA-");
        }

        // This row and the five after it follow one rule: an empty value or "null" in any case
        // shows ":  -NA-", and anything else is shown after the prefix.
        if (sAdmissionNum.length() > 0) {
            if (!sAdmissionNum.equalsIgnoreCase("") && !sAdmissionNum.equalsIgnoreCase("null") && sAdmissionNum != null) {
                txtAdmissionText.setText(":  " + sAdmissionNum);
            } else {
                txtAdmissionText.setText(":  " + "-NA-");
            }
        } else {
            txtAdmissionText.setText(":  " + "-NA-");
        }

        if (sAadhar.length() > 0) {
            if (!sAadhar.equalsIgnoreCase("") && !sAadhar.equalsIgnoreCase("null") && sAadhar != null) {
                txtAadharText.setText(":  " + sAadhar);
            } else {
                txtAadharText.setText(":  " + "-NA-");
            }
        } else {
            txtAadharText.setText(":  " + "-NA-");
        }

        if (sEnrollmentCode.length() > 0) {
            if (!sEnrollmentCode.equalsIgnoreCase("") && !sEnrollmentCode.equalsIgnoreCase("null") && sEnrollmentCode != null) {
                txtEnrolmentIdText.setText(":  " + sEnrollmentCode);
            } else {
                txtEnrolmentIdText.setText(":  " + "-NA-");
            }
        } else {
            txtEnrolmentIdText.setText(":  " + "-NA-");
        }

        if (sDOB.length() > 0) {
            if (!sDOB.equalsIgnoreCase("") && !sDOB.equalsIgnoreCase("null") && sDOB != null) {
                txtDOBText.setText(":  " + sDOB);
            } else {
                txtDOBText.setText(":  " + "-NA-");
            }
        } else {
            txtDOBText.setText(":  " + "-NA-");
        }
        if (sBlood.length() > 0) {
            if (!sBlood.equalsIgnoreCase("") && !sBlood.equalsIgnoreCase("null") && sBlood != null) {
                txtBloodText.setText(":  " + sBlood);
            } else {
                txtBloodText.setText(":  " + "-NA-");
            }
        } else {
            txtBloodText.setText(":  " + "-NA-");
        }
        if (sClassGroup.length() > 0) {
            if (!sClassGroup.equalsIgnoreCase("") && !sClassGroup.equalsIgnoreCase("null") && sClassGroup != null) {
                txtClassGroupText.setText(":  " + sClassGroup);
            } else {
                txtClassGroupText.setText(":  " + "-NA-");
            }
        } else {
            txtClassGroupText.setText(":  " + "-NA-");
        }
    }

    private void getEditableFields() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, only a toast appears; no dialog is shown, and the Edit link keeps its layout
        // visibility.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentEditSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is shown only if it is not already showing, so calling this again does
     * not stack dialogs. Both outcomes dismiss the dialog before doing anything else, except a
     * call cancelled when the view is destroyed, which returns at once.
     */
    private void getStudentEditSettings() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // This call uses orgId where the responsibilities call uses academicYearId; both parse
        // their ids the same way.
        Call<ArrayList<EditableProfileSettingsModel>> call = ApiClient.getClient1(context).create(ApiInterface.class).GetStudentEditSettings(Integer.parseInt(studentEnrolmentId), Integer.parseInt(orgId), Utility.getSchoolApiKey(context));
        // Stored before enqueue, so a view destroyed while the call is in flight can still cancel
        // it.
        mEditSettingsCall = call;
        call.enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call, Response<ArrayList<EditableProfileSettingsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<EditableProfileSettingsModel> list = response.body();

                    ArrayList<EditableProfileFieldsModelClass> fieldsList = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        // Only entries whose entry group equals "Student", ignoring case, are
                        // copied; a null entry group would throw a NullPointerException at
                        // equalsIgnoreCase.
                        for (EditableProfileSettingsModel mModel : list) {
                            String entryGroupType = mModel.getEntryGroupType();
                            String columnDisplayText = mModel.getColumnDisplayText();

                            if (entryGroupType.equalsIgnoreCase("Student")) {
                                EditableProfileFieldsModelClass epfmc = new EditableProfileFieldsModelClass();
                                epfmc.setActualData(mModel.getActualData());
                                epfmc.setColumnName(mModel.getColumnName());
                                epfmc.setDataType(mModel.getDataType());
                                epfmc.setMaxLength(mModel.getMaxLength());
                                epfmc.setTableName(mModel.getTableName());
                                epfmc.setColumnDisplayText(columnDisplayText);
                                epfmc.setEntryGroupType(entryGroupType);
                                fieldsList.add(epfmc);
                            }
                        }
                    }
                    // The list is used only for its size: for example, three settings with one
                    // Student entry show the link, and none hide it.
                    if (fieldsList.size() > 0) {
                        mEdit.setVisibility(View.VISIBLE);
                    } else {
                        mEdit.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable t) {
                // Returning here keeps a screen the user has already left from showing an alert
                // dialog.
                if (call.isCanceled()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes Retrofit deliver onFailure with isCanceled true, which the callback
        // above ignores; the dialog is then dismissed here, before super.onDestroyView.
        if (mEditSettingsCall != null) {
            mEditSettingsCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The user name is read again on every resume, so each return to this screen logs a new
        // event with the current value.
        String sUserName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", sUserName);
        // Logged through the activity on every resume, with the user name under the user_name
        // parameter.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_PERSONAL_DETAILS", bundle);
    }

}
