/*
 * Holds one online class meeting as parsed by Gson from a server JSON object. Each field is filled
 * from the JSON key named in its SerializedName annotation. A key missing from the JSON leaves the
 * field at its Java default: 0 for int, null for String and lists. Two nested lists carry the
 * meeting's recordings as ZoomMeetingRecordingsModel and ZoomMeetingRecordUploadFileModel items.
 * Callers read values through getters, and only the start date, photo URL, second start time and
 * class time can be changed after parsing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineZoomClassesModel {

    /**
     * Filled from the JSON key "data", not from a key named after the field, and returned by
     * getSectionName.
     */
    @SerializedName("data")
    @Expose
    private String sectionName;

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    /**
     * Kept as a String from "MeetingID". The int meetingId field below comes from the separate key
     * "ZoomOnlineClassID", so getMeetingNo and getMeetingId read different JSON keys.
     */
    @SerializedName("MeetingID")
    @Expose
    private String meetingNo;
    /**
     * Stays 0 when the JSON has no "duration" key, because an int cannot be null.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("agenda")
    @Expose
    private String desc;
    /**
     * Read from the key "topic1", not "topic".
     */
    @SerializedName("topic1")
    @Expose
    private String topic;
    @SerializedName("MeetingStartTimeText")
    @Expose
    private String meetingStartTimeText;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("ZoomOnlineClassID")
    @Expose
    private int meetingId;
    @SerializedName("StartStatus")
    @Expose
    private int startStatus;
    @SerializedName("JoinedUsersCount")
    @Expose
    private int joinedUsersCount;
    @SerializedName("ZoomOnlineClassJoinedUserID")
    @Expose
    private int joinedUserId;
    /**
     * Filled from "Status1", while startStatus comes from "StartStatus", so getStatus and
     * getStartStatus return the values of two different keys.
     */
    @SerializedName("Status1")
    @Expose
    private int status;
    @SerializedName("Type1")
    @Expose
    private int type;

    @SerializedName("StaffName")
    @Expose
    private String staffName;


    @SerializedName("ClassTime")
    @Expose
    private String classTime;


    /**
     * Null, not an empty list, when the JSON lacks "zomrec", so iterating the result of
     * getCloudRecordings then throws a NullPointerException.
     */
    @SerializedName("zomrec")
    @Expose
    private ArrayList<ZoomMeetingRecordingsModel> cloudRecordings;


    /**
     * Follows the same null rule as cloudRecordings, here for the "Attachedfiles" key.
     */
    @SerializedName("Attachedfiles")
    @Expose
    private ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads;

    public String getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    /**
     * Declared after its accessors, which does not matter because Gson maps fields by annotation
     * and not by their position in the class.
     */
    @SerializedName("start_date")
    @Expose
    private String mStartDate;


    public String getmPhotoUrl() {
        return mPhotoUrl;
    }

    public void setmPhotoUrl(String mPhotoUrl) {
        this.mPhotoUrl = mPhotoUrl;
    }

    @SerializedName("photo_url")
    @Expose
    private String mPhotoUrl;

    public String getmStartTime1() {
        return mStartTime1;
    }

    public void setmStartTime1(String mStartTime1) {
        this.mStartTime1 = mStartTime1;
    }

    /**
     * Separate from startTime: this field reads "start_time1", while startTime reads "start_time".
     */
    @SerializedName("start_time1")
    @Expose
    private String mStartTime1;

    public int getMeetingId() {
        return meetingId;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public String getTopic() {
        return topic;
    }

    public String getDesc() {
        return desc;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getStatus() {
        return status;
    }

    public int getStartStatus() {
        return startStatus;
    }

    public int getJoinedUsersCount() {
        return joinedUsersCount;
    }

    public String getMeetingStartTimeText() {
        return meetingStartTimeText;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getJoinedUserId() {
        return joinedUserId;
    }

    public String getPassword() {
        return password;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public ArrayList<ZoomMeetingRecordUploadFileModel> getRecordedUploads() {
        return recordedUploads;
    }

    public ArrayList<ZoomMeetingRecordingsModel> getCloudRecordings(){
        return cloudRecordings;
    }

    public int getType() {
        return type;
    }
}
