/*
 * Read-only Gson model for one uploaded file: its numeric ID and its file path.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomMeetingRecordUploadFileModel {
    /**
     * Primitive int, so a missing key reads back as 0.
     */
    @SerializedName("ZoomMeetingUploadedFileID")
    @Expose
    private int uploadFileId;
    @SerializedName("FilePath")
    @Expose
    private String filePath;

    public int getUploadFileId() {
        return uploadFileId;
    }

    public String getFilePath() {
        return filePath;
    }
}
