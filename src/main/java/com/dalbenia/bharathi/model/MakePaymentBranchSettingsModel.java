/*
 * Holds a branch's terms text and terms URL as parsed by Gson. Both read as null when their keys
 * are missing, and the URL is not validated.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment terms and conditions of a branch (text and web address).
 */
public class MakePaymentBranchSettingsModel {

    @SerializedName("TermsAndConditions")
    @Expose
    private String termsAndConditions;
    @SerializedName("TermsAndConditionsURL")
    @Expose
    private String termsAndConditionsURL;

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTermsAndConditionsURL() {
        return termsAndConditionsURL;
    }
}
