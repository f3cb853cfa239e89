/*
 * Splits today's gate-pass data into two lists: pickups listed under "TodayPickups" and
 * pre-approved gate passes. Each list holds its own model type and is null when its key is
 * missing.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodayStudentGatePassesModel {
    /**
     * The two lists are independent. Nothing here links a pickup entry to a pre-approved pass.
     */
    @SerializedName("TodayPickups")
    @Expose
    private ArrayList<PickupGatePassModel> todayPickups;
    @SerializedName("PreApprovedGatePasses")
    @Expose
    private ArrayList<StudentGatePassModel> preApprovedGatePasses;

    public ArrayList<PickupGatePassModel> getTodayPickups() {
        return todayPickups;
    }

    public ArrayList<StudentGatePassModel> getPreApprovedGatePasses() {
        return preApprovedGatePasses;
    }
}
