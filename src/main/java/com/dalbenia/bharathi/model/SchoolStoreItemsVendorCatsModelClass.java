/*
 * Pairs a category name with the items Gson decodes under SchoolStoreVendorCatItems.
 * SchoolStoreItemsVendorsModelClass holds a list of these.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category of an order under one vendor, with its items.
 */
public class SchoolStoreItemsVendorCatsModelClass {

    @SerializedName("SchoolStoreCategoryName")
    @Expose
    private String schoolStoreCategoryName;
    /**
     * Null if the key is missing. An empty JSON array gives an empty list instead.
     */
    @SerializedName("SchoolStoreVendorCatItems")
    @Expose
    private ArrayList<SchoolStoreItemsVendorCatItemsModelClass> schoolStoreVendorCatItems;

    public String getSchoolStoreCategoryName() {
        return schoolStoreCategoryName;
    }

    public ArrayList<SchoolStoreItemsVendorCatItemsModelClass> getSchoolStoreVendorCatItems() {
        return schoolStoreVendorCatItems;
    }
}
