/*
 * Lets the student pick an academic year and an assignment type, then shows the matching
 * assignment list in a child container. onActivityCreated calls initializations, which reads the
 * stored year and enrollment ids, wires both spinners and starts loading the years from the
 * server. When the years arrive they fill the year spinner and the stored year is selected. Each
 * year selection rebuilds the Online/Offline spinner and its listener. A type selection swaps
 * OnlineAssignmentsFragment or AssignmentsFragment into frameLayout, passing the current year id
 * as an argument. onResume logs an analytics event with the stored user name, and the options menu
 * hides the search item.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AcademicYearWithGradeModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentTabsFragment extends Fragment {
    private TransparentProgressDialog mProgressbar;
    private Context context;
    /**
     * Starts empty and is replaced by the server's list; the year listener and the position lookup
     * both index into it.
     */
    private List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();
    private Spinner mAcademicYearsSp;
    private String mStudentEnrollmentID = "0";
    private int themeId = 1;
    private SharedPreferences mSharedPref;
    private int mAcademicYearId;
    private Spinner mAssignmentSp;
    private Activity activity;
    private String mAssignmentType = "";

    public AssignmentTabsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_assignment_tabs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also called in onCreate, so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        activity=getActivity();
        context = activity.getApplicationContext();
        initializations();
    }

    private void initializations() {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String strAcademicid = mSharedPref.getString("academicyearIdKey", "0");
        // The stored year id, parsed to 0 when nothing is stored, is used later to choose which
        // year to select once the list loads.
        mAcademicYearId = Integer.parseInt(strAcademicid);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mAcademicYearsSp = getView().findViewById(R.id.spn_academic_years);
        mAssignmentSp = getView().findViewById(R.id.spn_assignments);
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The guard keeps the stored year id when no years have loaded.
                if (academicYearList.size() > 0)
                    mAcademicYearId = academicYearList.get(pos).getAcademicYearId();
                // The order puts Online at position 0, so it is the type selected by default after
                // each year change.
                String[] arraySpan = {"Online", "Offline"};
                ArrayAdapter aa = new ArrayAdapter(context, R.layout.custom_textview,arraySpan);
                aa.setDropDownViewResource(R.layout.spinner_item_black_text);
                mAssignmentSp.setAdapter(aa);

                // A fresh listener is attached on every year selection and replaces the previous
                // one on this spinner.
                mAssignmentSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        Bundle bundle=new Bundle();
                        Fragment frag;
                        // The year id is read at type-selection time, so the child gets whichever
                        // year was last selected.
                        bundle.putInt("academic_year_id" , mAcademicYearId);
                        mAssignmentType=mAssignmentSp.getSelectedItem().toString();
                        // The comparison ignores case, and any value other than Online, which here
                        // means Offline, leads to AssignmentsFragment.
                        if (mAssignmentType.equalsIgnoreCase("Online")) {
                            frag = new OnlineAssignmentsFragment();
                        }
                        else
                        {
                            frag = new AssignmentsFragment();
                        }
                        frag.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        // replace removes whatever child is already in frameLayout, so only one
                        // assignment list is shown at a time.
                        fragmentTransaction.replace(R.id.frameLayout, frag);
                        fragmentTransaction.commit();

                    }
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Loading starts only after both listeners are attached, so the selection made when the
        // years arrive reaches them.
        loadAcademicYearClasses();

    }

    private void loadAcademicYearClasses() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYears() {
        if (mProgressbar != null)
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        // The enrollment id is parsed to an int and sent with the school API key; the callbacks
        // run on the main thread.
        Call<ArrayList<AcademicYearWithGradeModel>> call = ApiClient.getClient1(context).create(ApiInterface.class).GetAcademicYearsWithGrades
                (Integer.parseInt(mStudentEnrollmentID),Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call, Response<ArrayList<AcademicYearWithGradeModel>> response) {
                if (mProgressbar != null)
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                // A null body leads to the alert and leaves the spinner as it was.
                if (response != null && response.body() != null) {
                    academicYearList.clear();
                    // From here on, the field refers to the response list, which also backs the
                    // spinner adapter.
                    academicYearList = response.body();

                    // ArrayAdapter shows each model's toString text in the spinner rows.
                    ArrayAdapter adapter = new ArrayAdapter(context,R.layout.custom_textview,academicYearList);
                    adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    mAcademicYearsSp.setAdapter(adapter);
                    if (academicYearList.size() > 0) {
                        // Selecting the stored year fires the year listener; for stored id 7 and
                        // year ids [5, 6, 7], position 2 is selected.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearWithGradeModel>> call, Throwable t) {
                if (mProgressbar != null)
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Linear search that returns the index of the first entry whose id equals mAcademicYearId.
     */
    private int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (mAcademicYearId == list.get(i).getAcademicYearId()) {
                return i;
            }
        }
        // If no year matches, or the list is empty, the first entry is selected.
        return 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        // Logged on every resume, with the user name read fresh from preferences each time.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HEALTH", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set so that onCreateOptionsMenu below is called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action while this screen is shown.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
    }
}
