package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification row (date and message, like the transport and school store notification rows).
 * General, Attendance and Transport are its kinds in GetStudentNotifications. Serializable so that
 * NotificationsTypeModel can carry the lists in a Parcel.
 */
public class NotificationModel implements Serializable {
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
