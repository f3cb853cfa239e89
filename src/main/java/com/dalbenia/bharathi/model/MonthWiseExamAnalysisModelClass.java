package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Marks of one exam for the month-wise analysis chart.
 */
public class MonthWiseExamAnalysisModelClass {

    @SerializedName("ExamName")
    @Expose
    private String examName;
    @SerializedName("Marks")
    @Expose
    private double marks;

    public String getExamName() {
        return examName;
    }

    public double getMarks() {
        return marks;
    }
}
