/*
 * Shows a student's academic details: the class teacher and curriculum come from stored
 * preferences, and the subject list comes from the school API. Once the host activity exists, the
 * stored ids are loaded and the views are bound with the subject list hidden. The request is sent
 * only when a network connection is active. Its asynchronous response fills the list through
 * ListProfilesAdapter, while the two text fields are filled from preferences without waiting for
 * it. Each resume logs a page event to Firebase Analytics with the stored user name.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ListProfilesAdapter;
import com.dalbenia.bharathi.model.ProfilelistModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademicDetailsFragment extends Fragment {
    private Activity activity;
    private Context context;
    /**
     * The id fields with a literal initial value fall back to it when their preference key is
     * missing, while mClassId has no initial value and so stays null in that case.
     */
    private String userId = "0", orgId = "0", studentEnrolmentId = "0",mClassId,academicYearId, branchId;
    private int themeId = 0;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private LinearLayout mMainLL;
    private TextView txtCurriculum, txtClassTeacher;
    private NonScrollListView languageList;
    private TransparentProgressDialog mProgressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_academic_details,
                container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context is used for preferences, system services, toasts and the API
        // client, while activity is kept for the alert dialogs, the progress dialog and analytics.
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);

        //to get theme id from shared preferance
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // Passing the field's current value as the default means a missing key leaves that field
        // at its initial value.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        //to get organization id from shared preferance
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        //to get user id from shared preferance
        userId = mSharedPref.getString("UseridKey", userId);
        //to get enrollment id from shared preferance
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);
        //to get class id from shared preferance
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        //to get academic year id from shared preferance
        academicYearId = mSharedPref.getString("academicyearIdKey", "0");
        //to get branch id id from shared preferance
        branchId = mSharedPref.getString("BranchIdKey", "");
        // setUpIds must run first because it binds the text views that getProfileData writes to,
        // and it also starts the network request.
        setUpIds();
        getProfileData();
    }

    private void setUpIds() {
        // The progress dialog is created here so that the failure callback can dismiss it if it is
        // showing.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        txtCurriculum = getView().findViewById(R.id.txv_curriculum);
        txtClassTeacher = getView().findViewById(R.id.txv_class_teacherName);
        languageList = (NonScrollListView) getView().findViewById(R.id.list_languages);
        // The list starts hidden and is shown only once the response holds at least one subject.
        languageList.setVisibility(View.GONE);

        getlistprofile();
    }
    private void getlistprofile() {
        ConnectivityManager connection = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network must be non-null, available and connected. Otherwise only a short toast
        // appears, no request is made, and the list stays hidden.
        if (connection.getActiveNetworkInfo() != null
                && connection.getActiveNetworkInfo().isAvailable()
                && connection.getActiveNetworkInfo().isConnected()) {
            listprofiles();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }
    private void listprofiles() {
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored string ids are parsed to ints for the request, in the order class, academic
        // year, enrolment and branch, followed by the school API key.
        Call<ArrayList<ProfilelistModel>> call = apiService.getStudentAllSubjects(
                Integer.parseInt(mClassId), Integer.parseInt(academicYearId),
                Integer.parseInt(studentEnrolmentId), Integer.parseInt(branchId),
                Utility.getSchoolApiKey(context)
        );

        call.enqueue(new Callback<ArrayList<ProfilelistModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ProfilelistModel>> call, Response<ArrayList<ProfilelistModel>> response) {
                // Retrofit gives a null body for a non-success HTTP status, so that case shows the
                // same alert as a transport failure.
                if (response != null && response.body() != null) {
                    ArrayList<ProfilelistModel> profiles = response.body();
                    if (profiles.size() > 0) {
                        ListProfilesAdapter adapter = new ListProfilesAdapter(context, profiles);
                        languageList.setAdapter(adapter);
                        // The adapter is attached and the list, hidden in setUpIds, is shown.
                        languageList.setVisibility(View.VISIBLE);
                    } else {
                        // An empty array keeps the list hidden instead of showing an empty list.
                        languageList.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProfilelistModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network or conversion errors reach here, and the user sees the same alert as for
                // an empty response.
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void getProfileData() {

        String classTeacherName = mSharedPref.getString("ClassTeacherDetails", "");
        String curriculum = mSharedPref.getString("BoardName", "");

        // An empty value, or the literal text null in any letter case, is shown as -NA-. For
        // example, a stored "Null" displays -NA-.
        if (classTeacherName.length() > 0 && !classTeacherName.equalsIgnoreCase("null")) {
            txtClassTeacher.setText(classTeacherName);
        } else {
            txtClassTeacher.setText("-NA-");
        }
        if (curriculum.length() > 0 && !curriculum.equalsIgnoreCase("null")) {
            txtCurriculum.setText(curriculum);
        } else {
            txtCurriculum.setText("-NA-");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The preferences are read again on each resume, so a user name changed while the fragment
        // was paused is picked up.
        SharedPreferences mSharedPref1 = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = mSharedPref1.getString("usernamekey", "");

        Bundle mBundle = new Bundle();
        mBundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // This runs on every resume, so each return to the fragment logs another event.
        mFirebaseAnalytics.logEvent("PAGE_PERSONAL_DETAILS", mBundle);
    }
}
