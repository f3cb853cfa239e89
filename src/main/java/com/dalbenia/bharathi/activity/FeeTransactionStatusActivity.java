/*
 * Lists the student's online payment attempts with their status, opened from the "online
 * transactions status" link of FeeActivity without extras. Rows are drawn by
 * FeeTransactionStatusAdapter; the refresh icon of a pending row comes back through
 * TransactionStatusByPayment and shows that transaction's id, amount and latest known status.
 *
 * No request of the app's service interface returns the online transactions or re-checks one, so
 * the list holds no rows and the screen shows its no-data text.
 *
 * The screen set-up, back arrow and page log are FeeTransactionDetailsActivity's; this class
 * overrides its hooks.
 */
package com.dalbenia.bharathi.activity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.FeeTransactionStatusAdapter;
import com.dalbenia.bharathi.model.FeeTransactionStatusModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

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
    public void updateTransactionStatusByPayment(FeeTransactionStatusModelClass ftsmc) {
        Utility.showInfoDialog(activity, "Online Transaction Id: " + ftsmc.getOpTransactionId()
                + "\nAmount: " + Utility.getCurrency(context) + Utility.currencyFormat(context, ftsmc.getAmount())
                + "\nStatus: " + ftsmc.getTransactionStatus());
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_FEE_TRANSACTION_STATUS";
    }
}
