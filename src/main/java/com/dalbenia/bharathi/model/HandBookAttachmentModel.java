/*
 * Read-only Gson target that pairs a hand book file's name with its address. Either is null when
 * its key is missing from the reply.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file of a hand book (GetHandBookDetails).
 */
public class HandBookAttachmentModel {
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("HandBookUrl")
    @Expose
    private String handBookUrl;

    public String getFileName() {
        return fileName;
    }

    public String getHandBookUrl() {
        return handBookUrl;
    }
}
