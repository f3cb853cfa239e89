/*
 * Gson fills a sub-category id and its item list from the JSON keys named in the annotations.
 * Nothing here sets them in code.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A school store sub-category with its individual items.
 */
public class SchoolStoreIndividualItemsCatsModelClass {

    @SerializedName("SchoolStoreSubCategoryId")
    @Expose
    private int schoolStoreSubCategoryId;
    /**
     * This stays null, not empty, when the reply has no SchoolStoreItems key, so iterating it then
     * throws.
     */
    @SerializedName("SchoolStoreItems")
    @Expose
    private ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems;

    public int getSchoolStoreSubCategoryId() {
        return schoolStoreSubCategoryId;
    }

    public ArrayList<SchoolStoreIndividualItemsModelClass> getSchoolStoreItems() {
        return schoolStoreItems;
    }
}
