/*
 * Holds one nationality that Gson reads, with its label under the key "Nationality1". The id and
 * label can also be set by hand, and toString gives the label to the spinner.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One nationality of the enquiry masters; shown in a spinner.
 */
public class Nationality {
    @SerializedName("NationalityID")
    @Expose
    private int nationalityID;
    @SerializedName("Nationality1")
    @Expose
    private String nationality1;

    public int getNationalityID() {
        return nationalityID;
    }

    public void setNationalityID(int nationalityID) {
        this.nationalityID = nationalityID;
    }

    public void setNationality1(String nationality1) {
        this.nationality1 = nationality1;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        // Null if the reply lacked "Nationality1".
        return nationality1;
    }
}
