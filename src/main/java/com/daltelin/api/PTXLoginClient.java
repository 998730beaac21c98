/*
 * Requests a refreshed pair of tokens from the server and passes them to a caller's callback.
 * refreshToken builds a POST whose Authorization header is the stored access token and whose body
 * is built from stored user values. It queues the request on the app-wide Volley queue and returns
 * at once. On success the "data" field is parsed again and its two tokens are wrapped in a Result;
 * on an error response the callback gets null.
 */
package com.daltelin.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.interfaces.Callback;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PTXLoginClient {
    /**
     * Used only to read stored preferences and to reach the shared request queue, both of which
     * happen later, when Volley sends the request.
     */
    final Context context;

    public PTXLoginClient(Context context) {
        this.context = context;
    }

    public void refreshToken(final Callback<Result> callback){
        final String url = PatioTuercaApp.userRefreshToken();
        JsonObjectPTTokenizedRequest jsonRequest = new JsonObjectPTTokenizedRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The "data" value is read as text and parsed again, so it must hold
                            // object JSON with both "token" and "user_msn_token", or the catch
                            // below takes over.
                            JSONObject json = new JSONObject(response.getString("data"));
                            callback.callCallback(
                                    new Result(json.getString("token"), json.getString("user_msn_token"))
                            );
                        } catch (Exception e) {
                            // On this path the callback is not called at all, so the caller hears
                            // nothing, unlike the error listener, which reports null.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are logged and reported to the callback as null.
                Log.i("error", error.toString());
                callback.callCallback(null);
            }
        }, false
        ) {
            @Override
            public byte[] getBody() {
                try {
                    JSONObject jsonBodyObj = new JSONObject();
                    jsonBodyObj.put("userId", Util.obtainLongFromSharedPreferences(context, "loggedUserId"));
                    jsonBodyObj.put("token", Util.obtainStringFromSharedPreferences(context,"loggedUserToken"));
                    jsonBodyObj.put("is_new_firebase", true);
                    String requestBody = jsonBodyObj.toString();
                    return requestBody.getBytes("UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored access token is used as the header value exactly as stored, with no
                // scheme prefix added here.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", Util.obtainStringFromSharedPreferences(context, "accessToken"));
                return params;
            }
        };
        // Queuing is asynchronous: refreshToken returns before either listener runs, and both
        // listeners run later on Volley's delivery thread.
        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonRequest);
    }

    /**
     * Immutable pair of the two tokens; only code in this package can construct it.
     */
    public static class Result{
        public final String tokenPTX;
        public final String tokenMsn;

        Result(final String tokenPTX, final String tokenMsn){
            this.tokenPTX = tokenPTX;
            this.tokenMsn = tokenMsn;
        }

        @Override
        public String toString() {
            // Prints both tokens in full, so the string holds the same values as the fields.
            return "Result{" +
                    "tokenMsn='" + tokenMsn + '\'' +
                    ", tokenPTX='" + tokenPTX + '\'' +
                    '}';
        }
    }
}
