package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One grade (class) of the admission enquiry form; shown in a spinner.
 */
public class GradesModelClass {
    @SerializedName("ClassID")
    @Expose
    private int classID;
    @SerializedName("ClassName")
    @Expose
    private String className;

    public int getClassID() {
        return classID;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return className;
    }
}
