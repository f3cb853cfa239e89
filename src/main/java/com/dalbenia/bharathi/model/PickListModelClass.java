package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of a pick-list question of a dynamic form (DynamicFormQuestionsModelClass
 * "PickListData").
 */
public class PickListModelClass {
    @Expose
    @SerializedName("Text")
    private String text;

    public String getText() {
        return text;
    }
}
