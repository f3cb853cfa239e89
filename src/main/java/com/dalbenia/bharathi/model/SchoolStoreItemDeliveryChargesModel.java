package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Delivery charges of an order, with the text to show for them.
 */
public class SchoolStoreItemDeliveryChargesModel {

    @SerializedName("DeliveryCharges")
    @Expose
    private double deliveryCharges;
    @SerializedName("Displaytxt")
    @Expose
    private String displaytxt;

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getDisplaytxt() {
        return displaytxt;
    }
}
