/*
 * Holds one comment record that Gson reads from a JSON object. Each private field is filled from
 * the key named in its @SerializedName, so renaming a Java field does no harm, but changing an
 * annotation string breaks the mapping. Besides the comment text and its date, the record carries
 * attachment details, like and delete flags, and the identity, class and section of the student it
 * belongs to. The class has no logic: getters and setters read and write the fields directly, and
 * nothing is validated or derived.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Commdatum {

    /**
     * Kept as a String, so Gson copies the JSON text unchanged and no date parsing or format check
     * happens here; any formatting is up to the reader.
     */
    @SerializedName("CommentCreatedDate")
    @Expose
    private String commentCreatedDate;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * Boxed Boolean rather than boolean, so when the key is missing or null in the JSON this stays
     * null instead of false; unboxing it in a condition without a null check throws a
     * NullPointerException.
     */
    @SerializedName("IsAttachement")
    @Expose
    private Boolean isAttachement;
    @SerializedName("IsDeleted")
    @Expose
    private Boolean isDeleted;
    @SerializedName("IsStudentLiked_Comment")
    @Expose
    private Boolean isStudentLikedComment;
    /**
     * Integer count that is likewise null when the key is absent; nothing here ties it to
     * isStudentLikedComment, and each is set on its own.
     */
    @SerializedName("NoOfCommentLikes")
    @Expose
    private Integer noOfCommentLikes;
    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    /**
     * Numeric identifier of the comment record, null if the JSON omits it.
     */
    @SerializedName("SchoolConversationCommentID")
    @Expose
    private Integer schoolConversationCommentID;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Section")
    @Expose
    private String section;
    /**
     * Three student identifiers arrive together: an enrollment code and a reference code as
     * strings, and the numeric enrollment id below; the class does not check that they agree.
     */
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private Integer studentEnrollmentID;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("StudentReferencesCode")
    @Expose
    private String studentReferencesCode;


    public String getCommentCreatedDate() {
        return commentCreatedDate;
    }

    public void setCommentCreatedDate(String commentCreatedDate) {
        this.commentCreatedDate = commentCreatedDate;
    }


    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public Boolean getIsAttachement() {
        return isAttachement;
    }

    public void setIsAttachement(Boolean isAttachement) {
        this.isAttachement = isAttachement;
    }


    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }


    public Boolean getIsStudentLikedComment() {
        return isStudentLikedComment;
    }

    public void setIsStudentLikedComment(Boolean isStudentLikedComment) {
        this.isStudentLikedComment = isStudentLikedComment;
    }


    public Integer getNoOfCommentLikes() {
        return noOfCommentLikes;
    }

    public void setNoOfCommentLikes(Integer noOfCommentLikes) {
        this.noOfCommentLikes = noOfCommentLikes;
    }


    public String getPhotoUpload() {
        return photoUpload;
    }

    public void setPhotoUpload(String photoUpload) {
        this.photoUpload = photoUpload;
    }


    public Integer getSchoolConversationCommentID() {
        return schoolConversationCommentID;
    }



    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * This setter pairs with getSchoolConversationCommentID above. Method order has no effect on
     * Gson, which writes fields directly by reflection rather than calling setters.
     */
    public void setSchoolConversationCommentID(Integer schoolConversationCommentID) {
        this.schoolConversationCommentID = schoolConversationCommentID;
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


    public Integer getStudentEnrollmentID() {
        return studentEnrollmentID;
    }

    public void setStudentEnrollmentID(Integer studentEnrollmentID) {
        this.studentEnrollmentID = studentEnrollmentID;
    }


    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }


    public String getStudentReferencesCode() {
        return studentReferencesCode;
    }

    public void setStudentReferencesCode(String studentReferencesCode) {
        this.studentReferencesCode = studentReferencesCode;
    }

}
