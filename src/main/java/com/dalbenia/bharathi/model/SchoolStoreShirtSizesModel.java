/*
 * Decodes one chart row: a size label with chest, front length and across-shoulder measurements in
 * inches as doubles. Gson fills them and the getters only read them.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the shirt size chart (inches).
 */
public class SchoolStoreShirtSizesModel {

    @SerializedName("Size")
    @Expose
    private String size;
    /**
     * Each measurement stays 0.0 when its key is absent from the JSON.
     */
    @SerializedName("ChestInch")
    @Expose
    private double chestInch;
    @SerializedName("FrontLengthInch")
    @Expose
    private double frontLengthInch;
    @SerializedName("AcrossShoulderInch")
    @Expose
    private double acrossShoulderInch;

    public String getSize() {
        return size;
    }

    public double getChestInch() {
        return chestInch;
    }

    public double getFrontLengthInch() {
        return frontLengthInch;
    }

    public double getAcrossShoulderInch() {
        return acrossShoulderInch;
    }
}
