/*
 * Holds one rating choice: an image address and remark text read by Gson, and a selection flag
 * that the list sets itself.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a rating scale (RatingAdapter). Selected is the list's own state.
 */
public class RatingModel {
    @SerializedName("RatingImageUrl")
    @Expose
    private String ratingImageUrl;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    private boolean selected;

    public String getRatingImageUrl() {
        return ratingImageUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
