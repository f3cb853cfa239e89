package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answered field of a filled dynamic form (ViewDynamicFormsAdapter). DataType "Image" means
 * ColumnData is an image path.
 */
public class ViewDynamicFormModelClass {
    @SerializedName("ColumnName")
    @Expose
    private String columnName;
    @SerializedName("ColumnData")
    @Expose
    private String columnData;
    @SerializedName("DataType")
    @Expose
    private String dataType;

    public String getColumnName() {
        return columnName;
    }

    public String getColumnData() {
        return columnData;
    }

    public String getDataType() {
        return dataType;
    }
}
