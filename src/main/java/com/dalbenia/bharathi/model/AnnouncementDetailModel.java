/*
 * A Gson-mapped announcement detail holding the message text, filled from "AnnouncementMessage",
 * and its list of attachments.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnnouncementDetailModel {
    @Expose
    @SerializedName("AnnouncementMessage")
    private String description;
    /**
     * Left null when the JSON lacks "attachments"; the getter returns this same list, so changes
     * by callers affect the model.
     */
    @Expose
    @SerializedName("attachments")
    private ArrayList<AnnouncementAttachmentModel> attachments;

    public String getDescription() {
        return description;
    }

    public ArrayList<AnnouncementAttachmentModel> getAttachments() {
        return attachments;
    }

}
