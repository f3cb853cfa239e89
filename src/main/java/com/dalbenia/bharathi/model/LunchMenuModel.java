package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lunch menu entry of a month (GetLunchMenu). CreatedDate is "dd MMM yyyy"-style text used for
 * sorting; Day is the week day shown next to it.
 */
public class LunchMenuModel {
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("Day")
    @Expose
    private String day;

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDay() {
        return day;
    }
}
