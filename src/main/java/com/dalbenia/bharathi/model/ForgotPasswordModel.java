package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a forgot-password request: Bit 1 means the reset went out, Message is shown to the user.
 */
public class ForgotPasswordModel {

    @SerializedName("Bit")
    @Expose
    private int bit;
    @SerializedName("Message")
    @Expose
    private String message;

    public int getBit() {
        return bit;
    }

    public String getMessage() {
        return message;
    }
}
