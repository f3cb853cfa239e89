/*
 * Holds a student's past-medical-history record as parsed by Gson. It ties the student record ID
 * to the master entry ID, along with comments, an observed date and an availability flag.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PastMedicalHistoryModel {

    @SerializedName("PastMedicalHistoryName")
    @Expose
    private String pastMedicalHistoryName;
    @SerializedName("Comments")
    @Expose
    private String comments;
    /**
     * Filled from "ObservedDate" and kept as the raw String the server sent.
     */
    @SerializedName("ObservedDate")
    @Expose
    private String date;
    @SerializedName("PastMedicalHistoryID")
    @Expose
    private int pastMedicalHistoryId;
    @SerializedName("StudentPastMedicalHistoryID")
    @Expose
    private int studentPastMedicalHistoryId;

    /**
     * False when "HistoryAvailable" is absent, the same as an explicit false.
     */
    @SerializedName("HistoryAvailable")
    @Expose
    private boolean historyAvailable;

    public int getPastMedicalHistoryId() {
        return pastMedicalHistoryId;
    }

    public int getStudentPastMedicalHistoryId() {
        return studentPastMedicalHistoryId;
    }

    public String getPastMedicalHistoryName() {
        return pastMedicalHistoryName;
    }

    public String getDate() {
        return date;
    }

    public String getComments() {
        return comments;
    }

    public boolean isHistoryAvailable() {
        return historyAvailable;
    }
}
