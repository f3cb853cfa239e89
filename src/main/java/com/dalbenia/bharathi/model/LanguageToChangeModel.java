package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app language the parent can switch to (GetLanguagesToChange); the menu item shows when there
 * are two or more. ChangeLanguageActivity lists the names and stores the chosen id.
 */
public class LanguageToChangeModel {
    @SerializedName("LanguageId")
    @Expose
    private int languageId;
    @SerializedName("LanguageName")
    @Expose
    private String languageName;

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
