/*
 * Holds one subject of the student with its language type name and two flags, Language and
 * Optional, which Gson maps to booleans.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subject of the student (getStudentAllSubjects); languages and optional subjects are shown.
 */
public class ProfilelistModel {
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("LanguageTypeName")
    @Expose
    private String languageTypeName;
    /**
     * Both flags default to false when their keys are missing, so such a subject counts as neither
     * a language nor optional.
     */
    @SerializedName("Language")
    @Expose
    private boolean language;
    @SerializedName("Optional")
    @Expose
    private boolean optional;

    public String getSubjectName() {
        return subjectName;
    }

    public String getLanguageTypeName() {
        return languageTypeName;
    }

    public boolean isLanguage() {
        return language;
    }

    public boolean isOptional() {
        return optional;
    }
}
