package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a save call (SaveServiceTicket, SaveViewOnlineSummativeExaminationToStudent): status 1 =
 * success, and a message for the user.
 */
public class SavingResponseModel {
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
