/*
 * Holds one fee line of a due installment as Gson reads it: its fee type, the amounts owed,
 * discounted, paid, left and fined, and a GST percentage. Only getters exist.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fee line of a due installment. Amounts are read as text or numbers by the dues list.
 */
public class FeeDueDetailsModelClass {

    @SerializedName("FeeType")
    @Expose
    private String feeType;
    /**
     * A boxed Double, so a missing or null key leaves it null, and unboxing it into a double, as
     * in arithmetic, throws NullPointerException. The same holds for the four Double fields below.
     */
    @SerializedName("AmountToBePaid")
    @Expose
    private Double amountToBePaid;
    @SerializedName("Discount")
    @Expose
    private Double discount;
    @SerializedName("AmountPaid")
    @Expose
    private Double amountPaid;
    @SerializedName("Balance")
    @Expose
    private Double balance;
    @SerializedName("FineAmount")
    @Expose
    private Double fineAmount;
    /**
     * A primitive double, unlike the amounts above, so a missing key reads as 0.0 rather than
     * null.
     */
    @SerializedName("GstPercentage")
    @Expose
    private double gstPercentage;

    public String getFeeType() {
        return feeType;
    }

    public Double getAmountToBePaid() {
        return amountToBePaid;
    }

    public Double getDiscount() {
        return discount;
    }

    public Double getAmountPaid() {
        return amountPaid;
    }

    public Double getBalance() {
        return balance;
    }

    public Double getFineAmount() {
        return fineAmount;
    }

    public double getGstPercentage() {
        return gstPercentage;
    }
}
