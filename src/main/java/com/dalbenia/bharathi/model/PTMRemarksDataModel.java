/*
 * Holds one remark row parsed by Gson from an element of PTMModel's "data1" list. It carries
 * attendance and remark IDs, the subject, who gave the remark, staff remarks, parent suggestions
 * and slot details. Every numeric field is a boxed Integer, so an absent key reads back as null
 * instead of 0, and unboxing that null into an int throws.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTMRemarksDataModel {

    /**
     * Returns the same field as getpTMAttendanceID below; the two names differ only in the case of
     * the letter after "get".
     */
    public Integer getPTMAttendanceID() {
        return pTMAttendanceID;
    }

    @SerializedName("PTMAttendanceID")
    @Expose
    private Integer pTMAttendanceID;

    public Integer getpTMAttendanceID() {
        return pTMAttendanceID;
    }

    public Integer getpTMAttendanceRemarkID() {
        return pTMAttendanceRemarkID;
    }

    public Integer getSubjectID() {
        return subjectID;
    }

    /**
     * Returns the numeric value from "RemarksGivenBy"; its text counterpart from
     * "RemarksGivenByTxt" is returned by getRemarksGivenByTxt.
     */
    public Integer getRemarksGivenBy() {
        return remarksGivenBy;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getRemarksGivenByTxt() {
        return remarksGivenByTxt;
    }

    public Integer getAttendedParentType() {
        return attendedParentType;
    }

    public String getStaffRemarks() {
        return staffRemarks;
    }

    public String getParentSuggestions() {
        return parentSuggestions;
    }

    @SerializedName("PTMAttendanceRemarkID")
    @Expose
    private Integer pTMAttendanceRemarkID;

    public String getAttendedParent() {
        return attendedParent;
    }

    public String getSlotDetails() {
        return slotDetails;
    }

    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;




    @SerializedName("RemarksGivenBy")
    @Expose
    private Integer remarksGivenBy;


    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    @SerializedName("RemarksGivenByTxt")
    @Expose
    private String remarksGivenByTxt;

    @SerializedName("AttendedParentType")
    @Expose
    private Integer attendedParentType;

    @SerializedName("StaffRemarks")
    @Expose
    private String staffRemarks;

    @SerializedName("ParentSuggestions")
    @Expose
    private String parentSuggestions;

    @SerializedName("AttendedParent")
    @Expose
    private String attendedParent;

    @SerializedName("SlotDetails")
    @Expose
    private String slotDetails;


}
