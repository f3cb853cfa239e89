package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A topic of a syllabus chapter.
 */
public class SyllabusTopicsModelClass {

    @SerializedName("TopicName")
    @Expose
    private String topicName;

    public String getTopicName() {
        return topicName;
    }
}
