package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A topic of a syllabus chapter; in the learning chapters (GetSubjectChapters) with its id and its
 * contents (LearningTopicContentsAdapter).
 */
public class SyllabusTopicsModelClass {

    @SerializedName("TopicName")
    @Expose
    private String topicName;
    @SerializedName("TopicID")
    @Expose
    private int topicId;
    @SerializedName("TopicContents")
    @Expose
    private ArrayList<LearningChapterTopicContentModel> topicContents;

    public String getTopicName() {
        return topicName;
    }

    public int getTopicId() {
        return topicId;
    }

    public ArrayList<LearningChapterTopicContentModel> getTopicContents() {
        return topicContents;
    }
}
