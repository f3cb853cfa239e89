package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a radio-button question of a dynamic form (DynamicFormQuestionsModelClass
 * "RadioButtonListData").
 */
public class RadioButtonModelClass {
    @Expose
    @SerializedName("Text")
    private String text;

    public String getText() {
        return text;
    }
}
