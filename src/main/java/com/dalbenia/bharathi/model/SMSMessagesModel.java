package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One SMS sent to the parent (getSMSMessages). SmsId is numeric text (sorted by parseInt).
 */
public class SMSMessagesModel {
    @SerializedName("SmsId")
    @Expose
    private String smsId;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Date")
    @Expose
    private String date;

    public String getSmsId() {
        return smsId;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
