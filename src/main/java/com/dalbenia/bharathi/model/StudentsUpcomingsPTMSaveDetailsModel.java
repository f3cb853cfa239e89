/*
 * Maps one parent–teacher meeting booking from JSON. It links a schedule, a timing slot and a
 * student enrollment with the teacher, the subject and the record's creation data. Each numeric
 * and flag field is boxed, so any key the server leaves out or sends as null reads back as null
 * instead of 0 or false. Only getters exist, so an instance keeps the values Gson parsed.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentsUpcomingsPTMSaveDetailsModel {

    /**
     * Boxed Integer fields let a caller tell a missing id (null) from an id of 0. Comparing two of
     * them with == compares references, so equals() or unboxing is needed.
     */
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Both flags are boxed Booleans. getActive() and getClassTeacher() can return null, and
     * unboxing that null in a condition throws.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsClassTeacher")
    @Expose
    private Boolean isClassTeacher;
    /**
     * Keys starting with "PTM" map to fields starting with lowercase "pTM". Their getters
     * therefore read getpTMDate, getpTMStartTime and so on.
     */
    @SerializedName("PTMDate")
    @Expose
    private String pTMDate;
    @SerializedName("PTMEndTime")
    @Expose
    private String pTMEndTime;
    @SerializedName("PTMScheduleID")
    @Expose
    private Integer pTMScheduleID;
    @SerializedName("PTMScheduleTimingID")
    @Expose
    private Integer pTMScheduleTimingID;
    @SerializedName("PTMScheduleToStudentID")
    @Expose
    private Integer pTMScheduleToStudentID;
    @SerializedName("PTMStartTime")
    @Expose
    private String pTMStartTime;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private Integer studentEnrollmentID;
    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;
    @SerializedName("TeacherType")
    @Expose
    private Integer teacherType;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("FullName")
    @Expose
    private String fullName;

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Boolean getActive() {
        return isActive;
    }

    public Boolean getClassTeacher() {
        return isClassTeacher;
    }

    public String getpTMDate() {
        return pTMDate;
    }

    public String getpTMEndTime() {
        return pTMEndTime;
    }

    public Integer getpTMScheduleID() {
        return pTMScheduleID;
    }

    public Integer getpTMScheduleTimingID() {
        return pTMScheduleTimingID;
    }

    public Integer getpTMScheduleToStudentID() {
        return pTMScheduleToStudentID;
    }

    public String getpTMStartTime() {
        return pTMStartTime;
    }

    public Integer getStudentEnrollmentID() {
        return studentEnrollmentID;
    }

    public Integer getSubjectID() {
        return subjectID;
    }

    public Integer getTeacherType() {
        return teacherType;
    }

    public Integer getUserID() {
        return userID;
    }

    public String getFullName() {
        return fullName;
    }
}
