/*
 * Decodes one size-chart row: a size label with waist and inseam in inches as doubles. It is
 * read-only after Gson fills it.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the pant size chart (inches).
 */
public class SchoolStorePantSizesModel {

    @SerializedName("Size")
    @Expose
    private String size;
    /**
     * A missing measurement decodes as 0.0, which looks the same as a real zero.
     */
    @SerializedName("WaistInch")
    @Expose
    private double waistInch;
    @SerializedName("InseamLengthInch")
    @Expose
    private double inseamLengthInch;

    public String getSize() {
        return size;
    }

    public double getWaistInch() {
        return waistInch;
    }

    public double getInseamLengthInch() {
        return inseamLengthInch;
    }
}
