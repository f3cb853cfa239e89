/*
 * Read-only view of a student's transport details, filled by Gson from the JSON keys named in each
 * @SerializedName. It has only getters, so values come solely from deserialization and stay null
 * for any key the response omits.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConcernStudentExistingDetailsModel {

    /**
     * The transport flag is a String, not a Boolean, so callers compare its text rather than
     * testing it as true or false.
     */
    @SerializedName("IsTransport")
    @Expose
    private String isTransport;
    @SerializedName("BusNumber")
    @Expose
    private String busNumber;
    @SerializedName("BusPickupPlace")
    @Expose
    private String busPickupPlace;
    @SerializedName("BusPickupTime")
    @Expose
    private String busPickupTime;
    @SerializedName("BusDropPlace")
    @Expose
    private String busDropPlace;
    @SerializedName("BusDropTime")
    @Expose
    private String busDropTime;
    @SerializedName("BusRouteName")
    @Expose
    private String busRouteName;


    public String getBusDropPlace() {
        return busDropPlace;
    }

    public String getBusDropTime() {
        return busDropTime;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public String getBusPickupPlace() {
        return busPickupPlace;
    }

    public String getBusPickupTime() {
        return busPickupTime;
    }

    public String getBusRouteName() {
        return busRouteName;
    }

    public String getIsTransport() {
        return isTransport;
    }
}
