/*
 * Holds the model name and last sign-in time of one signed-in device; both are raw text from JSON
 * and read as null when missing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One device on which the user is signed in.
 */
public class LoggedInDevicesModel {

    @SerializedName("DeviceModel")
    @Expose
    private String deviceModel;
    @SerializedName("LastLoggedIn")
    @Expose
    private String lastLoggedIn;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLastLoggedIn() {
        return lastLoggedIn;
    }
}
