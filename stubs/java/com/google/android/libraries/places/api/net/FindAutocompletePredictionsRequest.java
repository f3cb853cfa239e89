/*
 * Stand-in for the Places SDK
 * (com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest). The typed text
 * to find suggestions for.
 */
package com.google.android.libraries.places.api.net;

/**
 * Keeps only the query text, while the Places SDK request also holds a session token and location
 * bias.
 */
public final class FindAutocompletePredictionsRequest {

    private final String mQuery;

    private FindAutocompletePredictionsRequest(String query) {
        mQuery = query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return mQuery;
    }

    public static final class Builder {

        private String mQuery;

        private Builder() {
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(mQuery);
        }
    }
}
