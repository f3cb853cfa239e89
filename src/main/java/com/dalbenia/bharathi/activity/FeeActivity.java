/*
 * Shows a student's fee summary for one academic year and class, chosen from a dropdown in the
 * action bar. On start it reads the student, branch and organisation ids from shared preferences
 * and fetches the list of academic-year and class entries. Picking an entry saves it to
 * preferences and starts a chain of two requests: first the visible fee offers, then the fee dues,
 * which fill the accounts list and the total balance. All three requests share one progress
 * dialog, and each later request runs only after the one before it succeeded and the device is
 * online. Text links open the fee details, transaction and online status screens, and the menu
 * offers logout.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FeeAccountsAdapter;
import com.dalbenia.bharathi.adapter.FeeOffersAdapter;
import com.dalbenia.bharathi.model.AcademicYearsClassesModel;
import com.dalbenia.bharathi.model.FeeAccountsModelClass;
import com.dalbenia.bharathi.model.FeeOffersModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the action bar dropdown and for the three text links.
 */
public class FeeActivity extends AppCompatActivity implements ActionBar.OnNavigationListener, View.OnClickListener {

    private static final String TAG = FeeActivity.class.getName();

    private TransparentProgressDialog mProgressbar;
    private RelativeLayout mMainRL;
    private TextView mTotalBalanceText, mTotalBalance;
    private TextView mViewFeeDetails, mViewTransactions, mOnlineTransactionsStatus;
    private TextView mNoData;
    private NonScrollListView mFeeAccounts, mFeeOffersListView;
    /**
     * Reused for every offers response: cleared and refilled, then wrapped by a new adapter.
     */
    private ArrayList<FeeOffersModel> feeOffersModelArrayList;
    private Context context;
    private ConnectivityManager conMgr;
    private Typeface font;

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Defaults of "0" keep Integer.parseInt working when a key is missing from preferences; a
     * stored value that is not a whole number makes the later parse throw NumberFormatException.
     */
    private String branchId = "0", studentEnrollmentId = "0", organisationId = "0", studentAcademicYearId = "0";
    /**
     * Set from the latest dropdown selection and read by both the offers and the dues requests.
     */
    private int academicYearId, classId;
    /**
     * Backs the dropdown adapter, so a navigation position is also an index into this list.
     */
    private List<AcademicYearsClassesModel> academicYearList;
    private Activity activity;

    /**
     * Lists exist before any response, so the callbacks can clear them on the first reply.
     */
    public FeeActivity() {
        feeOffersModelArrayList = new ArrayList<>();
        academicYearList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);

