/*
 * Holds one row of the getStudentLeaveDetails list. Gson fills each field by key and the getters
 * return them as sent. Dates stay as text and approval is a server string, so callers check
 * isLeaveIntimation before they turn to the approval getters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One leave or leave intimation of the student (getStudentLeaveDetails), shown by
 * StudentLeaveAdapter. The approval fields are read only for leave intimations.
 */
public class StudentLeavesModel {
    /**
     * StudentLeaveType and Type are two separate keys, and both are kept.
     */
    @SerializedName("StudentLeaveType")
    @Expose
    private String studentLeaveType;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("FromDate")
    @Expose
    private String fromDate;
    @SerializedName("ToDate")
    @Expose
    private String toDate;
    /**
     * Nod is an int and reads as 0 when its key is missing.
     */
    @SerializedName("Nod")
    @Expose
    private int nod;
    @SerializedName("Session")
    @Expose
    private String session;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * FileName and FilePath are each null when the reply lacks them; nothing here makes sure they
     * come together.
     */
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    /**
     * A missing key reads as false, so such a row is treated as an ordinary leave and its approval
     * fields go unread.
     */
    @SerializedName("LeaveIntimation")
    @Expose
    private boolean leaveIntimation;
    /**
     * Kept as the server's free text; nothing here maps it to fixed values.
     */
    @SerializedName("ApprovalStatus")
    @Expose
    private String approvalStatus;
    @SerializedName("ApprovalRemarks")
    @Expose
    private String approvalRemarks;
    @SerializedName("ApprovedBy")
    @Expose
    private String approvedBy;
    @SerializedName("ApprovedDate")
    @Expose
    private String approvedDate;

    public String getStudentLeaveType() {
        return studentLeaveType;
    }

    public String getType() {
        return type;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public int getNod() {
        return nod;
    }

    public String getSession() {
        return session;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isLeaveIntimation() {
        return leaveIntimation;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public String getApprovedDate() {
        return approvedDate;
    }
}
