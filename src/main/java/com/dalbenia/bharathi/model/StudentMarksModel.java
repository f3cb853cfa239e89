/*
 * GetStudentMarks replies with a JSON object, not an array. Gson turns its OverAllResult array
 * into this list, which is null when the key is missing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GetStudentMarks: the subject-wise IPE results.
 */
public class StudentMarksModel {

    @SerializedName("OverAllResult")
    @Expose
    private ArrayList<ResultModelClass> overAllResult;

    public ArrayList<ResultModelClass> getOverAllResult() {
        return overAllResult;
    }
}
