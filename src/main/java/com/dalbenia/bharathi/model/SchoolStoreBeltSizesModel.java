/*
 * Holds one belt size row: the store size and the matching brand size, both text that Gson reads
 * and the getters return unchanged.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the belt size chart.
 */
public class SchoolStoreBeltSizesModel {

    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("BrandSize")
    @Expose
    private String brandSize;

    public String getSize() {
        return size;
    }

    public String getBrandSize() {
        return brandSize;
    }
}
