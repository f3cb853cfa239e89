/*
 * Holds one concern category, an ID and a name, as parsed by Gson; both fields can be reset
 * through setters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentConcernTypeCategoriesModelClass {
    @SerializedName("ConcernTypeCategoriesID")
    @Expose
     int concernTypeCategoryId;

    /**
     * Read from "ConcernTypeCategory1". Both fields are package-private, so classes in this
     * package can bypass the accessors.
     */
    @SerializedName("ConcernTypeCategory1")
    @Expose
    String concernTypeCategory;

    public int getConcernTypeCategoryId() {
        return concernTypeCategoryId;
    }

    public void setConcernTypeCategoryId(int concernTypeCategoryId) {
        this.concernTypeCategoryId = concernTypeCategoryId;
    }

    public String getConcernTypeCategory() {
        return concernTypeCategory;
    }

    public void setConcernTypeCategory(String concernTypeCategory) {
        this.concernTypeCategory = concernTypeCategory;
    }


}
