/*
 * Holds one online assignment as Gson reads it from a JSON object, with each field filled from the
 * key named in its @SerializedName annotation. The object carries the assignment itself, the
 * student's answer and submission, and the teacher's marking, plus two nested lists of file
 * records. The class has getters and no setters, so its values are fixed once Gson builds it. A
 * key that is missing leaves its field at the Java default: null for objects and boxed values, 0
 * for int fields.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentOnlineAssignmentsModel {
    @SerializedName("Answer")
    @Expose
    private String answer;
    @SerializedName("AssignmentDate")
    @Expose
    private String assignmentDate;
    /**
     * Kept as a raw int from the payload. It is 0 when the key is absent, and Gson also leaves it
     * at 0 when the JSON value is null.
     */
    @SerializedName("ChkDeadLineDate")
    @Expose
    private int chkDeadLineDate;
    @SerializedName("DeadlineDate")
    @Expose
    private String deadlineDate;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * A boxed Boolean, so it is null when the key is absent or null. A caller that tests
     * getSubmitted() directly in a condition unboxes it and throws a NullPointerException on null.
     */
    @SerializedName("IsSubmitted")
    @Expose
    private Boolean isSubmitted;
    /**
     * Parsed as an int, while the awarded marks below arrive as a String. A fractional JSON number
     * here makes Gson throw during parsing instead of rounding.
     */
    @SerializedName("MaxMarks")
    @Expose
    private int maxMarks;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("SubmissionDate")
    @Expose
    private String submissionDate;
    @SerializedName("TeacherRemarks")
    @Expose
    private String teacherRemarks;
    @SerializedName("Title")
    @Expose
    private String title;
    /**
     * A String, so whatever text the server sends (a number, a blank or a symbol) passes through
     * unchanged. A caller that needs arithmetic must parse it and handle failure.
     */
    @SerializedName("Marks")
    @Expose
    private String marks;
    /**
     * The JSON key is spelled "Wordslimitation", with a lowercase l. Key matching is
     * case-sensitive, so a payload that sends "WordsLimitation" leaves this field at 0.
     */
    @SerializedName("Wordslimitation")
    @Expose
    private int wordsLimitation;
    @SerializedName("Grades")
    @Expose
    private String grades;
    /**
     * Filled from the "TeacherName" key, not from a key named after the field. A search for the
     * JSON name will not find the getter getRemarksGivenBy.
     */
    @SerializedName("TeacherName")
    @Expose
    private String remarksGivenBy;
    /**
     * Filled from "StaffSubmissionDate" and exposed through getRemarksGivenDate.
     */
    @SerializedName("StaffSubmissionDate")
    @Expose
    private String remarksGivenDate;
    /**
     * Both file lists stay null, not empty, when their keys are missing. Callers must check for
     * null before they iterate or call size().
     */
    @SerializedName("assignmentfiles")
    @Expose
    private List<OnlineAssignmentFilesModel> assignmentfiles = null;
    @SerializedName("submittedfiles")
    @Expose
    private List<OnlineAssignmentSubmittedFilesModel> submittedFiles = null;

    public int getMaxMarks() {
        return maxMarks;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public String getAssignmentDate() {
        return assignmentDate;
    }

    public Boolean getSubmitted() {
        return isSubmitted;
    }

    public int getChkDeadLineDate() {
        return chkDeadLineDate;
    }

    public String getDescription() {
        return description;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public String getRemarksGivenBy() {
        return remarksGivenBy;
    }

    public String getRemarksGivenDate() {
        return remarksGivenDate;
    }

    public List<OnlineAssignmentFilesModel> getAssignmentfiles() {
        return assignmentfiles;
    }

    public List<OnlineAssignmentSubmittedFilesModel> getSubmittedFiles() {
        return submittedFiles;
    }

    public String getMarks() {
        return marks;
    }

    public int getWordsLimitation() {
        return wordsLimitation;
    }

    public String getGrades() {
        return grades;
    }
}
