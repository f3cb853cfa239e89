/*
 * Captures a transport service request as Gson reads it. It holds pickup and drop points with
 * their ids, an address with landmark and distance, the availing date, authorized-person details,
 * route data and the ticket and enrollment ids. Primitive fields fall back to 0 or false when a
 * key is absent or null, and text fields fall back to null. Only getters exist.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportConcernModel {
    /**
     * The route, pickup and drop ids are ints, while the ticket, request, enrollment and creator
     * ids are longs. Values outside the int range fail parsing for the int fields.
     */
    @SerializedName("DropID")
    @Expose
    private int dropId;
    @SerializedName("DropPoint")
    @Expose
    private String dropPoint;
    @SerializedName("PickUpID")
    @Expose
    private int pickUpId;
    @SerializedName("PickUpPoint")
    @Expose
    private String pickUpPoint;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("NearestLandMark")
    @Expose
    private String nearestLandMark;
    /**
     * Distance is kept as text, so units and number format are whatever the server sends.
     */
    @SerializedName("Distance")
    @Expose
    private String distance;
    @SerializedName("AvailDate")
    @Expose
    private String availDate;
    /**
     * A primitive boolean, so a missing key reads as false. Java bean style exposes it as
     * isAuthorizedPerson() and not as a getter starting with "get".
     */
    @SerializedName("IsAuthorizedPerson")
    @Expose
    private boolean isAuthorizedPerson;
    @SerializedName("AttendantPickUp")
    @Expose
    private String attendantPickUp;
    @SerializedName("CreatedBy")
    @Expose
    private long createdBy;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("ServiceRequestTicketID")
    @Expose
    private long serviceRequestTicketId;
    @SerializedName("ServiceRequestTransportRequestID")
    @Expose
    private long serviceRequestTransportRequestId;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private long studentEnrollmentId;
    @SerializedName("AuthorizedPersonPhoto")
    @Expose
    private String authorizedPersonPhoto;
    @SerializedName("RouteID")
    @Expose
    private int routeId;
    @SerializedName("RouteName")
    @Expose
    private String routeName;

    public String getAddress() {
        return address;
    }

    public String getAttendantPickUp() {
        return attendantPickUp;
    }

    public String getAuthorizedPersonPhoto() {
        return authorizedPersonPhoto;
    }

    public String getAvailDate() {
        return availDate;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDistance() {
        return distance;
    }

    public int getDropId() {
        return dropId;
    }

    public String getDropPoint() {
        return dropPoint;
    }

    public boolean isAuthorizedPerson() {
        return isAuthorizedPerson;
    }

    public String getNearestLandMark() {
        return nearestLandMark;
    }

    public int getPickUpId() {
        return pickUpId;
    }

    public String getPickUpPoint() {
        return pickUpPoint;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public long getServiceRequestTicketId() {
        return serviceRequestTicketId;
    }

    public long getServiceRequestTransportRequestId() {
        return serviceRequestTransportRequestId;
    }

    public long getStudentEnrollmentId() {
        return studentEnrollmentId;
    }
}
