/*
 * Stand-in for the Places SDK (com.google.android.libraries.places.api.model.Place). A place's
 * details, and the names of the fields a request can ask for.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    public enum Field {
        ID,
        NAME,
        LAT_LNG
    }

    public abstract LatLng getLatLng();
}
