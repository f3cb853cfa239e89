/*
 * Holds one leave type's id and label as Gson maps them from JSON.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student leave type (getStudentLeaveTypes) for the leave type spinner.
 */
public class LeaveTypeModel {
    @SerializedName("StudentLeaveTypeID")
    @Expose
    private int studentLeaveTypeID;
    /**
     * The label's JSON key and field name carry a trailing 1, which parsing needs to match
     * exactly.
     */
    @SerializedName("StudentLeaveType1")
    @Expose
    private String studentLeaveType1;

    public int getStudentLeaveTypeID() {
        return studentLeaveTypeID;
    }

    public String getStudentLeaveType1() {
        return studentLeaveType1;
    }
}
