/*
 * Holds the summary of one parent concern ticket as parsed by Gson. It carries request and ticket
 * IDs, a creation date, service name, ticket number, approval status, category, status text,
 * remarks, a not-satisfied reason, a message, two flags and a file name. Most fields have a
 * matching setter, so callers can edit a parsed object or fill one by hand. The category fields
 * and the fee-plan type have getters only. ParentConcernsDetailsModelClass carries one of these
 * under "ServiceRequestDetails".
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentConcernsModelClass {
    @SerializedName("ServiceRequestID")
    @Expose
    private int serviceRequestId;
    @SerializedName("ServiceRequestTicketID")
    @Expose
    private int serviceRequestTicketId;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("ServiceName")
    @Expose
    private String serviceName;
    @SerializedName("TicketNumber")
    @Expose
    private String ticketNumber;

    /**
     * An int code that stays 0 when "ApprovedStatusID" is absent, which cannot be told apart from
     * a real 0.
     */
    @SerializedName("ApprovedStatusID")
    @Expose
    private int approvedStatusId;

    @SerializedName("ConcernTypeCategory")
    @Expose
    private String concernTypeCategory;

    @SerializedName("ConcernTypeCategoryID")
    @Expose
    private int concernTypeCategoryId;

    /**
     * Named type but filled from "IsMonthlyFeePlan" as an int, and read only through getType.
     */
    @SerializedName("IsMonthlyFeePlan")
    @Expose
    private int type;

    public String getConcernTypeCategory() {
        return concernTypeCategory;
    }

    public int getConcernTypeCategoryId() {
        return concernTypeCategoryId;
    }

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Remarks")
    @Expose
    private String remarks;

    /**
     * Kept separately from remarks; both are plain Strings that setters can overwrite.
     */
    @SerializedName("NotSatisfiedReason")
    @Expose
    private String notSatisfiedReason;
    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * The field names start with "is", yet the accessors are isZonal and setZonal. Gson maps by
     * the annotation, so renaming the accessors does not affect parsing.
     */
    @SerializedName("IsZonal")
    @Expose
    private boolean isZonal;

    /**
     * False both when the server sends false and when "IsSatisfied" is missing.
     */
    @SerializedName("IsSatisfied")
    @Expose
    private boolean isSatisfied;

    @SerializedName("FileName")
    @Expose
    private String fileName;



    /**
     * Returns the raw "IsMonthlyFeePlan" value without decoding it.
     */
    public int getType() {
        return type;
    }

    public int getServiceRequestId() {
        return serviceRequestId;
    }

    public void setServiceRequestId(int serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    public int getServiceRequestTicketId() {
        return serviceRequestTicketId;
    }

    public void setServiceRequestTicketId(int serviceRequestTicketId) {
        this.serviceRequestTicketId = serviceRequestTicketId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public int getApprovedStatusId() {
        return approvedStatusId;
    }

    public void setApprovedStatusId(int approvedStatusId) {
        this.approvedStatusId = approvedStatusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNotSatisfiedReason() {
        return notSatisfiedReason;
    }

    public void setNotSatisfiedReason(String notSatisfiedReason) {
        this.notSatisfiedReason = notSatisfiedReason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isZonal() {
        return isZonal;
    }

    public void setZonal(boolean zonal) {
        isZonal = zonal;
    }

    public boolean isSatisfied() {
        return isSatisfied;
    }

    public void setSatisfied(boolean satisfied) {
        isSatisfied = satisfied;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
