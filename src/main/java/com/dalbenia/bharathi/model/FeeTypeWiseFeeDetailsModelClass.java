/*
 * Holds one fee-type row: the amount to be paid, concession, paid amount and balance, plus a due
 * date and an installment name. Gson fills every field when the row arrives in a server list. The
 * setters cover only six fields, so a row built by hand has no due date or installment name, and
 * those getters return null.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fee-type row of the fee details lists. Sent by the server inside the installment and due-date
 * lists, and built by the fee-type screen from FeeTypeWiseFeeDetailsModel.
 */
public class FeeTypeWiseFeeDetailsModelClass {

    @SerializedName("FeeType")
    @Expose
    private String feeType;
    /**
     * Its JSON key is AmountToBePaid, not FeeTypeAmount as in FeeTypeWiseFeeDetailsModel. Parsing
     * that model's JSON straight into this class would leave this field at 0.0.
     */
    @SerializedName("AmountToBePaid")
    @Expose
    private double amountToBePaid;
    @SerializedName("Paid")
    @Expose
    private double paid;
    @SerializedName("Balance")
    @Expose
    private double balance;
    @SerializedName("ConcessionApplicable")
    @Expose
    private boolean concessionApplicable;
    @SerializedName("Concession")
    @Expose
    private double concession;
    /**
     * This field has no setter, so only Gson parsing can fill it.
     */
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public double getAmountToBePaid() {
        return amountToBePaid;
    }

    public void setAmountToBePaid(double amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
    }

    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isConcessionApplicable() {
        return concessionApplicable;
    }

    public void setConcessionApplicable(boolean concessionApplicable) {
        this.concessionApplicable = concessionApplicable;
    }

    public double getConcession() {
        return concession;
    }

    public void setConcession(double concession) {
        this.concession = concession;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getInstallmentName() {
        return installmentName;
    }
}
