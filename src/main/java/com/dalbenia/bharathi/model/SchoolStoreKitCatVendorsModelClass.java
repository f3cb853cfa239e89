/*
 * Groups the full item records of one kit category under a vendor name. The items are the same
 * Parcelable type that carries a kit order.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The items of a kit category sold by one vendor.
 */
public class SchoolStoreKitCatVendorsModelClass {

    @SerializedName("VendorName")
    @Expose
    private String vendorName;
    /**
     * Null when the key is absent.
     */
    @SerializedName("SchoolStoreItems")
    @Expose
    private ArrayList<SchoolStoreItemsModelClass> schoolStoreItems;

    public String getVendorName() {
        return vendorName;
    }

    public ArrayList<SchoolStoreItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
