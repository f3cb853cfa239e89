package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Password rules of the organisation (GetChangePasswordSettings).
 */
public class ChangePasswordSettingsModel {
    @SerializedName("MinLength")
    @Expose
    private int minLength;
    @SerializedName("MaxLength")
    @Expose
    private int maxLength;
    /**
     * "Only Numerics", "Only Alphabets" or another rule text.
     */
    @SerializedName("PasswordComplex")
    @Expose
    private String passwordComplex;

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getPasswordComplex() {
        return passwordComplex;
    }
}
