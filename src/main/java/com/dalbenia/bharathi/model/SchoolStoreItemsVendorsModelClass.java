/*
 * Decodes one vendor's share of an order: its name, total amount, fee account, sale and payment
 * ids, and a list of categories that each list their items. This gives a vendor, then category,
 * then item nesting. Every field is read-only once Gson fills it.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The part of a school store order sold by one vendor, with its sale and payment ids.
 */
public class SchoolStoreItemsVendorsModelClass {

    @SerializedName("VendorName")
    @Expose
    private String vendorName;
    /**
     * Taken as sent. Nothing here checks it against the SalePrice and SaleQuantity of the items
     * below.
     */
    @SerializedName("TotalSaleAmount")
    @Expose
    private double totalSaleAmount;
    @SerializedName("FeeAccountId")
    @Expose
    private int feeAccountId;
    @SerializedName("SchoolStoreSaleId")
    @Expose
    private int schoolStoreSaleId;
    @SerializedName("SchoolStorePaymentId")
    @Expose
    private int schoolStorePaymentId;
    /**
     * Null when the key is absent from the reply.
     */
    @SerializedName("SchoolStoreItemVendorCats")
    @Expose
    private ArrayList<SchoolStoreItemsVendorCatsModelClass> schoolStoreItemVendorCats;

    public String getVendorName() {
        return vendorName;
    }

    public double getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public int getSchoolStoreSaleId() {
        return schoolStoreSaleId;
    }

    public int getSchoolStorePaymentId() {
        return schoolStorePaymentId;
    }

    public ArrayList<SchoolStoreItemsVendorCatsModelClass> getSchoolStoreItemVendorCats() {
        return schoolStoreItemVendorCats;
    }
}
