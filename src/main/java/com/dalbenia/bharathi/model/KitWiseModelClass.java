/*
 * Holds one store kit with its group id, level, item counts, price and purchase flags, parsed by
 * Gson and exposed read-only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One kit of the school store. IsPurchased 1 with PaymentModeId 0 means bought but not paid.
 */
public class KitWiseModelClass {

    @SerializedName("SchoolStoreItemGroupId")
    @Expose
    private int schoolStoreItemGroupId;
    @SerializedName("AssignedLevel")
    @Expose
    private int assignedLevel;
    @SerializedName("KitName")
    @Expose
    private String kitName;
    /**
     * TotalItems and ItemQuantity are separate counts from the server; this class does not relate
     * them or multiply either by KitAmount.
     */
    @SerializedName("TotalItems")
    @Expose
    private int totalItems;
    @SerializedName("ItemQuantity")
    @Expose
    private int itemQuantity;
    @SerializedName("KitAmount")
    @Expose
    private double kitAmount;
    /**
     * Both flags are ints, not booleans, so missing keys read as 0. Under the class comment's
     * rule, a purchased kit with no PaymentModeId key therefore also reads as unpaid.
     */
    @SerializedName("IsPurchased")
    @Expose
    private int isPurchased;
    @SerializedName("PaymentModeId")
    @Expose
    private int paymentModeId;

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public String getKitName() {
        return kitName;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public double getKitAmount() {
        return kitAmount;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }
}
