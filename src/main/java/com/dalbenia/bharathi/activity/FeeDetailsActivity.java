/*
 * Shows a student's fees in one of three views picked from a spinner: by fee type, by installment,
 * or by due month. onCreate reads the student's identifiers from shared preferences, then setUpIds
 * binds the views, attaches the spinner listener and fills the spinner. Each selection hides the
 * list and starts one of three fetch paths. Each path checks connectivity, shows the progress
 * dialog and enqueues a Retrofit call whose callback fills the single shared ListView. The field
 * feeDetailsType is the shared state each callback checks, so a response for a view no longer
 * selected is dropped.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FeeDueDateWiseFeeDetailsAdapter;
import com.dalbenia.bharathi.adapter.FeeInstallmentWiseFeeDetailsAdapter;
import com.dalbenia.bharathi.adapter.FeeTypeWiseFeeDetailsAdapter;
import com.dalbenia.bharathi.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.model.FeeDetailsTypeModelClass;
import com.dalbenia.bharathi.model.FeeTypeWiseFeeDetailsModel;
import com.dalbenia.bharathi.model.FeeTypeWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeDetailsActivity extends AppCompatActivity {

    private static final String TAG = "com.dalbenia.bharathi.activity.FeeDetailsActivity";
    /**
     * Static handle to the live screen, exposed through getInstance. It is set in onCreate and
     * cleared in onDestroy only while it still points at this object, so a newer instance keeps
     * its own reference.
     */
    public static FeeDetailsActivity instance;
    /**
     * Shared across instances and applied in setUpIds to the no-data text and the three totals
     * labels.
     */
    public static Typeface mFont;
    SharedPreferences.Editor mEditor;
    SharedPreferences mSharedPref;
    Spinner mFeeDetailsType;
    TextView mShowNodataText;
    RelativeLayout mTotalRl;
    private ConnectivityManager conMgr;

    private TransparentProgressDialog mProgressbar;
    TextView totalAmount_tv;
    TextView totalBalance_tv;
    TextView totalPaid_tv;
    ListView mFeeDetails;
    Activity activity;
    Context context;


    /**
     * These defaults are used when a preference key is missing. The string ids are later passed to
     * Integer.parseInt, so a stored value must be a numeric string or building the request throws
     * NumberFormatException.
     */
    String userId = "0";
    String studentEnrollmentCode = "";
    String studentEnrollmentId = "0";
    String organisationId = "0";
    String branchSectionId = "0";
    String branchId = "0";
    int classId;
    int academicYearId;
    /**
     * Starts at -1, which matches none of the values 0, 1 or 2, so no callback renders anything
     * until the spinner reports a selection.
     */
    int feeDetailsType= -1;
    private int themeId = 0;
    ArrayList<FeeDetailsTypeModelClass> feeDetailsTypes = new ArrayList<>();

    public static FeeDetailsActivity getInstance() {
        return instance;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_details);
        Constants.setAppTheme(FeeDetailsActivity.this.getApplicationContext(), getWindow(), getSupportActionBar());
        activity = FeeDetailsActivity.this;
        context = getApplicationContext();
        instance = this;
        getSupportActionBar().setTitle("Fee Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // Each read passes the field's current default as the fallback, so a missing key leaves
        // the value declared above unchanged.
        themeId =  mSharedPref.getInt("ThemeIdKey", themeId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        classId = mSharedPref.getInt("AcademicClassId", classId);
        academicYearId =mSharedPref.getInt("AcademicYearId", academicYearId);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        // Must run after the preferences are read, because the spinner selection it enables starts
        // requests built from these ids.
        setUpIds();

    }

    /**
     * Binds the views, styles them and wires the spinner. Adding the spinner items comes last, so
     * the listener is already attached when the adapter is set.
     */
    private void setUpIds() {


        totalAmount_tv = (TextView)findViewById(R.id.totalAmount_tv);
        totalBalance_tv = (TextView)findViewById(R.id.totalBalance_tv);
        totalPaid_tv = (TextView)findViewById(R.id.totalPaid_tv);
        mFeeDetailsType = (Spinner) findViewById(R.id.spn_fee_details_type);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mFeeDetails = (ListView)findViewById(R.id.list_fee_details);
        mShowNodataText = (TextView)findViewById(R.id.alert_message_text);
        mTotalRl = (RelativeLayout)findViewById(R.id.total_rl);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);


        mShowNodataText.setTypeface(mFont);

        totalAmount_tv.setTypeface(mFont);
        totalBalance_tv.setTypeface(mFont);
        totalPaid_tv.setTypeface(mFont);

        // The selection listener is the only place in this class that calls the three fetch
        // methods, so every load, including the first, goes through here.
        mFeeDetailsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes feeDetailsTypes in the order addFeeDetailsTypesToSpinner built
                // it. For example, position 1 gives value 1 and the installment fetch. The field
                // is stored before the request so the callback can tell whether this view is still
                // current.
                feeDetailsType = feeDetailsTypes.get(position).getValue();
                // Both the list and the no-data text are hidden before loading, so rows from the
                // previous view never show under the new choice. If the fetch is skipped for lack
                // of network, they stay hidden.
                mFeeDetails.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);
                if (feeDetailsType == 0) {
                    getFeeTypeWiseFeeDetails();
                }else if (feeDetailsType == 1) {
                    getInstallmentWiseFeeDetails();
                }else if (feeDetailsType == 2) {
                    getDueMonthWiseFeeDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        addFeeDetailsTypesToSpinner();
    }

    /**
     * Rebuilds the three spinner entries. clear() keeps repeated calls from duplicating them. Each
     * entry pairs a label with the value 0, 1 or 2 that onItemSelected dispatches on, and
     * ArrayAdapter shows each item using its toString().
     */
    private void addFeeDetailsTypesToSpinner() {
        feeDetailsTypes.clear();
        FeeDetailsTypeModelClass fdtmc = new FeeDetailsTypeModelClass();
        fdtmc.setFeeDetailsType("Fee Type Wise");
        fdtmc.setValue(0);
        feeDetailsTypes.add(fdtmc);
        fdtmc = new FeeDetailsTypeModelClass();
        fdtmc.setFeeDetailsType("Installment Wise");
        fdtmc.setValue(1);
        feeDetailsTypes.add(fdtmc);
        fdtmc = new FeeDetailsTypeModelClass();
        fdtmc.setFeeDetailsType("Due Month Wise");
        fdtmc.setValue(2);
        feeDetailsTypes.add(fdtmc);
        ArrayAdapter<FeeDetailsTypeModelClass> dataAdapter = new ArrayAdapter<FeeDetailsTypeModelClass>(context, R.layout.custom_textview, feeDetailsTypes);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_black_text);
        mFeeDetailsType.setAdapter(dataAdapter);

    }

    /**
     * Requests only when an active network exists and reports both available and connected.
     * Otherwise it shows a toast and sends nothing.
     */
    private void getFeeTypeWiseFeeDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getFeeTypeWiseDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the dialog only if it is not already up, then asks the server for fee-type rows by
     * enrollment, academic year, class and branch section, along with the school API key.
     */
    private void getFeeTypeWiseDetails() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call = apiService.GetFeeTypeWiseFeeDetails(Integer.parseInt(studentEnrollmentId), academicYearId, classId, Integer.parseInt(branchSectionId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeTypeWiseFeeDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call, Response<ArrayList<FeeTypeWiseFeeDetailsModel>> response) {
                // The dialog is dismissed before the view check below, so it closes even when the
                // response is discarded.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Discards a response that arrives after the user has switched to another view, so
                // it cannot overwrite that view's list.
                if (feeDetailsType != 0) {
                    return;
                }
                // Retrofit leaves body() null for an unsuccessful HTTP status. That case goes to
                // the alert dialog in the same way as a network failure.
                if (response != null && response.body() != null) {
                   ArrayList<FeeTypeWiseFeeDetailsModel> mfeesList = response.body();
                    ArrayList<FeeTypeWiseFeeDetailsModelClass> mStudentParentsStudentsData = new ArrayList<>();
                    double totalAmount = 0;
                    double totalBalance = 0;
                    double totalPaid = 0;
                    // Holds only the current row's value. Each loop pass overwrites it before it
                    // is added to totalAmount.
                    double amountToBePaidD = 0;
                    for (FeeTypeWiseFeeDetailsModel model : mfeesList) {
                        String feeType = model.getFeeType();
                        double feeTypeAmount = model.getFeeTypeAmount();
                        double concession = model.getConcession();
                        double paid = model.getPaid();
                        double balance = model.getBalance();
                        // The amount due is the fee minus its concession, while paid and balance
                        // are taken from the server as sent and not recomputed. For example, rows
                        // of 5000 with 500 concession and 3000 with none give a Total of 4500 +
                        // 3000 = 7500.
                        amountToBePaidD = feeTypeAmount - concession;
                        FeeTypeWiseFeeDetailsModelClass fdmc = new FeeTypeWiseFeeDetailsModelClass();
                        fdmc.setFeeType(feeType);
                        fdmc.setBalance(balance);
                        fdmc.setPaid(paid);
                        fdmc.setAmountToBePaid(amountToBePaidD);
                        fdmc.setConcessionApplicable(model.isConcessionApplicable());
                        fdmc.setConcession(concession);
                        mStudentParentsStudentsData.add(fdmc);
                        totalAmount = totalAmount+amountToBePaidD;
                        totalPaid = totalPaid + paid;
                        totalBalance = totalBalance + balance;
                    }

                    // Each label is the currency symbol from Utility followed by the formatted
                    // sum. These labels are written only in this view, so the other two views
                    // leave whatever text they last held.
                    totalAmount_tv.setText("Total: " +Utility.getCurrency(context)+Utility.currencyFormat(context,totalAmount));
                    totalBalance_tv.setText("Balance: " +Utility.getCurrency(context)+Utility.currencyFormat(context,totalBalance));
                    totalPaid_tv.setText("Paid: " +Utility.getCurrency(context)+Utility.currencyFormat(context,totalPaid));


                    // A fresh adapter replaces whatever the list showed before, including another
                    // view's adapter.
                    FeeTypeWiseFeeDetailsAdapter mStudentLeaveBalanceAdapter = new FeeTypeWiseFeeDetailsAdapter(context, mStudentParentsStudentsData);
                    mFeeDetails.setAdapter(mStudentLeaveBalanceAdapter);
                    mStudentLeaveBalanceAdapter.notifyDataSetChanged();
                    // An empty server list is not an error. It hides the list and shows the "No
                    // Data Available" text instead.
                    if (mStudentParentsStudentsData.size() > 0) {
                        mFeeDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeeDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                }else{
                    Utility.showAlertDialog(activity);
                }
            }

            // Covers transport failures such as timeouts or unreachable hosts. The view check is
            // skipped here, so an alert shows even if the user has already switched views.
            @Override
            public void onFailure(Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Uses the same connectivity rule as the fee-type path before requesting installment rows.
     */
    private void getInstallmentWiseFeeDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getInstallmentWiseDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    private void getInstallmentWiseDetails() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // Unlike the fee-type request, this one sends the organisation id where that request sends
        // the class id. Both string ids must parse as integers.
        Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call = apiService.GetInstallmentWiseFeeDetails(Integer.parseInt(studentEnrollmentId), academicYearId, Integer.parseInt(organisationId), Integer.parseInt(branchSectionId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<InstallmentWiseFeeDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call, Response<ArrayList<InstallmentWiseFeeDetailsModelClass>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Index 1 in the spinner. A response arriving after the selection changed is
                // dropped once the dialog is closed.
                if (feeDetailsType != 1) {
                    return;
                }
                if (response != null && response.body() !=null) {
                    // The empty list created here is replaced straight away by the response body.
                    // The server rows go to the adapter unchanged, with no totals computed.
                    ArrayList<InstallmentWiseFeeDetailsModelClass> mStudentParentsStudentsData = new ArrayList<>();

                    mStudentParentsStudentsData = response.body();
                    FeeInstallmentWiseFeeDetailsAdapter mStudentLeaveBalanceAdapter = new FeeInstallmentWiseFeeDetailsAdapter(context, mStudentParentsStudentsData);
                    mFeeDetails.setAdapter(mStudentLeaveBalanceAdapter);
                    mStudentLeaveBalanceAdapter.notifyDataSetChanged();
                    if (mStudentParentsStudentsData.size() > 0) {
                        mFeeDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeeDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                }else{
                    Utility.showAlertDialog(activity);
                }
            }

            // The dialog is closed and the alert is shown whichever view is current at that
            // moment.
            @Override
            public void onFailure(Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
    /**
     * Uses the same connectivity rule for the due-month view.
     */
    private void getDueMonthWiseFeeDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getDueMonthWiseDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    private void getDueMonthWiseDetails() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // Takes the same arguments as the installment request, sent to the due-month endpoint.
        Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call = apiService.GetDueMonthWiseFeeDetails(Integer.parseInt(studentEnrollmentId), academicYearId, Integer.parseInt(organisationId), Integer.parseInt(branchSectionId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<DueDateWiseFeeDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call, Response<ArrayList<DueDateWiseFeeDetailsModelClass>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Index 2 in the spinner. Responses for a view that is no longer current are
                // ignored after the dialog closes.
                if (feeDetailsType != 2) {
                    return;
                }
                // The rows are shown as received, and an empty list switches to the no-data text.
                if (response != null && response.body() !=null) {
                    ArrayList<DueDateWiseFeeDetailsModelClass> mStudentParentsStudentsData = new ArrayList<>();
                    mStudentParentsStudentsData = response.body();
                    FeeDueDateWiseFeeDetailsAdapter mStudentLeaveBalanceAdapter = new FeeDueDateWiseFeeDetailsAdapter(context, mStudentParentsStudentsData);
                    mFeeDetails.setAdapter(mStudentLeaveBalanceAdapter);
                    mStudentLeaveBalanceAdapter.notifyDataSetChanged();
                    if (mStudentParentsStudentsData.size() > 0) {
                        mFeeDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeeDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                }else{
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Makes the action bar's up arrow, enabled in onCreate, behave like the back button. Other
     * items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs a page-view analytics event each time the screen comes to the foreground, tagged with
     * the stored username, or an empty string when none is saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String user_name = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", user_name);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_FEE_DETAILS", params);

    }
    /**
     * Closes the dialog when the screen leaves view so it does not stay attached to a stopped
     * activity. A callback arriving later finds it not showing and skips its own dismiss.
     */
    @Override
    protected void onStop() {
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still refers to this object, so destroying an older
        // instance does not null out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
