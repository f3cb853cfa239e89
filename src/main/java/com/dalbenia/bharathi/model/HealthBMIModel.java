/*
 * Carries one dated health measurement that Gson builds from JSON. Only getters exist, so every
 * value comes from parsing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One health measurement entry; the BMI, dental, chest and vision adapters each show some of its
 * values.
 */
public class HealthBMIModel {
    /**
     * EntryDate is kept as the server's raw text, and no date parsing is done in this class.
     */
    @SerializedName("EntryDate")
    @Expose
    private String entryDate;
    @SerializedName("Height")
    @Expose
    private String height;
    @SerializedName("Weight")
    @Expose
    private String weight;
    /**
     * Bmi is parsed as a number while Height and Weight stay text, so a missing Bmi reads as 0.0
     * rather than null. No calculation from height and weight happens here.
     */
    @SerializedName("Bmi")
    @Expose
    private double bmi;
    @SerializedName("ChestMeasurement")
    @Expose
    private String chestMeasurement;
    @SerializedName("DentalHygiene")
    @Expose
    private String dentalHygiene;
    @SerializedName("VisionL")
    @Expose
    private String visionL;
    @SerializedName("VisionR")
    @Expose
    private String visionR;

    public String getEntryDate() {
        return entryDate;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }

    public String getChestMeasurement() {
        return chestMeasurement;
    }

    public String getDentalHygiene() {
        return dentalHygiene;
    }

    public String getVisionL() {
        return visionL;
    }

    public String getVisionR() {
        return visionR;
    }
}
