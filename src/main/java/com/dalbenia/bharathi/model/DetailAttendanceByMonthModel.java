/*
 * Holds the Columns string. With no getter or setter, it can only be reached through reflection
 * such as Gson's.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailAttendanceByMonthModel {

    @SerializedName("Columns")
    @Expose
    private String columns;

}
