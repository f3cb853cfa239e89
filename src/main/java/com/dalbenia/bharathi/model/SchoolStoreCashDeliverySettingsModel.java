package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cash-on-delivery setting of a school store; IsCashDelivery 1 allows it.
 */
public class SchoolStoreCashDeliverySettingsModel {

    @SerializedName("IsCashDelivery")
    @Expose
    private int isCashDelivery;

    public int getIsCashDelivery() {
        return isCashDelivery;
    }
}
