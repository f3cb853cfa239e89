/*
 * Holds one installment's fee totals plus the per-type breakdown, as parsed by Gson and read only
 * via getters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Fee totals of one installment, with the fee types in it.
 */
public class InstallmentWiseFeeDetailsModelClass {

    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;
    @SerializedName("AmountToBePaid")
    @Expose
    private double amountToBePaid;
    /**
     * AmountToBePaid, Paid and Balance are each taken from the JSON as given. Nothing here
     * recomputes Balance from the other two, so a reply of 100, 40 and 50 is kept unchanged.
     */
    @SerializedName("Paid")
    @Expose
    private double paid;
    @SerializedName("Balance")
    @Expose
    private double balance;
    @SerializedName("FeeTypeWiseFeeDetails")
    @Expose
    private ArrayList<FeeTypeWiseFeeDetailsModelClass> feeTypeWiseFeeDetails;

    public String getInstallmentName() {
        return installmentName;
    }

    public double getAmountToBePaid() {
        return amountToBePaid;
    }

    public double getPaid() {
        return paid;
    }

    public double getBalance() {
        return balance;
    }

    public ArrayList<FeeTypeWiseFeeDetailsModelClass> getFeeTypeWiseFeeDetails() {
        return feeTypeWiseFeeDetails;
    }
}
