/*
 * Holds the student's health summary as Gson maps it from JSON, read only through getters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Health details of the student (GetStudentHealthDetails), shown by HealthDetailsAdapter.
 */
public class HealthDetailsModelClass {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Height")
    @Expose
    private String height;
    @SerializedName("Weight")
    @Expose
    private String weight;
    @SerializedName("VisionL")
    @Expose
    private String visionL;
    @SerializedName("VisionR")
    @Expose
    private String visionR;
    /**
     * The JSON key is Dental, not DentalHygiene as in HealthBMIModel, so the two types cannot
     * share one mapping.
     */
    @SerializedName("Dental")
    @Expose
    private String dental;
    @SerializedName("ChestMeasurement")
    @Expose
    private String chestMeasurement;
    /**
     * Unlike HealthBMIModel, Bmi here is text, so a missing value is null and any numeric use
     * needs parsing by the caller.
     */
    @SerializedName("Bmi")
    @Expose
    private String bmi;

    public String getName() {
        return name;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getVisionL() {
        return visionL;
    }

    public String getVisionR() {
        return visionR;
    }

    public String getDental() {
        return dental;
    }

    public String getChestMeasurement() {
        return chestMeasurement;
    }

    public String getBmi() {
        return bmi;
    }
}
