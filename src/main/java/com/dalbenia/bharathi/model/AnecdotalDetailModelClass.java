/*
 * A Gson-mapped anecdote record for a student: its ID, enrollment, name, remarks, student name,
 * author, date and image URL. All fields are plain values with getters and setters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnecdotalDetailModelClass {
    /**
     * This field is filled from the JSON key "ID", not from a key named after the field.
     */
    @Expose
    @SerializedName("ID")
    private int anecdotesId;
    @Expose
    @SerializedName("StudentEnrollmentID")
    private int studentEnrollmentId;
    @Expose
    @SerializedName("AnecdotesName")
    private String anecdotesName;
    /**
     * Filled from "Remarks"; the accessor names use the field's spelling, getRemaks and setRemaks.
     */
    @Expose
    @SerializedName("Remarks")
    private String remaks;
    /**
     * The student's display name comes from the "FullName" key.
     */
    @Expose
    @SerializedName("FullName")
    private String studentName;
    /**
     * Who recorded the anecdote comes from the "UserName" key.
     */
    @Expose
    @SerializedName("UserName")
    private String appliedBy;
    /**
     * Kept as the raw text from the JSON; it is never parsed into a date type here.
     */
    @Expose
    @SerializedName("Date")
    private String date;
    @Expose
    @SerializedName("ImageURL")
    private String imageURL;

    public String getAnecdotesName() {
        return anecdotesName;
    }

    public void setAnecdotesName(String anecdotesName) {
        this.anecdotesName = anecdotesName;
    }

    public int getStudentEnrollmentId() {
        return studentEnrollmentId;
    }

    public void setStudentEnrollmentId(int studentEnrollmentId) {
        this.studentEnrollmentId = studentEnrollmentId;
    }

    public int getAnecdotesId() {
        return anecdotesId;
    }

    public void setAnecdotesId(int anecdotesId) {
        this.anecdotesId = anecdotesId;
    }

    public String getRemaks() {
        return remaks;
    }

    public void setRemaks(String remaks) {
        this.remaks = remaks;
    }

    public String getAppliedBy() {
        return appliedBy;
    }

    public void setAppliedBy(String appliedBy) {
        this.appliedBy = appliedBy;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
