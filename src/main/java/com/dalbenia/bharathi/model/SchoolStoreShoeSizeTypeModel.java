/*
 * Groups a chart type label with its shoe size rows, each a UK size and a foot length decoded from
 * ShoeSizes.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A shoe size chart of one type, with its sizes.
 */
public class SchoolStoreShoeSizeTypeModel {

    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * Null when the key is absent.
     */
    @SerializedName("ShoeSizes")
    @Expose
    private ArrayList<SchoolStoreShoeSizesModel> shoeSizes;

    public String getType() {
        return type;
    }

    public ArrayList<SchoolStoreShoeSizesModel> getShoeSizes() {
        return shoeSizes;
    }
}
