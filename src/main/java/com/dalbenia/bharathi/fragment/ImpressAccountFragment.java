/*
 * Shows a student's impress account by reading the enrollment, branch and theme values from shared
 * preferences, linking a two-tab layout to a view pager and, when a network is available,
 * requesting the account details through the Retrofit client. The response callback fills in the
 * deposits and balance totals, hands the deposit and transaction lists to a pager adapter, and
 * chooses whether the details block or the no-data text is shown. Setup runs from
 * onActivityCreated because it needs both the activity and the inflated view. onResume logs a
 * page-view analytics event with the stored username.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ImpressAccountPagerAdapter;
import com.dalbenia.bharathi.model.DepositsModelClass;
import com.dalbenia.bharathi.model.ImpressAccountModel;
import com.dalbenia.bharathi.model.TransactionsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImpressAccountFragment extends Fragment {

    private static final String TAG = ImpressAccountFragment.class.getName();
    /**
     * Kept as a string because it comes from shared preferences; it is parsed to an int only when
     * the request is built, so the default "0" becomes enrollment id 0.
     */
    private String studentEnrollmentId = "0";
    private TransparentProgressDialog mProgressbar;
    private LinearLayout mDetailsLL;
    private TextView mNoData;
    private TextView mDeposits;
    private TextView mBalance;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private Activity activity;
    private ConnectivityManager conMgr;
    /**
     * Handled the same way as the enrollment id: stored as a string and parsed to an int for the
     * request.
     */
    private String branchId = "0";
    private int themeId = 1;

    public ImpressAccountFragment() {

        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_impress_account, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Enables the onCreateOptionsMenu callback below, which hides the search action while this
        // page is shown.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, system services, the API client and currency
        // formatting; the activity itself is kept for the progress dialog, alerts and analytics.
        context = activity.getApplicationContext();
        // Created before initializations runs, because that method ends by starting the request
        // that shows this dialog.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        initializations();

    }

    private void initializations() {

        // Each value falls back to the field's current default when its key is missing.
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        themeId = sharedPref.getInt("ThemeIdKey", themeId);
        studentEnrollmentId = sharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchId = sharedPref.getString("BranchIdKey", branchId);
        mDetailsLL = (LinearLayout) getView().findViewById(R.id.ll_details);
        mNoData = (TextView) getView().findViewById(R.id.txv_no_data);
        // Both the details block and the no-data text stay hidden until a response decides which
        // one to show.
        mDetailsLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mDeposits = (TextView)getView().findViewById(R.id.txv_deposits);
        mBalance = (TextView)getView().findViewById(R.id.txv_balance);

        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        // Tab positions 0 and 1 are passed straight to the pager as page indexes, and the tab
        // count later sizes the pager adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Deposits"));
        tabLayout.addTab(tabLayout.newTab().setText("Transactions"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager)getView().findViewById(R.id.pager);

        // Tab clicks move the pager; the other direction, where swiping updates the selected tab,
        // is only connected once a response arrives.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Runs last, so every view the callback touches has already been looked up.
        loadImpressAccountDetails();

    }

    private void loadImpressAccountDetails() {

        // A request is sent only when an active network is both available and connected; otherwise
        // a toast appears and both the details and the no-data views stay hidden.
        conMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            //Connected

            getImpressAccountDetailsResult();

        } else {
            //No Connection
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getImpressAccountDetailsResult() {
        // The isShowing check keeps show from being called on a dialog that is already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Both ids are parsed from their preference strings here, so a non-numeric stored value
        // throws NumberFormatException before the call is queued.
        Call<ImpressAccountModel> call = apiService.GetImpressAccountDetailsResult(Integer.parseInt(studentEnrollmentId),Integer.parseInt(branchId), Utility.getSchoolApiKey(context));
        // enqueue runs the request in the background and Retrofit delivers the callbacks on the
        // main thread, which is why they can update views directly.
        call.enqueue(new Callback<ImpressAccountModel>() {
            @Override
            public void onResponse(Call<ImpressAccountModel> call, Response<ImpressAccountModel> response) {
                // The reply may arrive after the fragment has been detached; returning early keeps
                // the callback from touching views or getActivity when it is no longer added.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body, as Retrofit returns for an error status, gets the same generic
                // alert as a network failure.
                if (response != null && response.body() != null) {
                    ImpressAccountModel impressAccountModelClass = response.body();
                    double balance = impressAccountModelClass.getBalanceAmount();
                    double deposits = impressAccountModelClass.getDepositsAmount();
                    // Each total is shown as the currency prefix from Utility followed by the
                    // amount formatted by Utility.currencyFormat.
                    mDeposits.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, deposits));
                    mBalance.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, balance));


                    ArrayList<DepositsModelClass> depositList = impressAccountModelClass.getDeposits();
                    ArrayList<TransactionsModelClass> transactionList = impressAccountModelClass.getTransactions();


                    // A new adapter is built for each response from the activity's fragment
                    // manager and both lists; the tab count is 2 because initializations added
                    // exactly two tabs.
                    ImpressAccountPagerAdapter adapter = new ImpressAccountPagerAdapter (getActivity().getSupportFragmentManager(),
                            tabLayout.getTabCount(), depositList, transactionList);
                    viewPager.setAdapter(adapter);

                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    // This is an exact comparison with zero: a balance of 0 and deposits of 0
                    // count as empty and show only the no-data text, whatever the lists hold,
                    // while deposits of 500 with a balance of 0 show the details.
                    if (balance == 0 && deposits == 0) {
                        mDetailsLL.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mDetailsLL.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            // Network and parsing errors arrive here; the spinner is dismissed and the same alert
            // as for an empty body is shown.
            @Override
            public void onFailure(Call<ImpressAccountModel> call, Throwable t) {
                if (!isAdded()) {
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
    public void onResume() {
        super.onResume();
        // The username is read again on every resume, and an event is logged each time, so
        // returning to this page is counted again.
        String username = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle params = new Bundle();
        params.putString("user_name",  username);
        firebaseAnalytics.logEvent("PAGE_IMPRESS_ACCOUNT", params);
    }
}
