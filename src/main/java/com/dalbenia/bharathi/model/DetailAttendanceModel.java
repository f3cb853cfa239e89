/*
 * Holds a date and a morning value as strings, set and read only through plain setters and
 * getters, with no annotations or checks.
 */
package com.dalbenia.bharathi.model;

public class DetailAttendanceModel {
    private String date;
    private String morning;

    public String getDate() {
        return date;
    }

    public String getMorning() {
        return morning;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }
}
