/*
 * Holds one code-of-conduct record as Gson reads it, with only getters. Date and time arrive as
 * separate strings and are kept as sent; no parsing, joining or formatting of them happens in this
 * class.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One discipline (code of conduct) entry of the student (DisciplineDetailsRecyclerAdapter).
 */
public class CodeOfConductdatum {
    @SerializedName("SubCategoryName")
    @Expose
    private String subCategoryName;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRemarks() {
        return remarks;
    }
}
