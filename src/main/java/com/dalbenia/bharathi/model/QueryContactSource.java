/*
 * Holds one source-of-information choice that Gson reads, keyed by "QueryContactSourceID". The
 * setters let an entry be built by hand, and toString gives the source text as the spinner label.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "how did you hear about us" answer of the enquiry masters; shown in a spinner.
 */
public class QueryContactSource {
    @SerializedName("QueryContactSourceID")
    @Expose
    private int queryContactSourceID;
    @SerializedName("SourceOfInformation")
    @Expose
    private String sourceOfInformation;

    public int getQueryContactSourceID() {
        return queryContactSourceID;
    }

    public void setQueryContactSourceID(int queryContactSourceID) {
        this.queryContactSourceID = queryContactSourceID;
    }

    public String getSourceOfInformation() {
        return sourceOfInformation;
    }

    public void setSourceOfInformation(String sourceOfInformation) {
        this.sourceOfInformation = sourceOfInformation;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        // Null when the reply lacked "SourceOfInformation", because the field keeps its default.
        return sourceOfInformation;
    }
}
