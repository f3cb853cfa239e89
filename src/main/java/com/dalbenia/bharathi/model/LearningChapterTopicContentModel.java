/*
 * Holds one topic content item whose fields fall into groups for note, video, file and link
 * content, with Type naming which kind the item is. Gson fills every field from JSON, and only
 * getters exist.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One content item of a learning topic (LearningTopicContentsAdapter). Type 1 = note, 2 = video,
 * 3 = file, 4 = link.
 */
public class LearningChapterTopicContentModel {
    /**
     * Id is an int, so an item sent without Id reads as 0.
     */
    @SerializedName("Id")
    @Expose
    private int id;
    /**
     * Nothing here checks Type against the filled fields, so readers should branch on Type and
     * expect nulls in the other groups.
     */
    @SerializedName("Type")
    @Expose
    private int type;
    @SerializedName("TopicNote")
    @Expose
    private String topicNote;
    @SerializedName("VideoUrl")
    @Expose
    private String videoUrl;
    @SerializedName("VideoTitle")
    @Expose
    private String videoTitle;
    @SerializedName("Link")
    @Expose
    private String link;
    @SerializedName("LinkDescription")
    @Expose
    private String linkDescription;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    /**
     * Minutes, shown as "(N min)".
     */
    @SerializedName("ExerciseTime")
    @Expose
    private int exerciseTime;
    /**
     * LastViewed is kept as raw text and is null when its key is missing.
     */
    @SerializedName("LastViewed")
    @Expose
    private String lastViewed;
    /**
     * The day the student saved the note; only the student's own notes have one.
     */
    @SerializedName("NoteDate")
    @Expose
    private String noteDate;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTopicNote() {
        return topicNote;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getLink() {
        return link;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public String getLastViewed() {
        return lastViewed;
    }

    public String getNoteDate() {
        return noteDate;
    }
}
