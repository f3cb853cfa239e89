/*
 * Read-only subject entry filled by Gson, carrying an id, a name, a code, a grade level id and a
 * topic count, with getters only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignMateSubjectsModel {

    @SerializedName("DesignMateSubjectID")
    @Expose
    private int subjectId;
    @SerializedName("DesignMateSubjectName")
    @Expose
    private String subjectName;

    @SerializedName("SubjectCode")
    @Expose
    private String subjectCode;
    @SerializedName("DesignMateGradeLevelID")
    @Expose
    private int designMateGradeLevelId;

    /**
     * The count comes from the lowercase topiccnt key. As a primitive int it is 0 when the key is
     * missing, so a 0 does not prove the subject has no topics.
     */
    @SerializedName("topiccnt")
    @Expose
    private int topicsCount;


    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public int getDesignMateGradeLevelId() {
        return designMateGradeLevelId;
    }

    public int getTopicsCount() {
        return topicsCount;
    }
}
