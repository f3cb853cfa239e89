/*
 * Holds three strings read from JSON by Gson, an SDK key, an SDK secret and a JWT token, exposed
 * only through getters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomCredentialsModel {
    @SerializedName("SDKKey")
    @Expose
    private String sdkKey;
    @SerializedName("SDKSecret")
    @Expose
    private String sdkSecret;
    /**
     * The token is held as an opaque string and never decoded or checked here.
     */
    @SerializedName("JWTToken")
    @Expose
    private String jwtToken;

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public String getJwtToken() {
        return jwtToken;
    }
}
