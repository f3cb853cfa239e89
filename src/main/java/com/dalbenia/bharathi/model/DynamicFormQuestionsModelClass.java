/*
 * Describes one question of a form fetched as JSON, and also carries the widgets and picked-file
 * data that are attached to it on the device. Gson fills the nine annotated fields from the JSON
 * keys named in @SerializedName. The widget references and the file strings have no annotations
 * and are set through their setters. A caller reads a question's metadata and its picklist or
 * radio options, binds a view with setRgp, setSpn, setEdt or setImageView, and later reads the
 * same view back through the matching getter.
 */
package com.dalbenia.bharathi.model;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicFormQuestionsModelClass {
    @Expose
    @SerializedName("DynamicFormColumnID")
    private int dynamicFormColumnId;
    @Expose
    @SerializedName("DynamicFormID")
    private int dynamicFormId;
    @Expose
    @SerializedName("ColumnName")
    private String columnName;
    /**
     * Filled from the JSON key ColumnDisplayText, so getDataType returns that value whatever the
     * field is called.
     */
    @Expose
    @SerializedName("ColumnDisplayText")
    private String dataType;
    @Expose
    @SerializedName("IsMandatory")
    private boolean isMandatory;
    @Expose
    @SerializedName("DefaultValue")
    private String defaultValue;
    /**
     * Both option lists stay null when the JSON omits their key, so check for null before
     * iterating.
     */
    @Expose
    @SerializedName("PickListData")
    private ArrayList<PickListModelClass> pickList;
    @Expose
    @SerializedName("RadioButtonListData")
    private ArrayList<RadioButtonModelClass> radioButtonList;
    @Expose
    @SerializedName("ColumnDetails")
    private String columnDetails;

    RadioGroup rgp;
    Spinner spn;
    EditText edt;
    ImageView imageView;
    /**
     * No annotation ties these to a JSON key; each is null until its setter runs.
     */
    String fileName,imageBase64Str,filePath;


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageBase64Str() {
        return imageBase64Str;
    }

    public void setImageBase64Str(String imageBase64Str) {
        this.imageBase64Str = imageBase64Str;
    }

    public String getColumnDetails() {
        return columnDetails;
    }

    public void setColumnDetails(String columnDetails) {
        this.columnDetails = columnDetails;
    }


    public int getDynamicFormColumnId() {
        return dynamicFormColumnId;
    }

    public void setDynamicFormColumnId(int dynamicFormColumnId) {
        this.dynamicFormColumnId = dynamicFormColumnId;
    }

    public int getDynamicFormId() {
        return dynamicFormId;
    }

    public void setDynamicFormId(int dynamicFormId) {
        this.dynamicFormId = dynamicFormId;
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

    public boolean isMandatory() {
        return isMandatory;
    }

    /**
     * Writes the isMandatory field; when reading IsMandatory, Gson writes the field reflectively
     * and does not call this setter.
     */
    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ArrayList<PickListModelClass> getPickList() {
        return pickList;
    }

    public void setPickList(ArrayList<PickListModelClass> pickList) {
        this.pickList = pickList;
    }

    public ArrayList<RadioButtonModelClass> getRadioButtonList() {
        return radioButtonList;
    }

    public void setRadioButtonList(ArrayList<RadioButtonModelClass> radioButtonList) {
        this.radioButtonList = radioButtonList;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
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

    public RadioGroup getRgp() {
        return rgp;
    }

    public void setRgp(RadioGroup rgp) {
        this.rgp = rgp;
    }
}
