package com.dalbenia.bharathi.utils;

import com.dalbenia.bharathi.model.FeeTransactionDetailsModelClass;

/**
 * Implemented by the screen that lists fee transactions; FeeTransactionAdapter hands it the
 * transaction whose receipt the user asked for.
 */
public interface GetFeeReceipt {
    void sendFeeReceipt(FeeTransactionDetailsModelClass feeTransactionDetailsModelClass);
}
