/*
 * Holds one mother tongue that Gson reads from the "MotherTongueID" and "MotherTongueName" keys.
 * The setters let an entry be filled in without a reply, and toString gives the name to the
 * spinner as its label.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One mother tongue of the enquiry masters; shown in a spinner.
 */
public class MotherTongue {
    @SerializedName("MotherTongueID")
    @Expose
    private int motherTongueID;
    @SerializedName("MotherTongueName")
    @Expose
    private String motherTongueName;

    public int getMotherTongueID() {
        return motherTongueID;
    }

    public void setMotherTongueID(int motherTongueID) {
        this.motherTongueID = motherTongueID;
    }

    public String getMotherTongueName() {
        return motherTongueName;
    }

    public void setMotherTongueName(String motherTongueName) {
        this.motherTongueName = motherTongueName;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        // Returns null when the reply had no name, because the field then keeps its default.
        return motherTongueName;
    }
}
