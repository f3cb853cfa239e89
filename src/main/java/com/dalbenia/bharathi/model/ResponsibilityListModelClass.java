/*
 * Holds one responsibility name that Gson reads from "StudentResponsibilityName"; it is null if
 * the key is absent, and the class has no setter.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One responsibility held by the student (getStudentResponsibilities).
 */
public class ResponsibilityListModelClass {
    @SerializedName("StudentResponsibilityName")
    @Expose
    private String studentResponsibilityName;

    public String getStudentResponsibilityName() {
        return studentResponsibilityName;
    }
}
