/*
 * Gson reply that holds one academic year's kits, its year and class ids, and a status and
 * message; the getters only read what Gson filled.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Kits of one academic year. Status 0 means Message is shown instead of kits.
 */
public class AcademicYearWiseKitsModel {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    @SerializedName("AcademicYearId")
    @Expose
    private int academicYearId;
    @SerializedName("ClassId")
    @Expose
    private int classId;
    /**
     * Gson leaves this null when the Kits key is absent, so code that iterates it must handle
     * null; absent int fields read as 0.
     */
    @SerializedName("Kits")
    @Expose
    private ArrayList<KitWiseModelClass> kits;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public int getClassId() {
        return classId;
    }

    public ArrayList<KitWiseModelClass> getKits() {
        return kits;
    }
}
