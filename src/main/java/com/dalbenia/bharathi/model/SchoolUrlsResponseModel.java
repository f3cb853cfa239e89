/*
 * Wraps a status code and a list of school address records. Gson fills both, and the getters
 * return them as decoded.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of getSchoolUrls: Status 1 means Data holds the school addresses.
 */
public class SchoolUrlsResponseModel {

    @SerializedName("Status")
    @Expose
    private int status;
    /**
     * Null if the Data key is absent, whatever Status holds.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<SchoolUrlsModel> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<SchoolUrlsModel> getData() {
        return data;
    }
}
