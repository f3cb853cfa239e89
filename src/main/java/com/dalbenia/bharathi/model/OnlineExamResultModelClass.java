/*
 * Carries the whole result of one online exam as Gson reads it: overall marks, maximum, percentage
 * and rank, plus one entry per subject and one per question. The class only stores and returns
 * these values and computes nothing from them.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Result of an online exam: totals, rank and the subject-wise and question-wise results.
 */
public class OnlineExamResultModelClass {

    @SerializedName("TotalMarks")
    @Expose
    private double totalMarks;
    @SerializedName("ToalMax")
    @Expose
    private double toalMax;
    /**
     * Taken as sent rather than derived from the totals, so with 45 of 60 it reads 75 only if the
     * reply says 75.
     */
    @SerializedName("TotalPercentage")
    @Expose
    private double totalPercentage;
    @SerializedName("Rank")
    @Expose
    private int rank;
    @SerializedName("onlineSubjectResults")
    @Expose
    private ArrayList<OnlineExamSubjectWiseResultModelClass> onlineSubjectResults;
    @SerializedName("onlineQuestionResults")
    @Expose
    private ArrayList<OnlineExamQuestionWiseResultModelClass> onlineQuestionResults;

    public double getTotalMarks() {
        return totalMarks;
    }

    public double getToalMax() {
        return toalMax;
    }

    public double getTotalPercentage() {
        return totalPercentage;
    }

    public int getRank() {
        return rank;
    }

    public ArrayList<OnlineExamSubjectWiseResultModelClass> getOnlineSubjectResults() {
        return onlineSubjectResults;
    }

    public ArrayList<OnlineExamQuestionWiseResultModelClass> getOnlineQuestionResults() {
        return onlineQuestionResults;
    }
}
