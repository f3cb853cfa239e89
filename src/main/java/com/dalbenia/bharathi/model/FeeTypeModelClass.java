/*
 * Holds one fee type's amount, due date and balance with the installments it is split into. Gson
 * parses all of it from the server reply, and only getters are offered.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Dues of one fee type, with its installments.
 */
public class FeeTypeModelClass {

    @SerializedName("FeeType")
    @Expose
    private String feeType;
    @SerializedName("FeeTypeAmount")
    @Expose
    private double feeTypeAmount;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    @SerializedName("TotalBalance")
    @Expose
    private double totalBalance;
    /**
     * Gson turns each object of the JSON array into a FeeInstallmentModelClass. The getter returns
     * this same list, and the list is null when the key is missing.
     */
    @SerializedName("FeeInstallments")
    @Expose
    private ArrayList<FeeInstallmentModelClass> feeInstallments;

    public String getFeeType() {
        return feeType;
    }

    public double getFeeTypeAmount() {
        return feeTypeAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public ArrayList<FeeInstallmentModelClass> getFeeInstallments() {
        return feeInstallments;
    }
}
