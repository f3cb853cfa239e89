/*
 * Holds one row of the GetStudentGatePasses list. Gson fills the fields by key and the getters
 * return them as sent, with Date and Time left as text and approval left as the raw IsApproved
 * number, so all display logic lies with the caller.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gate pass of the student (GatePassRecyclerViewAdapter), e.g. GatePassID "GP-0002". IsApproved
 * 1 = approved, other values = rejected.
 */
public class StudentGatePassModel {
    @SerializedName("GatePassID")
    @Expose
    private String gatePassID;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    /**
     * Name and FullName are separate keys, and both are kept as sent.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("Reason")
    @Expose
    private String reason;
    @SerializedName("Relationship")
    @Expose
    private String relationship;
    /**
     * A missing key reads as false, the same as an explicit false.
     */
    @SerializedName("GoingWithParent")
    @Expose
    private boolean goingWithParent;
    /**
     * Kept as text, so a leading plus sign or leading zeros sent in a string stay as they are.
     */
    @SerializedName("PointOfContactNum")
    @Expose
    private String pointOfContactNum;
    /**
     * A missing key leaves 0, so such a pass falls into the not-approved case.
     */
    @SerializedName("IsApproved")
    @Expose
    private int isApproved;
    @SerializedName("ApprovedByUser")
    @Expose
    private String approvedByUser;
    @SerializedName("StudentPhoto")
    @Expose
    private String studentPhoto;

    public String getGatePassID() {
        return gatePassID;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getReason() {
        return reason;
    }

    public String getRelationship() {
        return relationship;
    }

    /**
     * The getter is named getGoingWithParent rather than isGoingWithParent. Gson reads the field
     * directly, so the getter name has no effect on parsing.
     */
    public boolean getGoingWithParent() {
        return goingWithParent;
    }

    public String getPointOfContactNum() {
        return pointOfContactNum;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public String getApprovedByUser() {
        return approvedByUser;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }
}
