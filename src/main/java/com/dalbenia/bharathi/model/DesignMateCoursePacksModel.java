/*
 * Read-only record, filled by Gson, that describes a course pack with its grade, subjects, price,
 * tax, licence length, activation and expiry dates, and payment details. There are only getters,
 * so values come solely from the JSON keys named in each @SerializedName. Nothing computes totals
 * or checks the dates.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignMateCoursePacksModel {

    /**
     * Ids and counts here are primitive ints and amounts are primitive doubles, so an absent key
     * reads as 0 and cannot be told apart from a real zero.
     */
    @SerializedName("DesignmateLicenseID")
    @Expose
    private int designmateLicenseId;

    @SerializedName("CoursepackID")
    @Expose
    private int coursePackId;

    @SerializedName("Grade")
    @Expose
    private String grade;

    @SerializedName("MasterClassID")
    @Expose
    private int masterClassId;


    @SerializedName("Coursepack")
    @Expose
    private String coursePack;

    @SerializedName("Subjects")
    @Expose
    private String subjects;

    @SerializedName("Amount")
    @Expose
    private double amount;

    /**
     * GST is stored separately from the amount and is never added to it here; any total that
     * includes tax must be computed by the caller.
     */
    @SerializedName("GST")
    @Expose
    private double gst;


    @SerializedName("Licdays")
    @Expose
    private int licdays;


    @SerializedName("ActivationDate")
    @Expose
    private String activationDate;

    @SerializedName("ExpiryDate")
    @Expose
    private String expiryDate;


    @SerializedName("MCBTransactionID")
    @Expose
    private String mcbTransactionId;

    @SerializedName("PaidDate")
    @Expose
    private String paidDate;


    @SerializedName("PaidAmount")
    @Expose
    private double paidAmount;

    public int getCoursePackId() {
        return coursePackId;
    }

    public String getCoursePack() {
        return coursePack;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubjects() {
        return subjects;
    }

    public int getMasterClassId() {
        return masterClassId;
    }

    public double getAmount() {
        return amount;
    }

    public double getGst() {
        return gst;
    }

    public int getDesignmateLicenseId() {
        return designmateLicenseId;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getLicdays() {
        return licdays;
    }

    public String getMcbTransactionId() {
        return mcbTransactionId;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public double getPaidAmount() {
        return paidAmount;
    }
}
