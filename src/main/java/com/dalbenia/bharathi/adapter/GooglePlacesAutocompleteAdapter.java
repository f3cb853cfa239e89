/*
 * Fetches locality suggestions for an autocomplete text box and keeps them in two lists that the
 * caller owns. Typing runs the filter: performFiltering, on a worker thread, blocks on
 * autocomplete for the Places predictions. publishResults then refills both caller lists together
 * and notifies the view. getCount and getItem read the results list directly, so the text box
 * shows whatever publishResults last wrote.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Locality suggestions for an AutoCompleteTextView, from Places autocomplete. The caller's two
 * lists are filled in step: results holds the texts shown, placeIds the Places id at the same
 * position (AddDeliveryAddressActivity fetches the coordinates of the picked id).
 */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final String TAG = GooglePlacesAutocompleteAdapter.class.getName();

    /**
     * Kept parallel to results: index i of both lists describes the same prediction, because
     * publishResults clears and appends to them together.
     */
    private ArrayList<String> placeIds;
    private ArrayList<String> results;
    private PlacesClient placesClient;

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId, ArrayList<String> placeIds, ArrayList<String> results) {
        super(context, textViewResourceId);
        this.placeIds = placeIds;
        this.results = results;
        placesClient = Places.createClient(context);
    }

    @Override
    public int getCount() {
        // The count comes from the caller's results list, not from ArrayAdapter's own storage.
        return results.size();
    }

    @Override
    public String getItem(int index) {
        return results.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's worker thread, so the Places request is awaited here.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves the count at 0, which publishResults treats as no
                // results.
                if (constraint != null) {
                    ArrayList<String[]> predictions = autocomplete(constraint.toString());
                    filterResults.values = predictions;
                    filterResults.count = predictions.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // With zero predictions, a failed request or a null constraint, the previous lists
                // are kept and the view is only invalidated.
                if (filterResults != null && filterResults.count > 0) {
                    placeIds.clear();
                    results.clear();
                    // Each entry is {placeId, fullText}, in the order autocomplete builds it, so
                    // index 0 goes to placeIds and index 1 to results.
                    for (String[] prediction : (ArrayList<String[]>) filterResults.values) {
                        placeIds.add(prediction[0]);
                        results.add(prediction[1]);
                    }
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Place id and full text of each prediction for the typed text; empty when the request fails.
     */
    private ArrayList<String[]> autocomplete(String input) {
        ArrayList<String[]> predictions = new ArrayList<>();
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setQuery(input)
                .build();
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
        try {
            // Blocks this worker thread for up to 60 seconds. A timeout, a failed task or an
            // interruption all land in the catch below and give an empty list.
            FindAutocompletePredictionsResponse response = Tasks.await(task, 60, TimeUnit.SECONDS);
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                // getFullText(null) gives the prediction text with no styling for the matched
                // parts.
                predictions.add(new String[]{prediction.getPlaceId(), prediction.getFullText(null).toString()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return predictions;
    }
}
