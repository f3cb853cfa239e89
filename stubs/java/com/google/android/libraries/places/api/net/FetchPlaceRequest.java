/*
 * Stand-in for the Places SDK (com.google.android.libraries.places.api.net.FetchPlaceRequest),
 * written for this project; it is not the library's code. A place id and the fields asked for.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public final class FetchPlaceRequest {

    private final String mPlaceId;
    private final List<Place.Field> mPlaceFields;

    private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
        mPlaceId = placeId;
        mPlaceFields = new ArrayList<>(placeFields);
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(placeId, placeFields);
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public List<Place.Field> getPlaceFields() {
        return mPlaceFields;
    }

    public static final class Builder {

        private final String mPlaceId;
        private final List<Place.Field> mPlaceFields;

        private Builder(String placeId, List<Place.Field> placeFields) {
            mPlaceId = placeId;
            mPlaceFields = placeFields;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest(mPlaceId, mPlaceFields);
        }
    }
}
