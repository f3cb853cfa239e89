/*
 * Holds one concern category that Gson reads, with its id, name and description. The id and name
 * setters let an entry be filled without a reply, and toString gives the name as the spinner
 * label.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One concern category (GetServiceCategories); shown in a spinner, with a placeholder of id 0.
 */
public class ParentConcernCategoriesModelClass {
    /**
     * Gson also leaves 0 here when the key is missing, so a parsed entry without
     * "ServiceRequestId" has the same id as the placeholder.
     */
    @SerializedName("ServiceRequestId")
    @Expose
    private int serviceRequestId;
    @SerializedName("ServiceName")
    @Expose
    private String serviceName;
    @SerializedName("Description")
    @Expose
    private String description;

    public int getServiceRequestId() {
        return serviceRequestId;
    }

    public void setServiceRequestId(int serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Spinner/ArrayAdapter label.
     */
    @Override
    public String toString() {
        return serviceName;
    }
}
