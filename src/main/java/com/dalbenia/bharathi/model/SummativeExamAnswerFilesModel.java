/*
 * Describes one file in a summative exam answer: the submitted file's name and path, the teacher's
 * remarks, and the path of the teacher's correction file. Gson reads it from JSON, and any key
 * that is missing leaves its String null.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummativeExamAnswerFilesModel {

    /**
     * JSON "FileName" and "FilePath" are stored as the submitted file's name and path.
     */
    @SerializedName("FileName")
    @Expose
    private String submittedFileName;
    @SerializedName("FilePath")
    @Expose
    private String submittedFilePath;
    @SerializedName("TeacherRemarks")
    @Expose
    private String teacherRemarks;
    /**
     * The "TeacherCorrectionFilePath" key is read into the field the getter calls the
     * staff-uploaded file path.
     */
    @SerializedName("TeacherCorrectionFilePath")
    @Expose
    private String staffUploadedFilePath;

    public String getSubmittedFileName() {
        return submittedFileName;
    }

    public String getSubmittedFilePath() {
        return submittedFilePath;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getStaffUploadedFilePath() {
        return staffUploadedFilePath;
    }
}
