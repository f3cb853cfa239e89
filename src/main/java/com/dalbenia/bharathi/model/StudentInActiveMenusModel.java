package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A menu switched off for the student, with the message to show instead.
 */
public class StudentInActiveMenusModel {

    @SerializedName("MasterMobileAppMenuId")
    @Expose
    private int masterMobileAppMenuId;
    @SerializedName("Message")
    @Expose
    private String message;

    public int getMasterMobileAppMenuId() {
        return masterMobileAppMenuId;
    }

    public String getMessage() {
        return message;
    }
}
