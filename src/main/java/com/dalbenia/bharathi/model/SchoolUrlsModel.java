/*
 * Holds the two address strings Gson decodes for one school, the API base and the web address.
 * Both are read-only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * API and web address of one school.
 */
public class SchoolUrlsModel {

    @SerializedName("ApiUrl")
    @Expose
    private String apiUrl;
    @SerializedName("WebUrl")
    @Expose
    private String webUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
