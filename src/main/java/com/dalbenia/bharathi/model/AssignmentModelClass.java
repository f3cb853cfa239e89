/*
 * Gson-filled, read-only record of one assignment row. Several field names differ from their JSON
 * keys, so parsing follows the SerializedName values, and renaming a field alone does not change
 * what is parsed.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One assignment row of the assignments list (AssignmentsAdapter, GetStudentAssignments); the keys
 * shared with StudentOnlineAssignmentsModel are named as there. The getters are passed on as extras
 * to DetailAssignmentActivity.
 */
public class AssignmentModelClass {
    /**
     * The assignment id is kept as a string, so callers compare it and pass it on as text.
     */
    @SerializedName("AssignmentID")
    @Expose
    private String ids;
    @SerializedName("Title")
    @Expose
    private String heading;
    @SerializedName("DeadlineDate")
    @Expose
    private String due;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("SubjectName")
    @Expose
    private String subject;
    @SerializedName("AssignmentDate")
    @Expose
    private String assgnmentStart;
    /**
     * The AssgnmentStatus and AssgnmentCategory keys are spelled this way in the JSON; correcting
     * the spelling here would leave these fields unfilled.
     */
    @SerializedName("AssgnmentStatus")
    @Expose
    private String assgnmentStatus;
    /**
     * MaxMarks and Marks are held as strings, so any arithmetic on them needs parsing first;
     * absent keys leave them null.
     */
    @SerializedName("MaxMarks")
    @Expose
    private String maxMarks;
    @SerializedName("AssgnmentCategory")
    @Expose
    private String assgnmentCategory;
    @SerializedName("FileStatus")
    @Expose
    private String fileStatus;
    @SerializedName("Marks")
    @Expose
    private String marks;
    @SerializedName("TeacherRemarks")
    @Expose
    private String teacherRemarks;
    @SerializedName("Chapters")
    @Expose
    private String chapters;
    /**
     * 1 when the assignment start date has come (DetailAssignmentActivity then lists the
     * attachments).
     */
    @SerializedName("IsAssignmentDateStarted")
    @Expose
    private int isAssignmentDateStarted;

    public String getIds() {
        return ids;
    }

    public String getHeading() {
        return heading;
    }

    public String getDue() {
        return due;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getAssgnmentStart() {
        return assgnmentStart;
    }

    public String getAssgnmentStatus() {
        return assgnmentStatus;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getAssgnmentCategory() {
        return assgnmentCategory;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public String getMarks() {
        return marks;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getChapters() {
        return chapters;
    }

    /**
     * Gson leaves this 0 when the key is absent, so a missing key reads the same as a value other
     * than 1.
     */
    public int getIsAssignmentDateStarted() {
        return isAssignmentDateStarted;
    }
}
