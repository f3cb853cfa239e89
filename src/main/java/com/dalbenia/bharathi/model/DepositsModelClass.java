/*
 * Holds one deposit into the impress account as Gson reads it. The date, receipt, category and fee
 * account come as text and the amount as a number. Only getters exist, so parsing alone sets the
 * values.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One deposit into the impress account.
 */
public class DepositsModelClass {

    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * A primitive double, so a missing Amount key reads as 0.0, not null.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("Receipt")
    @Expose
    private String receipt;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("FeeAccountName")
    @Expose
    private String feeAccountName;

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFeeAccountName() {
        return feeAccountName;
    }
}
