package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file the student submitted for an online assignment (StudentOnlineAssignmentsModel
 * "submittedfiles"): its name and address, which OnlineAssignmentsAdapter lists and opens.
 */
public class OnlineAssignmentSubmittedFilesModel {
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
