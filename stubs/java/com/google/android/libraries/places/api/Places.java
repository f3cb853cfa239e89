/*
 * Stand-in for the Places SDK (com.google.android.libraries.places.api.Places). There is no Places
 * service here: the client it creates answers every request with a failed Task.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private Places() {
    }

    /**
     * No Places.initialize call is needed first here, whereas the real createClient throws
     * IllegalStateException until Places has been initialized.
     */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                return Tasks.forException(new IllegalStateException(
                        "Places is not available in this build (place " + request.getPlaceId() + ")"));
            }

            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                return Tasks.forException(new IllegalStateException(
                        "Places is not available in this build (query " + request.getQuery() + ")"));
            }
        };
    }
}
