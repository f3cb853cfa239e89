/*
 * Holds one schedule record parsed by Gson from JSON: a few shared schedule fields plus four
 * parallel groups of slot fields, suffixed S1, S2, S3 and CT, where each group reads the JSON keys
 * carrying the same suffix. Every group has the same nine members: subject, staff name, start and
 * end time, timing ID, student link ID, teacher type, class-teacher flag and timing details. The
 * class has no setters or constructor logic, so values come only from deserialization. Every field
 * is a boxed type, so a key absent from the JSON leaves that field null, and callers must check
 * before unboxing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingModelClass {

    /**
     * Start of the S1 group; the S2 and S3 groups below repeat the same six keys in the same
     * order, and Gson matches them by the annotated key, not by their order in the source.
     */
    @SerializedName("SubjectName_S1")
    @Expose
    private String subjectNameS1;
    /**
     * Start and end times are kept as raw strings; no parsing or ordering check happens here, so
     * an end time earlier than the start passes through unchanged.
     */
    @SerializedName("PTMEndTime_S1")
    @Expose
    private String pTMEndTimeS1;
    @SerializedName("PTMStartTime_S1")
    @Expose
    private String pTMStartTimeS1;
    @SerializedName("PTMScheduleTimingID_S1")
    @Expose
    private Integer pTMScheduleTimingIDS1;
    @SerializedName("PTMScheduleToStudentID_S1")
    @Expose
    private Integer pTMScheduleToStudentIDS1;
    @SerializedName("TeacherType_S1")
    @Expose
    private Integer teacherTypeS1;
    /**
     * S2 mirrors S1 field for field; a change to one slot's key set usually needs the same change
     * in the other three groups to keep them parallel.
     */
    @SerializedName("SubjectName_S2")
    @Expose
    private String subjectNameS2;
    @SerializedName("PTMEndTime_S2")
    @Expose
    private String pTMEndTimeS2;
    @SerializedName("PTMStartTime_S2")
    @Expose
    private String pTMStartTimeS2;
    @SerializedName("PTMScheduleTimingID_S2")
    @Expose
    private Integer pTMScheduleTimingIDS2;
    @SerializedName("PTMScheduleToStudentID_S2")
    @Expose
    private Integer pTMScheduleToStudentIDS2;
    @SerializedName("TeacherType_S2")
    @Expose
    private Integer teacherTypeS2;
    @SerializedName("SubjectName_S3")
    @Expose
    private String subjectNameS3;
    @SerializedName("PTMEndTime_S3")
    @Expose
    private String pTMEndTimeS3;
    @SerializedName("PTMStartTime_S3")
    @Expose
    private String pTMStartTimeS3;
    @SerializedName("PTMScheduleTimingID_S3")
    @Expose
    private Integer pTMScheduleTimingIDS3;
    @SerializedName("PTMScheduleToStudentID_S3")
    @Expose
    private Integer pTMScheduleToStudentIDS3;
    @SerializedName("TeacherType_S3")
    @Expose
    private Integer teacherTypeS3;
    /**
     * The staff names for S1 to S3 are declared apart from their groups, and the CT staff name
     * comes further down; declaration order has no effect on mapping.
     */
    @SerializedName("StaffName_S1")
    @Expose
    private String staffNameS1;
    @SerializedName("StaffName_S2")
    @Expose
    private String staffNameS2;
    @SerializedName("StaffName_S3")
    @Expose
    private String staffNameS3;
    /**
     * Boolean from the key "PTMSlotBookingEnabled_Parent"; null when the key is missing, so a
     * check like Boolean.TRUE.equals(...) avoids an unboxing NullPointerException.
     */
    @SerializedName("PTMSlotBookingEnabled_Parent")
    @Expose
    private Boolean pTMSlotBookingEnabledParent;
    /**
     * The single schedule ID shared by all four slot groups, unlike the per-slot timing IDs.
     */
    @SerializedName("PTMScheduleID")
    @Expose
    private Integer pTMScheduleID;
    @SerializedName("PTMScheduleDetails")
    @Expose
    private String pTMScheduleDetails;
    /**
     * "PTMDate1" and "PTMDate" are separate keys stored as separate strings; nothing here ties one
     * to the other or converts either to a date type.
     */
    @SerializedName("PTMDate1")
    @Expose
    private String pTMDate1;
    @SerializedName("PTMDate")
    @Expose
    private String pTMDate;
    /**
     * The class-teacher flags and timing details for S1 and S2 are declared here, the CT group
     * starts right after them, and the S3 flag and details come later; each field still belongs to
     * the slot named by its suffix.
     */
    @SerializedName("IsClassTeacher_S1")
    @Expose
    private Boolean isClassTeacherS1;
    @SerializedName("PTMScheduleTimingDetails_S1")
    @Expose
    private String pTMScheduleTimingDetailsS1;
    @SerializedName("IsClassTeacher_S2")
    @Expose
    private Boolean isClassTeacherS2;
    @SerializedName("PTMScheduleTimingDetails_S2")
    @Expose
    private String pTMScheduleTimingDetailsS2;
    /**
     * Start of the CT group, which has the same nine members as S1 to S3 but is spread over the
     * declarations that follow.
     */
    @SerializedName("IsClassTeacher_CT")
    @Expose
    private Boolean isClassTeacherCT;
    @SerializedName("PTMScheduleTimingDetails_CT")
    @Expose
    private String pTMScheduleTimingDetailsCT;
    @SerializedName("PTMScheduleTimingID_CT")
    @Expose
    private Integer pTMScheduleTimingIDCT;
    @SerializedName("PTMScheduleToStudentID_CT")
    @Expose
    private Integer pTMScheduleToStudentIDCT;
    @SerializedName("IsClassTeacher_S3")
    @Expose
    private Boolean isClassTeacherS3;
    @SerializedName("TeacherType_CT")
    @Expose
    private Integer teacherTypeCT;
    @SerializedName("StaffName_CT")
    @Expose
    private String staffNameCT;
    @SerializedName("SubjectName_CT")
    @Expose
    private String subjectNameCT;
    @SerializedName("PTMEndTime_CT")
    @Expose
    private String pTMEndTimeCT;
    @SerializedName("PTMStartTime_CT")
    @Expose
    private String pTMStartTimeCT;
    @SerializedName("PTMScheduleTimingDetails_S3")
    @Expose
    private String pTMScheduleTimingDetailsS3;

    /**
     * Read-only access: every getter returns its field as it stands, including null for keys the
     * JSON left out.
     */
    public Boolean getpTMSlotBookingEnabledParent() {
        return pTMSlotBookingEnabledParent;
    }

    public Integer getpTMScheduleID() {
        return pTMScheduleID;
    }

    public String getpTMScheduleDetails() {
        return pTMScheduleDetails;
    }

    public String getpTMDate1() {
        return pTMDate1;
    }

    public String getpTMDate() {
        return pTMDate;
    }

    /**
     * Returns the field isClassTeacherCT; the getter name drops the "is" prefix, and the S1, S2
     * and S3 flag getters follow the same pattern.
     */
    public Boolean getClassTeacherCT() {
        return isClassTeacherCT;
    }
    public String getpTMEndTimeCT() {
        return pTMEndTimeCT;
    }

    public String getpTMStartTimeCT() {
        return pTMStartTimeCT;
    }

    public String getpTMScheduleTimingDetailsCT() {
        return pTMScheduleTimingDetailsCT;
    }
    public Integer getpTMScheduleTimingIDCT() {
        return pTMScheduleTimingIDCT;
    }

    public Integer getpTMScheduleToStudentIDCT() {
        return pTMScheduleToStudentIDCT;
    }

    public String getStaffNameCT() {
        return staffNameCT;
    }

    public String getSubjectNameCT() {
        return subjectNameCT;
    }
    public Integer getTeacherTypeCT() {
        return teacherTypeCT;
    }

    /**
     * The S1, S2 and S3 getters below follow one shape per slot, so code that reads slots by
     * number has to pick the matching getter set for each.
     */
    public Boolean getClassTeacherS1() {
        return isClassTeacherS1;
    }

    public String getpTMEndTimeS1() {
        return pTMEndTimeS1;
    }

    public String getpTMStartTimeS1() {
        return pTMStartTimeS1;
    }

    public String getpTMScheduleTimingDetailsS1() {
        return pTMScheduleTimingDetailsS1;
    }
    public Integer getpTMScheduleTimingIDS1() {
        return pTMScheduleTimingIDS1;
    }

    public Integer getpTMScheduleToStudentIDS1() {
        return pTMScheduleToStudentIDS1;
    }

    public String getStaffNameS1() {
        return staffNameS1;
    }

    public String getSubjectNameS1() {
        return subjectNameS1;
    }
    public Integer getTeacherTypeS1() {
        return teacherTypeS1;
    }

    public Boolean getClassTeacherS2() {
        return isClassTeacherS2;
    }

    public String getpTMEndTimeS2() {
        return pTMEndTimeS2;
    }

    public String getpTMStartTimeS2() {
        return pTMStartTimeS2;
    }

    public String getpTMScheduleTimingDetailsS2() {
        return pTMScheduleTimingDetailsS2;
    }
    public Integer getpTMScheduleTimingIDS2() {
        return pTMScheduleTimingIDS2;
    }
    public Integer getpTMScheduleToStudentIDS2() {
        return pTMScheduleToStudentIDS2;
    }
    public String getStaffNameS2() {
        return staffNameS2;
    }
    public String getSubjectNameS2() {
        return subjectNameS2;
    }
    public Integer getTeacherTypeS2() {
        return teacherTypeS2;
    }

    public Boolean getClassTeacherS3() {
        return isClassTeacherS3;
    }

    public String getpTMEndTimeS3() {
        return pTMEndTimeS3;
    }

    public String getpTMStartTimeS3() {
        return pTMStartTimeS3;
    }

    public String getpTMScheduleTimingDetailsS3() {
        return pTMScheduleTimingDetailsS3;
    }
    public Integer getpTMScheduleTimingIDS3() {
        return pTMScheduleTimingIDS3;
    }
    public Integer getpTMScheduleToStudentIDS3() {
        return pTMScheduleToStudentIDS3;
    }
    public String getStaffNameS3() {
        return staffNameS3;
    }
    public String getSubjectNameS3() {
        return subjectNameS3;
    }
    /**
     * Integer teacher type for S3; as with the other slots, it is null when the key is absent, and
     * its codes are not interpreted here.
     */
    public Integer getTeacherTypeS3() {
        return teacherTypeS3;
    }

}
