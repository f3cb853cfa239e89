/*
 * Holds one medical-history record for a student as parsed by Gson. It links the student's record
 * ID to the master entry ID, along with comments and a date, and every field is read-only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherMedicalHistoryModel {

    @SerializedName("OtherMedicalHistoryName")
    @Expose
    private String otherMedicalHistoryName;
    @SerializedName("Comments")
    @Expose
    private String comments;
    /**
     * Filled from "VaccinationDate" and returned by getDate as the raw String the server sent,
     * with no date parsing.
     */
    @SerializedName("VaccinationDate")
    @Expose
    private String date;
    @SerializedName("OtherMedicalHistoryID")
    @Expose
    private int otherMedicalHistoryId;
    @SerializedName("StudentOtherMedicalHistoryID")
    @Expose
    private int studentOtherMedicalHistoryId;

    public int getOtherMedicalHistoryId() {
        return otherMedicalHistoryId;
    }

    public int getStudentOtherMedicalHistoryId() {
        return studentOtherMedicalHistoryId;
    }

    public String getOtherMedicalHistoryName() {
        return otherMedicalHistoryName;
    }

    public String getDate() {
        return date;
    }

    public String getComments() {
        return comments;
    }
}
