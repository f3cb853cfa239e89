/*
 * Wraps a username-check response: a status code, a message and the nested username object under
 * the "data" key.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserNameCheckModelClass {
    /**
     * Primitive int, so a missing "Status" key leaves 0 rather than null.
     */
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Null when the response has no "data" object; callers must check before calling getmUserName
     * on it.
     */
    @SerializedName("data")
    @Expose
    private UserNameCheckDataModel data;

    public int getStatus() {
        return status;
    }
    public String getMessage() {
        return message;
    }

    public UserNameCheckDataModel getData() {
        return data;
    }
}
