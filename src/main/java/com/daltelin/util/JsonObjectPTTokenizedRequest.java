package com.daltelin.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daltelin.app.PatioTuercaApp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON request of the app: it can carry the stored access token as the Authorization header
 * (addAuthorizationHeader) and takes its priority from setPriority. The flag says whether Volley
 * may cache the reply: true for catalogue lookups, false for replies that must be fresh.
 */
public class JsonObjectPTTokenizedRequest extends JsonObjectRequest {

    private final Context context;
    private final Map<String, String> headers = new HashMap<>();
    private Priority priority = Priority.NORMAL;

    public JsonObjectPTTokenizedRequest(int method, String url, JSONObject jsonRequest,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener, boolean shouldCache) {
        this(method, url, jsonRequest, listener, errorListener, shouldCache, PatioTuercaApp.getAppContext());
    }

    public JsonObjectPTTokenizedRequest(int method, String url, JSONObject jsonRequest,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener, boolean shouldCache,
                                        Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
        setShouldCache(shouldCache);
    }

    /**
     * Sends the access token stored now under "accessToken" as the Authorization header.
     */
    public void addAuthorizationHeader() {
        headers.put("Authorization", Util.obtainStringFromSharedPreferences(context, "accessToken"));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
