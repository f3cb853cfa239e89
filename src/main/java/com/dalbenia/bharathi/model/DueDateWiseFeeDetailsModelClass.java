/*
 * Groups the fees due on one date as Gson reads them. It holds that date's totals of amount to be
 * paid, paid and balance, plus the per-fee-type rows behind those totals. The class does no
 * arithmetic, so the balance is the figure the server sent and is not recomputed from the other
 * two.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Fee totals of one due date, with the fee types due then.
 */
public class DueDateWiseFeeDetailsModelClass {

    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    @SerializedName("AmountToBePaid")
    @Expose
    private double amountToBePaid;
    @SerializedName("Paid")
    @Expose
    private double paid;
    @SerializedName("Balance")
    @Expose
    private double balance;
    @SerializedName("FeeTypeWiseFeeDetails")
    @Expose
    private ArrayList<FeeTypeWiseFeeDetailsModelClass> feeTypeWiseFeeDetails;

    public String getDueDate() {
        return dueDate;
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
