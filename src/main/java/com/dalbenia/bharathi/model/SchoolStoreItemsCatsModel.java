/*
 * Holds a Gson-decoded sub-category: its id, name, item count, purchase flag and payment mode id.
 * All are read through getters and never set in code.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A school store sub-category (of a kit or of the individual items) with its item count.
 */
public class SchoolStoreItemsCatsModel {

    @SerializedName("SchoolStoreSubCategoryId")
    @Expose
    private int schoolStoreSubCategoryId;
    @SerializedName("SchoolStoreSubCategoryName")
    @Expose
    private String schoolStoreSubCategoryName;
    @SerializedName("ItemsCount")
    @Expose
    private int itemsCount;
    /**
     * An integer flag as sent by the server. A missing key leaves it at 0, which looks the same as
     * an explicit 0.
     */
    @SerializedName("IsPurchased")
    @Expose
    private int isPurchased;
    /**
     * This is likewise 0 when the key is absent, so 0 cannot tell a missing value from a real one.
     */
    @SerializedName("PaymentModeId")
    @Expose
    private int paymentModeId;

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }
}
