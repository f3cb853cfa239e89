/*
 * Holds one entry of a past-medical-history list, an ID and a name, which are read-only after Gson
 * parsing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastMedicalHistoryMasterModel {

    @SerializedName("PastMedicalHistoryName")
    @Expose
    private String pastMedicalHistoryName;

    public int getPastMedicalHistoryId() {
        return pastMedicalHistoryId;
    }

    @SerializedName("PastMedicalHistoryID")
    @Expose
    private int pastMedicalHistoryId;




    public String getPastMedicalHistoryName() {
        return pastMedicalHistoryName;
    }



    /**
     * The text form is the name alone, which is null if the key was absent.
     */
    @Override
    public String toString() {
        return pastMedicalHistoryName;
    }
}
