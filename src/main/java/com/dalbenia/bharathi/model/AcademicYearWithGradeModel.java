/*
 * A read-only Gson model pairing an academic year with a class and section, with IDs and names for
 * each. It can only be filled by deserialization, since there are no setters or constructors.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearWithGradeModel {
    @Expose
    @SerializedName("AcademicYearID")
    private int academicYearId;
    @Expose
    @SerializedName("AcademicYearName")
    private String academicYear;
    @Expose
    @SerializedName("ClassID")
    private int classId;
    @Expose
    @SerializedName("ClassName")
    private String className;
    /**
     * Mapped from the "BranchSectionID" key, not a plain section ID, so it matches other
     * branch-section IDs.
     */
    @Expose
    @SerializedName("BranchSectionID")
    private int sectionId;
    @Expose
    @SerializedName("Section")
    private String section;

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    /**
     * Produces "class (year)"; for example, className "A" and academicYear "B" give "A (B)".
     */
    @Override
    public String toString() {
        return className + " (" + academicYear + ")";
    }
}
