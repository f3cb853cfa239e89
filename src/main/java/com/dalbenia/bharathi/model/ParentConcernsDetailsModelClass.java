/*
 * Bundles the full detail view of one parent concern as parsed by Gson. It holds the category and
 * type text, a phone number, and the ticket summary as a nested ParentConcernsModelClass. It also
 * holds the ticket's history steps, student details, transport requests, a monthly fee plan object
 * and its attachments. Each nested object or list is null when its key is missing, so callers must
 * check each one before use.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParentConcernsDetailsModelClass {
    @SerializedName("ConcernCategory")
    @Expose
    private String concernCategory;
    @SerializedName("ConcernType")
    @Expose
    private String concernType;
    @SerializedName("ResidentialPhone")
    @Expose
    private String residentialPhone;
    @SerializedName("ServiceRequestDetails")
    @Expose
    private ParentConcernsModelClass serviceRequestDetails;
    @SerializedName("History")
    @Expose
    private ArrayList<ParentConcernHistoryModelClass> history;
    @SerializedName("StudentDetails")
    @Expose
    private ArrayList<ConcernStudentExistingDetailsModel> existingDetails;
    @SerializedName("TransportRequestDetails")
    @Expose
    private ArrayList<TransportConcernModel> transportRequestDetails;
    /**
     * Read from the "MonthlyFeePlanDetails" key and returned by getFatherMotherSalaryDetails; it
     * is a single object, not a list.
     */
    @SerializedName("MonthlyFeePlanDetails")
    @Expose
    private MonthlyFeePlanConcernModel fatherMotherSalaryDetails;
    /**
     * Null when "Attachments" is absent, independently of fatherMotherSalaryDetails.
     */
    @SerializedName("Attachments")
    @Expose
    private ArrayList<MonthlyFeePlanConcernDocumentModel> feeAttachments;


    public String getConcernCategory() {
        return concernCategory;
    }

    public String getConcernType() {
        return concernType;
    }

    public String getResidentialPhone() {
        return residentialPhone;
    }

    public ParentConcernsModelClass getServiceRequestDetails() {
        return serviceRequestDetails;
    }

    public ArrayList<ParentConcernHistoryModelClass> getHistory() {
        return history;
    }

    public ArrayList<ConcernStudentExistingDetailsModel> getExistingDetails() {
        return existingDetails;
    }

    public ArrayList<TransportConcernModel> getTransportRequestDetails() {
        return transportRequestDetails;
    }

    public MonthlyFeePlanConcernModel getFatherMotherSalaryDetails() {
        return fatherMotherSalaryDetails;
    }

    public ArrayList<MonthlyFeePlanConcernDocumentModel> getFeeAttachments() {
        return feeAttachments;
    }
}
