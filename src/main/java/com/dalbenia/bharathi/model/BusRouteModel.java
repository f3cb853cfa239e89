package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One bus route with its stops (ExpandableListAdapter: group = route, children = stops).
 */
public class BusRouteModel {
    @SerializedName("BusRouteName")
    @Expose
    private String busRouteName;
    @SerializedName("Stops")
    @Expose
    private List<BusStopModel> stops;

    public String getBusRouteName() {
        return busRouteName;
    }

    public List<BusStopModel> getStops() {
        return stops;
    }
}
