/*
 * A Gson-mapped academic-year enrollment row with year, class, branch-section and section IDs,
 * their names and a previous balance. It can be built from JSON or by hand, and shows only the
 * year text when listed.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearsClassesModel {
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    /**
     * The numeric fields are boxed types, so a key missing from the JSON leaves them null.
     * Unboxing a getter result into int or double then throws NullPointerException.
     */
    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearID;
    @SerializedName("ClassID")
    @Expose
    private Integer classID;
    @SerializedName("ClassName")
    @Expose
    private String className;
    /**
     * BranchSectionID and SectionID are separate keys, kept in separate fields, and neither is
     * derived from the other.
     */
    @SerializedName("BranchSectionID")
    @Expose
    private Integer branchSectionID;
    @SerializedName("Section")
    @Expose
    private String section;
    @SerializedName("SectionID")
    @Expose
    private Integer sectionID;
    /**
     * A Double rather than an exact decimal type, so arithmetic on the balance carries
     * floating-point rounding.
     */
    @SerializedName("PrevBalance")
    @Expose
    private Double prevBalance;

    /**
     * A no-argument constructor for creating an empty instance that is filled in later through the
     * setters.
     */
    public AcademicYearsClassesModel() {
    }

    /**
     * Sets every field at once, in the same order as the JSON fields above, for building rows in
     * code.
     */
    public AcademicYearsClassesModel(String academicYear, Integer academicYearID, Integer classID, String className, Integer branchSectionID, String section, Integer sectionID, Double prevBalance) {
        super();
        this.academicYear = academicYear;
        this.academicYearID = academicYearID;
        this.classID = classID;
        this.className = className;
        this.branchSectionID = branchSectionID;
        this.section = section;
        this.sectionID = sectionID;
        this.prevBalance = prevBalance;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public Integer getAcademicYearID() {
        return academicYearID;
    }

    public void setAcademicYearID(Integer academicYearID) {
        this.academicYearID = academicYearID;
    }

    public Integer getClassID() {
        return classID;
    }

    public void setClassID(Integer classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getBranchSectionID() {
        return branchSectionID;
    }

    public void setBranchSectionID(Integer branchSectionID) {
        this.branchSectionID = branchSectionID;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public Integer getSectionID() {
        return sectionID;
    }

    public void setSectionID(Integer sectionID) {
        this.sectionID = sectionID;
    }

    public Double getPrevBalance() {
        return prevBalance;
    }

    public void setPrevBalance(Double prevBalance) {
        this.prevBalance = prevBalance;
    }


    /**
     * Only the year text is returned, so two rows with the same year but different classes print
     * identically in any list or adapter that relies on toString.
     */
    @Override
    public String toString() {
        return academicYear;
    }
}
