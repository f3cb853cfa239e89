/*
 * A Gson-mapped announcement attachment with its file name and file path. Both fields are
 * read-only and null when missing from the JSON.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementAttachmentModel {
    @Expose
    @SerializedName("FileName")
    private String fileName;
    @Expose
    @SerializedName("FilePath")
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
