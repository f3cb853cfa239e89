/*
 * Holds one fee installment's name and total balance as Gson reads them. The balance is a
 * primitive double, so a missing key reads as 0.0.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Balance of one fee installment.
 */
public class FeeInstallmentModelClass {

    @SerializedName("FeeInstallmentName")
    @Expose
    private String feeInstallmentName;
    @SerializedName("TotalBalance")
    @Expose
    private double totalBalance;

    public String getFeeInstallmentName() {
        return feeInstallmentName;
    }

    public double getTotalBalance() {
        return totalBalance;
    }
}
