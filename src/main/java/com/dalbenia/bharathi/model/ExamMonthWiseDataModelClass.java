/*
 * Groups the objective exams of one month as Gson reads them. Month and Year are numbers,
 * MonthName carries the display text, and the exams sit in ExamList.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Objective exams of one month.
 */
public class ExamMonthWiseDataModelClass {

    @SerializedName("Month")
    @Expose
    private int month;
    @SerializedName("MonthName")
    @Expose
    private String monthName;
    @SerializedName("Year")
    @Expose
    private int year;
    /**
     * Null, not empty, when the reply has no ExamList key.
     */
    @SerializedName("ExamList")
    @Expose
    private ArrayList<MonthObjectiveExamsModelClass> examList;

    public int getMonth() {
        return month;
    }

    public String getMonthName() {
        return monthName;
    }

    public int getYear() {
        return year;
    }

    public ArrayList<MonthObjectiveExamsModelClass> getExamList() {
        return examList;
    }
}
