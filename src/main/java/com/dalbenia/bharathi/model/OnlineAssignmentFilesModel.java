package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file of an online assignment (StudentOnlineAssignmentsModel "assignmentfiles"): its name and
 * address, which OnlineAssignmentsAdapter lists and opens.
 */
public class OnlineAssignmentFilesModel {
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
