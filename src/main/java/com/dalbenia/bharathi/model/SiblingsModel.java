package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student in the siblings list (SiblingsListRecyclerAdapter): one already linked to the login,
 * or one the login may link.
 */
public class SiblingsModel {
    @SerializedName("StudentEnrollmentId")
    @Expose
    private String studentEnrollmentId;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Section")
    @Expose
    private String section;
    @SerializedName("IsLinked")
    @Expose
    private boolean linked;

    public String getStudentEnrollmentId() {
        return studentEnrollmentId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public boolean isLinked() {
        return linked;
    }
}
