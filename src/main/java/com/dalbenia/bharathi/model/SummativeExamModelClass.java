/*
 * Holds one online summative exam entry as Gson parses it. It carries the exam's id, name, date,
 * time and duration, its published date, its marks, three int flag or status fields, and a GUID
 * string. Marks, times and dates arrive as Strings, so callers parse them themselves. The class
 * has only getters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummativeExamModelClass {
    /**
     * The id comes from the "OnlineSummativeExaminationID" key. It is 0 if the key is absent.
     */
    @SerializedName("OnlineSummativeExaminationID")
    @Expose
    private int examId;
    @SerializedName("ExamName")
    @Expose
    private String examName;
    @SerializedName("ExamDate")
    @Expose
    private String examDate;
    @SerializedName("ExamTime")
    @Expose
    private String time;
    @SerializedName("Duration")
    @Expose
    private String duration;
    @SerializedName("PublishedDate")
    @Expose
    private String publishedDate;
    /**
     * Here MaxMarks is a String, unlike the int MaxMarks in the assignment model. Parsing the same
     * JSON shape into either class needs the matching type.
     */
    @SerializedName("MaxMarks")
    @Expose
    private String maxMarks;
    @SerializedName("Marks")
    @Expose
    private String marks;
    /**
     * The three int fields fall back to 0 when their keys are absent or null. Callers cannot tell
     * a missing value from a real 0.
     */
    @SerializedName("IsExamDone")
    @Expose
    private int isExamDone;
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("IsUpload")
    @Expose
    private int isUpload;
    @SerializedName("ExamGUID")
    @Expose
    private String examGUID;

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getMarks() {
        return marks;
    }

    public int getIsExamDone() {
        return isExamDone;
    }

    public int getStatus() {
        return status;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getExamGUID() {
        return examGUID;
    }
}
