/*
 * Describes one timetable period: its day, duration, subject, staff name, staff photo URL, start
 * time and a break flag. It implements Serializable, so an instance can go through Java object
 * serialization. Every field is a String, Integer or Boolean, and all of these are serializable
 * themselves.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeTableModelClass implements Serializable {
    @SerializedName("WeekDayNo")
    @Expose
    private Integer weekDayNo;
    @SerializedName("WeekDayName")
    @Expose
    private String weekDayName;
    @SerializedName("Duration")
    @Expose
    private String duration;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * A boxed Boolean, exposed by getBreak(). A null here means the key was absent, and it throws
     * if the value is unboxed in a condition.
     */
    @SerializedName("IsBreak")
    @Expose
    private Boolean isBreak;
    @SerializedName("StaffName")
    @Expose
    private String staffName;
    /**
     * The lowercase "photo_url" key differs in style from the other, PascalCase keys. The name
     * must match exactly for Gson to fill the field.
     */
    @SerializedName("photo_url")
    @Expose
    private String photoUrl;
    @SerializedName("StartTime")
    @Expose
    private String startTime;

    public String getDuration() {
        return duration;
    }

    public Boolean getBreak() {
        return isBreak;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getWeekDayName() {
        return weekDayName;
    }

    public Integer getWeekDayNo() {
        return weekDayNo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getStartTime() {
        return startTime;
    }
}
