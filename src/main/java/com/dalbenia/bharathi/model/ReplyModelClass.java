/*
 * Holds one chat row for ReplyMessageAdapter: message ids, subject and text, sender and recipient,
 * date, attachment name and path, reply flags and staff id. These are plain fields with no Gson
 * binding, set one by one. Alongside the data it keeps the row's image, download icon and progress
 * bar, so code holding only this object can reach those widgets.
 */
package com.dalbenia.bharathi.model;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Chat row of ReplyMessageAdapter, copied from an InboxMessagesModelClass. Filled through its
 * setters; it also keeps the row's attachment views for the download task.
 */
public class ReplyModelClass {
    private int messageID;
    private String subject;
    private String message;
    private String replyMessage;
    private String from;
    /**
     * Stays 0 until setFromId is called; the ints and booleans here start at their defaults
     * because nothing is parsed.
     */
    private int fromId;
    private String to;
    private String messageFrom;
    /**
     * The date stays as copied text, and nothing here parses it.
     */
    private String createdDate;
    /**
     * File name and path stay null until setFileName and setFilePath are called.
     */
    private String fileName;
    private String filePath;
    private boolean isReply;
    private int replyOrForwardedMessageID;
    /**
     * The staff user id is kept apart from fromId and has its own setter.
     */
    private int staffUserId;
    /**
     * The view references are null until setImage, setDownloadImage and setpBar run, and each
     * keeps whatever view was set last.
     */
    private ImageView image;
    private ImageView downloadImage;
    private ProgressBar pBar;

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIsReply(boolean isReply) {
        this.isReply = isReply;
    }

    public void setReplyOrForwardedMessageID(int replyOrForwardedMessageID) {
        this.replyOrForwardedMessageID = replyOrForwardedMessageID;
    }

    public int getStaffUserId() {
        return staffUserId;
    }

    public void setStaffUserId(int staffUserId) {
        this.staffUserId = staffUserId;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public ImageView getDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(ImageView downloadImage) {
        this.downloadImage = downloadImage;
    }

    public ProgressBar getpBar() {
        return pBar;
    }

    public void setpBar(ProgressBar pBar) {
        this.pBar = pBar;
    }
}
