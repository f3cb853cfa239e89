/*
 * Describes one subject paper of an online exam as Gson reads it: name, date and timing text,
 * length in minutes, maximum and minimum marks, and question count. All values are read-only here.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject paper of an online exam.
 */
public class OnlineExamSubjectModelClass {

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * The date and the timings stay as the reply's text, and nothing here parses them.
     */
    @SerializedName("SubjectExamDate")
    @Expose
    private String subjectExamDate;
    @SerializedName("ExamTimings")
    @Expose
    private String examTimings;
    /**
     * Counted in whole minutes; a key missing from the reply leaves this and the other int fields
     * at 0.
     */
    @SerializedName("ExamDurationInMinutes")
    @Expose
    private int examDurationInMinutes;
    @SerializedName("MaxMarks")
    @Expose
    private int maxMarks;
    @SerializedName("MinMarks")
    @Expose
    private int minMarks;
    @SerializedName("NumberOfQuestions")
    @Expose
    private int numberOfQuestions;

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectExamDate() {
        return subjectExamDate;
    }

    public String getExamTimings() {
        return examTimings;
    }

    public int getExamDurationInMinutes() {
        return examDurationInMinutes;
    }

    public int getMaxMarks() {
        return maxMarks;
    }

    public int getMinMarks() {
        return minMarks;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }
}
