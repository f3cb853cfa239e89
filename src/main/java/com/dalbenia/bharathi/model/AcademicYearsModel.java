/*
 * Gson wrapper whose AcademicYears list feeds the enquiry form's year spinner; the list is null
 * when the key is missing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getAcademicYears (admission enquiry form).
 */
public class AcademicYearsModel {
    @SerializedName("AcademicYears")
    @Expose
    private List<AcademicYear> academicYears;

    public List<AcademicYear> getAcademicYears() {
        return academicYears;
    }
}
