/*
 * Stand-in for the Places SDK (com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse),
 * written for this project; it is not the library's code. The answer to a
 * FindAutocompletePredictionsRequest.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

public abstract class FindAutocompletePredictionsResponse {
    public abstract List<AutocompletePrediction> getAutocompletePredictions();
}
