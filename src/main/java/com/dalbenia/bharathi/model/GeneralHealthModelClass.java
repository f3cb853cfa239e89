package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the student's health history (GetStudentHealthHistory), shown by
 * HealthHistoryAdapter: what was recorded, when, and the comments on it.
 */
public class GeneralHealthModelClass {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Comments")
    @Expose
    private String comments;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getComments() {
        return comments;
    }
}
