/*
 * Holds one parent message with subject, body, sender, date and file path, all as text parsed by
 * Gson.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school message to the parent (getParentMessages). MessageId is numeric text: the list is
 * sorted and paged by Integer.parseInt(getMessageId()).
 */
public class MessagesModelClass {
    /**
     * Kept as a string although it holds a number; when the list is sorted by Integer.parseInt, a
     * null or non-numeric id throws NumberFormatException.
     */
    @SerializedName("MessageId")
    @Expose
    private String messageId;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("MessageFrom")
    @Expose
    private String messageFrom;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * FilePath is null for a message sent without that key.
     */
    @SerializedName("FilePath")
    @Expose
    private String filePath;

    public String getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFilePath() {
        return filePath;
    }
}
