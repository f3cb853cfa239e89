/*
 * Carries the unread counts Gson reads from one server reply. The class has getters only, so the
 * values stay as parsed. Each count is a primitive int, so a key missing from the reply reads as 0
 * rather than null.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unread counts shown as badges on the menu.
 */
public class BadgeCountModel {

    @SerializedName("AnnouncementCount")
    @Expose
    private int announcementCount;
    @SerializedName("AssignmentCount")
    @Expose
    private int assignmentCount;
    /**
     * The key is spelled "DairyCount", and it must match the server's key exactly for this field
     * to be filled.
     */
    @SerializedName("DairyCount")
    @Expose
    private int dairyCount;
    @SerializedName("GalleryCount")
    @Expose
    private int galleryCount;
    @SerializedName("MessagesCount")
    @Expose
    private int messagesCount;

    public int getAnnouncementCount() {
        return announcementCount;
    }

    public int getAssignmentCount() {
        return assignmentCount;
    }

    public int getDairyCount() {
        return dairyCount;
    }

    public int getGalleryCount() {
        return galleryCount;
    }

    public int getMessagesCount() {
        return messagesCount;
    }
}
