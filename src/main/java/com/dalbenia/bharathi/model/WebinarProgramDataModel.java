/*
 * Read-only Gson model for one webinar program entry: its identifier, day, title and caption,
 * speaker details, a note and outcome text, and the meeting link and password. It has no setters,
 * so values come only from deserialization, and any key missing from the JSON leaves its String
 * field null.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebinarProgramDataModel {
    @SerializedName("WebinarGUID")
    @Expose
    private String webinarGUID;
    /**
     * Key is lowercase "day", unlike the capitalised keys around it; Gson key matching is
     * case-sensitive, so "Day" would not fill this field.
     */
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Caption")
    @Expose
    private String caption;
    @SerializedName("Designation")
    @Expose
    private String designation;
    /**
     * The speaker's name, designation, information text and "ProfilePic" string are kept as
     * separate raw strings with no formatting here.
     */
    @SerializedName("SpeakerName")
    @Expose
    private String speakerName;
    @SerializedName("ShortNote")
    @Expose
    private String shortNote;
    @SerializedName("OutcomeOfProgram")
    @Expose
    private String outcomeOfProgram;
    @SerializedName("InformationAboutSpeaker")
    @Expose
    private String informationAboutSpeaker;
    /**
     * Meeting URL and password are passed on exactly as received; nothing here checks that they
     * are present or well formed.
     */
    @SerializedName("MeetingUrl")
    @Expose
    private String meetingUrl;
    @SerializedName("MeetingPwd")
    @Expose
    private String meetingPwd;
    @SerializedName("ProfilePic")
    @Expose
    private String profilePic;

    public String getSpeakerName() {
        return speakerName;
    }
    public String getProfilePic() {
        return profilePic;
    }

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getWebinarGUID() {
        return webinarGUID;
    }

    public String getCaption() {
        return caption;
    }

    public String getOutcomeOfProgram() {
        return outcomeOfProgram;
    }

    public String getShortNote() {
        return shortNote;
    }

    public String getDesignation() {
        return designation;
    }

    public String getInformationAboutSpeaker() {
        return informationAboutSpeaker;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }
}
