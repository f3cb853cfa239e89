/*
 * Holds one teacher option with a user id, a subject id and a staff name. Its toString returns the
 * name, so anything that renders the object as text shows the teacher's name.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingClassTeacherModelClass {

    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;
    @SerializedName("StaffName")
    @Expose
    private String staffName;


    /**
     * String concatenation and any display that relies on toString get the staff name here. When
     * the name is null, concatenation or String.valueOf shows the text "null".
     */
    @Override
    public String toString() {
        return staffName;
    }



    public String getStaffName() {
        return staffName;
    }

    public Integer getUserID() {
        return userID;
    }

    public Integer getSubjectID() {
        return subjectID;
    }

    /**
     * The setters let code build a teacher option without JSON, for example to add a placeholder
     * entry to a list of options.
     */
    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public void setSubjectID(Integer subjectID) {
        this.subjectID = subjectID;
    }
}
