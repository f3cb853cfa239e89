/*
 * Describes one like on a conversation topic together with the student who gave it, as Gson reads
 * it from the JSON keys given in each @SerializedName. The record links a like id and a topic id
 * with the organisation, the creation date, and the photo, class, section, name and identifiers of
 * the student. Every field has a plain getter and setter with no validation or derived values, so
 * a value is null whenever the JSON lacks its key.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationLikesStudentModel {

    /**
     * Like and topic ids are boxed Integers. Comparing two of them with == tests identity rather
     * than value outside the small cached range of -128 to 127, so use equals, or unbox after a
     * null check.
     */
    @SerializedName("SchoolConversationLikeID")
    @Expose
    private Integer schoolConversationLikeID;
    @SerializedName("SchoolConversationTopicID")
    @Expose
    private Integer schoolConversationTopicID;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;
    /**
     * Date and photo arrive as raw strings from the server; no parsing happens in this class.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Section")
    @Expose
    private String section;
    /**
     * The student name arrives under the FullName key, unlike the StudentName key that Commdatum
     * uses, so the two classes cannot share one field mapping.
     */
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private Integer studentEnrollmentID;
    @SerializedName("StudentReferencesCode")
    @Expose
    private String studentReferencesCode;


    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getStudentEnrollmentID() {
        return studentEnrollmentID;
    }

    public void setStudentEnrollmentID(Integer studentEnrollmentID) {
        this.studentEnrollmentID = studentEnrollmentID;
    }

    public Integer getSchoolConversationLikeID() {
        return schoolConversationLikeID;
    }

    public void setSchoolConversationLikeID(Integer schoolConversationLikeID) {
        this.schoolConversationLikeID = schoolConversationLikeID;
    }


    public Integer getSchoolConversationTopicID() {
        return schoolConversationTopicID;
    }

    public void setSchoolConversationTopicID(Integer schoolConversationTopicID) {
        this.schoolConversationTopicID = schoolConversationTopicID;
    }


    public Integer getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(Integer organisationID) {
        this.organisationID = organisationID;
    }


    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }


    public String getPhotoUpload() {
        return photoUpload;
    }

    public void setPhotoUpload(String photoUpload) {
        this.photoUpload = photoUpload;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getStudentEnrollmentCode() {
        return studentEnrollmentCode;
    }

    public void setStudentEnrollmentCode(String studentEnrollmentCode) {
        this.studentEnrollmentCode = studentEnrollmentCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }


    public String getStudentReferencesCode() {
        return studentReferencesCode;
    }

    public void setStudentReferencesCode(String studentReferencesCode) {
        this.studentReferencesCode = studentReferencesCode;
    }
}
