/*
 * Holds one subject's attendance entry as parsed by Gson, with a nullable attended flag, a periods
 * string and the subject name, all settable.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodWiseAttendanceModel {

    public Boolean getAttended() {
        return attended;
    }

    public void setAttended(Boolean attended) {
        this.attended = attended;
    }

    /**
     * A boxed Boolean, so it has three states: true, false, or null when "Attended" is absent.
     * Unboxing the null throws.
     */
    @SerializedName("Attended")
    @Expose
    private Boolean attended;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    @SerializedName("Periods")
    @Expose
    private String periods;

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
}
