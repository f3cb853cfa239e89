package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school branch of the enquiry masters, with the city it is in; shown in a spinner and sorted
 * by its label.
 */
public class BranchesModelClass {
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("CityID")
    @Expose
    private int cityID;

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getCityID() {
        return cityID;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return branchName;
    }
}
