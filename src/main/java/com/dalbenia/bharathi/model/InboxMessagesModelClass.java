/*
 * Holds one inbox message with sender, recipient, attachment and reply details. Gson fills it from
 * the JSON keys, and it is read through getters only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of the conversation with a staff member (GetInBoxMessages).
 */
public class InboxMessagesModelClass {
    @SerializedName("MessageID")
    @Expose
    private int messageID;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("ReplyMessage")
    @Expose
    private String replyMessage;
    @SerializedName("From")
    @Expose
    private String from;
    /**
     * FromId is an int and reads as 0 when absent, while From is text and reads as null.
     */
    @SerializedName("FromId")
    @Expose
    private int fromId;
    @SerializedName("To")
    @Expose
    private String to;
    @SerializedName("MessageFrom")
    @Expose
    private String messageFrom;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * FileName and FilePath are separate text values, each null when its key is absent.
     */
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    @SerializedName("IsReply")
    @Expose
    private boolean isReply;
    /**
     * Holds the related message's id as an int; a missing key yields 0, which cannot be told apart
     * from an explicit 0.
     */
    @SerializedName("ReplyOrForwardedMessageID")
    @Expose
    private int replyOrForwardedMessageID;

    public int getMessageID() {
        return messageID;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public String getFrom() {
        return from;
    }

    public int getFromId() {
        return fromId;
    }

    public String getTo() {
        return to;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean getIsReply() {
        return isReply;
    }

    public int getReplyOrForwardedMessageID() {
        return replyOrForwardedMessageID;
    }
}
