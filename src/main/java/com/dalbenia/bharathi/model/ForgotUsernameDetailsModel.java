/*
 * Read-only Gson target for one account match: the user id plus the father's and mother's e-mail
 * addresses. Either address is null when its key is absent, and the id is 0.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contact details found for a forgot-username request.
 */
public class ForgotUsernameDetailsModel {

    @SerializedName("UserId")
    @Expose
    private int userId;
    @SerializedName("FatherEmailId")
    @Expose
    private String fatherEmailId;
    @SerializedName("MotherEmailId")
    @Expose
    private String motherEmailId;

    public int getUserId() {
        return userId;
    }

    public String getFatherEmailId() {
        return fatherEmailId;
    }

    public String getMotherEmailId() {
        return motherEmailId;
    }
}
