/*
 * Holds one history step of a parent concern ticket as parsed by Gson. A step records the ticket
 * it belongs to, its level and that level's user, who created it and when, whether it was
 * forwarded, and its status text and remarks. Every field is read-only once parsed.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentConcernHistoryModelClass {
    @SerializedName("ServiceTicketHistoryID")
    @Expose
    private int serviceTicketHistoryId;
    @SerializedName("ServiceRequestTicketID")
    @Expose
    private int serviceRequestTicketId;
    /**
     * Filled from "CreatedDate1", not "CreatedDate" as in ParentConcernsModelClass, and kept as
     * the server's raw String.
     */
    @SerializedName("CreatedDate1")
    @Expose
    private String createdDate;
    /**
     * The capitalised field name still maps to "Level", and getLevel reads it.
     */
    @SerializedName("Level")
    @Expose
    private int Level;
    @SerializedName("LevelUserID")
    @Expose
    private int levelUserId;
    @SerializedName("CreatedBy")
    @Expose
    private int createdBy;
    /**
     * An int code rather than a boolean, which getIsForward returns as is.
     */
    @SerializedName("IsForward")
    @Expose
    private int isForward;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("CreatedUserName")
    @Expose
    private String createdUserName;
    @SerializedName("LevelUserName")
    @Expose
    private String levelUserName;

    public int getServiceTicketHistoryId() {
        return serviceTicketHistoryId;
    }

    public int getServiceRequestTicketId() {
        return serviceRequestTicketId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public int getLevel() {
        return Level;
    }

    public int getLevelUserId() {
        return levelUserId;
    }

    public int getIsForward() {
        return isForward;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public String getLevelUserName() {
        return levelUserName;
    }
}
