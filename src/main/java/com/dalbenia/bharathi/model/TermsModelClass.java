/*
 * Holds one term as Gson reads it from the ApiResponse wrapper of the GetStudentAcademicTerms
 * reply. The getters return the fields unchanged.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An academic term; TermStatus 1 means its report card is out.
 */
public class TermsModelClass {

    @SerializedName("TermId")
    @Expose
    private int termId;
    @SerializedName("TermName")
    @Expose
    private String termName;
    /**
     * A missing key reads as 0, so such a term counts as not out.
     */
    @SerializedName("TermStatus")
    @Expose
    private int termStatus;

    public int getTermId() {
        return termId;
    }

    public String getTermName() {
        return termName;
    }

    public int getTermStatus() {
        return termStatus;
    }
}
