/*
 * Decodes one size-chart row: a size label, a separate brand size label, and bust, waist and hip
 * in inches. All are read-only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the pinafore size chart (inches).
 */
public class SchoolStorePinosSizesModel {

    @SerializedName("Size")
    @Expose
    private String size;
    /**
     * Both size labels are strings, so they need not be numeric.
     */
    @SerializedName("BrandSize")
    @Expose
    private String brandSize;
    /**
     * Missing measurements decode as 0.0.
     */
    @SerializedName("BustInch")
    @Expose
    private double bustInch;
    @SerializedName("WaistInch")
    @Expose
    private double waistInch;
    @SerializedName("HipInch")
    @Expose
    private double hipInch;

    public String getSize() {
        return size;
    }

    public String getBrandSize() {
        return brandSize;
    }

    public double getBustInch() {
        return bustInch;
    }

    public double getWaistInch() {
        return waistInch;
    }

    public double getHipInch() {
        return hipInch;
    }
}
