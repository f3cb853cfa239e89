/*
 * Holds one payable fee line on the fee due screen. No field has a SerializedName, so the screen
 * fills it through setters. Amounts such as balance, due amount, fine, discount and amount paid
 * are kept as text, while ids and flags are ints, so any arithmetic must parse the strings first.
 * The class also keeps per-row UI state: whether the line is selected and the ImageView of its
 * checkbox. With both here, the screen can reach and redraw a row's checkbox from the model alone.
 */
package com.dalbenia.bharathi.model;

import android.widget.ImageView;

/**
 * One payable fee line of the fee due screen, built from FeeTypewiseFeeDueDetailModelClass.
 * Balance and FineAmount are text because the user can edit them.
 */
public class FeeTypewiseFeeDueDetailModel {

    private String dueDate;
    private String feeType;
    private String installmentName;
    private int feeAccountId;
    /**
     * Null until setBalance runs. Double.parseDouble throws a NullPointerException on null and a
     * NumberFormatException on an empty or non-numeric string, so sums over rows meet both cases.
     */
    private String balance;
    private String dueAmount;
    private String fineAmount;
    private int assignFeeTypeId;
    private int installmentId;
    /**
     * A String, while the other ids here are ints.
     */
    private String paymentTypeId;
    private String amountToBePaid;
    private String discount;
    private String amountPaid;
    private int feePlanFeeTypeID;
    private String feeInstallmentStudentID;
    private int occuranceID;
    private int fineStatus;
    private String postponedDate;
    private String feeAccountName;
    private int pType;
    /**
     * An int here, while the server line's TransportFee is a boolean, so copying it means turning
     * true or false into a number.
     */
    private int isTransportFee;
    private int isAllowPartialPayment;
    /**
     * A double that stays 0.0 until setGstPercentage is called.
     */
    private double gstPercentage;
    private String taxName;
    private int freezeBit;
    /**
     * False until setSelected is called. It sits next to checkboxImg so the screen can read a
     * row's choice and its checkbox view from one object.
     */
    private boolean selected;
    /**
     * Marked transient, so Gson skips this view if the model is ever turned into JSON. The model
     * holds a live view, so keeping the model longer than the screen also keeps that view alive.
     */
    private transient ImageView checkboxImg;

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public void setInstallmentName(String installmentName) {
        this.installmentName = installmentName;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(String fineAmount) {
        this.fineAmount = fineAmount;
    }

    public int getAssignFeeTypeId() {
        return assignFeeTypeId;
    }

    public void setAssignFeeTypeId(int assignFeeTypeId) {
        this.assignFeeTypeId = assignFeeTypeId;
    }

    public void setInstallmentId(int installmentId) {
        this.installmentId = installmentId;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setAmountToBePaid(String amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public int getFeePlanFeeTypeID() {
        return feePlanFeeTypeID;
    }

    public void setFeePlanFeeTypeID(int feePlanFeeTypeID) {
        this.feePlanFeeTypeID = feePlanFeeTypeID;
    }

    public String getFeeInstallmentStudentID() {
        return feeInstallmentStudentID;
    }

    public void setFeeInstallmentStudentID(String feeInstallmentStudentID) {
        this.feeInstallmentStudentID = feeInstallmentStudentID;
    }

    public void setOccuranceID(int occuranceID) {
        this.occuranceID = occuranceID;
    }

    public void setFineStatus(int fineStatus) {
        this.fineStatus = fineStatus;
    }

    public void setPostponedDate(String postponedDate) {
        this.postponedDate = postponedDate;
    }

    public void setFeeAccountName(String feeAccountName) {
        this.feeAccountName = feeAccountName;
    }

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public void setIsTransportFee(int isTransportFee) {
        this.isTransportFee = isTransportFee;
    }

    public int getIsAllowPartialPayment() {
        return isAllowPartialPayment;
    }

    public void setIsAllowPartialPayment(int isAllowPartialPayment) {
        this.isAllowPartialPayment = isAllowPartialPayment;
    }

    public double getGstPercentage() {
        return gstPercentage;
    }

    public void setGstPercentage(double gstPercentage) {
        this.gstPercentage = gstPercentage;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public int getFreezeBit() {
        return freezeBit;
    }

    public void setFreezeBit(int freezeBit) {
        this.freezeBit = freezeBit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns null until setCheckboxImg has stored a view.
     */
    public ImageView getCheckboxImg() {
        return checkboxImg;
    }

    public void setCheckboxImg(ImageView checkboxImg) {
        this.checkboxImg = checkboxImg;
    }
}
