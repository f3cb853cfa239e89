/*
 * Holds one fee payment offer as Gson reads it: a visibility flag, the expiry date as text, a
 * description and the ID of the concession setting it belongs to. Only getters exist.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fee payment offer; only offers with OfferVisible 1 are shown.
 */
public class FeeOffersModel {

    /**
     * A missing key reads as 0, which is not the shown value 1.
     */
    @SerializedName("OfferVisible")
    @Expose
    private int offerVisible;
    @SerializedName("ExpiryDate")
    @Expose
    private String expiryDate;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("FeeTotalPaidConcessionSettingID")
    @Expose
    private int feeTotalPaidConcessionSettingID;

    public int getOfferVisible() {
        return offerVisible;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getDescription() {
        return description;
    }

    public int getFeeTotalPaidConcessionSettingID() {
        return feeTotalPaidConcessionSettingID;
    }
}
