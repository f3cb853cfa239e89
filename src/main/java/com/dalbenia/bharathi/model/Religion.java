/*
 * Holds one religion that Gson reads, with its label under the key "Religion1". The id and label
 * can be set by hand, and toString gives the label to the spinner.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One religion of the enquiry masters; shown in a spinner.
 */
public class Religion {
    @SerializedName("ReligionID")
    @Expose
    private int religionID;
    @SerializedName("Religion1")
    @Expose
    private String religion1;

    public int getReligionID() {
        return religionID;
    }

    public void setReligionID(int religionID) {
        this.religionID = religionID;
    }

    public void setReligion1(String religion1) {
        this.religion1 = religion1;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        // Null if "Religion1" was missing.
        return religion1;
    }
}
