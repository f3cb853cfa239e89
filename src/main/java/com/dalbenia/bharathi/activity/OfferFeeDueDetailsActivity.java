/*
 * Fee dues under one fee offer, opened from the "proceed" link of FeeOffersAdapter with the extra
 * "ConcessionSettingId". The academic year and class chosen on FeeActivity are read from
 * preferences. The offers of that year are fetched again to show the chosen offer's description
 * and expiry date, then the fee dues of the year and class are fetched and listed per fee account
 * with FeeAccountsAdapter, whose payment link opens FeeDueDetailsActivity for that account.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FeeAccountsAdapter;
import com.dalbenia.bharathi.model.FeeAccountsModelClass;
import com.dalbenia.bharathi.model.FeeOffersModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferFeeDueDetailsActivity extends AppCompatActivity {

    private static final String TAG = OfferFeeDueDetailsActivity.class.getName();

    private Context context;
    private Activity activity;
    private TransparentProgressDialog mProgressbar;
    private LinearLayout mMainLL;
    private TextView mOfferDescription, mOfferExpiry, mTotalBalance, mNoData;
    private NonScrollListView mFeeAccounts;

    /**
     * Kept as the strings stored in preferences; each must hold an integer, since the requests
     * parse them with Integer.parseInt.
     */
    private String branchId = "0", studentEnrollmentId = "0", organisationId = "0";
    /**
     * Each defaults to 0 when its preference or the extra is absent; a concessionSettingId of 0
     * then matches only an offer whose setting ID is 0.
     */
    private int academicYearId, classId, concessionSettingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_fee_due_details);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Fee Offer Details Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        context = getApplicationContext();
        activity = OfferFeeDueDetailsActivity.this;
        getSupportActionBar().setTitle("Offer Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
        classId = mSharedPref.getInt("AcademicClassId", classId);
        concessionSettingId = getIntent().getIntExtra("ConcessionSettingId", 0);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        mMainLL = (LinearLayout) findViewById(R.id.ll_main);
        mOfferDescription = (TextView) findViewById(R.id.txv_offer_description);
        mOfferExpiry = (TextView) findViewById(R.id.txv_offer_expiry);
        mTotalBalance = (TextView) findViewById(R.id.txv_total_balance);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mFeeAccounts = (NonScrollListView) findViewById(R.id.lst_fee_accounts);
        // A divider height of 0 removes the gap between fee account rows.
        mFeeAccounts.setDividerHeight(0);

        mOfferDescription.setTypeface(font, Typeface.BOLD);
        mOfferExpiry.setTypeface(font);
        mTotalBalance.setTypeface(font);
        mNoData.setTypeface(font);

        // Both stay hidden until the dues request answers, so only the loading dialog shows
        // meanwhile; if either request fails they stay hidden behind the alert.
        mMainLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        // The two requests form a chain: getStudentFeeDueDetails starts only from a successful
        // offers response.
        getFeePayOfferDetails();
    }

    /**
     * Calls getActiveNetworkInfo up to three times and returns true only when a network exists, is
     * available and is connected; on false it has already shown the toast, so callers just return.
     */
    private boolean isOnline() {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager.getActiveNetworkInfo() != null && cManager.getActiveNetworkInfo().isAvailable()
                && cManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Shows the chosen offer, then loads the dues.
     */
    private void getFeePayOfferDetails() {
        if (!isOnline()) {
            return;
        }
        // Shown only when not already showing, so the second request, started just after the first
        // dismissed the dialog, shows it again without stacking a second one.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Offers are fetched for the organisation, year and branch as a whole; the one wanted is
        // picked out locally below.
        Call<ArrayList<FeeOffersModel>> call = apiService.GetFeePayOfferDetails(Integer.parseInt(organisationId), academicYearId,
                Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeOffersModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeOffersModel>> call, Response<ArrayList<FeeOffersModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    for (FeeOffersModel model : response.body()) {
                        // The first offer whose setting ID equals the extra wins; if none matches,
                        // the description and expiry keep their layout text and the dues still
                        // load.
                        if (model.getFeeTotalPaidConcessionSettingID() == concessionSettingId) {
                            String desc = model.getDescription();
                            // Skips an empty description and the literal text "null" (in any
                            // case), leaving the existing text in place.
                            if (desc != null && desc.length() > 0 && !desc.equalsIgnoreCase("null")) {
                                mOfferDescription.setText(desc);
                            }
                            // The expiry date is shown exactly as returned, with no formatting.
                            mOfferExpiry.setText("Offer Expires on " + model.getExpiryDate());
                            break;
                        }
                    }
                    // Runs for any non-null body, even an empty offers list.
                    getStudentFeeDueDetails();
                } else {
                    // A missing body ends here and the dues are never fetched; a transport failure
                    // below ends the same way.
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

    private void getStudentFeeDueDetails() {
        if (!isOnline()) {
            return;
        }
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Dues are keyed by enrollment, year and class, not by the offer, so the list is the same
        // for every offer of that year and class.
        Call<ArrayList<FeeAccountsModelClass>> call = apiService.GetStudentFeeDueDetails(Integer.parseInt(studentEnrollmentId),
                academicYearId, classId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<FeeAccountsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeAccountsModelClass>> call, Response<ArrayList<FeeAccountsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<FeeAccountsModelClass> feeAccounts = response.body();
                    FeeAccountsAdapter feeAccountsAdapter = new FeeAccountsAdapter(context, activity, feeAccounts);
                    mFeeAccounts.setAdapter(feeAccountsAdapter);
                    double totalBalance = 0;
                    if (feeAccounts.size() > 0) {
                        // The total is the first account's OverAllBalance, not a sum of the rows;
                        // for example, rows with balances 500 and 300 show 800 only if the first
                        // row carries 800. An empty list leaves it at 0.
                        totalBalance = feeAccounts.get(0).getOverAllBalance();
                        mFeeAccounts.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mFeeAccounts.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                    // Currency symbol followed by the formatted amount, e.g. the symbol and then
                    // 800 in the format from Utility.currencyFormat.
                    mTotalBalance.setText("Total balance: " + Utility.getCurrency(context) + Utility.currencyFormat(context, totalBalance));
                    // The main layout is shown for both an empty and a non-empty list; only the
                    // list and the no-data text swap.
                    mMainLL.setVisibility(View.VISIBLE);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it behaves exactly like system Back.
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Logged on every resume with the stored user name, or an empty string if none is stored.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_FEE_OFFER_DETAILS", bundle);
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from outliving the visible screen; a callback that
        // arrives later finds it not showing and skips its own dismiss.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
