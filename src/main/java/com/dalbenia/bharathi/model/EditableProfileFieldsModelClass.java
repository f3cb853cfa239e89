/*
 * Pairs the metadata of one editable profile field with the Android widget that edits it. No Gson
 * annotations are present, so the strings are filled through setters. Their names match
 * EditableProfileSettingsModel's getters, which makes a field-by-field copy direct. Each widget
 * reference stays null until its setter runs, so code reading them must know which one was set for
 * the field's type.
 */
package com.dalbenia.bharathi.model;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

public class EditableProfileFieldsModelClass {
    private String actualData;
    private String columnDisplayText;
    private String columnName;
    private String dataType;
    private String entryGroupType;
    private String tableName;
    private RadioGroup rgp;
    private EditText edt;
    private Spinner spn;
    private ImageView imageView;

    /**
     * Held as a string, so it must be parsed before any numeric use.
     */
    private String maxLength;

    /**
     * Reads and writes the imageView field despite the profile-pic name; the class has no
     * getImageView.
     */
    public ImageView getProfilePicImageView() {
        return imageView;
    }

    public void setProfilePicImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public RadioGroup getRgp() {
        return rgp;
    }

    public void setRgp(RadioGroup rgp) {
        this.rgp = rgp;
    }

    public EditText getEdt() {
        return edt;
    }

    public void setEdt(EditText edt) {
        this.edt = edt;
    }

    public Spinner getSpn() {
        return spn;
    }

    public void setSpn(Spinner spn) {
        this.spn = spn;
    }

    public String getActualData() {
        return actualData;
    }

    /**
     * Stores the field's current value as text, exactly as passed in.
     */
    public void setActualData(String actualData) {
        this.actualData = actualData;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getColumnDisplayText() {
        return columnDisplayText;
    }

    public void setColumnDisplayText(String columnDisplayText) {
        this.columnDisplayText = columnDisplayText;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getEntryGroupType() {
        return entryGroupType;
    }

    public void setEntryGroupType(String entryGroupType) {
        this.entryGroupType = entryGroupType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
