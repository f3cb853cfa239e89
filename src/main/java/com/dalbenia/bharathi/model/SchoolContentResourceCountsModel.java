/*
 * Holds seven counts of the class's learning content: videos, files, links, questions, flash
 * cards, activities and assignments. Each is an int that Gson reads and the getters return
 * unchanged.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counts of learning content of the class (GetContentCounts), drawn as a bar chart.
 */
public class SchoolContentResourceCountsModel {
    /**
     * A key missing from the reply leaves its count at 0, the same as an empty category.
     */
    @SerializedName("VideoCount")
    @Expose
    private int videoCount;
    @SerializedName("FilesCount")
    @Expose
    private int filesCount;
    @SerializedName("LinksCount")
    @Expose
    private int linksCount;
    @SerializedName("QuestionsCount")
    @Expose
    private int questionsCount;
    /**
     * The last three keys drop the "Count" suffix that the first four use, so they must be named
     * exactly "FlashCards", "Activities" and "Assignments".
     */
    @SerializedName("FlashCards")
    @Expose
    private int flashCards;
    @SerializedName("Activities")
    @Expose
    private int activities;
    @SerializedName("Assignments")
    @Expose
    private int assignments;

    public int getVideoCount() {
        return videoCount;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public int getLinksCount() {
        return linksCount;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public int getFlashCards() {
        return flashCards;
    }

    public int getActivities() {
        return activities;
    }

    public int getAssignments() {
        return assignments;
    }
}
