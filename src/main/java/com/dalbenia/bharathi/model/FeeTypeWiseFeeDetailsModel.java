/*
 * Gson fills these fee-type figures from the server reply, and only getters are offered. Each
 * figure is a double, so a key the server leaves out reads as 0.0 and cannot be told apart from a
 * true zero.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fee totals of one fee type as sent by GetFeeTypeWiseFeeDetails.
 */
public class FeeTypeWiseFeeDetailsModel {

    @SerializedName("FeeType")
    @Expose
    private String feeType;
    @SerializedName("FeeTypeAmount")
    @Expose
    private double feeTypeAmount;
    @SerializedName("Concession")
    @Expose
    private double concession;
    @SerializedName("Paid")
    @Expose
    private double paid;
    @SerializedName("Balance")
    @Expose
    private double balance;
    /**
     * A missing key leaves this false.
     */
    @SerializedName("ConcessionApplicable")
    @Expose
    private boolean concessionApplicable;

    public String getFeeType() {
        return feeType;
    }

    public double getFeeTypeAmount() {
        return feeTypeAmount;
    }

    public double getConcession() {
        return concession;
    }

    public double getPaid() {
        return paid;
    }

    public double getBalance() {
        return balance;
    }

    public boolean isConcessionApplicable() {
        return concessionApplicable;
    }
}
