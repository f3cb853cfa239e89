/*
 * Holds one PTM schedule entry as parsed by Gson: its ID, date and details text, plus a list of
 * PTMRemarksDataModel remark rows and a list of plain strings.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PTMModel {

    public Integer getpTMScheduleID() {
        return pTMScheduleID;
    }

    /**
     * A boxed Integer, so it is null rather than 0 when "PTMScheduleID" is absent.
     */
    @SerializedName("PTMScheduleID")
    @Expose
    private Integer pTMScheduleID;

    public String getpTMDate() {
        return pTMDate;
    }

    public String getpTMScheduleDetails() {
        return pTMScheduleDetails;
    }

    @SerializedName("PTMDate")
    @Expose
    private String pTMDate;




    @SerializedName("PTMScheduleDetails")
    @Expose
    private String pTMScheduleDetails;

    public ArrayList<PTMRemarksDataModel> getData1() {
        return data1;
    }

    /**
     * Null, not empty, when the "data1" key is missing.
     */
    @SerializedName("data1")
    @Expose
    private ArrayList<PTMRemarksDataModel> data1;

    public ArrayList<String> getData2() {
        return data2;
    }

    @SerializedName("data2")
    @Expose
    private ArrayList<String> data2;


}
