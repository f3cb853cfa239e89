/*
 * Represents one syllabus chapter with its id, its title text and a nested list of topics, read
 * from JSON by Gson. Unlike most models here it also has setters, so callers can build or change
 * chapters in code.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyllabusChaptersModelClass {
    /**
     * The fields have package-private access, so other classes in this package can read or write
     * them directly and skip the accessors. Gson's field reflection maps them either way.
     */
    @SerializedName("SubjectSyllabusID")
    @Expose
    int syllabusId;
    @SerializedName("Chapters")
    @Expose
    String chapter;
    /**
     * The list is null when "onlineSyllabusTopics" is missing. setOnlineSyllabusTopics stores the
     * caller's list reference, so later changes to that list show up here.
     */
    @SerializedName("onlineSyllabusTopics")
    @Expose
    ArrayList<SyllabusTopicsModelClass> onlineSyllabusTopics;

    public int getSyllabusId() {
        return syllabusId;
    }

    public void setSyllabusId(int syllabusId) {
        this.syllabusId = syllabusId;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public ArrayList<SyllabusTopicsModelClass> getOnlineSyllabusTopics() {
        return onlineSyllabusTopics;
    }

    public void setOnlineSyllabusTopics(ArrayList<SyllabusTopicsModelClass> onlineSyllabusTopics) {
        this.onlineSyllabusTopics = onlineSyllabusTopics;
    }
}
