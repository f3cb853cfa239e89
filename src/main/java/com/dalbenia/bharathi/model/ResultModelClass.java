/*
 * Holds one subject's IPE marks row as Gson reads it: name, minimum, maximum, highest marks and
 * rank, all kept as text.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * IPE marks of one subject. Marks are numeric text; MinMarks "null" means absent.
 */
public class ResultModelClass {

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * Because this is text, a value like "35" must be parsed before any arithmetic, and the word
     * "null" comes through unchanged rather than as a Java null.
     */
    @SerializedName("MinMarks")
    @Expose
    private String minMarks;
    @SerializedName("IpeMaxMarks")
    @Expose
    private String ipeMaxMarks;
    @SerializedName("HighestMarks")
    @Expose
    private String highestMarks;
    @SerializedName("Subjectrank")
    @Expose
    private String subjectrank;

    public String getSubjectName() {
        return subjectName;
    }

    public String getMinMarks() {
        return minMarks;
    }

    public String getIpeMaxMarks() {
        return ipeMaxMarks;
    }

    public String getHighestMarks() {
        return highestMarks;
    }

    public String getSubjectrank() {
        return subjectrank;
    }
}
