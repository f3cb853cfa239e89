/*
 * Read-only topic entry filled by Gson. It joins the topic id and name with the course pack, the
 * username and password fields, a licence id and a language id, all exposed through getters only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignMateTopicsModel {

    @SerializedName("Topic ID")
    @Expose
    private int topicId;

    @SerializedName("Coursepack")
    @Expose
    private String coursePack;

    @SerializedName("Topic Name")
    @Expose
    private String topicName;



    @SerializedName("Username")
    @Expose
    private String username;

    @SerializedName("Password")
    @Expose
    private String password;


    @SerializedName("LicenseId")
    @Expose
    private String licenseId;


    @SerializedName("lang_id")
    @Expose
    private String langId;

    public String getCoursePack() {
        return coursePack;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getLangId() {
        return langId;
    }
}
