package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "Mcb Live" webinar (WebinarProgramDataModel) with its program type; RegisterStatus is 1 when
 * the user has registered and 2 once the webinar is over.
 */
public class McbLiveWebinorsModel extends WebinarProgramDataModel {

    @SerializedName("ProgramType")
    @Expose
    private String programType;
    @SerializedName("RegisterStatus")
    @Expose
    private int registerStatus;

    public String getProgramType() {
        return programType;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }
}
