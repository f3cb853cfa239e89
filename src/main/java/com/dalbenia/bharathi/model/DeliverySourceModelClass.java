/*
 * A delivery option read by Gson: an id, a name, a charge and a display string for the charge,
 * each with a getter and a setter. Three fields are package-private rather than private, so
 * classes in the same package can read them directly without the getters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliverySourceModelClass {
    @SerializedName("ItemDeliverySourceID")
    @Expose
    int deliverySourceId;

    @SerializedName("ItemDeliverySourceName")
    @Expose
    String deliverySource;

    /**
     * Primitive double, so a missing key leaves 0.0, which cannot be told apart from a charge of
     * zero.
     */
    @SerializedName("DeliveryCharges")
    @Expose
    double deliveryCharges;

    @SerializedName("DeliveryCharges_DisplayName")
    @Expose
    private String deliveryChargesDisplayName;


    /**
     * Returns only the source name, so anything that calls toString shows the name, or null when
     * it is absent.
     */
    @Override
    public String toString() {
        return deliverySource;
    }

    public String getDeliveryChargesDisplayName() {
        return deliveryChargesDisplayName;
    }

    public void setDeliveryChargesDisplayName(String deliveryChargesDisplayName) {
        this.deliveryChargesDisplayName = deliveryChargesDisplayName;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public int getDeliverySourceId() {
        return deliverySourceId;
    }

    public void setDeliverySourceId(int deliverySourceId) {
        this.deliverySourceId = deliverySourceId;
    }

    public String getDeliverySource() {
        return deliverySource;
    }

    public void setDeliverySource(String deliverySource) {
        this.deliverySource = deliverySource;
    }
}
