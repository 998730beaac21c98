/*
 * Requests the device's public IP address as plain text with a Volley GET and passes the text to
 * the caller's listener, which receives null when the request fails.
 */
package com.daltelin.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daltelin.app.AppSingletonQueue;

public class UtilService {
    private static final String TAG = "UtilService";
    private Context context;

    public UtilService(Context context) {
        this.context = context;
    }

    /**
     * Cargar la IP en las preferencias
     *
     * @param listener
     */
    public void saveIPInSharedPreferences(Response.Listener<String> listener) {
        // This method only delivers the text to the listener; it does not write shared preferences
        // itself.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.ipify.org", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    listener.onResponse(result);
                } else {
                    listener.onResponse(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "saveIPInSharedPreferences: onErrorResponse: " + error);
                // Every failure, including a timeout, is reduced to a null result after logging.
                listener.onResponse(null);
            }
        });
        // No retry policy is set, so the request runs with Volley's default policy.
        AppSingletonQueue.getInstance(context).addToRequestQueue(stringRequest);
    }
}
