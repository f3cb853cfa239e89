package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One record of a student's plain list (digital library book, daily log entry, Google Classroom
 * announcement or assignment): a title, a date and a text.
 */
public class StudentRecordModelClass {
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Date")
    private String date;
    @Expose
    @SerializedName("Description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
