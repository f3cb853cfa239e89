/*
 * Gson fills a default country code, its mobile number length and the CountryData list of
 * CountryCodesModel entries. The class has getters only, and the list getter returns the held
 * ArrayList itself rather than a copy.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountryCodeDataModel {
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    /**
     * Primitive int, so a missing key yields 0 rather than null.
     */
    @SerializedName("MobileNumberLength")
    @Expose
    private int mobileNumberLength;

    @SerializedName("CountryData")
    @Expose
    private ArrayList<CountryCodesModel> countryCodeList;

    public String getCountryCode() {
        return countryCode;
    }

    public int getMobileNumberLength() {
        return mobileNumberLength;
    }

    public ArrayList<CountryCodesModel> getCountryCodeList() {
        return countryCodeList;
    }
}