        final ActionBar actionBar = getSupportActionBar();
        Constants.setAppTheme(getApplicationContext(), getWindow(), actionBar);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Fee Details Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);


        // All view setup and the first network request happen here, after the theme and analytics
        // are set.
        initializations();
    }

    public void initializations() {
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        activity = FeeActivity.this;
        context = getApplicationContext();
        // Ids come back as strings and stay strings until each request parses them.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        studentAcademicYearId = mSharedPref.getString("academicyearIdKey", studentAcademicYearId);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        // List navigation mode turns the action bar title area into the academic-year dropdown
        // filled later.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        mMainRL = (RelativeLayout) findViewById(R.id.rl_main);

        mTotalBalanceText = (TextView) findViewById(R.id.txv_total_balance_text);
        mTotalBalance = (TextView) findViewById(R.id.txv_total_balance);
        mViewFeeDetails = (TextView) findViewById(R.id.txv_view_fee_details);
        mViewTransactions = (TextView) findViewById(R.id.txv_view_transactions);
        mOnlineTransactionsStatus = (TextView) findViewById(R.id.txv_online_transactions_status);

        mNoData = (TextView) findViewById(R.id.txv_no_data);

        mFeeAccounts = (NonScrollListView) findViewById(R.id.lst_fee_accounts);
        mFeeAccounts.setDividerHeight(0);
        mFeeOffersListView = (NonScrollListView) findViewById(R.id.lst_fee_offers);

        // The main layout, accounts list and no-data text stay hidden until a dues response
        // decides which of them to show.
        mMainRL.setVisibility(View.GONE);
        mFeeAccounts.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mTotalBalanceText.setTypeface(font);
        mTotalBalance.setTypeface(font);
        mViewFeeDetails.setTypeface(font, Typeface.BOLD);
        mViewTransactions.setTypeface(font);
        mOnlineTransactionsStatus.setTypeface(font);
        mNoData.setTypeface(font);

        mViewFeeDetails.setOnClickListener(this);
        mViewTransactions.setOnClickListener(this);
        mOnlineTransactionsStatus.setOnClickListener(this);

        // Starts the request chain; nothing else on the screen loads until this returns data.
        loadAcademicYearClasses();
    }

    @Override
    public void onClick(View v) {
        // Compares against the stored view fields by identity, so only these three views lead
        // anywhere.
        if (v == mViewFeeDetails) {
            Intent fdActivity = new Intent(context, FeeDetailsActivity.class);
            startActivity(fdActivity);
        } else if (v == mViewTransactions) {
            Intent tdActivity = new Intent(context, FeeTransactionDetailsActivity.class);
            startActivity(tdActivity);
        } else if (v == mOnlineTransactionsStatus) {
            Intent tsActivity = new Intent(context, FeeTransactionStatusActivity.class);
            startActivity(tsActivity);
        }
    }

    private void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When offline only a toast appears and no request is sent, so the screen stays hidden
        // with an empty dropdown.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYearClasses();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYearClasses() {
        // The check avoids calling show twice on a dialog already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        final int enrollId = Integer.parseInt(studentEnrollmentId);
        final int branchId = Integer.parseInt(this.branchId);

        Call<ArrayList<AcademicYearsClassesModel>> call = apiService.GetAcademicYearClasses(enrollId, branchId, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<AcademicYearsClassesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearsClassesModel>> call, Response<ArrayList<AcademicYearsClassesModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A reply without a body is treated like a failure and shows the same alert.
                if (response != null && response.body() != null) {
                    academicYearList.clear();
                    // The list field is replaced by the response body, so the adapter and
                    // onNavigationItemSelected index the same list.
                    academicYearList = response.body();

                    // An empty list sets up no dropdown, so no selection can happen and no fee
                    // data is requested.
                    if (academicYearList != null && academicYearList.size() > 0) {
                        ArrayAdapter<AcademicYearsClassesModel> adapter = new ArrayAdapter<AcademicYearsClassesModel>(getApplicationContext(), R.layout.navigation_drop_list, R.id.text1, academicYearList);
                        // Registering this activity links dropdown selections to
                        // onNavigationItemSelected.
                        getSupportActionBar().setListNavigationCallbacks(adapter, FeeActivity.this);
                        adapter.setDropDownViewResource(R.layout.spinner_row_layout);
                        getSupportActionBar().setSelectedNavigationItem(setCurrentAcademicYear(academicYearList));
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearsClassesModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Looks up the chosen entry by position in the list the adapter shows.
        AcademicYearsClassesModel model = academicYearList.get(itemPosition);
        academicYearId = model.getAcademicYearID();
        classId = model.getClassID();
        // The selection is persisted under these keys; commit writes synchronously before the fee
        // requests start.
        mEditor.putInt("AcademicYearId", academicYearId);
        mEditor.putInt("AcademicClassId", classId);
        mEditor.putString("AcademicClassName", model.getClassName());
        mEditor.putString("AcademicSection", model.getSection());
        mEditor.commit();
        // Every new selection reloads both offers and dues for that year and class.
        getFeePayOfferDetails();

        return true;
    }

    private int setCurrentAcademicYear(List<AcademicYearsClassesModel> yearList) {
        int poss = 0;
        for (int i = 0; i < yearList.size(); i++) {
            int getYearID = yearList.get(i).getAcademicYearID();
            if (Integer.parseInt(studentAcademicYearId) == getYearID) {
                poss = i;
                break;
            }
        }

        return poss;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_logout:
                // Logout asks for confirmation first; only the YES button changes anything.
                final AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setMessage("Are you sure you want logout?");
                adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server logout is tried only when online, but the local flags below
                        // are cleared either way.
                        if (Utility.hasNetworkConnection(context)) {
                            Utility.LogoutStudent(context);
                        }
                        mEditor.putBoolean("AblyActivated", false);
                        mEditor.putString("AblyDeviceId", "");
                        mEditor.putBoolean("isloggedin", false);
                        mEditor.commit();

                        // Other open screens are closed through their static references when those
                        // are set.
                        if (ManageAccountsActivity.mActivityObj != null) {
                            ManageAccountsActivity.mActivityObj.finish();
                        }

                        if (Theme2HomeActivity.mActivityObj != null) {
                            Theme2HomeActivity.mActivityObj.finish();
                        }

                        Intent i = new Intent(FeeActivity.this, LoginActivity.class);
                        i.putExtra("From", "FromSplash");
                        // Clearing the task means back from the login screen cannot return to this
                        // screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                });

                adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                adb.show();
                // After showing the dialog control falls through to the superclass result.
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFeePayOfferDetails() {
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager.getActiveNetworkInfo() != null && cManager.getActiveNetworkInfo().isAvailable()
                && cManager.getActiveNetworkInfo().isConnected()) {
            getFeeOfferDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getFeeOfferDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        // Both ids are parsed here, so a non-numeric stored value stops the request before it is
        // made.
        final int organisationID = Integer.parseInt(organisationId);
        final int branchId = Integer.parseInt(this.branchId);

        Call<ArrayList<FeeOffersModel>> call = apiService.GetFeePayOfferDetails(organisationID, academicYearId, branchId, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<FeeOffersModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeOffersModel>> call, Response<ArrayList<FeeOffersModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    feeOffersModelArrayList.clear();
                    // Only offers whose visible flag is 1 are kept; three offers flagged 1, 0, 1
                    // give a two-row list.
                    for (FeeOffersModel model : response.body()) {
                        if (model.getOfferVisible() == 1) {
                            feeOffersModelArrayList.add(model);
                        }
                    }
                    FeeOffersAdapter feeOffersAdapter = new FeeOffersAdapter(context, feeOffersModelArrayList);
                    mFeeOffersListView.setAdapter(feeOffersAdapter);
                    // Dues are fetched only after a successful offers reply; an offers failure
                    // ends the chain with an alert.
                    getFeeDuesDetails();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeOffersModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Same online check as before the offers request, done again for the dues request.
     */
    private void getFeeDuesDetails() {
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager.getActiveNetworkInfo() != null && cManager.getActiveNetworkInfo().isAvailable()
                && cManager.getActiveNetworkInfo().isConnected()) {
            getStudentFeeDueDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentFeeDueDetails() {
        // The dialog was dismissed when the offers reply came, so it is shown again for this
        // request.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        final int enrollIdFP = Integer.parseInt(studentEnrollmentId);

        // Uses the enrollment id with the year and class saved by the latest dropdown selection.
        Call<ArrayList<FeeAccountsModelClass>> call = apiService.GetStudentFeeDueDetails(enrollIdFP, academicYearId, classId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeAccountsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeAccountsModelClass>> call, Response<ArrayList<FeeAccountsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<FeeAccountsModelClass> activityReportClassesModelList = new ArrayList<>();
                    activityReportClassesModelList = response.body();
                    // The adapter also gets the activity, besides the application context used for
                    // the other adapters.
                    FeeAccountsAdapter feeAccountsAdapter = new FeeAccountsAdapter(context, activity, activityReportClassesModelList);
                    mFeeAccounts.setAdapter(feeAccountsAdapter);
                    double totalPayPreviousSubjectFee = 0;
                    if (activityReportClassesModelList.size() > 0) {
                        // The total is taken from the first row's overall balance, not summed over
                        // rows; rows carrying 1500.0 as overall balance show 1500 formatted with
                        // the currency prefix.
                        totalPayPreviousSubjectFee = activityReportClassesModelList.get(0).getOverAllBalance();
                        mFeeAccounts.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        // An empty dues list hides the accounts list and shows the no-data text,
                        // with the total left at 0.
                        mFeeAccounts.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                    // Currency prefix and formatting both come from Utility, using the school
                    // settings reached through the context.
                    mTotalBalance.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, totalPayPreviousSubjectFee));
                    // The main layout is revealed only here, after the last request in the chain
                    // succeeds.
                    mMainRL.setVisibility(View.VISIBLE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeAccountsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing first ensures the activity closes even if the superclass back handling does
        // nothing more.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page event on every resume with the stored user name, or an empty name when none
        // is saved.
        final SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_FEE_ACCOUNTS", bundle);
    }

    @Override
    protected void onStop() {
        // A pending request may still have the dialog showing, so it is dismissed when the screen
        // is no longer visible.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
