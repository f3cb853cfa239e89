/*
 * One day of attendance as Gson reads it: a display date and a raw date, a day-of-week number,
 * totals and percentages for the day, and the per-period breakdown as a list of
 * PeriodWiseAttendanceModel under the data key. The class has getters and setters only. The day
 * totals are not derived from the period list, so the two can disagree and nothing here reconciles
 * them.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DayWiseAttendanceModel {

    /**
     * Two date strings arrive side by side, one for display and one raw; neither is parsed here.
     */
    @SerializedName("AttendanceDateDisp")
    @Expose
    private String attendanceDateDisp;
    @SerializedName("AttendanceDate")
    @Expose
    private String attendanceDate;
    @SerializedName("DayOfWeek")
    @Expose
    private Integer dayOfWeek;
    @SerializedName("ToatalClasses")
    @Expose
    private Integer toatalClasses;
    @SerializedName("ToatalPresent")
    @Expose
    private Integer toatalPresent;
    @SerializedName("ToatalAbsent")
    @Expose
    private Integer toatalAbsent;
    /**
     * Percentages are whole Integers as sent, not computed from the totals. If a caller computes
     * one, 3 present of 4 classes gives 3 * 100 / 4 = 75 in integer arithmetic, and a zero total
     * must be guarded against.
     */
    @SerializedName("PresentPercentage")
    @Expose
    private Integer presentPercentage;
    @SerializedName("AbsentPercentage")
    @Expose
    private Integer absentPercentage;
    /**
     * The explicit null initializer matches Java's default. Under Gson the list stays null rather
     * than empty when the key is missing, so iterate only after a null check.
     */
    @SerializedName("data")
    @Expose
    private List<PeriodWiseAttendanceModel> data = null;

    public String getAttendanceDateDisp() {
        return attendanceDateDisp;
    }

    public void setAttendanceDateDisp(String attendanceDateDisp) {
        this.attendanceDateDisp = attendanceDateDisp;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }


    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }


    public List<PeriodWiseAttendanceModel> getData() {
        return data;
    }

    public void setData(List<PeriodWiseAttendanceModel> data) {
        this.data = data;
    }


    public Integer getToatalClasses() {
        return toatalClasses;
    }

    public void setToatalClasses(Integer toatalClasses) {
        this.toatalClasses = toatalClasses;
    }


    public Integer getToatalPresent() {
        return toatalPresent;
    }

    public void setToatalPresent(Integer toatalPresent) {
        this.toatalPresent = toatalPresent;
    }


    public Integer getToatalAbsent() {
        return toatalAbsent;
    }

    public void setToatalAbsent(Integer toatalAbsent) {
        this.toatalAbsent = toatalAbsent;
    }


    public Integer getPresentPercentage() {
        return presentPercentage;
    }

    public void setPresentPercentage(Integer presentPercentage) {
        this.presentPercentage = presentPercentage;
    }


    public Integer getAbsentPercentage() {
        return absentPercentage;
    }

    public void setAbsentPercentage(Integer absentPercentage) {
        this.absentPercentage = absentPercentage;
    }

}
