/*
 * Fee due details of one fee account, opened from the "make payment" link of FeeAccountsAdapter
 * with the extra "FeeAccountId". It is the fee-type-wise due screen (FeeTypewiseFeeDueDetailsActivity:
 * rows, selection, partial amounts, terms and the hand-over to SelectPaymentGateWayActivity) under the
 * name its callers use, and it publishes the running screen through getInstance() so that
 * FeeDuesAdapter can push a selected total to setPayAmount(amount, tax).
 */
package com.dalbenia.bharathi.activity;

import android.os.Bundle;

public class FeeDueDetailsActivity extends FeeTypewiseFeeDueDetailsActivity {

    /**
     * The screen currently created, or null once it is destroyed.
     */
    private static FeeDueDetailsActivity feeDueDetailsActivity;

    public static FeeDueDetailsActivity getInstance() {
        return feeDueDetailsActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        feeDueDetailsActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (feeDueDetailsActivity == this) {
            feeDueDetailsActivity = null;
        }
        super.onDestroy();
    }
}
