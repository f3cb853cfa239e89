/*
 * Holds one clinical evaluation read by Gson from the server, with only getters. All three values
 * are strings, including the date, which is kept as the server sends it and not parsed here.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One clinical evaluation of the student (ClinicalEvaluationsAdapter).
 */
public class ClinicalEvaluationsModel {
    @SerializedName("ClinicalEvaluationName")
    @Expose
    private String clinicalEvaluationName;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("Date")
    @Expose
    private String date;

    public String getClinicalEvaluationName() {
        return clinicalEvaluationName;
    }

    public String getComments() {
        return comments;
    }

    public String getDate() {
        return date;
    }
}
