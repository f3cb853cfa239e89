/*
 * Holds one month's attendance in two layers: Gson fills the annotated fields from the server
 * reply, and the attendance screen writes the plain fields afterwards through setters. Nothing
 * here computes a value. Each getter and setter only reads or writes its own field, so a derived
 * figure such as a percentage must be set by the caller before it is read.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attendance of one month. Month, MonthName, Year, Pwp (present days), Twp (working days) and
 * IsMonthlyAttendance come from the server; the other values are filled in by the attendance screen.
 */
public class AttendanceModelClass {

    @SerializedName("Month")
    @Expose
    private int month;
    @SerializedName("MonthName")
    @Expose
    private String monthName;
    @SerializedName("Year")
    @Expose
    private int year;
    @SerializedName("Pwp")
    @Expose
    private double pwp;
    @SerializedName("Twp")
    @Expose
    private double twp;
    /**
     * Kept as an int rather than a boolean, so Gson reads it as a numeric flag; a missing key
     * leaves it at 0.
     */
    @SerializedName("IsMonthlyAttendance")
    @Expose
    private int isMonthlyAttendance;
    /**
     * The fields from here down have no Gson annotations and stay null or 0.0 until the screen
     * sets them.
     */
    private String monthYear;
    private double percentages;
    private double pwps;
    private double twps;
    private double substract;
    private double weekdays;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public double getPwp() {
        return pwp;
    }

    public void setPwp(double pwp) {
        this.pwp = pwp;
    }

    public double getTwp() {
        return twp;
    }

    public void setTwp(double twp) {
        this.twp = twp;
    }

    public int getIsMonthlyAttendance() {
        return isMonthlyAttendance;
    }

    public void setIsMonthlyAttendance(int isMonthlyAttendance) {
        this.isMonthlyAttendance = isMonthlyAttendance;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public double getPercentages() {
        return percentages;
    }

    public void setPercentages(double percentages) {
        this.percentages = percentages;
    }

    /**
     * The lower-case pwps and twps accessors are separate from getPwp and getTwp, and each setter
     * writes only its own field, so the server values and the screen's values never overwrite each
     * other.
     */
    public double getpwps() {
        return pwps;
    }

    public void setpwps(double pwps) {
        this.pwps = pwps;
    }

    public double gettwps() {
        return twps;
    }

    public void settwps(double twps) {
        this.twps = twps;
    }

    public void setsubstract(double substract) {
        this.substract = substract;
    }

    public void setWeekdays(double weekdays) {
        this.weekdays = weekdays;
    }
}
