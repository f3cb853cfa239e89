/*
 * Describes one class offered by a branch. Gson fills the ID and name, and toString returns the
 * name so a spinner can list these objects while the selected one still yields its ID.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One class of the chosen branch (EnquiryBranchWiseDetails "Classes"); shown in a spinner.
 */
public class ClassesModelClass {
    /**
     * Stays 0 if the key is missing, since it is a primitive int.
     */
    @SerializedName("ClassId")
    @Expose
    private int classId;
    @SerializedName("ClassName")
    @Expose
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return className;
    }
}
