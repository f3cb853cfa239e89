/*
 * Groups a kit sub-category name with the full item records Gson decodes under SchoolStoreItems,
 * which are the Parcelable SchoolStoreItemsModelClass.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A school store sub-category of a kit with its items.
 */
public class SchoolStoreItemsCatsModelClass {

    @SerializedName("SchoolStoreSubCategoryName")
    @Expose
    private String schoolStoreSubCategoryName;
    /**
     * Null when the key is missing from the reply.
     */
    @SerializedName("SchoolStoreItems")
    @Expose
    private ArrayList<SchoolStoreItemsModelClass> schoolStoreItems;

    public String getSchoolStoreSubCategoryName() {
        return schoolStoreSubCategoryName;
    }

    public ArrayList<SchoolStoreItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
