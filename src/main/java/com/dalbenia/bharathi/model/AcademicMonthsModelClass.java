/*
 * A Gson-mapped month of an academic calendar, holding the display name, the year text and the
 * numeric month. toString builds a label from the name and year only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicMonthsModelClass {

    @Expose
    @SerializedName("MonthName")
    private String MonthName;
    @Expose
    @SerializedName("Year")
    private String Year;
    @Expose
    @SerializedName("Month")
    private int Month;

    /**
     * The name and year are joined with one space, so "X" and "Y" give "X Y". The numeric Month is
     * not part of the label.
     */
    @Override
    public String toString() {
        return MonthName + " " + Year;
    }

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }
}
