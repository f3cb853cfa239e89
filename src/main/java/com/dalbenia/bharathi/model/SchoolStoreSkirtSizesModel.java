/*
 * Decodes one chart row: store size and brand size labels, plus waist and skirt length in inches.
 * All are read-only once Gson fills them.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the skirt size chart (inches).
 */
public class SchoolStoreSkirtSizesModel {

    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("BrandSize")
    @Expose
    private String brandSize;
    /**
     * Measurements are doubles, so a value such as 24.5 keeps its fraction. Absent keys give 0.0.
     */
    @SerializedName("WaistInch")
    @Expose
    private double waistInch;
    @SerializedName("SkirtLengthInch")
    @Expose
    private double skirtLengthInch;

    public String getSize() {
        return size;
    }

    public String getBrandSize() {
        return brandSize;
    }

    public double getWaistInch() {
        return waistInch;
    }

    public double getSkirtLengthInch() {
        return skirtLengthInch;
    }
}
