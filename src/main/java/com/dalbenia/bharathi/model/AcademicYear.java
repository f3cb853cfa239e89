package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One academic year open for admission enquiries (AcademicYearsModel); shown in a spinner.
 */
public class AcademicYear {
    @SerializedName("AcademicYearId")
    @Expose
    private int academicYearId;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;

    public int getAcademicYearId() {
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
