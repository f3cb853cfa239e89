/*
 * Gson target for a group conversation response: four summary counts and a list of topic entries
 * under "data". Unlike the read-only models, every field has a setter, so code can change the
 * counts or replace the list after parsing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ViewGroupConversationMainModel {

    /**
     * Counts are boxed Integers, so any key missing from the JSON reads back as null, not 0.
     */
    @SerializedName("TotalNoOfLikes")
    @Expose
    private Integer totalNoOfLikes;
    @SerializedName("TotalNoOfComments")
    @Expose
    private Integer totalNoOfComments;
    @SerializedName("TotalNoOfAttachments")
    @Expose
    private Integer totalNoOfAttachments;
    @SerializedName("TotalMembers")
    @Expose
    private Integer totalMembers;
    /**
     * Starts out null and stays null when "data" is absent, so callers must check it before
     * iterating; setData replaces the reference and copies nothing.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<ViewGroupConversationModel> data = null;

    public Integer getTotalNoOfAttachments() {
        return totalNoOfAttachments;
    }

    public void setTotalNoOfAttachments(Integer totalNoOfAttachments) {
        this.totalNoOfAttachments = totalNoOfAttachments;
    }

    public Integer getTotalNoOfComments() {
        return totalNoOfComments;
    }

    public void setTotalNoOfComments(Integer totalNoOfComments) {
        this.totalNoOfComments = totalNoOfComments;
    }

    public Integer getTotalNoOfLikes() {
        return totalNoOfLikes;
    }

    public void setTotalNoOfLikes(Integer totalNoOfLikes) {
        this.totalNoOfLikes = totalNoOfLikes;
    }

    public Integer getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(Integer totalMembers) {
        this.totalMembers = totalMembers;
    }

    public ArrayList<ViewGroupConversationModel> getData() {
        return data;
    }

    public void setData(ArrayList<ViewGroupConversationModel> data) {
        this.data = data;
    }
}
