/*
 * Shows a student's lunch menu one month at a time, with a spinner to choose the month. After the
 * activity is created it reads the stored user, academic year, organization, branch and enrollment
 * ids, binds the views and requests the academic months. That month list fills the spinner, and
 * selecting a month requests that month's lunch menu. The response is kept as a full copy, and
 * search text filters that copy before addMenuToView sorts it by date and rebinds the list. One
 * progress dialog is shared by both requests and is dismissed when the fragment pauses.
 */
package com.dalbenia.bharathi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.LunchMenuAdapter;
import com.dalbenia.bharathi.model.AcademicMonthsModelClass;
import com.dalbenia.bharathi.model.LunchMenuModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LunchMenuFragment extends Fragment implements SearchView.OnQueryTextListener {
    private final String TAG = LunchMenuFragment.class.getName();
    private ListView mListView;
    private Context context;
    private ConnectivityManager conMgr;
    private Activity activity;
    private TextView mShowNodataText;
    private Typeface fontMuseo;
    /**
     * Items currently bound to the list view; it is either the latest response, a filtered subset
     * or the same list object as mLunchMenuDup.
     */
    private ArrayList<LunchMenuModel> mLunchMenuList = new ArrayList<>();
    /**
     * Full copy of the latest lunch menu response, which search filters always start from so that
     * clearing the query restores every item.
     */
    private ArrayList<LunchMenuModel> mLunchMenuDup = new ArrayList<>();
    private String mUserId, mAcademicYearId, mOrganizationId, mBranchID = "", mStudentEnrollmentID;
    private TransparentProgressDialog mProgressbar;
    /**
     * Backs the month spinner, so a spinner position is also an index into this list.
     */
    private ArrayList<AcademicMonthsModelClass> mMonthsList = new ArrayList<>();
    private Spinner staticSpinner;
    private String currentMonth, currentYear;
    /**
     * Month and year of the selected spinner entry; they are sent as parameters of the lunch menu
     * request.
     */
    private int monthInt, yearInt;
    public LunchMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lunchmenu, container,
                false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each preference read falls back to the field's current value when the key is absent.
        mUserId = prefs.getString("UseridKey", mUserId);
        mAcademicYearId = prefs.getString("academicyearIdKey", mAcademicYearId);
        mOrganizationId = prefs.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = prefs.getString("BranchIdKey", mBranchID);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // Views and the progress dialog must exist before loadAcademicYearData, because it changes
        // view visibility and shows the dialog.
        setUpIds();
        loadAcademicYearData();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mListView = getView().findViewById(R.id.listview_lunch);
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mShowNodataText.setTypeface(fontMuseo);
        final Calendar c = Calendar.getInstance();
        // The month name is formatted in English (Locale.US) so it can be compared, ignoring case,
        // with the month names returned by the server.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.US);
        currentMonth = month_date.format(c.getTime());
        currentYear = String.valueOf(c.get(Calendar.YEAR));
        staticSpinner = getView().findViewById(R.id.static_spinner);
        // Each selection copies the entry's month and year into monthInt and yearInt and then
        // reloads the menu, so the request always uses the spinner's current choice.
        staticSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String getSelectedYear = mMonthsList.get(i).getYear();
                mMonthsList.get(i).getMonthName();
                monthInt = mMonthsList.get(i).getMonth();
                // The year arrives as a string and must hold a decimal integer, otherwise parseInt
                // throws NumberFormatException.
                yearInt = Integer.parseInt(getSelectedYear);
                loadLunchMenuData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onPause() {
        // Dismissing here keeps the loading dialog from staying on screen after the fragment
        // leaves the foreground; later callbacks dismiss it only if it is still showing.
        if (mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching ignores case and checks both the message and the created date, so the query
        // "rice" keeps an item whose message is "Veg Rice".
        if (newText.length() > 0) {
            ArrayList<LunchMenuModel> mTempList = new ArrayList<>();
            for (int i = 0; i < mLunchMenuDup.size(); i++) {
                LunchMenuModel mItem = mLunchMenuDup.get(i);
                String mtitle = mItem.getMessage();
                String mTempDate = mItem.getCreatedDate();


                if (mtitle.toLowerCase().contains(newText.toLowerCase()) || mTempDate.toLowerCase().contains(newText.toLowerCase())) {
                    mTempList.add(mItem);
                }
            }
            mLunchMenuList = mTempList;
        } else {
            // An empty query shares the full list itself, so the sort in addMenuToView reorders
            // mLunchMenuDup as well.
            mLunchMenuList = mLunchMenuDup;
        }
        addMenuToView();
        return false;
    }

    /**
     * Sorts the current list in place by created date, oldest first, and binds a new adapter; an
     * empty list hides the list view and shows the no-data text instead.
     */
    private void addMenuToView() {
        if (mLunchMenuList.size() > 0) {
            Collections.sort(mLunchMenuList, new Comparator<LunchMenuModel>() {
                // Dates must be a two-digit day, a short English month name and a four-digit year;
                // a date that cannot be parsed makes compare throw IllegalArgumentException, which
                // ends the sort.
                SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy",Locale.US);

                @Override
                public int compare(LunchMenuModel lhs, LunchMenuModel rhs) {
                    try {
                        return f.parse(lhs.getCreatedDate()).compareTo(f.parse(rhs.getCreatedDate()));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            mListView.setVisibility(View.VISIBLE);
            mShowNodataText.setVisibility(View.GONE);
            LunchMenuAdapter customAdapter = new LunchMenuAdapter(context, mLunchMenuList);
            customAdapter.notifyDataSetChanged();
            mListView.setAdapter(customAdapter);
        } else {
            mListView.setVisibility(View.GONE);
            mShowNodataText.setVisibility(View.VISIBLE);
        }
    }

    private void loadLunchMenuData() {
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is made only when there is an active network that is both available and
        // connected; otherwise only a toast is shown and the current list stays as it is.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {

            getLunchMenu();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLunchMenu() {
        // Showing the dialog only when it is hidden avoids a second show while the month request
        // is still running.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // The branch and enrollment ids are stored as strings and parsed here, so they must be
        // decimal integers.
        Call<ArrayList<LunchMenuModel>> mCall = mInterface.GetLunchMenu(Integer.parseInt(mBranchID), Integer.parseInt(mStudentEnrollmentID),
                monthInt, yearInt, Utility.getSchoolApiKey(context));
        mCall.enqueue(new Callback<ArrayList<LunchMenuModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<LunchMenuModel>> call, @NonNull Response<ArrayList<LunchMenuModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for unsuccessful HTTP responses, so those cases, like
                // network failures, fall through to the alert dialog.
                if (response != null && response.body() != null) {
                    mLunchMenuList = response.body();
                    // mLunchMenuDup is cleared and refilled rather than reassigned, so it stays a
                    // separate list from the response that later filtering replaces.
                    mLunchMenuDup.clear();
                    mLunchMenuDup.addAll(mLunchMenuList);
                    if (mLunchMenuList != null && mLunchMenuList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    // addMenuToView decides the final visibility again and binds the sorted items.
                    addMenuToView();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<LunchMenuModel>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Runs once from onActivityCreated; the month list it loads is what later drives each lunch
     * menu request.
     */
    private void loadAcademicYearData() {
        mShowNodataText.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicMonths();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicMonths() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface mInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // The academic year, organization and branch ids must all parse as integers before the
        // request is queued.
        Call<ArrayList<AcademicMonthsModelClass>> mCall = mInterface.AcademicMonths(Integer.parseInt(mAcademicYearId),Integer.parseInt(mOrganizationId),Integer.parseInt(mBranchID),Utility.getSchoolApiKey(context));
        mCall.enqueue(new Callback<ArrayList<AcademicMonthsModelClass>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<AcademicMonthsModelClass>> call, @NonNull Response<ArrayList<AcademicMonthsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The old months are cleared so a repeat load does not append duplicate
                    // spinner entries.
                    mMonthsList.clear();
                    // Months are listed up to and including the current month
                    for (AcademicMonthsModelClass mItem : response.body()) {
                        String getMonthName = mItem.getMonthName();
                        String getYear = mItem.getYear();
                        int getMonth = mItem.getMonth();
                        AcademicMonthsModelClass mMonthsItem = new AcademicMonthsModelClass();
                        mMonthsItem.setMonthName(getMonthName);
                        mMonthsItem.setYear(getYear);
                        mMonthsItem.setMonth(getMonth);
                        mMonthsList.add(mMonthsItem);
                        // Both checks ignore case, so a server month of "august" matches the
                        // formatted "August" when the year strings are equal.
                        if (getMonthName.equalsIgnoreCase(currentMonth) && currentYear.equalsIgnoreCase(getYear)) {
                            break;
                        }
                    }
                    ArrayAdapter<AcademicMonthsModelClass> adapter = new ArrayAdapter<>(context,
                            R.layout.custom_textview, mMonthsList);
                    adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    staticSpinner.setAdapter(adapter);
                    // The last entry is selected, which is the current month when it was found in
                    // the response. For example, with the months June, July, August and September
                    // and a current month of August in the same year, the list keeps June to
                    // August and position 2 is selected.
                    staticSpinner.setSelection(mMonthsList.size()-1);

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<AcademicMonthsModelClass>> call, @NonNull Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Logs the PAGE_LUNCH_MENU analytics event with the stored user name each time the fragment
     * resumes, so returning to this screen is counted again.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_LUNCH_MENU", bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The options menu is also enabled here, before the activity exists, as well as again in
        // onActivityCreated.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

}
