/*
 * Holds one spending row as Gson reads it. The getters return the values unchanged, and the date
 * is left as text.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One spending from the impress account.
 */
public class TransactionsModelClass {

    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * Held as a double, so an amount such as 10.10 is stored only approximately. Rounding to two
     * places on display hides the error, but a sum over many rows can drift.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("TransactionId")
    @Expose
    private String transactionId;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("Description")
    @Expose
    private String description;

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }
}
