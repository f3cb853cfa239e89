/*
 * Holds one receipt as Gson reads it from the server's JSON. Each field is filled from the key
 * named in its SerializedName, and the class offers only getters, so a receipt does not change
 * after parsing. Keys absent from the reply leave the String fields and the cheque list null and
 * PaymentModeID at 0, so readers must check for these before use. The nested ChequeModelClasses
 * array is parsed into FeeChequeModelClass objects in the same pass.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One fee payment (receipt). PaidAmount is text; the bank fields used depend on PaymentModeID.
 */
public class FeeTransactionDetailsModelClass {

    @SerializedName("ReceiptNo")
    @Expose
    private String receiptNo;
    @SerializedName("McbTransactionID")
    @Expose
    private String mcbTransactionID;
    @SerializedName("PaidDate")
    @Expose
    private String paidDate;
    @SerializedName("PaidAmount")
    @Expose
    private String paidAmount;
    @SerializedName("PaymentMode")
    @Expose
    private String paymentMode;
    /**
     * An int, unlike the text fields around it. A missing or null key leaves it at 0, which
     * callers cannot tell apart from a real mode 0.
     */
    @SerializedName("PaymentModeID")
    @Expose
    private int paymentModeID;
    @SerializedName("BankName")
    @Expose
    private String bankName;
    @SerializedName("DdNo")
    @Expose
    private String ddNo;
    @SerializedName("ChequeDate")
    @Expose
    private String chequeDate;
    @SerializedName("TransactionID")
    @Expose
    private String transactionID;
    @SerializedName("NetRemarks")
    @Expose
    private String netRemarks;
    @SerializedName("NetDate")
    @Expose
    private String netDate;
    @SerializedName("SWBankName")
    @Expose
    private String sWBankName;
    @SerializedName("MID")
    @Expose
    private String mID;
    @SerializedName("ACode")
    @Expose
    private String aCode;
    @SerializedName("SWDate")
    @Expose
    private String sWDate;
    /**
     * Gson parses each element into a FeeChequeModelClass. An empty JSON array gives an empty
     * list; an absent key gives null.
     */
    @SerializedName("ChequeModelClasses")
    @Expose
    private ArrayList<FeeChequeModelClass> chequeModelClasses;

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getMcbTransactionID() {
        return mcbTransactionID;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public int getPaymentModeID() {
        return paymentModeID;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDdNo() {
        return ddNo;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getNetRemarks() {
        return netRemarks;
    }

    public String getNetDate() {
        return netDate;
    }

    public String getSWBankName() {
        return sWBankName;
    }

    public String getMID() {
        return mID;
    }

    public String getaCode() {
        return aCode;
    }

    public String getSWDate() {
        return sWDate;
    }

    /**
     * Returns the stored list itself, so changes made through it change this receipt.
     */
    public ArrayList<FeeChequeModelClass> getChequeModelClasses() {
        return chequeModelClasses;
    }
}
