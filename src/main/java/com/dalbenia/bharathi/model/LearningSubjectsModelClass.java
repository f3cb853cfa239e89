/*
 * Holds one subject with its chapter and question counts and its GUID text, parsed by Gson and
 * read via getters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject of the class (GetClassSubjects); the list also travels as JSON ("SubjectsJson").
 */
public class LearningSubjectsModelClass {
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("ChaptersCount")
    @Expose
    private int chaptersCount;
    @SerializedName("QuestionsCount")
    @Expose
    private int questionsCount;
    /**
     * SubjectGUID is a String, not java.util.UUID, so its format is not checked on parsing; the
     * counts read as 0 when absent.
     */
    @SerializedName("SubjectGUID")
    @Expose
    private String subjectGUID;

    public String getSubjectName() {
        return subjectName;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public String getSubjectGUID() {
        return subjectGUID;
    }
}
