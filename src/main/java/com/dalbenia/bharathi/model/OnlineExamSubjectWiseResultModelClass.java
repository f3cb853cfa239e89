/*
 * Holds one subject's row of an online exam result, one item of OnlineExamResultModelClass
 * "onlineSubjectResults": marks, maximum, percentage and rank within that subject.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of one subject of an online exam.
 */
public class OnlineExamSubjectWiseResultModelClass {

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("SubjectTotalMarks")
    @Expose
    private double subjectTotalMarks;
    @SerializedName("SubjectTotalMax")
    @Expose
    private double subjectTotalMax;
    /**
     * Stored as sent, not worked out from marks over maximum; absent keys leave the doubles at 0.0
     * and the rank at 0.
     */
    @SerializedName("SubjectPercentage")
    @Expose
    private double subjectPercentage;
    @SerializedName("SubjectRank")
    @Expose
    private int subjectRank;

    public String getSubjectName() {
        return subjectName;
    }

    public double getSubjectTotalMarks() {
        return subjectTotalMarks;
    }

    public double getSubjectTotalMax() {
        return subjectTotalMax;
    }

    public double getSubjectPercentage() {
        return subjectPercentage;
    }

    public int getSubjectRank() {
        return subjectRank;
    }
}
