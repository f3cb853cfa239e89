/*
 * Holds one exam entry parsed by Gson, pairing its ID and name with a selected flag that callers
 * can flip through setSelected.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherExamsDetailsModel {
    public String getExaminationID() {
        return examinationID;
    }

    public void setExaminationID(String examinationID) {
        this.examinationID = examinationID;
    }

    @SerializedName("ExaminationID")
    @Expose
    private String examinationID;


    @SerializedName("ExamName")
    @Expose
    private String examName;

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    /**
     * Package-private, unlike the other fields. Gson fills it from "isSel", and it stays false
     * when that key is absent.
     */
    @SerializedName("isSel")
    @Expose
    boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * Returns only the exam name, so any code that shows the object as text shows the name; it
     * returns null if "ExamName" was missing.
     */
    @Override
    public String toString() {
        return examName;
    }
}
