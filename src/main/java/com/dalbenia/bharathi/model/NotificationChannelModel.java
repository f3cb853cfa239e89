package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A push notification channel to join or leave.
 */
public class NotificationChannelModel {

    @SerializedName("ChannelName")
    @Expose
    private String channelName;

    public String getChannelName() {
        return channelName;
    }
}
