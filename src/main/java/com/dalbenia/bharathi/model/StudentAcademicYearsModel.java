/*
 * Holds one academic year from the GetAcademicYears reply. Gson fills the id and the name, and
 * toString returns the name, so spinner adapters can show the object itself.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An academic year of the student; spinners show its name.
 */
public class StudentAcademicYearsModel {

    @SerializedName("AcademicYearId")
    @Expose
    private int academicYearId;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;

    /**
     * Returns null when the reply lacks AcademicYear.
     */
    @Override
    public String toString() {
        return academicYear;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }
}
