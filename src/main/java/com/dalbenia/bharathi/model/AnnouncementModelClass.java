/*
 * A Gson-mapped announcement list item holding its ID, title, date and relative-time text. Every
 * value is kept as a String.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementModelClass {
    @Expose
    @SerializedName("AnnouncementID")
    private String announcementId;
    @Expose
    @SerializedName("Title")
    private String title;
    /**
     * Filled from the lower-case "sdate" key; the accessors are named getsDate and setsDate.
     */
    @Expose
    @SerializedName("sdate")
    private String sDate;

    /**
     * Stored as the text received, with no time computation done in this class.
     */
    @Expose
    @SerializedName("TimeAgo")
    private String timeAgo;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getTitle() {
        return title;
    }

    public String getsDate() {
        return sDate;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }
}
