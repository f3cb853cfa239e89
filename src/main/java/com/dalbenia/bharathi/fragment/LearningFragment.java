/*
 * Shows the student's profile header and a grid of the class's subjects fetched from the server.
 * onActivityCreated reads the ids from shared preferences and fills the header with the picture,
 * name and class. onResume logs the page event and, when there is a network connection, calls
 * GetClassSubjects, so the grid is fetched again on every resume. A reply with a body fills the
 * grid, or shows the no-data text when it is empty; a null body or a failure shows the server
 * error dialog.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.LearningSubjectsAdapter;
import com.dalbenia.bharathi.model.LearningSubjectsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.MyGridView;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningFragment extends Fragment {
    private static final String TAG = LearningFragment.class.getName();
    private Activity activity;
    private Context context;
    /**
     * These ids are stored as strings and parsed with Integer.parseInt in getClassSubjects. A key
     * missing from preferences leaves its field null, and parseInt then throws
     * NumberFormatException, so every key must be stored before the subjects are requested.
     */
    private String classId;
    private String academicYearId;
    private String userId;
    private String studentEnrollmentId;
    private String branchId;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;
    private ImageView imgIcon;
    private TextView txtName, txtClassText;

    private TextView mNoData;
    private MyGridView mSubjects;
    private String subjectsJson = "";
    private ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();
    /**
     * The default of 1 is what the getInt fallback returns when ThemeIdKey was never stored.
     */
    private int themeId=1;

    public LearningFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must hold icon, title, profile_classname_text, txv_no_data and grd_subjects,
        // which initializations looks up.
        return inflater.inflate(R.layout.fragment_learning_bkp, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never called, and the search item would stay
        // visible on this page.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //Hide the search option
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, the API client and toasts. The activity is
        // kept for the dialogs and for Firebase.
        context = activity.getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // On a first creation each fallback is the field's own value, so a missing key gives null,
        // or 1 for themeId.
        themeId=mSharedPref.getInt("ThemeIdKey",themeId);
        classId = mSharedPref.getString("ClassidKey", classId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        // A dialog needs an activity window, so it is built with the activity and not the
        // application context.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        initializations();
    }

    private void initializations() {
        imgIcon = getView().findViewById(R.id.icon);
        txtName = getView().findViewById(R.id.title);
        txtClassText = getView().findViewById(R.id.profile_classname_text);

        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        mSubjects = (MyGridView) getView().findViewById(R.id.grd_subjects);

        // Both views stay hidden until the first reply decides which one to show.
        mNoData.setVisibility(View.GONE);
        mSubjects.setVisibility(View.GONE);

        getProfileData();
    }

    private void getProfileData() {
        String profilePicPath = mSharedPref.getString("ProfilePicPath", "");
        // With an empty path nothing is loaded, and the ImageView keeps the image from its layout.
        if(profilePicPath.length()>0) {
            //picasso & rounded transformation
            Picasso.get()
                    .load(profilePicPath)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(imgIcon);
        }
        String name = mSharedPref.getString("Name", "");
        txtName.setText(name);

        String className = mSharedPref.getString("Class", "");
        String sectionName=mSharedPref.getString("SectionNameKey", "");

        // Class "VI" and section "A" give "VI >> A"; with both missing the text is " >> ".
        txtClassText.setText(className+" >> "+sectionName);
    }

    private void getClassSubjects() {
        // The isShowing check keeps a second request from showing the dialog again while it is
        // already up.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<LearningSubjectsModelClass>> call = apiService.GetClassSubjects(Integer.parseInt(classId),
                Integer.parseInt(academicYearId),Integer.parseInt(branchId),Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LearningSubjectsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningSubjectsModelClass>>call, Response<ArrayList<LearningSubjectsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body()!=null) {
                    // The field is replaced by the reply's list, and a new adapter is set on every
                    // reply.
                    subjects.clear();
                    subjects = response.body();
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson writes the list as an
                    // array of subjects. Both the list and this JSON go to the adapter.
                    Type listOfTestObject = new TypeToken<ArrayList<LearningSubjectsModelClass>>() {}.getType();
                    subjectsJson = gson.toJson(subjects, listOfTestObject);
                    //set adapter to grid view
                    LearningSubjectsAdapter adapter = new LearningSubjectsAdapter(context, activity, subjects, subjectsJson);
                    mSubjects.setAdapter(adapter);

                    // An empty list hides the grid and shows the no-data text.
                    if(subjects.size()>0){
                        mNoData.setVisibility(View.GONE);
                        mSubjects.setVisibility(View.VISIBLE);
                    }else{
                        mNoData.setVisibility(View.VISIBLE);
                        mSubjects.setVisibility(View.GONE);
                    }
                } else {
                    // Retrofit gives a null body for a non-2xx reply or an empty one, and both
                    // cases show the server error dialog.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningSubjectsModelClass>>call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs= context.getSharedPreferences("",Context.MODE_PRIVATE);
        final String loginName=prefs.getString("usernamekey","");

        String eventName="PAGE_LEARNING";
        Bundle bundle = new Bundle();
        bundle.putString("user_name",loginName);
        FirebaseAnalytics.getInstance(activity).logEvent(eventName,bundle);

        // This check runs on every resume. Without a connection only the toast appears, and the
        // grid keeps whatever it showed before.
        if (Utility.hasNetworkConnection(context)) {
            getClassSubjects();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
