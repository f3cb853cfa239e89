package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Learning time of a student, part of StudentInfoModel (shown by SiblingsAdapter).
 */
public class LearningHoursModel {
    @SerializedName("ReadTimeInHours")
    @Expose
    private String readTimeInHours;

    public String getReadTimeInHours() {
        return readTimeInHours;
    }
}
