/*
 * Sends a GET request with a bearer token through a Volley queue and passes the parsed JSON
 * object, or the error, to the caller's listeners. The queue is created once, lazily, and reused
 * by later calls.
 */
package com.dalbenia.bharathi.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dalbenia.bharathi.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls the Microsoft Graph "me" endpoint (string resource graph_url) with the access token from
 * the Microsoft sign-in, and hands the JSON reply (or the error) to the given listeners.
 */
public class MSGraphRequestWrapper {

    private static RequestQueue sQueue;

    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            // Built on the application context so the static queue does not hold on to the
            // caller's Activity.
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public static void callGraphAPIUsingVolley(Context context, final String accessToken,
                                               Response.Listener<JSONObject> responseListener,
                                               Response.ErrorListener errorListener) {
        RequestQueue queue = getQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                context.getString(R.string.graph_url), null, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Headers are rebuilt on each call from the captured token; a null token yields
                // the text "Bearer null".
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };
        // Adding the request returns at once, and the listeners are called later when Volley
        // delivers the result.
        queue.add(request);
    }
}
