/*
 * Per-subject attendance totals read by Gson, one object per subject, with plain getters and
 * setters and no arithmetic of its own. The counts and averages arrive precomputed. Nothing here
 * recomputes them or checks that present plus absent equals the total.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsolidatedAttendanceModel {

    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * Integer totals stay null when their key is missing, so summing or dividing them needs a null
     * check before unboxing.
     */
    @SerializedName("GrTotclass")
    @Expose
    private Integer grTotclass;
    @SerializedName("GrTotPresent")
    @Expose
    private Integer grTotPresent;
    @SerializedName("GrTotAbsent")
    @Expose
    private Integer grTotAbsent;
    /**
     * Averages are Doubles stored exactly as received; the class never derives them from the
     * counts above.
     */
    @SerializedName("GrAVGPERSENT")
    @Expose
    private Double grAVGPERSENT;
    @SerializedName("GrAVGABSENT")
    @Expose
    private Double grAVGABSENT;


    public Integer getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(Integer subjectID) {
        this.subjectID = subjectID;
    }


    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }


    public Integer getGrTotclass() {
        return grTotclass;
    }

    public void setGrTotclass(Integer grTotclass) {
        this.grTotclass = grTotclass;
    }


    public Integer getGrTotPresent() {
        return grTotPresent;
    }

    public void setGrTotPresent(Integer grTotPresent) {
        this.grTotPresent = grTotPresent;
    }


    public Integer getGrTotAbsent() {
        return grTotAbsent;
    }

    public void setGrTotAbsent(Integer grTotAbsent) {
        this.grTotAbsent = grTotAbsent;
    }


    public Double getGrAVGPERSENT() {
        return grAVGPERSENT;
    }

    public void setGrAVGPERSENT(Double grAVGPERSENT) {
        this.grAVGPERSENT = grAVGPERSENT;
    }


    public Double getGrAVGABSENT() {
        return grAVGABSENT;
    }

    public void setGrAVGABSENT(Double grAVGABSENT) {
        this.grAVGABSENT = grAVGABSENT;
    }

}
