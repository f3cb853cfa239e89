package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "Mcb Live" webinar; RegisterStatus tells whether the user has registered.
 */
public class McbLiveWebinorsModel {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("SpeakerName")
    @Expose
    private String speakerName;
    @SerializedName("ProfilePic")
    @Expose
    private String profilePic;
    @SerializedName("ProgramType")
    @Expose
    private String programType;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("RegisterStatus")
    @Expose
    private int registerStatus;

    public String getTitle() {
        return title;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getProgramType() {
        return programType;
    }

    public String getDay() {
        return day;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }
}
