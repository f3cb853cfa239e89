package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Marks of one exam (or, in the subject-wise chart, one subject) for the month's analysis chart.
 */
public class MonthWiseExamAnalysisModelClass {

    @SerializedName(value = "ExamName", alternate = {"SubjectName"})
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
