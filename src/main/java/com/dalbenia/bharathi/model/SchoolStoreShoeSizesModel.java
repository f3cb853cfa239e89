package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of a shoe size chart (UK size and foot length in inches).
 */
public class SchoolStoreShoeSizesModel {

    @SerializedName("UkSize")
    @Expose
    private String ukSize;
    @SerializedName("FootLengthInch")
    @Expose
    private double footLengthInch;

    public String getUkSize() {
        return ukSize;
    }

    public double getFootLengthInch() {
        return footLengthInch;
    }
}
