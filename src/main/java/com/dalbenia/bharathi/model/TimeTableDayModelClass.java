/*
 * Groups one weekday's timetable by its number and name, with the list of periods for that day.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeTableDayModelClass {
    /**
     * The day number here is an int and reads 0 when absent. The period entries hold their own
     * boxed WeekDayNo, which can be null instead.
     */
    @SerializedName("WeekDayNo")
    @Expose
    private int weekDayNo;
    @SerializedName("WeekDayName")
    @Expose
    private String weekDayName;
    /**
     * The short JSON key "dt" fills the periods list. Its elements are the same period type that
     * carries its own day number and name.
     */
    @SerializedName("dt")
    @Expose
    private ArrayList<TimeTableModelClass> periods = null;

    public String getWeekDayName() {
        return weekDayName;
    }

    public int getWeekDayNo() {
        return weekDayNo;
    }

    public ArrayList<TimeTableModelClass> getPeriods() {
        return periods;
    }
}
