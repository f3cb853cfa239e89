/*
 * Gson target for the login reply. Data is parsed into a nested GmailLoginModel and is null when
 * the reply has no Data key, so callers of getData() must check it first.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of parentEmailID: status, message and the matched user.
 */
public class GmailLoginResponse {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private GmailLoginModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public GmailLoginModel getData() {
        return data;
    }
}
