/*
 * Carries one diary entry exactly as Gson parses it from the reply, with read-only getters. No
 * setters exist, so parsing alone fills an instance. Its whole attachment list is kept as one
 * list, and the entry is then read field by field when it is copied.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One diary entry as sent by GetDairyByDate; ClassDiaryFragment copies it into a DiaryModelClass.
 */
public class DiaryDataModelClass {
    /**
     * The key is spelled "DairyId", and it must match the server's key exactly.
     */
    @SerializedName("DairyId")
    @Expose
    private int dairyId;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Date1 is a second date string beside CreatedDate; both stay unparsed.
     */
    @SerializedName("Date1")
    @Expose
    private String date1;
    @SerializedName("ClassWork")
    @Expose
    private String classWork;
    @SerializedName("HomeWork")
    @Expose
    private String homeWork;
    @SerializedName("Assignment")
    @Expose
    private String assignment;
    @SerializedName("ProjectWork")
    @Expose
    private String projectWork;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Kept as the text the server sends, not as a boolean or number.
     */
    @SerializedName("FileStatus")
    @Expose
    private String fileStatus;
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @SerializedName("SubjectId")
    @Expose
    private int subjectId;
    /**
     * Each attachment's AttachmentType tells class work, home work and description apart. The list
     * is null, not empty, when the reply has no Attachments key.
     */
    @SerializedName("Attachments")
    @Expose
    private ArrayList<DiaryAttachmentModel> attachments;

    public int getDairyId() {
        return dairyId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDate1() {
        return date1;
    }

    public String getClassWork() {
        return classWork;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public String getAssignment() {
        return assignment;
    }

    public String getProjectWork() {
        return projectWork;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public ArrayList<DiaryAttachmentModel> getAttachments() {
        return attachments;
    }
}
