/*
 * Holds one entry of a form listing decoded by Gson, with each field taken from the JSON key given
 * in its @SerializedName.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicFormsModelClass {
    @Expose
    @SerializedName("DynamicFormID")
    int formId;
    @Expose
    @SerializedName("FormName")
    String formName;
    @Expose
    @SerializedName("CreatedDate")
    String createdDate;
    /**
     * Kept as an int, not a boolean; a missing IsFilled key leaves it 0.
     */
    @Expose
    @SerializedName("IsFilled")
    int isFilled;
    @Expose
    @SerializedName("Disclaimer")
    String disclaimer;
    /**
     * Dates stay as the strings the JSON sent; nothing here parses or formats them.
     */
    @Expose
    @SerializedName("EntryDate")
    String entryDate;

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getIsFilled() {
        return isFilled;
    }

    /**
     * Stores any int unchanged; there is no range check.
     */
    public void setIsFilled(int isFilled) {
        this.isFilled = isFilled;
    }

}
