/*
 * Carries a student's bus transport assignment. This covers type codes, the bus number and route,
 * pickup and drop stop ids and times, driver details, route distance, a device IMEI, coordinates,
 * a landmark, two teacher-in-charge mobile numbers and a tracking URL. Every field is a String,
 * ids and coordinates included, so callers convert them before doing math or comparing numbers.
 * Each field has a getter and a setter, so code can fill an instance as well as Gson can. A key
 * that is missing or null leaves its field null.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportModelClass {
    @SerializedName("TypeID")
    @Expose
    private String TypeID;
    @SerializedName("Type")
    @Expose
    private String Type;
    @SerializedName("Type1")
    @Expose
    private String Type1;
    @SerializedName("TransportType")
    @Expose
    private String TransportType;
    @SerializedName("AssignID")
    @Expose
    private String AssignID;
    @SerializedName("BusNumber")
    @Expose
    private String BusNumber;
    @SerializedName("BusRouteName")
    @Expose
    private String BusRouteName;
    @SerializedName("BusRouteID")
    @Expose
    private String BusRouteID;
    /**
     * Pickup and drop use separate stop ids. BusRouteStopID holds the pickup side, and
     * DropBusRouteStopID holds the drop side.
     */
    @SerializedName("BusRouteStopID")
    @Expose
    private String BusRouteStopID;
    @SerializedName("DropBusRouteStopID")
    @Expose
    private String DropBusRouteStopID;
    @SerializedName("BusPickupTime")
    @Expose
    private String BusPickupTime;
    @SerializedName("BusDropTime")
    @Expose
    private String BusDropTime;
    @SerializedName("BusPickupPlace")
    @Expose
    private String BusPickupPlace;
    @SerializedName("BusDriverName")
    @Expose
    private String BusDriverName;
    @SerializedName("BusDriverContactNo")
    @Expose
    private String BusDriverContactNo;
    @SerializedName("RouteDistance")
    @Expose
    private String RouteDistance;
    @SerializedName("IMEINo")
    @Expose
    private String IMEINo;
    /**
     * Latitude and longitude are Strings, so a map or distance calculation must parse them first,
     * for example with Double.parseDouble. A null or non-numeric value makes that parse throw.
     */
    @SerializedName("Latitude")
    @Expose
    private String Latitude;
    @SerializedName("Longitude")
    @Expose
    private String Longitude;
    @SerializedName("NearestLandmark")
    @Expose
    private String NearestLandmark;
    @SerializedName("Teacherincharge2mobileno")
    @Expose
    private String Teacherincharge2mobileno;
    @SerializedName("Teacherincharge1mobileno")
    @Expose
    private String Teacherincharge1mobileno;
    /**
     * The "TrackURL" key maps to a field spelled TrackUrl, which is why the accessors are
     * getTrackUrl and setTrackUrl.
     */
    @SerializedName("TrackURL")
    @Expose
    private String TrackUrl;

    public String getAssignID() {
        return AssignID;
    }

    /**
     * The parameter's first letter is lowercase while the field's is uppercase. That difference is
     * what lets the bare assignment reach the field without this.
     */
    public void setAssignID(String assignID) {
        AssignID = assignID;
    }

    public String getBusDriverContactNo() {
        return BusDriverContactNo;
    }

    public void setBusDriverContactNo(String busDriverContactNo) {
        BusDriverContactNo = busDriverContactNo;
    }

    public String getBusDriverName() {
        return BusDriverName;
    }

    public void setBusDriverName(String busDriverName) {
        BusDriverName = busDriverName;
    }

    public String getBusDropTime() {
        return BusDropTime;
    }

    public void setBusDropTime(String busDropTime) {
        BusDropTime = busDropTime;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public void setBusNumber(String busNumber) {
        BusNumber = busNumber;
    }

    public String getBusPickupPlace() {
        return BusPickupPlace;
    }

    public void setBusPickupPlace(String busPickupPlace) {
        BusPickupPlace = busPickupPlace;
    }

    public String getBusPickupTime() {
        return BusPickupTime;
    }

    public void setBusPickupTime(String busPickupTime) {
        BusPickupTime = busPickupTime;
    }

    public String getBusRouteID() {
        return BusRouteID;
    }

    public void setBusRouteID(String busRouteID) {
        BusRouteID = busRouteID;
    }

    public String getBusRouteName() {
        return BusRouteName;
    }

    public void setBusRouteName(String busRouteName) {
        BusRouteName = busRouteName;
    }

    public String getBusRouteStopID() {
        return BusRouteStopID;
    }

    public void setBusRouteStopID(String busRouteStopID) {
        BusRouteStopID = busRouteStopID;
    }

    public String getDropBusRouteStopID() {
        return DropBusRouteStopID;
    }

    public void setDropBusRouteStopID(String dropBusRouteStopID) {
        DropBusRouteStopID = dropBusRouteStopID;
    }

    public String getIMEINo() {
        return IMEINo;
    }

    /**
     * Here the parameter has exactly the field's name, so this. is needed. Without it the
     * assignment would only write the parameter back to itself.
     */
    public void setIMEINo(String IMEINo) {
        this.IMEINo = IMEINo;
    }

    public String getRouteDistance() {
        return RouteDistance;
    }

    public void setRouteDistance(String routeDistance) {
        RouteDistance = routeDistance;
    }

    public String getTransportType() {
        return TransportType;
    }

    public void setTransportType(String transportType) {
        TransportType = transportType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getType1() {
        return Type1;
    }

    public void setType1(String type1) {
        Type1 = type1;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getNearestLandmark() {
        return NearestLandmark;
    }

    public void setNearestLandmark(String nearestLandmark) {
        NearestLandmark = nearestLandmark;
    }

    public String getTeacherincharge2mobileno() {
        return Teacherincharge2mobileno;
    }

    public void setTeacherincharge2mobileno(String teacherincharge2mobileno) {
        Teacherincharge2mobileno = teacherincharge2mobileno;
    }

    public String getTeacherincharge1mobileno() {
        return Teacherincharge1mobileno;
    }

    public void setTeacherincharge1mobileno(String teacherincharge1mobileno) {
        Teacherincharge1mobileno = teacherincharge1mobileno;
    }

    public String getTrackUrl() {
        return TrackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        TrackUrl = trackUrl;
    }
}
