/*
 * Holds one exam's id, name, date and type as Gson maps them from JSON, read through getters only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One objective exam of a month.
 */
public class MonthObjectiveExamsModelClass {

    @SerializedName("ExamId")
    @Expose
    private int examId;
    @SerializedName("ExamName")
    @Expose
    private String examName;
    /**
     * ExamDate is raw text and ExamType a string, not an enum, so values are kept as the server
     * sends them.
     */
    @SerializedName("ExamDate")
    @Expose
    private String examDate;
    @SerializedName("ExamType")
    @Expose
    private String examType;

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getExamType() {
        return examType;
    }
}
