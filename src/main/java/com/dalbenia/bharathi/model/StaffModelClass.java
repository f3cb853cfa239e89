/*
 * Holds one teacher entry from the GetClassTeacherAndSubjectTeachers reply. Gson fills each field
 * from its SerializedName key, and the getters only read the fields back, so nothing here is
 * computed or checked.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One teacher the parent can chat with (GetClassTeacherAndSubjectTeachers).
 */
public class StaffModelClass {
    @SerializedName("StaffID")
    @Expose
    private int staffID;
    /**
     * The key is "Staffname" with exactly that case, because Gson matches keys exactly; a reply
     * that spells it differently leaves this field null.
     */
    @SerializedName("Staffname")
    @Expose
    private String staffname;
    @SerializedName("StaffCode")
    @Expose
    private String staffCode;
    @SerializedName("StaffCode1")
    @Expose
    private String staffCode1;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * The int fields stay 0 and the String fields stay null when the reply leaves a key out, since
     * Gson sets only the keys it finds.
     */
    @SerializedName("BranchSectionID")
    @Expose
    private int branchSectionID;
    @SerializedName("UserID")
    @Expose
    private int userID;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    /**
     * The count is kept as text, so a caller that wants a number must parse it and deal with null
     * or non-numeric values itself.
     */
    @SerializedName("MessageCount")
    @Expose
    private String messageCount;

    public int getStaffID() {
        return staffID;
    }

    public String getStaffname() {
        return staffname;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public String getStaffCode1() {
        return staffCode1;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getBranchSectionID() {
        return branchSectionID;
    }

    public int getUserID() {
        return userID;
    }

    public String getType() {
        return type;
    }

    public String getPhotoUpload() {
        return photoUpload;
    }

    public String getMessageCount() {
        return messageCount;
    }
}
