/*
 * Carries the status record of one online payment as Gson parses it from the server reply. It
 * offers only getters, so values stay as they were received.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status of one online fee payment; ShowRefresh 1 offers a status re-check.
 */
public class FeeTransactionStatusModelClass {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * A double, so a missing key reads as 0.0 rather than null, and fractional amounts carry
     * floating-point rounding.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("TransactionStatus")
    @Expose
    private String transactionStatus;
    /**
     * An int flag that stays 0 when the key is absent.
     */
    @SerializedName("ShowRefresh")
    @Expose
    private int showRefresh;
    @SerializedName("OpTransactionId")
    @Expose
    private String opTransactionId;

    public String getCreatedDate() {
        return createdDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public int getShowRefresh() {
        return showRefresh;
    }

    public String getOpTransactionId() {
        return opTransactionId;
    }
}
