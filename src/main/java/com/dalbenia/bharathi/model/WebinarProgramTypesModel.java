/*
 * Pairs a webinar program type ID with its display string, both read from JSON by Gson.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebinarProgramTypesModel {

    @SerializedName("WebinarProgramTypeID")
    @Expose
    private Integer programTypeId;
    /**
     * The field name programType maps to the JSON key "WebinarProgramType1".
     */
    @SerializedName("WebinarProgramType1")
    @Expose
    private String programType;

    public Integer getProgramTypeId() {
        return programTypeId;
    }

    public String getProgramType() {
        return programType;
    }
}
