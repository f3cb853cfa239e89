package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getGradesByDob: the grades a child of the given date of birth can apply for.
 */
public class ClassesModel {
    @SerializedName("Classes")
    @Expose
    private List<GradesModelClass> classes;

    public List<GradesModelClass> getClasses() {
        return classes;
    }
}
