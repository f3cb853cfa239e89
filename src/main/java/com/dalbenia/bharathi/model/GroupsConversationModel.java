/*
 * Gson fills the group fields from the server list, and the Parcelable half lets the same object
 * be placed in an Intent. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order with the same types. Booleans travel as single bytes.
 */
package com.dalbenia.bharathi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school conversation group (ConversationRecyclerAdapter). Parcelable because it travels to
 * ViewGroupConversationsActivity as the extras "group_info" (one group) and "groups" (the list).
 */
public class GroupsConversationModel implements Parcelable {
    @SerializedName("GroupId")
    @Expose
    private int groupId;
    @SerializedName("GroupName")
    @Expose
    private String groupName;
    @SerializedName("CreatedByUserName")
    @Expose
    private String createdByUserName;
    @SerializedName("NoOfPosts")
    @Expose
    private int noOfPosts;
    @SerializedName("NoOfStaffPosts")
    @Expose
    private int noOfStaffPosts;
    @SerializedName("EnableStaffPosts")
    @Expose
    private boolean enableStaffPosts;
    @SerializedName("EnableStudentPosts")
    @Expose
    private boolean enableStudentPosts;
    @SerializedName("NotificationEnabled")
    @Expose
    private boolean notificationEnabled;
    /**
     * The group's own topic, whose notification setting the group's switch saves.
     */
    @SerializedName("SchoolConversationTopicID")
    @Expose
    private int topicId;

    /**
     * Public no-argument constructor that Gson can use before it fills the fields by reflection.
     */
    public GroupsConversationModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: group id, name,
     * creator, the two post counts, the three flags, then topic id. A new field must go in the
     * same place in both methods, or every later value is read from the wrong position.
     */
    protected GroupsConversationModel(Parcel in) {
        groupId = in.readInt();
        groupName = in.readString();
        createdByUserName = in.readString();
        noOfPosts = in.readInt();
        noOfStaffPosts = in.readInt();
        // A written 1 gives true and a 0 gives false; any non-zero byte counts as true.
        enableStaffPosts = in.readByte() != 0;
        enableStudentPosts = in.readByte() != 0;
        notificationEnabled = in.readByte() != 0;
        topicId = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * Parcel; newArray builds typed arrays of the model.
     */
    public static final Creator<GroupsConversationModel> CREATOR = new Creator<GroupsConversationModel>() {
        @Override
        public GroupsConversationModel createFromParcel(Parcel in) {
            return new GroupsConversationModel(in);
        }

        @Override
        public GroupsConversationModel[] newArray(int size) {
            return new GroupsConversationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeString(createdByUserName);
        dest.writeInt(noOfPosts);
        dest.writeInt(noOfStaffPosts);
        // Each flag is written as one byte, 1 or 0, matching the readByte calls in the
        // constructor.
        dest.writeByte((byte) (enableStaffPosts ? 1 : 0));
        dest.writeByte((byte) (enableStudentPosts ? 1 : 0));
        dest.writeByte((byte) (notificationEnabled ? 1 : 0));
        dest.writeInt(topicId);
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public int getNoOfPosts() {
        return noOfPosts;
    }

    public int getNoOfStaffPosts() {
        return noOfStaffPosts;
    }

    public boolean isEnableStaffPosts() {
        return enableStaffPosts;
    }

    public boolean isEnableStudentPosts() {
        return enableStudentPosts;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public int getTopicId() {
        return topicId;
    }
}
