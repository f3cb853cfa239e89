/*
 * Read-only view of one editable profile field as decoded by Gson. Only getters exist, so values
 * come from Gson's reflective field writes and cannot be changed afterwards through this class.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditableProfileSettingsModel {
    @Expose
    @SerializedName("ActualData")
    private String actualData;
    @Expose
    @SerializedName("ColumnDisplayText")
    private String columnDisplayText;
    @Expose
    @SerializedName("ColumnName")
    private String columnName;
    @Expose
    @SerializedName("EntryGroupType")
    private String entryGroupType;
    @Expose
    @SerializedName("TableName")
    private String tableName;
    @Expose
    @SerializedName("data_type")
    private String dataType;
    @Expose
    @SerializedName("character_maximum_length")
    private String maxLength;

    public String getActualData() {
        return actualData;
    }

    /**
     * Returns the length as a string; it is null when the JSON lacks the key.
     */
    public String getMaxLength() {
        return maxLength;
    }

    public String getColumnDisplayText() {
        return columnDisplayText;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getEntryGroupType() {
        return entryGroupType;
    }

    public String getTableName() {
        return tableName;
    }
}
