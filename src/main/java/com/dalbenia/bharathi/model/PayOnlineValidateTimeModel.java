/*
 * Holds a server reply parsed by Gson: an int status from "bit", a message from "msg1" and a
 * duration, all read-only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayOnlineValidateTimeModel {
    /**
     * The field name differs from its key "bit", and the value is 0 when the key is absent.
     */
    @SerializedName("bit")
    @Expose
    private int status;

    @SerializedName("msg1")
    @Expose
    private String message;

    @SerializedName("Duration")
    @Expose
    private int duration;

    public int getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }
}
