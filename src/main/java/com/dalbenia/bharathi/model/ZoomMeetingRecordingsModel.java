/*
 * Read-only Gson model for one recording entry: a numeric ID plus string fields for file type,
 * recording type, play, download and share URLs, status, password and file size. With no setters,
 * values come only from deserialization, and any missing key leaves its String field null.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomMeetingRecordingsModel {

    /**
     * Primitive int ID, so an absent key yields 0 rather than null.
     */
    @SerializedName("ZoomOnlineClassRecordingID")
    @Expose
    private int recordingId;
    /**
     * Keys here use capitalised words joined by underscores, such as "File_type" and "Play_url",
     * and must match the JSON exactly, since Gson matching is case-sensitive.
     */
    @SerializedName("File_type")
    @Expose
    private String fileType;
    @SerializedName("Recording_type")
    @Expose
    private String recordingType;
    @SerializedName("Play_url")
    @Expose
    private String playUrl;
    @SerializedName("Download_url")
    @Expose
    private String downloadUrl;
    @SerializedName("Share_url")
    @Expose
    private String shareUrl;
    /**
     * Status is a String here, unlike the int "Status" in the username-check model, so callers
     * compare text, not numbers.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("RecordingPassword")
    @Expose
    private String recordingPassword;
    /**
     * File size stays a string as received, so any numeric use needs parsing by the caller.
     */
    @SerializedName("File_size")
    @Expose
    private String fileSize;

    public int getRecordingId() {
        return recordingId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStatus() {
        return status;
    }
    public String getRecordingType() {
        return recordingType;
    }
    public String getFileSize() {
        return fileSize;
    }

    public String getRecordingPassword() {
        return recordingPassword;
    }
}
