/*
 * Holds a Gson-decoded delivery option as an id and a name, each with its own getter; the name
 * also serves as the text returned by toString.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery option of the school store; spinners show its name.
 */
public class SchoolStoreItemDeliverySourcesModel {

    @SerializedName("ItemDeliverySourceID")
    @Expose
    private int itemDeliverySourceID;
    @SerializedName("ItemDeliverySourceName")
    @Expose
    private String itemDeliverySourceName;

    /**
     * This returns null when the JSON lacked ItemDeliverySourceName, so anything that displays
     * toString gets null for such an entry.
     */
    @Override
    public String toString() {
        return itemDeliverySourceName;
    }

    public int getItemDeliverySourceID() {
        return itemDeliverySourceID;
    }

    public String getItemDeliverySourceName() {
        return itemDeliverySourceName;
    }
}
