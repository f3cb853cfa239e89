package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to a forgot-username check: Bit 1 means a match was found and Details holds it.
 */
public class ForgotUsernameModel {

    @SerializedName("Bit")
    @Expose
    private int bit;
    @SerializedName("Details")
    @Expose
    private ArrayList<ForgotUsernameDetailsModel> details;

    public int getBit() {
        return bit;
    }

    public ArrayList<ForgotUsernameDetailsModel> getDetails() {
        return details;
    }
}
