/*
 * Holds a state entry read by Gson. Its name is reachable only through toString, because there is
 * no name getter, and the setters let code build an entry by hand.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One state of the enquiry masters, with its country; shown in a spinner.
 */
public class State {
    @SerializedName("StateID")
    @Expose
    private int stateID;
    @SerializedName("StateName")
    @Expose
    private String stateName;
    @SerializedName("CountryID")
    @Expose
    private int countryID;

    public int getStateID() {
        return stateID;
    }

    /**
     * Together with setStateName, this lets an entry be made without the reply; countryID then
     * stays 0 because it has no setter.
     */
    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getCountryID() {
        return countryID;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        // Returns null if neither Gson nor setStateName has set the name.
        return stateName;
    }
}
