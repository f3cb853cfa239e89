package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendance session of the class (getAttendanceTimingsToClasses) for the session spinner.
 */
public class SessionModel {
    @SerializedName("AttendanceTimingID")
    @Expose
    private int attendanceTimingID;
    @SerializedName("SessionText")
    @Expose
    private String sessionText;

    public int getAttendanceTimingID() {
        return attendanceTimingID;
    }

    public String getSessionText() {
        return sessionText;
    }
}
