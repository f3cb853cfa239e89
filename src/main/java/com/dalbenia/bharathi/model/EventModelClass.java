/*
 * Holds one event entry decoded by Gson. Every value, the ID included, is kept as a string taken
 * from the key named in @SerializedName.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventModelClass

{
    @Expose
    @SerializedName("FilePath")
    private String mFilePath;
    @Expose
    @SerializedName("EventName")
    private String eventName;
    /**
     * Class names arrive as one string; nothing here splits it into separate names.
     */
    @Expose
    @SerializedName("ClassNames")
    private String classNames;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * Filled from MonthlyEventID and kept as a String, so compare IDs with equals, not ==.
     */
    @Expose
    @SerializedName("MonthlyEventID")
    private String eventID;
    /**
     * Filled from the FileName key and returned by getDisplayFileName.
     */
    @Expose
    @SerializedName("FileName")
    private String displayFileName;
    @Expose
    @SerializedName("ProfileIcon")
    private String mProfileIcon;

    /**
     * Accessors for mProfileIcon keep the m prefix in their names, unlike getFilePath and
     * setFilePath, which drop it for mFilePath.
     */
    public String getmProfileIcon() {
        return mProfileIcon;
    }

    public void setmProfileIcon(String mProfileIcon) {
        this.mProfileIcon = mProfileIcon;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getClassNames() {
        return classNames;
    }

    public void setClassNames(String classNames) {
        this.classNames = classNames;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }
}
