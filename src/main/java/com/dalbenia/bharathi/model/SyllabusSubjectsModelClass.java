/*
 * Holds one subject's syllabus as Gson reads it: the subject name and the chapter list, each
 * returned unchanged by its getter.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Syllabus of one subject of an online exam, with its chapters.
 */
public class SyllabusSubjectsModelClass {

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * Unlike the other keys, this one starts in lowercase. Gson matches it exactly, and the list
     * is null if the key is absent.
     */
    @SerializedName("onlineSyllabusChapters")
    @Expose
    private ArrayList<SyllabusChaptersModelClass> onlineSyllabusChapters;

    public String getSubjectName() {
        return subjectName;
    }

    public ArrayList<SyllabusChaptersModelClass> getOnlineSyllabusChapters() {
        return onlineSyllabusChapters;
    }
}
