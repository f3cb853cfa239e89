/*
 * Wraps a timetable response: the class teacher's name and a list of period entries. Setters let
 * code assemble one without JSON.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeTableDataModel {

    @SerializedName("ClassTeacherName")
    @Expose
    private String classTeacherName;
    /**
     * Read from the generic "data" key. It stays null when the key is absent or when Gson sees a
     * JSON null.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<TimeTableModelClass> data = null;

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public void setClassTeacherName(String classTeacherName) {
        this.classTeacherName = classTeacherName;
    }

    public ArrayList<TimeTableModelClass> getData() {
        return data;
    }

    public void setData(ArrayList<TimeTableModelClass> data) {
        this.data = data;
    }
}
