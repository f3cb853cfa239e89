package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stop of a bus route.
 */
public class BusStopModel {
    @SerializedName("BusPickupPlace")
    @Expose
    private String busPickupPlace;

    public String getBusPickupPlace() {
        return busPickupPlace;
    }
}
