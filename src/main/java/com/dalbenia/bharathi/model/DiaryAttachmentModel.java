package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a diary entry (GetDairyByDate). AttachmentType 1 = class work, 2 = home work,
 * anything else = description.
 */
public class DiaryAttachmentModel {
    @SerializedName("AttachmentType")
    @Expose
    private int attachmentType;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;

    public int getAttachmentType() {
        return attachmentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
