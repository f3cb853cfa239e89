/*
 * One selectable country entry read by Gson, with getters only. Its toString supplies the display
 * text.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryCodesModel {

    @SerializedName("CountryName")
    @Expose
    private String country;

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    @SerializedName("CountryShortCode")
    @Expose
    private String countryShortCode;

    @SerializedName("MobileNumberLength")
    @Expose
    private int mobileNumberLength;

    /**
     * Joins the code and the short code as code(short): for example, countryCode "+91" and short
     * code "IN" give "+91(IN)". A null field prints as the text null.
     */
    @Override
    public String toString() {
        return countryCode + "(" +countryShortCode +")";
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public int getMobileNumberLength() {
        return mobileNumberLength;
    }

    public String getCountryShortCode() {
        return countryShortCode;
    }
}
