/*
 * Stand-in for the Places SDK (com.google.android.libraries.places.api.net.PlacesClient). Fetches
 * a place's details and autocomplete suggestions.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
