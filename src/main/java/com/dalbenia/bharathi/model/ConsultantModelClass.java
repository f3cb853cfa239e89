package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One front office user (counsellor) of the chosen branch (EnquiryBranchWiseDetails); shown in a
 * spinner.
 */
public class ConsultantModelClass {
    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return name;
    }
}
