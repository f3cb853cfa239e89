/*
 * Pairs one due installment, which Gson parses with its fee lines and freeze flag, with two values
 * the list keeps per row: whether the row is selected, and the checkbox image drawn for it.
 */
package com.dalbenia.bharathi.model;

import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One due installment with its fee lines. Selected and the checkbox image are the list's own state.
 */
public class FeeDueInstallmentModelClass {

    @SerializedName("InstallmentName")
    @Expose
    private String installmentName;
    @SerializedName("FeeDuesDetails")
    @Expose
    private ArrayList<FeeDueDetailsModelClass> feeDuesDetails;
    @SerializedName("FreezeBit")
    @Expose
    private int freezeBit;
    /**
     * Has no Gson annotation; it starts false and is changed through setSelected.
     */
    private boolean selected;
    /**
     * Marked transient, so Gson skips it by default and a view is never put into JSON. It is null
     * until setCheckboxImg runs.
     */
    private transient ImageView checkboxImg;

    public String getInstallmentName() {
        return installmentName;
    }

    public ArrayList<FeeDueDetailsModelClass> getFeeDuesDetails() {
        return feeDuesDetails;
    }

    public int getFreezeBit() {
        return freezeBit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ImageView getCheckboxImg() {
        return checkboxImg;
    }

    public void setCheckboxImg(ImageView checkboxImg) {
        this.checkboxImg = checkboxImg;
    }
}
