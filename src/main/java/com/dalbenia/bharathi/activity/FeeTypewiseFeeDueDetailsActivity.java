/*
 * Shows a student's unpaid fee installments for one fee account and lets the user choose which to
 * pay, optionally lowering the amount on partial-payment rows. onResume calls loadFeeDetails,
 * which fetches the rows into mFeeDetailsList. addFeeDuesToView then draws one row view per entry,
 * and getFinalAmount with setPayAmount keeps the payable total, tax included, in payingAmount and
 * on screen. The proceed button runs payFee, which turns the selected rows into two JSON arrays
 * and then fetches the branch terms and conditions. Only after the user accepts them does the
 * Continue button hand both arrays and the total to SelectPaymentGateWayActivity. All steps share
 * mFeeDetailsList, whose per-row selected flag and edited amounts drive both the totals and the
 * payment data.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.FeeTypewiseFeeDueDetailModel;
import com.dalbenia.bharathi.model.FeeTypewiseFeeDueDetailModelClass;
import com.dalbenia.bharathi.model.MakePaymentBranchSettingsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ConvolutionMatrix;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the fee rows, the current selection and the JSON payment data between the network
 * callbacks and the click handlers, all on the UI thread.
 */
public class FeeTypewiseFeeDueDetailsActivity extends AppCompatActivity {


    private static final String TAG = FeeTypewiseFeeDueDetailsActivity.class.getCanonicalName();

    private Context context;
    private Activity activity;

    private PullToRefreshListView mPullToRefreshListView;
    private TextView payingTotalAmount_tv, mShowNodataText;
    private Button proceedToPay;
    private ConnectivityManager conMgr;
    /**
     * payingAmount is the selected total including tax, stored as a String. It starts at "0", is
     * rewritten by setPayAmount on every recalculation and is sent unchanged as the "payingAmount"
     * extra.
     */
    private String studentEnrollmentCode, username, payingAmount = "0";
    private String branchId, organisationId;
    private LinearLayout mFeeDues;
    /**
     * The single source of truth for rows, selection flags and edited amounts. Its order matters
     * because selecting a row also selects every earlier row.
     */
    private ArrayList<FeeTypewiseFeeDueDetailModel> mFeeDetailsList;
    /**
     * Filled by payFee with every row of mFeeDetailsList, not only the selected ones. Both loops
     * in payFee filter it by isSelected.
     */
    private ArrayList<FeeTypewiseFeeDueDetailModel> selectedFeeDetailsArrayList;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private String mStudentEnrollmentID, mUserId;
    private int mClassId, mAcademicYearId, feeAccountId;
    /**
     * jsonarray holds the payment line items, one per selected row plus one tax line per taxed
     * row. array holds a per-row summary of fee type, installment, balance and tax. Both are
     * rebuilt by payFee and serialized by the Continue button.
     */
    private JSONArray array, jsonarray;
    /**
     * Set when at least one selected row is found while payFee builds the arrays. It decides
     * whether the terms step runs or a "select installment" alert is shown.
     */
    private boolean isPaymentChecked;
    private Dialog dialog, mTermsConditionsDialog;
    private TextView amountVal_tv;
    private Typeface mMuseoSlab500;

