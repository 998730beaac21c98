package com.daltelin.util;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON request without a body that Volley serves ahead of the requests of normal priority.
 */
public class JsonObjectPTPriorityRequest extends JsonObjectRequest {

    public JsonObjectPTPriorityRequest(int method, String url, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
