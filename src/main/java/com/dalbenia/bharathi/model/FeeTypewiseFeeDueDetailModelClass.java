/*
 * Gson target for one due fee line of a fee account, read-only after parsing because only getters
 * are offered. It carries display text (due date, fee type, installment and account names),
 * amounts that are mostly strings, and the ids and flags tied to the line. These include the
 * assign-fee-type, installment, plan fee-type and occurrence ids, fine status, the partial-payment
 * flag, GST percentage, tax name and freeze bit. Keys left out of the reply give null strings, 0
 * for ints and doubles, and false for booleans.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One due fee line of a fee account, as sent by GetStudentFeeDueDetailsFeeAccountWiseNew.
 */
public class FeeTypewiseFeeDueDetailModelClass {

    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    @SerializedName("FeeType")
    @Expose
    private String feeType;
    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;
    @SerializedName("FeeAccountId")
    @Expose
    private int feeAccountId;
    @SerializedName("FeeAccountName")
    @Expose
    private String feeAccountName;
    /**
     * Balance, FineAmount, FeeTypeAmount, Discount and AmountPaid are String fields. Gson also
     * accepts a JSON number for a String field and stores it as text.
     */
    @SerializedName("Balance")
    @Expose
    private String balance;
    @SerializedName("FineAmount")
    @Expose
    private String fineAmount;
    @SerializedName("AssignFeeTypeId")
    @Expose
    private int assignFeeTypeId;
    @SerializedName("InstallmentId")
    @Expose
    private int installmentId;
    @SerializedName("PType")
    @Expose
    private int pType;
    @SerializedName("FeeTypeAmount")
    @Expose
    private String feeTypeAmount;
    @SerializedName("Discount")
    @Expose
    private String discount;
    @SerializedName("AmountPaid")
    @Expose
    private String amountPaid;
    @SerializedName("FeePlanFeeTypeID")
    @Expose
    private int feePlanFeeTypeID;
    /**
     * An id held as a String, while the other ids are ints.
     */
    @SerializedName("FeeInstallmentStudentID")
    @Expose
    private String feeInstallmentStudentID;
    @SerializedName("OccuranceID")
    @Expose
    private int occuranceID;
    @SerializedName("FineStatus")
    @Expose
    private int fineStatus;
    @SerializedName("PostponedDate")
    @Expose
    private String postponedDate;
    /**
     * A boolean, so the JSON value must be true or false (or the text "true" or "false"). Gson
     * rejects a number here with a parse error.
     */
    @SerializedName("TransportFee")
    @Expose
    private boolean transportFee;
    /**
     * An int flag, unlike TransportFee, so it must arrive as a number or a numeric string.
     */
    @SerializedName("IsAllowPartialPayment")
    @Expose
    private int isAllowPartialPayment;
    /**
     * A double that is 0.0 when the key is absent.
     */
    @SerializedName("GstPercentage")
    @Expose
    private double gstPercentage;
    @SerializedName("TaxName")
    @Expose
    private String taxName;
    @SerializedName("FreezeBit")
    @Expose
    private int freezeBit;

    public String getDueDate() {
        return dueDate;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public String getFeeAccountName() {
        return feeAccountName;
    }

    public String getBalance() {
        return balance;
    }

    public String getFineAmount() {
        return fineAmount;
    }

    public int getAssignFeeTypeId() {
        return assignFeeTypeId;
    }

    public int getInstallmentId() {
        return installmentId;
    }

    public int getpType() {
        return pType;
    }

    public String getFeeTypeAmount() {
        return feeTypeAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public int getFeePlanFeeTypeID() {
        return feePlanFeeTypeID;
    }

    public String getFeeInstallmentStudentID() {
        return feeInstallmentStudentID;
    }

    public int getOccuranceID() {
        return occuranceID;
    }

    public int getFineStatus() {
        return fineStatus;
    }

    public String getPostponedDate() {
        return postponedDate;
    }

    public boolean isTransportFee() {
        return transportFee;
    }

    public int getIsAllowPartialPayment() {
        return isAllowPartialPayment;
    }

    public double getGstPercentage() {
        return gstPercentage;
    }

    public String getTaxName() {
        return taxName;
    }

    public int getFreezeBit() {
        return freezeBit;
    }
}
