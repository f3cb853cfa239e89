/*
 * Lists the student's online payment attempts with their status, opened from the "online
 * transactions status" link of FeeActivity without extras. Rows are drawn by
 * FeeTransactionStatusAdapter from GetStudentOnlineTransactions; the refresh icon of a pending row
 * comes back through TransactionStatusByPayment, which has the server check that transaction with
 * the gateway (UpdateTransactionStatusByPayment), shows its id, amount and new status and lists the
 * rows again.
 *
 * The screen set-up, back arrow and page log are FeeTransactionDetailsActivity's; this class
 * overrides its hooks.
 */
package com.dalbenia.bharathi.activity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FeeTransactionStatusAdapter;
import com.dalbenia.bharathi.model.FeeTransactionStatusModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeTransactionStatusActivity extends FeeTransactionDetailsActivity implements FeeTransactionStatusAdapter.TransactionStatusByPayment {

    private static final String TAG = FeeTransactionStatusActivity.class.getName();

    private ArrayList<FeeTransactionStatusModelClass> mTransactionStatusList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fee_transaction_status;
    }

    @Override
    protected String getScreenName() {
        return "Fee Transaction Status Screen";
    }

    @Override
    protected String getScreenTitle() {
        return "Online Transactions Status";
    }

    @Override
    protected int getListId() {
        return R.id.lst_transaction_status;
    }

    @Override
    protected void setDataToView() {
        FeeTransactionStatusAdapter adapter = new FeeTransactionStatusAdapter(context, mTransactionStatusList, this);
        showRows(adapter, mTransactionStatusList.size());
    }

    @Override
    protected void loadRows(ApiInterface apiService) {
        load(apiService.GetStudentOnlineTransactions(studentEnrollmentId, Utility.getSchoolApiKey(context)), mTransactionStatusList);
    }

    @Override
    public void updateTransactionStatusByPayment(FeeTransactionStatusModelClass ftsmc) {
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        mProgressbar.show();
        apiService.UpdateTransactionStatusByPayment(studentEnrollmentId, ftsmc.getOpTransactionId(), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<FeeTransactionStatusModelClass>() {
                    @Override
                    public void onResponse(Call<FeeTransactionStatusModelClass> call, Response<FeeTransactionStatusModelClass> response) {
                        mProgressbar.dismiss();
                        FeeTransactionStatusModelClass checked = response.body();
                        if (checked == null) {
                            Utility.showAlertDialog(activity);
                            return;
                        }
                        loadRows(apiService);
                        Utility.showInfoDialog(activity, "Online Transaction Id: " + checked.getOpTransactionId()
                                + "\nAmount: " + Utility.getCurrency(context) + Utility.currencyFormat(context, checked.getAmount())
                                + "\nStatus: " + checked.getTransactionStatus());
                    }

                    @Override
                    public void onFailure(Call<FeeTransactionStatusModelClass> call, Throwable t) {
                        mProgressbar.dismiss();
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_FEE_TRANSACTION_STATUS";
    }
}
