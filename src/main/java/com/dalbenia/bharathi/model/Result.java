package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school of the school list (name, app logo and Play Store link).
 */
public class Result {

    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    @SerializedName("AppLogoUrl")
    @Expose
    private String appLogoUrl;
    @SerializedName("AppPlayStoreUrl")
    @Expose
    private String appPlayStoreUrl;

    public String getSchoolName() {
        return schoolName;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public String getAppPlayStoreUrl() {
        return appPlayStoreUrl;
    }
}
