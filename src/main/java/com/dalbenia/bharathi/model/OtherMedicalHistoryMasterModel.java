/*
 * Holds one entry of a medical-history list, an ID and a name, which are read-only after Gson
 * parsing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherMedicalHistoryMasterModel {

    @SerializedName("OtherMedicalHistoryName")
    @Expose
    private String otherMedicalHistoryName;
    @SerializedName("OtherMedicalHistoryID")
    @Expose
    private int otherMedicalHistoryId;

    /**
     * The text form is just the name, which is null when "OtherMedicalHistoryName" is absent.
     */
    @Override
    public String toString() {
        return otherMedicalHistoryName;
    }

    public int getOtherMedicalHistoryId() {
        return otherMedicalHistoryId;
    }

    public String getOtherMedicalHistoryName() {
        return otherMedicalHistoryName;
    }
}
