/*
 * Holds the reply to saving a school store order: a status code, a message and date, a reference
 * under "McbTransactionId", and the new payment and sale ids. The class only returns these values.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of SaveOrderSchoolStoreItems: status, message and the ids of the saved sale and payment.
 */
public class SaveSchoolStoreOrderModel {

    /**
     * Status and both ids are ints that stay 0 when their keys are missing, so a 0 cannot be told
     * apart from an absent value.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("McbTransactionId")
    @Expose
    private String mcbTransactionId;
    @SerializedName("SchoolStorePaymentId")
    @Expose
    private int schoolStorePaymentId;
    @SerializedName("SchoolStoreSaleId")
    @Expose
    private int schoolStoreSaleId;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getMcbTransactionId() {
        return mcbTransactionId;
    }

    public int getSchoolStorePaymentId() {
        return schoolStorePaymentId;
    }

    public int getSchoolStoreSaleId() {
        return schoolStoreSaleId;
    }
}
