/*
 * Read-only Gson target for an academic year's label and id. Both are strings, so the id is kept
 * as text exactly as the server sends it.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One academic year offered by GetAcademicYearsForHandBook; shown in the year spinner.
 */
public class HandBookAcademicYearsModelClass {
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    @SerializedName("AcademicYearId")
    @Expose
    private String academicYearId;

    public String getAcademicYear() {
        return academicYear;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return academicYear;
    }
}
