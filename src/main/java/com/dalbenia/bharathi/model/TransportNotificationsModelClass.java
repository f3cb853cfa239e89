/*
 * Holds one dated transport message as Gson reads it. Both fields are text returned unchanged, and
 * each is null if its key is missing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One transport notification (TransportNotificationsAdapter).
 */
public class TransportNotificationsModelClass {
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
