/*
 * Holds one time slot of a PTM schedule, either parsed by Gson or built by hand through its
 * setters. A slot has an ID, start and end times, the schedule ID it belongs to, details and a
 * display time. toString returns pTMTime alone, so that is the only field shown when the object is
 * rendered as text.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PTMSeduleTimeModelClass {
    public Integer getpTMScheduleTimingID() {
        return pTMScheduleTimingID;
    }

    public String getpTMStartTime() {
        return pTMStartTime;
    }

    public String getpTMEndTime() {
        return pTMEndTime;
    }

    public Integer getpTMScheduleID() {
        return pTMScheduleID;
    }
    public String getpTMScheduleTimingDetails() {
        return pTMScheduleTimingDetails;
    }

    /**
     * A boxed Integer, so it is null when the key is absent.
     */
    @SerializedName("PTMScheduleTimingID")
    @Expose
    private Integer pTMScheduleTimingID;


    @SerializedName("PTMEndTime")
    @Expose
    private String pTMEndTime;

    @SerializedName("PTMScheduleID")
    @Expose
    private Integer pTMScheduleID;

    @SerializedName("PTMScheduleTimingDetails")
    @Expose
    private String pTMScheduleTimingDetails;



    @SerializedName("PTMStartTime")
    @Expose
    private String pTMStartTime;

    /**
     * Not derived from pTMStartTime and pTMEndTime; it holds only what "PTMTime" or setpTMTime
     * supplied.
     */
    @SerializedName("PTMTime")
    @Expose
    private String pTMTime;

    public void setpTMTime(String pTMTime) {
        this.pTMTime = pTMTime;
    }

    public String getpTMTime() {
        return pTMTime;
    }

    public void setpTMScheduleTimingID(Integer pTMScheduleTimingID) {
        this.pTMScheduleTimingID = pTMScheduleTimingID;
    }

    public void setpTMStartTime(String pTMStartTime) {
        this.pTMStartTime = pTMStartTime;
    }

    public void setpTMEndTime(String pTMEndTime) {
        this.pTMEndTime = pTMEndTime;
    }

    public void setpTMScheduleID(Integer pTMScheduleID) {
        this.pTMScheduleID = pTMScheduleID;
    }

    public void setpTMScheduleTimingDetails(String pTMScheduleTimingDetails) {
        this.pTMScheduleTimingDetails = pTMScheduleTimingDetails;
    }

    /**
     * Returns null when pTMTime was never set.
     */
    @Override
    public String toString(){
        return pTMTime;
    }
}
