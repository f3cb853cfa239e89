/*
 * Holds one entry of the GetStudentDocuments reply. Gson fills the four text fields from their
 * keys, and the getters return them unchanged, with no parsing of the date or the path.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One document of the student's digital document library (StudentCertificatesAdapter).
 */
public class StudentCertificatesModel {
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Kept as the server's text; any formatting or parsing of the date is left to the caller.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("FilePath")
    @Expose
    private String filePath;

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFilePath() {
        return filePath;
    }
}
