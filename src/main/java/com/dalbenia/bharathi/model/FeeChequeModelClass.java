package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fee line paid by a transaction; the amount is text.
 */
public class FeeChequeModelClass {

    @SerializedName("FeeType")
    @Expose
    private String feeType;
    @SerializedName("InstallmentAmount")
    @Expose
    private String installmentAmount;

    public String getFeeType() {
        return feeType;
    }

    public String getInstallmentAmount() {
        return installmentAmount;
    }
}