    private TextView mTermsNoteTv, mAccept, mCancel, mContinue;
    private CheckBox mAcceptChk;
    /**
     * Terms-and-conditions link taken from the branch settings. It stays empty until a fetch
     * succeeds, and the accept text opens it only when it is non-empty and not the literal "null".
     */
    private String url = "";
    /**
     * Tax label shown in the pay button. Each load resets it to "GST" and then overwrites it with
     * the tax name of every taxed row, so the last taxed row wins.
     */
    private String taxName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_typewise_fee_due_details);
        // The theme is applied after setContentView so the window and action bar it styles already
        // exist.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        initializations();
    }

    /**
     * Initialize Variables
     */
    private void initializations() {
        mFeeDetailsList = new ArrayList<>();
        context = getApplicationContext();
        activity = FeeTypewiseFeeDueDetailsActivity.this;
        getSupportActionBar().setTitle("Fee Due Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        selectedFeeDetailsArrayList = new ArrayList<>();
        // Each lookup uses the field's current value as its default, which is null or 0 on first
        // creation, so a missing key leaves the field null or 0.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        mClassId = mSharedPref.getInt("AcademicClassId", mClassId);
        mAcademicYearId = mSharedPref.getInt("AcademicYearId", mAcademicYearId);
        // The launching intent must carry an extras bundle. Without a "FeeAccountId" entry the
        // account id becomes 0 and is still sent to the service.
        feeAccountId = getIntent().getExtras().getInt("FeeAccountId", 0);
        // One progress dialog shared by every network call. Each caller shows it only if hidden,
        // and each callback dismisses it only if showing.
        mProgressbar = new TransparentProgressDialog(FeeTypewiseFeeDueDetailsActivity.this, R.drawable.spinner_loading_imag);
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        // setUpIds runs last because it applies mMuseoSlab500, so the typeface must already be
        // loaded.
        setUpIds();
    }

    /**
     * set up view ids
     */
    private void setUpIds() {

        // The terms dialog is built once, before the screen views. Its inner views are kept in
        // fields that the settings callbacks update later.
        createTermAndConditionsDialog();

        payingTotalAmount_tv = (TextView) findViewById(R.id.payingTotalAmount_tv);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_feepaiddetails);
        proceedToPay = (Button) findViewById(R.id.proceed_pay_tv);
        mShowNodataText = (TextView) findViewById(R.id.alert_message_text);
        mFeeDues = (LinearLayout) findViewById(R.id.ll_fee_dues);

        // The no-data text stays hidden until addFeeDuesToView finds an empty list.
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);

        mShowNodataText.setTypeface(mMuseoSlab500);
        payingTotalAmount_tv.setTypeface(mMuseoSlab500);
        proceedToPay.setTypeface(mMuseoSlab500);


        /**
         set on Refresh Listener to the pull to refresh listview
         */
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Records the refresh time as the pull-to-refresh "last updated" label, with date
                // and time abbreviated.
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                payingTotalAmount_tv.setText("");
                // A pull reloads every row from the server, which replaces the model objects and
                // so drops the current selections and edits.
                loadFeeDetails();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        /**
         Set the Mode to PULL_DOWN_TO_REFRESH
         */
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        mPullToRefreshListView.setVisibility(View.VISIBLE);

        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFee();
            }
        });
    }

    /**
     * The dialog is not cancelable, so only Cancel or Continue can close it. Continue starts grey
     * and only changes colour when the box is ticked.
     */
    private void createTermAndConditionsDialog() {
        mTermsConditionsDialog = new Dialog(this);
        mTermsConditionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTermsConditionsDialog.setContentView(R.layout.dialog_fee_terms_conditions);
        mTermsConditionsDialog.setCancelable(false);
        mTermsNoteTv = (TextView) mTermsConditionsDialog.findViewById(R.id.txv_note_text);
        mAcceptChk = (CheckBox) mTermsConditionsDialog.findViewById(R.id.chk_accept_terms_conditions);
        mAccept = (TextView) mTermsConditionsDialog.findViewById(R.id.txv_accept_terms_conditions);
        mCancel = (TextView) mTermsConditionsDialog.findViewById(R.id.btn_cancel);
        mContinue = (TextView) mTermsConditionsDialog.findViewById(R.id.btn_continue);
        mAcceptChk.setChecked(false);
        mContinue.setBackgroundResource(R.drawable.grey_button);
        // The listener only swaps the Continue background. Continue itself checks isChecked again
        // before moving on.
        mAcceptChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mContinue.setBackgroundResource(R.drawable.theme_button);
                } else {
                    mContinue.setBackgroundResource(R.drawable.grey_button);
                }
            }
        });

        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an unset URL and against a service that returned the text "null"
                // in place of a link.
                if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
                    mTermsConditionsDialog.dismiss();
                }
            }
        });

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms dialog is shown only from the settings callbacks that payFee leads to,
                // and payFee is what fills jsonarray and array, which are read here.
                if (mAcceptChk.isChecked()) {
                    if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
                        mTermsConditionsDialog.dismiss();
                    }
                    Intent i = new Intent(context, SelectPaymentGateWayActivity.class);
                    // The academic year is passed as a String, while the two arrays are passed as
                    // their JSON text.
                    i.putExtra("AcademicYearId", String.valueOf(mAcademicYearId));
                    i.putExtra("jsonarray", jsonarray.toString());
                    i.putExtra("array", array.toString());
                    // Carries the total from the last getFinalAmount run, with tax included.
                    i.putExtra("payingAmount", payingAmount);
                    startActivity(i);
                } else {
                    Toast.makeText(context, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Checks that an active, connected network exists before requesting the branch terms.
     * Otherwise it only shows a toast, and payment does not continue.
     */
    private void getTermsAndConditions() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm.getActiveNetworkInfo() && cm.getActiveNetworkInfo()
                .isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getTermsAndConditionsFromBranchSettings();
        } else
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * Fetch the branch's terms and conditions
     * and show the terms dialog
     */
    private void getTermsAndConditionsFromBranchSettings() {
        // The progress dialog stays up until either callback below dismisses it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // branchId must be a numeric string. Integer.parseInt throws before the call is queued if
        // it is null or not a number.
        Call<ArrayList<MakePaymentBranchSettingsModel>> call = apiInterface.getTermsAndConditions(Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<MakePaymentBranchSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Response<ArrayList<MakePaymentBranchSettingsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<MakePaymentBranchSettingsModel> settingsModels = response.body();
                    // Only the first settings entry is used. An empty list shows an alert and the
                    // dialog is not opened.
                    if (settingsModels.size() > 0) {
                        MakePaymentBranchSettingsModel makePaymentBranchSettingsModel = settingsModels.get(0);
                        String termsCondtions = makePaymentBranchSettingsModel.getTermsAndConditions();
                        url = makePaymentBranchSettingsModel.getTermsAndConditionsURL();
                        // When the service sends no terms text, or the text "null", the note view
                        // keeps whatever text it already had.
                        if (termsCondtions != null && !termsCondtions.equalsIgnoreCase("null")) {
                            // The two-argument Html.fromHtml exists only from API 24. Older
                            // devices use the deprecated one-argument form.
                            if (Build.VERSION.SDK_INT >= 24) {
                                mTermsNoteTv.setText(Html.fromHtml(termsCondtions, Html.FROM_HTML_MODE_COMPACT)); // for 24 api and more
                            } else {
                                mTermsNoteTv.setText(Html.fromHtml(termsCondtions));// or for older api
                            }
                        }
                        // Acceptance is reset every time the dialog opens, so a tick from an
                        // earlier attempt never carries over.
                        mAcceptChk.setChecked(false);
                        mContinue.setBackgroundResource(R.drawable.grey_button);
                        if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing()) {
                            mTermsConditionsDialog.show();
                        }
                    } else {
                        Constants.showAlertDialog(activity);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MakePaymentBranchSettingsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * build the payment data for the selected installments
     * and ask for terms and conditions
     */
    private void payFee() {
        jsonarray = new JSONArray();
        array = new JSONArray();

        selectedFeeDetailsArrayList.clear();
        // Copies every row, selected or not. The loops below use only the rows whose isSelected is
        // true.
        selectedFeeDetailsArrayList.addAll(mFeeDetailsList);

        if (selectedFeeDetailsArrayList.size() > 0) {
            isPaymentChecked = false;

                /* Loop through the selected installments */
            if (selectedFeeDetailsArrayList != null && selectedFeeDetailsArrayList.size() > 0) {
                for (int y = 0; y < selectedFeeDetailsArrayList.size(); y++) {
                    try {
                        if (selectedFeeDetailsArrayList.get(y).isSelected()) {

                            isPaymentChecked = true;

                            String feeInstallmentStudentID = selectedFeeDetailsArrayList.get(y).getFeeInstallmentStudentID();

                            final JSONObject obj = new JSONObject();

                            // Each selected row becomes one line item, with fixed Quantity and
                            // IsGroupWise of 0.
                            obj.put("FeeAccountID", selectedFeeDetailsArrayList.get(y).getFeeAccountId());

                            obj.put("FineAmount", selectedFeeDetailsArrayList.get(y).getFineAmount());

                            obj.put("PaymentTypeID", selectedFeeDetailsArrayList.get(y).getPaymentTypeId());

                            obj.put("AssignFeeTypeID", selectedFeeDetailsArrayList.get(y).getAssignFeeTypeId());

                            obj.put("FeeInstallmentID", feeInstallmentStudentID);

                            obj.put("Quantity", 0);

                            obj.put("IsGroupWise", 0);

                            obj.put("StudentMiscFeeDetailsID", selectedFeeDetailsArrayList.get(y).getFeePlanFeeTypeID());

                            // A late-fee row is sent with PaidAmount "0.00", its fine going in
                            // FineAmount; any other row carries its whole balance, which may have
                            // been edited, beside its fine. For example, balance "500" with fine
                            // "50" gives "500".
                            if (selectedFeeDetailsArrayList.get(y).getFeeType().contains("Late Fee/Fine Amount")) {
                                obj.put("PaidAmount", "0.00");
                            } else {
                                obj.put("PaidAmount", selectedFeeDetailsArrayList.get(y).getBalance());
                            }
                            jsonarray.put(obj);

                            // Tax is the balance times the row's percentage. For example, balance
                            // 1000 at 18 gives 1000 × 0.18 = 180. A row with no tax adds no second
                            // line.
                            double tax = (Double.valueOf(selectedFeeDetailsArrayList.get(y).getBalance()) * (selectedFeeDetailsArrayList.get(y).getGstPercentage() / 100.00));
                            if(tax > 0) {
                                // The tax gets its own line item with a fixed PaymentTypeID of 10,
                                // a zero fine and the computed tax as PaidAmount. Quantity here is
                                // set from the row's pType.
                                final JSONObject obj1 = new JSONObject();
                                obj1.put("FeeAccountID", selectedFeeDetailsArrayList.get(y).getFeeAccountId());
                                obj1.put("FineAmount", 0);
                                obj1.put("PaymentTypeID", 10);
                                obj1.put("AssignFeeTypeID", selectedFeeDetailsArrayList.get(y).getAssignFeeTypeId());
                                obj1.put("FeeInstallmentID", selectedFeeDetailsArrayList.get(y).getFeeInstallmentStudentID());
                                obj1.put("PaidAmount", tax);
                                obj1.put("Quantity", selectedFeeDetailsArrayList.get(y).getpType());
                                obj1.put("IsGroupWise", 0);
                                obj1.put("StudentMiscFeeDetailsID", selectedFeeDetailsArrayList.get(y).getFeePlanFeeTypeID());
                                jsonarray.put(obj1);
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The second pass builds the display summary only once some row was selected.
            // isPaymentChecked is cleared and set again from the same selection flags.
            if (isPaymentChecked) {
                isPaymentChecked = false;
                for (int t = 0; t < selectedFeeDetailsArrayList.size(); t++) {
                    if (selectedFeeDetailsArrayList.get(t).isSelected()) {
                        isPaymentChecked = true;

                        try {
                            FeeTypewiseFeeDueDetailModel feeDueDetailModel = selectedFeeDetailsArrayList.get(t);
                            final JSONObject obj = new JSONObject();
                            obj.put("FeeType", feeDueDetailModel.getFeeType());
                            obj.put("InstallmentName", feeDueDetailModel.getInstallmentName());
                            // Balance in the summary is balance plus fine. For example, 1000 + 50
                            // = 1050, while the tax is reported apart under "GST".
                            double balance = Double.parseDouble(feeDueDetailModel.getBalance()) + Double.parseDouble(feeDueDetailModel.getFineAmount());
                            obj.put("Balance", balance);
                            obj.put("FeeInstallmentID", feeDueDetailModel.getFeeInstallmentStudentID());
                            double vat = (Double.valueOf(feeDueDetailModel.getBalance()) * (feeDueDetailModel.getGstPercentage() / 100.00));
                            obj.put("GST", vat);
                            obj.put("TaxName", feeDueDetailModel.getTaxName());
                            array.put(obj);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                // Payment continues only through the terms dialog. Its Continue button is what
                // finally starts the gateway screen.
                getTermsAndConditions();

            } else {
                Constants.showAlertDialog(activity, "Payment", "Please select installment to pay");
            }
        } else {
            // This branch is reached when the fee list itself is empty, not only when nothing is
            // selected.
            Constants.showAlertDialogContext(activity, "Payment",
                    "Please select installment to pay");
        }
    }

    /**
     * this method will get network state and
     * call the GetStudentFeeDueDetailsFeeAccountWise method
     * to get the fee due details
     */
    private void loadFeeDetails() {

        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mShowNodataText.setVisibility(View.GONE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != conMgr.getActiveNetworkInfo() && conMgr
                .getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            // With no usable network, only a toast is shown and the current rows stay on screen.
            getStudentFeeDueDetailsFeeAccountWise();
        } else
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * Call GetStudentFeeDueDetailsFeeAccountWise Web service method
     * to get Installments List
     */
    private void getStudentFeeDueDetailsFeeAccountWise() {


        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // mStudentEnrollmentID must be a numeric string. The class id, year id and fee account id
        // come from preferences and the intent as loaded in initializations.
        Call<ArrayList<FeeTypewiseFeeDueDetailModelClass>> call = apiInterface.GetStudentFeeDueDetailsFeeAccountWiseNew(Integer.parseInt(mStudentEnrollmentID), mAcademicYearId, mClassId, feeAccountId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeTypewiseFeeDueDetailModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeTypewiseFeeDueDetailModelClass>> call, Response<ArrayList<FeeTypewiseFeeDueDetailModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<FeeTypewiseFeeDueDetailModelClass> feeTypewiseFeeDueDetailModelClasses = response.body();
                    // The list is cleared and refilled with new model objects, so earlier
                    // selections and edited balances do not survive a reload.
                    mFeeDetailsList.clear();
                    // The tax label restarts at "GST" so a label from an earlier load is not kept.
                    taxName = "GST";
                    for (FeeTypewiseFeeDueDetailModelClass p : feeTypewiseFeeDueDetailModelClasses) {

                        // The service's boolean is stored on the model as 1 or 0.
                        boolean bb = p.isTransportFee();
                        int isTransportFee = 0;

                        if (bb) {
                            isTransportFee = 1;
                        } else if (!bb) {
                            isTransportFee = 0;
                        }

                        double gstPercentage = p.getGstPercentage();

                        // Only a row with a positive percentage changes taxName, and it also
                        // affects the label given to the rows that follow.
                        if (gstPercentage > 0) {
                            taxName = p.getTaxName();
                        }

                        FeeTypewiseFeeDueDetailModel feeDetails = new FeeTypewiseFeeDueDetailModel();
                        feeDetails.setDueDate(p.getDueDate());
                        feeDetails.setFeeType(p.getFeeType());
                        feeDetails.setInstallmentName(p.getInstallmentName());
                        feeDetails.setFeeAccountId(p.getFeeAccountId());
                        // Balance and due amount both start from the server balance. Only the
                        // balance is later overwritten by the edit dialog.
                        feeDetails.setBalance(p.getBalance());
                        feeDetails.setDueAmount(p.getBalance());
                        feeDetails.setFineAmount(p.getFineAmount());
                        feeDetails.setAssignFeeTypeId(p.getAssignFeeTypeId());
                        feeDetails.setInstallmentId(p.getInstallmentId());
                        // The payment type id is stored as a String for the JSON payload, and the
                        // same pType is also kept as an int at setpType below.
                        feeDetails.setPaymentTypeId(String.valueOf(p.getpType()));
                        feeDetails.setAmountToBePaid(p.getFeeTypeAmount());
                        feeDetails.setDiscount(p.getDiscount());
                        feeDetails.setAmountPaid(p.getAmountPaid());
                        feeDetails.setFeePlanFeeTypeID(p.getFeePlanFeeTypeID());
                        feeDetails.setFeeInstallmentStudentID(p.getFeeInstallmentStudentID());
                        feeDetails.setOccuranceID(p.getOccuranceID());
                        feeDetails.setFineStatus(p.getFineStatus());
                        feeDetails.setPostponedDate(p.getPostponedDate());
                        feeDetails.setFeeAccountName(p.getFeeAccountName());
                        feeDetails.setpType(p.getpType());
                        feeDetails.setIsTransportFee(isTransportFee);
                        feeDetails.setIsAllowPartialPayment(p.getIsAllowPartialPayment());
                        feeDetails.setGstPercentage(gstPercentage);
                        // Each row gets the label in force when it was built. For example, with
                        // rows taxed 0% and then 18% under "VAT", the first row is labelled "GST"
                        // and the second "VAT".
                        feeDetails.setTaxName(taxName);
                        feeDetails.setFreezeBit(p.getFreezeBit());
                        mFeeDetailsList.add(feeDetails);
                    }
                    // Rendering the rows also recalculates the payable total.
                    addFeeDuesToView();
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<FeeTypewiseFeeDueDetailModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * set view to Fee Details.
     */
    private void addFeeDuesToView() {

        Calendar instance = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
        String formattedDate = sdf.format(instance.getTime());
        try {
            sdf.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The whole list is rebuilt on every call, including after an amount edit, so every row
        // view and listener is created fresh.
        mFeeDues.removeAllViews();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mFeeDetailsList.size() > 0) {
            mShowNodataText.setVisibility(View.GONE);
            for (int i = 0; i < mFeeDetailsList.size(); i++) {

                TableLayout feeInstallment = (TableLayout) mInflater.inflate(R.layout.list_item_fee_dues_new, null);

                ImageView check_cb = feeInstallment.findViewById(R.id.feeDueCheck_cb);
                final LinearLayout feebalLl = feeInstallment.findViewById(R.id.ll_fee_bal);
                final ImageView editImage = feeInstallment.findViewById(R.id.edit_amount_img);
                final TextView feeType_tv = feeInstallment.findViewById(R.id.feeDueType_tv);
                final TextView feeBalance_tv = feeInstallment.findViewById(R.id.feeDueBalance_tv);
                TableLayout installmentsTableLayout = feeInstallment.findViewById(R.id.installments);

                // The row index is stored as the tag so the click listeners can find the matching
                // entry in mFeeDetailsList.
                check_cb.setTag(i);
                feebalLl.setTag(i);

                check_cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int pos = (int) view.getTag();

                        // Unselecting clears this and all later rows; selecting marks this and all earlier rows
                        if (mFeeDetailsList.get(pos).isSelected()) {
                            // Example with four unselected rows: tapping row 2 selects rows 0, 1
                            // and 2. Tapping row 1 afterwards clears rows 1, 2 and 3.
                            for (int a = pos; a < mFeeDetailsList.size(); a++) {
                                mFeeDetailsList.get(a).setSelected(false);
                                // The image is known only for rows already drawn, because
                                // addFeeDuesToView stores it as it builds each row.
                                if (mFeeDetailsList.get(a).getCheckboxImg() != null) {
                                    mFeeDetailsList.get(a).getCheckboxImg().setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));
                                }
                            }
                        } else {
                            for (int a = pos; a >= 0; a--) {
                                mFeeDetailsList.get(a).setSelected(true);
                                if (mFeeDetailsList.get(a).getCheckboxImg() != null) {
                                    mFeeDetailsList.get(a).getCheckboxImg().setImageDrawable(context.getResources().getDrawable(R.drawable.check_box));
                                }
                            }
                        }

                        // The total is recalculated after every selection change so the pay label
                        // always follows the flags.
                        getFinalAmount();
                    }
                });


                feebalLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured once so the dialog's text watcher and OK button
                        // work on the row that opened it.
                        final int getBalPosition;
                        getBalPosition = (int) view.getTag();

                        // A new dialog is built for every tap. The fields dialog and amountVal_tv
                        // always point to the most recent one.
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_enter_amount);
                        final EditText userInput = (EditText) dialog.findViewById(R.id.editAmount_et);
                        amountVal_tv = (TextView) dialog.findViewById(R.id.amountVal_tv);

                        userInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String value = "";
                                value = s.toString();

                                // An emptied field counts as 0.0, so Double.parseDouble gets a
                                // number while the user clears the input.
                                if (value.equals("")) {
                                    value = "0.0";
                                }
                                String amt = value;

                                FeeTypewiseFeeDueDetailModel feeDue = mFeeDetailsList.get(getBalPosition);
                                double actualBal = Double.parseDouble(feeDue.getBalance());
                                // The limit is balance plus fine plus the tax percentage of the
                                // balance. For example, balance 1000, fine 50 and 0% tax allow at
                                // most 1050. Editable rows always have no tax, because taxed rows
                                // are made non-clickable further down.
                                actualBal = actualBal + Double.parseDouble(feeDue.getFineAmount()) + ((feeDue.getGstPercentage() / 100) * actualBal);
                                // The watcher only shows or hides a warning. The OK button checks
                                // the limit again before saving.
                                double entered;
                                try {
                                    entered = Double.parseDouble(amt.toString());
                                } catch (NumberFormatException e) {
                                    entered = 0.0;
                                }
                                if (actualBal < entered) {
                                    amountVal_tv.setText("Payment amount should not be higher than balance amount.");
                                    amountVal_tv.setVisibility(View.VISIBLE);
                                } else {
                                    amountVal_tv.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        TextView m = (TextView) dialog.findViewById(R.id.amountInfo);

                        FeeTypewiseFeeDueDetailModel feeDue = mFeeDetailsList.get(getBalPosition);

                        double dAmount = Double.parseDouble(feeDue.getBalance());
                        // The same limit is shown as the due amount and put in the field as the
                        // default, after ConvolutionMatrix.roundBalance.
                        dAmount = dAmount + Double.parseDouble(feeDue.getFineAmount()) + ((feeDue.getGstPercentage() / 100) * dAmount);

                        m.setText(
                                "Fee Type : " + feeDue.getFeeType() + "\n\n"
                                        + "Installment Name: " + feeDue.getInstallmentName() + "\n\n"
                                        + "Due Amount: " + dAmount);
                        userInput.setText(("" + ConvolutionMatrix.roundBalance(String.valueOf(dAmount))));
                        // The cursor is placed after the prefilled amount so the user can
                        // backspace over it.
                        userInput.setSelection(userInput.getText().length());
                        TextView ok = (TextView) dialog.findViewById(R.id.dialogOkButton);
                        TextView cancel = (TextView) dialog.findViewById(R.id.dialogCancelButton);
                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    // Zero or negative amounts show "Enter Valid Amount!". Text
                                    // that cannot be parsed throws and is caught below, leaving
                                    // the dialog open.
                                    if (Double.parseDouble(userInput.getText().toString()) > 0) {
                                        FeeTypewiseFeeDueDetailModel feeDue = mFeeDetailsList.get(getBalPosition);
                                        double actualBal = Double.parseDouble(feeDue.getBalance());
                                        actualBal = actualBal + Double.parseDouble(feeDue.getFineAmount()) + ((feeDue.getGstPercentage() / 100) * actualBal);
                                        // An amount above the limit saves nothing. The dialog
                                        // stays open with the watcher's warning shown.
                                        if (!(actualBal < Double.parseDouble(userInput.getText().toString()))) {
                                            {
                                                // A late-fee row stores the typed amount as its
                                                // fine; any other row stores the typed amount less
                                                // its fine (as typed when it has none) as its
                                                // balance, and later totals add the fine and tax to it.
                                                if (mFeeDetailsList.get(getBalPosition).getFeeType().contains("Late Fee/Fine Amount")
                                                        || mFeeDetailsList.get(getBalPosition).getFeeType().equalsIgnoreCase("Late Fee/Fine Amount")) {
                                                    mFeeDetailsList.get(getBalPosition).setFineAmount(userInput.getText().toString());
                                                } else {
                                                    double paid = Double.parseDouble(userInput.getText().toString());
                                                    double fine = Double.parseDouble(feeDue.getFineAmount());
                                                    if (paid < fine) {
                                                        feeDue.setFineAmount(String.valueOf(paid));
                                                        fine = paid;
                                                    }
                                                    mFeeDetailsList.get(getBalPosition).setBalance(fine == 0 ? userInput.getText().toString() : String.valueOf(paid - fine));
                                                }

                                                // The row views are rebuilt so the new amount shows,
                                                // and the total is recomputed before the dialog
                                                // closes.
                                                addFeeDuesToView();
                                                getFinalAmount();
                                                dialog.dismiss();
                                            }
                                        }

                                    } else {
                                        amountVal_tv.setText("Enter Valid Amount!");
                                        amountVal_tv.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });


                        // The dialog opens only for partial-payment rows that are already
                        // selected. Unselected rows get a toast, and other rows do nothing.
                        if (mFeeDetailsList.get(getBalPosition).getIsAllowPartialPayment() == 1) {
                            if (mFeeDetailsList.get(getBalPosition).isSelected()) {
                                dialog.show();
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "Please Select before Edit",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


                FeeTypewiseFeeDueDetailModel feeDue = mFeeDetailsList.get(i);
                // Late-fee rows show their raw fine text. Other rows show balance plus fine plus
                // tax, for example 1000 + 50 + 18% of 1000 = 1230, passed through currencyFormat.
                if (feeDue.getFeeType().contains("Late Fee/Fine Amount") || feeDue.getFeeType().equalsIgnoreCase("Late Fee/Fine Amount")) {
                    feeBalance_tv.setText(feeDue.getFineAmount());
                } else {
                    double dAmount = Double.parseDouble(feeDue.getBalance());
                    dAmount = dAmount + Double.parseDouble(feeDue.getFineAmount()) + ((feeDue.getGstPercentage() / 100) * dAmount);
                    feeBalance_tv.setText(Utility.currencyFormat(context, dAmount));
                }

                feeType_tv.setText(feeDue.getFeeType() + "-" + feeDue.getInstallmentName());
                // The nested installments table from the layout is always emptied and never filled
                // here.
                installmentsTableLayout.removeAllViews();


                // Keeps this row's check image on the model so the sequential select and unselect
                // loops can redraw rows they did not receive the click for.
                feeDue.setCheckboxImg(check_cb);

                double vat = feeDue.getGstPercentage();

                // Frozen or taxed installments are always selected and cannot be edited
                if (feeDue.getFreezeBit() == 1 || vat > 0) {
                    // This runs on every rebuild, so these rows come back selected even if an
                    // unselect loop had cleared them. Their check image is disabled and the
                    // balance is not clickable.
                    feeDue.setSelected(true);
                    check_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.disabled_check));
                    check_cb.setEnabled(false);
                    editImage.setVisibility(View.GONE);
                    feebalLl.setBackgroundResource(0);
                    feebalLl.setClickable(false);
                } else {
                    // Only rows that allow partial payment show the edit icon and a bordered,
                    // clickable balance.
                    if (feeDue.getIsAllowPartialPayment() == 1) {
                        editImage.setVisibility(View.VISIBLE);
                        feebalLl.setBackgroundResource(R.drawable.border);
                        feebalLl.setClickable(true);
                    } else {
                        editImage.setVisibility(View.GONE);
                        feebalLl.setBackgroundResource(0);
                        feebalLl.setClickable(false);
                    }
                    // After a rebuild, the check image is redrawn from the model's flag so
                    // selections survive an edit.
                    if (feeDue.isSelected()) {
                        check_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.check_box));
                    } else {
                        check_cb.setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));
                    }

                    check_cb.setEnabled(true);
                }

                // getFinalAmount scans the whole list each time, but rows later in the list are
                // only force-selected as they are drawn. Only the call for the last row gives the
                // final total.
                getFinalAmount();
                mFeeDues.addView(feeInstallment);
            }
        } else {
            mShowNodataText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * to get selected fee details final amount
     */
    private void getFinalAmount() {
        // dAmount sums what is paid before tax and vat sums the tax. Both start at zero, so with
        // nothing selected the pay label is cleared.
        double dAmount = 0.0;
        double vat = 0.0;


        for (int fin = 0; fin < mFeeDetailsList.size(); fin++) {
            if (mFeeDetailsList.get(fin).isSelected()) {
                FeeTypewiseFeeDueDetailModel feeDue = mFeeDetailsList.get(fin);
                // A late-fee row adds only its fine and no tax. Any other row adds balance plus
                // fine, with tax taken on the balance alone. For example, a 1000 row at 18% plus a
                // late-fee row with fine 50 gives dAmount 1050 and vat 180.
                if (mFeeDetailsList.get(fin).getFeeType().contains("Late Fee/Fine Amount")
                        || mFeeDetailsList.get(fin).getFeeType().equalsIgnoreCase("Late Fee/Fine Amount")) {
                    dAmount = dAmount + Double.valueOf(feeDue.getFineAmount());
                } else {
                    dAmount = dAmount + Double.valueOf(feeDue.getBalance()) + Double.valueOf(feeDue.getFineAmount());
                    vat = vat + (Double.valueOf(feeDue.getBalance()) * (feeDue.getGstPercentage() / 100.00));
                }
            }
        }

        // setPayAmount updates both the stored payable total and the pay label.
        setPayAmount(dAmount, vat);
    }

    /**
     * set paying amount total
     *
     * @param dAmount amount without tax
     * @param vat     tax amount
     */
    public void setPayAmount(double dAmount, double vat) {

        // Using the example above, payingAmount becomes "1230.0", which is the value later sent to
        // the gateway screen.
        payingAmount = String.valueOf((dAmount + vat)); // includes tax

        // With nothing selected, the label is blank rather than showing a zero amount.
        if (dAmount == 0) {
            payingTotalAmount_tv.setText("");
        } else {
            payingTotalAmount_tv.setText("Pay (" + Utility.currencyFormat(context, dAmount) + ")");

            if (vat > 0) {
                // With tax present, the label becomes two lines: the base amount, then the tax
                // name and tax amount. The name falls back to "GST" when Utility.isStringHasValue
                // rejects taxName.
                String value = "Pay <br>(" + Utility.currencyFormat(context, dAmount) + "+" + (Utility.isStringHasValue(taxName) ? taxName : "GST")  + "(" + Utility.currencyFormat(context, vat) + "))";
                payingTotalAmount_tv.setText(Html.fromHtml(value));
            }
        }
    }

    // ...ON PAUSE...
    @Override
    public void onPause() {
        // mProgressbar is created in initializations before the activity can be paused, so it is
        // not null here.
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();

        // Clears the label while paused. onResume reloads the list, which sets the label again.
        payingTotalAmount_tv.setText("");
        super.onPause();
    }

    // ...ON RESUME...
    @Override
    public void onResume() {
        super.onResume();
        payingTotalAmount_tv.setText("");
        // A terms dialog left open from before is closed, because the reload below replaces the
        // rows its arrays were built from.
        if (mTermsConditionsDialog != null && mTermsConditionsDialog.isShowing()) {
            mTermsConditionsDialog.dismiss();
        }

        // Every resume, including a return from the gateway screen, fetches fresh dues and drops
        // the earlier selection.
        loadFeeDetails();
    }

    // ...ON OPTION ITEM SELECTED...
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                // The action-bar up arrow behaves like the back button.
                onBackPressed();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks for a usable network, then starts the SOAP-based GetBranchSettings task. Without a
     * network it only shows a toast.
     */
    private void getBranchSettings() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm.getActiveNetworkInfo() && cm.getActiveNetworkInfo()
                .isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            new GetBranchSettings().execute();
        } else
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * Call GetBranchSettings Web service method
     * to get the branch settings
     */
    public class GetBranchSettings extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * result visible to the UI thread.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure here, including a non-numeric branchId, leaves soapObject null, and
                // onPostExecute then shows an alert.
                soapObject = SoapObjectProvider.GetBranchSettings(context, Integer.parseInt(branchId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }

            try {

                if (soapObject != null) {

                    // The settings arrive as a JSON string inside the "Get_BranchSettingsResult"
                    // property.
                    if (soapObject.getProperty("Get_BranchSettingsResult") != null) {
                        String PaymentSettings = soapObject.getProperty("Get_BranchSettingsResult").toString();
                        JSONObject jsonObject;
                        try {
                            // JSON that cannot be parsed, or a missing "TermsAndConditionsUrl"
                            // key, shows a toast and closes the activity.
                            jsonObject = new JSONObject(PaymentSettings);
                            url = jsonObject.getString("TermsAndConditionsUrl");
                            // Acceptance is reset before the dialog is shown, as in the Retrofit
                            // path.
                            mAcceptChk.setChecked(false);
                            mContinue.setBackgroundResource(R.drawable.grey_button);
                            if (mTermsConditionsDialog != null && !mTermsConditionsDialog.isShowing()) {
                                mTermsConditionsDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Something went wrong, Try again",
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Constants.showAlertDialog(activity);
                    }

                } else {
                    Constants.showAlertDialog(activity);
                }

            } catch (Exception e) {
                // Any other error while reading the result also shows a toast and closes this
                // screen.
                Toast.makeText(context, "Something went wrong, Try again",
                        Toast.LENGTH_SHORT).show();
                finish();
                e.printStackTrace();
            }
        }
    }

}
