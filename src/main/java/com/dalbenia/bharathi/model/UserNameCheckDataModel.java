/*
 * Holds the "UserName" string from a JSON object, read only through getmUserName.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserNameCheckDataModel {
    @SerializedName("UserName")
    @Expose
    private String mUserName;

    public String getmUserName() {
        return mUserName;
    }
}
