/*
 * Holds one pre-admission announcement: its title, text, date, academic year, branch and class,
 * the enquiry's father, student and query code, who uploaded it, and whether files exist. Gson
 * fills every field from the keys named, and the class has only getters, so an entry cannot be
 * changed once parsed.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pre-admission announcement for an enquiry (SOAP Get_PreAdmissionAnnouncements, read with
 * Gson). FileStatus "Yes" when files are attached.
 */
public class PreAdmissionAnnouncementsModelClass {
    /**
     * The announcement's int id, which is 0 if the key is missing.
     */
    @SerializedName("PreAdmissionAnnouncementId")
    @Expose
    private int preAdmissionAnnouncementId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * The date comes as text and is returned unparsed.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("FatherName")
    @Expose
    private String fatherName;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("StudentQueryCode")
    @Expose
    private String studentQueryCode;
    /**
     * Kept as text rather than a boolean, so any check must compare strings; a missing key leaves
     * null.
     */
    @SerializedName("FileStatus")
    @Expose
    private String fileStatus;
    /**
     * The uploader is free text, not an id.
     */
    @SerializedName("UploadedBy")
    @Expose
    private String uploadedBy;

    public int getPreAdmissionAnnouncementId() {
        return preAdmissionAnnouncementId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getClassName() {
        return className;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentQueryCode() {
        return studentQueryCode;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }
}
