/*
 * Describes one city as Gson reads it from the enquiry masters. toString returns the name, so an
 * ArrayAdapter can show the object directly in a spinner while the chosen item still gives its ID.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One city of the enquiry masters, with its state; shown in a spinner.
 */
public class City {
    @SerializedName("CityID")
    @Expose
    private int cityID;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    /**
     * Links the city to its state by ID; there is no setter, so only parsing fills it.
     */
    @SerializedName("StateID")
    @Expose
    private int stateID;

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getStateID() {
        return stateID;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return cityName;
    }
}
