/*
 * Collects per-student settings that Gson reads from one JSON object: menus to hide, notification
 * channels to subscribe to and to leave, and a currency string. The three lists are ArrayLists of
 * their own model types, and each one is null when its key is absent.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudentSpecificDataModel {
    /**
     * The "UnAssignMenus" key lands in the field named inActiveMenus.
     */
    @SerializedName("UnAssignMenus")
    @Expose
    private ArrayList<StudentInActiveMenusModel> inActiveMenus;
    /**
     * The subscribe and unsubscribe lists share one element type. Only the JSON key decides which
     * list a channel lands in.
     */
    @SerializedName("Channels_Subscribe")
    @Expose
    private ArrayList<NotificationChannelModel> subscribeChannels;
    @SerializedName("Channels_UnSubscribe")
    @Expose
    private ArrayList<NotificationChannelModel> unsubscribeChannels;
    @SerializedName("Currency")
    @Expose
    private String currency;

    public ArrayList<StudentInActiveMenusModel> getInActiveMenus() {
        return inActiveMenus;
    }

    public ArrayList<NotificationChannelModel> getSubscribeChannels() {
        return subscribeChannels;
    }

    public ArrayList<NotificationChannelModel> getUnsubscribeChannels() {
        return unsubscribeChannels;
    }

    public String getCurrency() {
        return currency;
    }
}
