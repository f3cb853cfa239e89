package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country of the enquiry masters; shown in a spinner.
 */
public class Country {
    @SerializedName("CountryID")
    @Expose
    private int countryID;
    @SerializedName("CountryName")
    @Expose
    private String countryName;

    public int getCountryID() {
        return countryID;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return countryName;
    }
}
