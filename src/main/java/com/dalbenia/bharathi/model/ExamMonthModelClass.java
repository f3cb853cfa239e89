package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An exam name in the month-wise exam list.
 */
public class ExamMonthModelClass {

    @SerializedName("ExamName")
    @Expose
    private String examName;

    public String getExamName() {
        return examName;
    }
}
