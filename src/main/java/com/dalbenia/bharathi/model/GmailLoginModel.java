package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data part of the e-mail (Google / Microsoft) login reply.
 */
public class GmailLoginModel {

    @SerializedName("UserGUID")
    @Expose
    private String userGUID;

    public String getUserGUID() {
        return userGUID;
    }
}
