package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A school store notification; the list row layout binds Date and Message.
 */
public class NotificationsModel {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
