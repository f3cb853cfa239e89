/*
 * Holds one setting flag parsed by Gson from "Visibility", which is false when the key is absent.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentAppSettingsModel {

    public boolean isVisibility() {
        return visibility;
    }

    @SerializedName("Visibility")
    @Expose
    private boolean visibility;

}
