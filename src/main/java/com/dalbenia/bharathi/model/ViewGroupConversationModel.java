/*
 * Represents one conversation topic in a group, filled by Gson from the entries of the parent
 * model's "data" list and editable through setters. It carries the topic text, the creator,
 * per-topic like, comment and attachment counts, the viewer's like flag, and a list of documents.
 * Most fields are boxed and read null when their key is missing. The two primitives, user type ID
 * and notification flag, read 0 and false instead.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewGroupConversationModel {

    @SerializedName("SchoolConversationTopicID")
    @Expose
    private Integer schoolConversationTopicID;
    @SerializedName("SchoolConversationTopicName")
    @Expose
    private String schoolConversationTopicName;
    @SerializedName("TopicDescription")
    @Expose
    private String topicDescription;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    /**
     * The creation date stays a string exactly as the JSON sent it; formatting or parsing is left
     * to callers.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("SchoolChatGroupID")
    @Expose
    private Integer schoolChatGroupID;
    @SerializedName("AllowComments")
    @Expose
    private Boolean allowComments;
    /**
     * The like, comment and attachment counts are held per topic; setters let code change them
     * locally, and nothing here keeps them in line with the "docs" list size or the parent's
     * totals.
     */
    @SerializedName("NoOfLikes")
    @Expose
    private Integer noOfLikes;
    @SerializedName("NoOfComments")
    @Expose
    private Integer noOfComments;
    /**
     * Boxed Boolean read through getIsStudentLiked; null when absent, so unboxing needs a check.
     */
    @SerializedName("IsStudentLiked")
    @Expose
    private Boolean isStudentLiked;
    @SerializedName("NoOfAttachments")
    @Expose
    private Integer noOfAttachments;
    /**
     * Declared as Object, so Gson fills it with generic values (maps, lists, strings, numbers or
     * booleans) following the JSON shape, and callers must check the runtime type before casting.
     */
    @SerializedName("Attachments")
    @Expose
    private Object attachments;
    @SerializedName("UserDetails")
    @Expose
    private String userDetails;
    /**
     * Null when the JSON has no "docs" array, because the initializer is null; setDocs stores the
     * given reference as is.
     */
    @SerializedName("docs")
    @Expose
    private List<Doc> docs = null;
    @SerializedName("Photo")
    @Expose
    private String photo;
    @SerializedName("UserTypeName")
    @Expose
    private String userTypeName;

    /**
     * Primitive int, so an absent "UserTypeID" becomes 0, which cannot be told apart from a real
     * 0.
     */
    @SerializedName("UserTypeID")
    @Expose
    private int userTypeID;

    /**
     * Primitive boolean, false when the key is missing; Gson maps it by the annotated key, so the
     * accessor names isNotificationEnabled and setNotificationEnabled have no bearing on parsing.
     */
    @SerializedName("IsNotificationEnabled")
    @Expose
    private boolean isNotificationEnabled;

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        isNotificationEnabled = notificationEnabled;
    }

    public int getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(int userTypeID) {
        this.userTypeID = userTypeID;
    }

    public Boolean getAllowComments() {
        return allowComments;
    }

    public void setAllowComments(Boolean allowComments) {
        this.allowComments = allowComments;
    }

    /**
     * Returns whatever generic structure Gson built, or whatever was last passed to
     * setAttachments.
     */
    public Object getAttachments() {
        return attachments;
    }

    public void setAttachments(Object attachments) {
        this.attachments = attachments;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Boolean getIsStudentLiked() {
        return isStudentLiked;
    }

    public void setIsStudentLiked(Boolean isStudentLiked) {
        this.isStudentLiked = isStudentLiked;
    }

    public Integer getNoOfAttachments() {
        return noOfAttachments;
    }

    public void setNoOfAttachments(Integer noOfAttachments) {
        this.noOfAttachments = noOfAttachments;
    }

    public Integer getNoOfComments() {
        return noOfComments;
    }

    public void setNoOfComments(Integer noOfComments) {
        this.noOfComments = noOfComments;
    }

    public Integer getNoOfLikes() {
        return noOfLikes;
    }

    public void setNoOfLikes(Integer noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    public Integer getSchoolChatGroupID() {
        return schoolChatGroupID;
    }

    public void setSchoolChatGroupID(Integer schoolChatGroupID) {
        this.schoolChatGroupID = schoolChatGroupID;
    }

    public Integer getSchoolConversationTopicID() {
        return schoolConversationTopicID;
    }

    public void setSchoolConversationTopicID(Integer schoolConversationTopicID) {
        this.schoolConversationTopicID = schoolConversationTopicID;
    }

    public String getSchoolConversationTopicName() {
        return schoolConversationTopicName;
    }

    public void setSchoolConversationTopicName(String schoolConversationTopicName) {
        this.schoolConversationTopicName = schoolConversationTopicName;
    }

    public String getTopicDescription() {
        return topicDescription;
    }

    public void setTopicDescription(String topicDescription) {
        this.topicDescription = topicDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(String userDetails) {
        this.userDetails = userDetails;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    /**
     * Returns the stored list reference, so changes made through it show up in this object.
     */
    public List<Doc> getDocs() {
        return docs;
    }

    public void setDocs(List<Doc> docs) {
        this.docs = docs;
    }


}
