/*
 * Holds one hand book record that Gson fills from the JSON keys named in @SerializedName. The
 * class has only getters, so values are set by reflection during parsing and never changed
 * afterwards by this code.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One hand book as sent by GetHandBookDetails.
 */
public class HandBookModel {
    @SerializedName("HandBookId")
    @Expose
    private int handBookId;
    @SerializedName("HandBookName")
    @Expose
    private String handBookName;
    @SerializedName("HandBookDesc")
    @Expose
    private String handBookDesc;
    @SerializedName("HandBookDate")
    @Expose
    private String handBookDate;
    /**
     * Stays null, not an empty list, when the reply has no Attachments key, so check it before
     * iterating.
     */
    @SerializedName("Attachments")
    @Expose
    private ArrayList<HandBookAttachmentModel> attachments;

    public int getHandBookId() {
        return handBookId;
    }

    public String getHandBookName() {
        return handBookName;
    }

    public String getHandBookDesc() {
        return handBookDesc;
    }

    public String getHandBookDate() {
        return handBookDate;
    }

    public ArrayList<HandBookAttachmentModel> getAttachments() {
        return attachments;
    }
}
