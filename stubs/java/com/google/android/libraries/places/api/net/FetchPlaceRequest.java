/*
 * Stand-in for the Places SDK (com.google.android.libraries.places.api.net.FetchPlaceRequest):
 * the id of the place asked for.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {

    private final String mPlaceId;

    private FetchPlaceRequest(String placeId) {
        mPlaceId = placeId;
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        // The field list is dropped here, while the real request keeps it.
        return new Builder(placeId);
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public static final class Builder {

        private final String mPlaceId;

        private Builder(String placeId) {
            mPlaceId = placeId;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest(mPlaceId);
        }
    }
}
