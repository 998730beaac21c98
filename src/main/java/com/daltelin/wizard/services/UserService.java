/*
 * Sends user-related requests, such as plan registration, access tokens, password recovery,
 * dashboard, associated dealers, user details and call tracking, through the shared app request
 * queue. URLs and bodies mostly come from an InterfaceUriAndBodyUser provider, with ids, tokens
 * and timestamps read from or written to shared preferences through the stored Context. Each
 * response is turned into a model with Gson or org.json and handed to the caller's listener, and
 * most failures are reported as null, false or 2. getUserToken stores the access token and its
 * creation time, which isTokenActive later reads to decide whether the token is still within its
 * lifetime.
 */
package com.daltelin.wizard.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.UserDTO;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.interfaces.InterfaceUriAndBodyUser;
import com.daltelin.wizard.models.Dashboard;
import com.daltelin.wizard.models.Dealer;
import com.daltelin.wizard.models.TermsAndConditions;
import com.daltelin.wizard.models.UserFilter;
import com.daltelin.wizard.models.UserToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService {

    /**
     * Used both for shared preferences and to reach the singleton request queue, so it must stay
     * valid while requests are pending.
     */
    private Context context;
    /**
     * 324,000,000 ms is 90 hours.
     */
    private final long TOKEN_TTL = 324000000L; //token lifetime in milliseconds
    public UserService(Context context) {
        this.context = context;
    }

    public void registerPlan(final HandlerCallback.listener listener, String deviceOs, final Long idPlan, String userId, InterfaceUriAndBodyUser provider) {
        String url = provider.getPlanUrl(userId);

        // The provider's plan URL is passed through Util so the OAuth token kept in preferences
        // becomes part of the request URL.
        url = Util.obtainUrlWithOauthTokenFromPreferences(context, url);

        JsonObjectPTTokenizedRequest myRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.POST,
                url,
                provider.getBodyPlan(idPlan, deviceOs),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Boolean planOperation = response.getBoolean("data");
                            // The listener gets 1 when "data" is true and 2 when it is false; a
                            // missing or non-boolean "data" and any network error also give 2.
                            listener.onResponse(planOperation ? 1 : 2);
                            if (planOperation) {
                                // The purchase event is logged only after the listener has run and
                                // only on success, and any exception from analytics is swallowed
                                // so it cannot change the reported result.
                                try {
                                    Answers.getInstance().logPurchase(new PurchaseEvent()
                                                    .putItemName("plan Update")
                                                    .putItemType(String.valueOf(idPlan))
                                                    .putItemId(userId)
                                                    .putSuccess(true)
                                    );
                                } catch (Exception e) {
                                    // crashlitycs error this we can handle
                                }
                            }
                        } catch (JSONException e) {
                            listener.onResponse(2);
                            e.printStackTrace();
                        }
                        Log.e(toString(), response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(2);
            }
        }, false, context);
        AppSingletonQueue.getInstance(context).addToRequestQueue(myRequest);

    }

    public void getUserToken(final Response.Listener<UserToken> listener, List<UserFilter> filters, InterfaceUriAndBodyUser provider) {
        // The provider builds the token URL from the filters; the request is posted with no body.
        String url = provider.getUserToken(filters);

        JsonObjectPTTokenizedRequest myRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new GsonBuilder().create();
                        UserToken userToken = gson.fromJson(response.toString(), UserToken.class);
                        // The token and the current time in milliseconds are saved under the keys
                        // isTokenActive reads, so this call is what keeps that check true.
                        Util.saveStringInSharedPreferences(context, "accessToken", userToken.getAccessToken());
                        Util.saveStringInSharedPreferences(context, "accessTokenDate", String.valueOf(new Date().getTime()));
                        listener.onResponse(userToken);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network error is reported as a null token.
                listener.onResponse(null);
            }
        }, false, context);

        // IMMEDIATE priority lets the queue dispatch this request ahead of waiting requests of
        // lower priority.
        myRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(context).addToRequestQueue(myRequest);
    }
    /**
     * Check if current pull token is active
     */
    public boolean isTokenActive(){
        String tokenCreationTime = Util.obtainStringFromSharedPreferences(context, "accessTokenDate");
        String accessToken = Util.obtainStringFromSharedPreferences(context, "accessToken");
        // The token counts as active only when both stored values are non-empty and its age is at
        // most TOKEN_TTL; saved at time T, it is still active at T + 324,000,000 ms and inactive 1
        // ms later. A stored date that is not a number makes Long.valueOf throw.
        return !accessToken.equals("")
                && !tokenCreationTime.equals("")
                && new Date().getTime() - Long.valueOf(tokenCreationTime) <= TOKEN_TTL;
    }

    public void getTermsAndConditions(final Response.Listener<TermsAndConditions> listener, InterfaceUriAndBodyUser provider) {
        String url = provider.getTermsAndConditionsUrl();
        new JsonObjectRequest(
                Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public byte[] getBody() {
                return null;
            }
        };
    }

    public void recoverPassword(final Response.Listener<Boolean> listener, String email, InterfaceUriAndBodyUser uriAndBodyUser) {
        String url = uriAndBodyUser.getRecoverPasswordUrl();
        JSONObject body = uriAndBodyUser.getEmail(email);
        Log.d("RECOVERPSWURL", url);
        JsonObjectPTTokenizedRequest myRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.POST,
                url,
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Boolean result = false;
                        try {
                            // A "data" value whose string form is "null" leaves the result false
                            // instead of being read as a boolean.
                            if (!response.getString("data").equals("null"))
                                result = response.getBoolean("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are reported as false, the same as an unsuccessful recovery.
                listener.onResponse(false);
                error.printStackTrace();
            }
        }, false, context);
        myRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(context).addToRequestQueue(myRequest);
        return;
    }

    public void getDashboardInfo(final Response.Listener<Dashboard> listener, InterfaceUriAndBodyUser uriAndBodyUser) {
        Long loggedDealerId = Util.obtainLongFromSharedPreferences(context, "loggedDealerId");
        // The dealer id read from preferences is appended directly to the dashboard URL.
        String url = uriAndBodyUser.getDashboardUrl() + loggedDealerId;
        Log.d("GET-DEALER-INFO-URL", url);
        JsonObjectPTTokenizedRequest myRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Dashboard dashboard = null;
                        try {
                            Gson gson = new GsonBuilder().create();
                            // The "data" string is parsed as a Dashboard; if it is missing the
                            // listener receives null.
                            dashboard = gson.fromJson(response.getString("data"), Dashboard.class);
                        } catch (JSONException e) {
                            Log.i("[ERROR]",e.toString());
                            e.printStackTrace();
                        }
                        listener.onResponse(dashboard);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
                Log.i("[ERROR]",error.toString());
                error.printStackTrace();
            }
        }, false, context);
        AppSingletonQueue.getInstance(context).addToRequestQueue(myRequest);
        return;
    }

    public void getAsociatedDealers(final Response.Listener<ArrayList<Dealer>> listener, InterfaceUriAndBodyUser uriAndBodyUser) {
        Long loggedUserId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
        String token = Util.obtainStringFromSharedPreferences(context, "loggedUserToken");
        String url = uriAndBodyUser.getAsociatedDealersUrl(loggedUserId, token);
        Log.d("GETASOCIATEDDEALERSURL", url);
        JsonObjectPTTokenizedRequest myRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On a JSONException the list keeps the dealers parsed before the failure,
                        // so it can be partial or empty, while a network error gives null instead
                        // of a list.
                        ArrayList<Dealer> result = new ArrayList<Dealer>();
                        try {
                            Gson gson = new GsonBuilder().create();
                            JSONArray arr = response.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                result.add(gson.fromJson(arr.get(i).toString(), Dealer.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
                error.printStackTrace();
            }
        }, false, context);
        myRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(context).addToRequestQueue(myRequest);
        return;
    }

    public void getUserInformation(final Response.Listener<UserDTO> listener, long userId){
        String url = PatioTuercaApp.retrieveUserUrl() + userId;
        // The user id is appended to the base URL, which is then rewritten with the stored OAuth
        // token before the GET is sent.
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, Util.obtainUrlWithOauthTokenFromPreferences(context, url), null,
                new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                JSONObject responseObject = new JSONObject(response.getString("data"));
                                // Dates in the user payload are parsed with the pattern
                                // yyyy-MM-dd'T'HH:mm:ssZ; other formats make Gson fail.
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                UserDTO userInfo = gson.fromJson(responseObject.toString(), UserDTO.class);
                                listener.onResponse(userInfo);
                            }catch (JSONException e){
                                listener.onResponse(null);
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                listener.onResponse(null);
                                }
                        }, false
                );
        AppSingletonQueue.getInstance(context).addToRequestQueue(request);
    }

    public void saveCallTrackingInfo(final Response.Listener<String> listener, final Long userId, final String userName, final Long idPublication){

        String url = PatioTuercaApp.getCallTrackingUrl();

        // The request is built with a null JSON object because its body is supplied by the getBody
        // override below.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Util.obtainUrlWithOauthTokenFromPreferences(context, url), null,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    // Success passes the raw response text and failure passes the error text, both
                    // as plain strings, so the listener cannot tell them apart by type.
                    listener.onResponse(response.toString());
            }
        },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("APP","Este es el error " + error.toString());
                    listener.onResponse(error.toString());
                }
            }){
            @Override
            public byte[] getBody() {

                try {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("userID", userId);
                    // The message names the user id and user name, and the vehicle id is sent with
                    // isMobile set to true.
                    jsonBody.put("message", "El usuario " + String.valueOf(userId) + " " + userName + " dio click en Ver datos vendedor");
                    jsonBody.put("vehicleID", idPublication);
                    jsonBody.put("isMobile", true);
                    return jsonBody.toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // When building or encoding the body fails, null is returned and the request goes
                // out with no body.
                return null;
            }
        };
        // DefaultRetryPolicy with 45000 ms, one retry and multiplier 1 waits 45 s on the first
        // attempt, and the retry gets 45000 + 45000 × 1 = 90000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1));
        AppSingletonQueue.getInstance(context).addToRequestQueue(request);
    }
}
