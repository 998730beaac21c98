/*
 * Wraps the lead backend's HTTP endpoints in asynchronous Volley calls that answer through a
 * Response.Listener. It covers reading a dealer's lead configuration, creating call, form and
 * WhatsApp leads, listing interested and contacted prospects, archiving a lead and marking leads
 * as viewed. Every public method first checks its required arguments, then builds a URL from the
 * endpoint getters on PatioTuercaApp and enqueues a JsonObjectRequest on the shared
 * AppSingletonQueue with the same 45-second retry policy. Request bodies are built in an
 * overridden getBody, and the three lead-creating calls add the JSON from the private trackingInfo
 * and deviceInfo helpers. Rejected arguments and failed requests are reported as a null (or false)
 * listener value instead of an exception.
 */
package com.daltelin.services;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daltelin.R;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.LeadContact;
import com.daltelin.model.LeadDealerConfig;
import com.daltelin.model.LeadSeller;
import com.daltelin.model.LeadVehicle;
import com.daltelin.model.LeadViewer;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state besides the Context, so one instance can issue several requests at
 * once; each result arrives later through the listener passed to that call.
 */
public class LeadService {
    private static final String TAG = "LeadService";
    /**
     * Used to reach the shared request queue, the shared preferences read for the l parameter and
     * the stored IP, the isTablet resource and the window service for the screen size.
     */
    private Context context;

    public LeadService(Context context) {
        this.context = context;
    }

    /**
     * Leer la configuración de un dealer
     *
     * @param listener
     * @param dealerId
     */
    public void getDealerConfig(Response.Listener<List<LeadDealerConfig>> listener, final Long dealerId) {
        // A null or zero dealer id skips the network and answers null at once, the same value a
        // failed request yields, so callers handle both the same way.
        if (dealerId != null && dealerId != 0L) {
            // For dealer 42 this gives <config url>?dealerId=42&country=<country>&configType=LEAD,
            // so only configurations of type LEAD are asked for; the values are appended as they
            // are.
            String url = new StringBuilder().append(PatioTuercaApp.getMotorleadDealerConfigUrl())
                    .append("?dealerId=")
                    .append(dealerId)
                    .append("&country=")
                    .append(PatioTuercaApp.getMotorleadCountry())
                    .append("&configType=LEAD")
                    .toString();
            Log.d(TAG, "getDealerConfig: " + url);

            // With a null JSON argument this JsonObjectRequest constructor sends a GET.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    // A null result leaves the listener uncalled.
                    if (result != null) {
                        Gson gson = new Gson();
                        JSONArray dataArray = result.optJSONArray("data");
                        // Entries without a status are dropped before the equals check, and only
                        // ACTIVATED entries whose lead type is not FACEBOOK remain. sortBy uses
                        // the Boolean !isMain as its key and false orders before true, so main
                        // configurations come first: for [secondary, main] the keys are [true,
                        // false], giving [main, secondary].
                        List<LeadDealerConfig> response = Stream.of(gson.fromJson(dataArray.toString(), LeadDealerConfig[].class))
                                .filter(data -> data.getStatus() != null)
                                .filter(data -> data.getStatus().equals(LeadDealerConfig.Status.ACTIVATED))
                                .filter(data -> !data.getLeadType().equals(LeadDealerConfig.LeadType.FACEBOOK))
                                .sortBy(data -> !data.getIsMain())
                                .toList();
                        // Logs the raw array as received, before filtering.
                        Log.d(TAG, "getDealerConfig: response: " + dataArray.toString());
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When the server answered, its body is decoded with the platform default
                    // charset and logged; for timeouts or connection failures there is no network
                    // response, so the stack trace is printed instead.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "getDealerConfig: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    // Both error branches end with null, the failure signal callers of this method
                    // must handle.
                    listener.onResponse(null);
                }
            });
            // 45000 ms initial timeout, one retry, backoff multiplier 1.0. Volley adds timeout
            // times multiplier on each retry, so the retry waits 90000 ms and a request can take
            // about 135 s before the error listener runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            // Nothing is sent before this call; the method returns at once and the listener runs
            // when Volley delivers the response.
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            listener.onResponse(null);
        }
    }

    /**
     * Crear lead: Call
     *
     * @param listener
     * @param leadVehicle
     * @param leadSeller
     */
    public void sendLeadCall(Response.Listener<String> listener, final LeadVehicle leadVehicle, final LeadSeller leadSeller, final LeadContact leadContact) {
        // Vehicle and seller are required; the contact is optional here, unlike in sendLeadForm.
        if (leadVehicle != null && leadSeller != null) {
            String url = PatioTuercaApp.getMotorleadCreateLeadUrl();
            // Explicit POST with a null JSON argument, because the body comes from the getBody
            // override below instead of a JSONObject given to the constructor.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        // optString returns the data value as text, or an empty string when data
                        // is absent, so callers get "" rather than null for a response without
                        // data.
                        String response = result.optString("data");
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "sendLeadCall: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    listener.onResponse(null);
                }
            }) {

                // Volley calls getBody when it writes the request, and again on the retry, so the
                // body, with the stored IP and current screen size, is rebuilt from current values
                // each time.
                @Override
                public byte[] getBody() {
                    try {
                        // Only fields marked with Gson's @Expose annotation in the model classes
                        // are serialized; unannotated fields never reach the server.
                        Gson gson = new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create();

                        JsonObject body = new JsonObject();
                        // name() gives the enum constant's exact spelling, CALL, as the leadType
                        // value.
                        body.addProperty("leadType", LeadDealerConfig.LeadType.CALL.name());

                        JsonElement vehicleElement = gson.toJsonTree(leadVehicle);
                        body.add("vehicle", vehicleElement);

                        // The seller is sent under the key owner.
                        JsonElement ownerElement = gson.toJsonTree(leadSeller);
                        body.add("owner", ownerElement);

                        // A missing contact leaves the contact key out of the body entirely.
                        if (leadContact != null) {
                            JsonElement contactElement = gson.toJsonTree(leadContact);
                            body.add("contact", contactElement);
                        }

                        body.addProperty("country", PatioTuercaApp.getMotorleadCountry());
                        // Tracking and device data are added the same way in all three
                        // lead-creating requests.
                        body.add("trackingInfo", trackingInfo());

                        body.add("deviceInfo", deviceInfo());

                        Log.d(TAG, "sendLeadCall : getBody: " + body.toString());
                        // UTF-8 matches the charset JsonRequest declares in its content type;
                        // every Java platform must support UTF-8, so the catch branch that returns
                        // null is not expected to run.
                        return body.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
            // Same policy as getDealerConfig; the retry sends this POST again with a freshly built
            // body.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            listener.onResponse(null);
        }
    }

    /**
     * Crear lead: LeadForm
     *
     * @param listener
     * @param leadVehicle
     * @param leadSeller
     * @param leadContact
     * @param message
     */
    public void sendLeadForm(Response.Listener<String> listener, final LeadVehicle leadVehicle, final LeadSeller leadSeller, final LeadContact leadContact, final String message) {
        // Vehicle, seller and contact are all required because the form always sends the contact;
        // any null answers null without a request.
        if (leadVehicle != null && leadSeller != null && leadContact != null) {
            String url = PatioTuercaApp.getMotorleadCreateLeadUrl();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        // As in sendLeadCall, a response without data gives an empty string.
                        String response = result.optString("data");
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "sendLeadForm: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    listener.onResponse(null);
                }
            }) {

                @Override
                public byte[] getBody() {
                    try {
                        Gson gson = new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create();

                        JsonObject body = new JsonObject();
                        // LEAD_FORM marks this as a form lead on the same create-lead endpoint the
                        // call and WhatsApp leads use.
                        body.addProperty("leadType", LeadDealerConfig.LeadType.LEAD_FORM.name());

                        JsonElement vehicleElement = gson.toJsonTree(leadVehicle);
                        body.add("vehicle", vehicleElement);

                        JsonElement ownerElement = gson.toJsonTree(leadSeller);
                        body.add("owner", ownerElement);

                        JsonElement contactElement = gson.toJsonTree(leadContact);
                        body.add("contact", contactElement);

                        // message may be null; addProperty then stores a JSON null instead of
                        // leaving the key out.
                        body.addProperty("message", message);

                        body.addProperty("country", PatioTuercaApp.getMotorleadCountry());
                        body.add("trackingInfo", trackingInfo());

                        body.add("deviceInfo", deviceInfo());

                        Log.d(TAG, "sendLeadForm : getBody: " + body.toString());
                        return body.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            listener.onResponse(null);
        }
    }

    /**
     * Crear lead: Whatssapp
     *
     * @param listener
     * @param leadVehicle
     * @param leadSeller
     */
    public void sendLeadWhatsapp(Response.Listener<String> listener, final LeadVehicle leadVehicle, final LeadSeller leadSeller, final LeadContact leadContact) {
        // Only vehicle and seller are checked; the contact is not.
        if (leadVehicle != null && leadSeller != null) {
            String url = PatioTuercaApp.getMotorleadCreateLeadUrl();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        String response = result.optString("data");
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "sendLeadWhatsapp: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    listener.onResponse(null);
                }
            }) {

                @Override
                public byte[] getBody() {
                    try {
                        Gson gson = new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create();

                        JsonObject body = new JsonObject();
                        // WHATSAPP is the only thing that sets this body apart from the call lead,
                        // together with how the contact is handled.
                        body.addProperty("leadType", LeadDealerConfig.LeadType.WHATSAPP.name());

                        JsonElement vehicleElement = gson.toJsonTree(leadVehicle);
                        body.add("vehicle", vehicleElement);

                        JsonElement ownerElement = gson.toJsonTree(leadSeller);
                        body.add("owner", ownerElement);

                        // Unlike sendLeadCall, the contact key is always added; for a null contact
                        // toJsonTree returns JsonNull, so the key holds null.
                        JsonElement contactElement = gson.toJsonTree(leadContact);
                        body.add("contact", contactElement);

                        body.addProperty("country", PatioTuercaApp.getMotorleadCountry());
                        body.add("trackingInfo", trackingInfo());

                        body.add("deviceInfo", deviceInfo());

                        Log.d(TAG, "sendLeadWhatsapp : getBody: " + body.toString());
                        return body.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            listener.onResponse(null);
        }
    }

    /**
     * Leer los interesados del concesionario
     *
     * @param listener
     * @param dealerId
     * @param profileType
     * @param archived
     */
    public void getProspectsInterested(Response.Listener<JSONObject> listener, final Long dealerId, final LeadSeller.OwnerType profileType, boolean archived) {
        // A null or zero dealer id is logged as a missing field and answered with null.
        if (dealerId != null && dealerId != 0L) {
            // The l value is read from the preference key hash_query_string at call time, archived
            // is written as true or false, and size is fixed at 1000; for dealer 42 and archived
            // false the query is
            // ?dealerId=42&l=<stored>&country=<country>&archived=false&size=1000.
            String url = new StringBuilder().append(PatioTuercaApp.getMotorleadLeadsInterestedUrl())
                    .append("?dealerId=")
                    .append(dealerId)
                    .append("&l=")
                    .append(Util.obtainStringFromSharedPreferences(context, "hash_query_string"))
                    .append("&country=")
                    .append(PatioTuercaApp.getMotorleadCountry())
                    .append("&archived=")
                    .append(archived)
                    .append("&size=")
                    .append(1000)
                    .toString();
            Log.d(TAG, "getProspectsInterested: " + url);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        // Only the data object is passed on; optJSONObject gives null when data is
                        // absent or not an object, so the listener then sees null just as for an
                        // error.
                        listener.onResponse(result.optJSONObject("data"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "getProspectsInterested: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    listener.onResponse(null);
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            Log.d(TAG, "getProspectsInterested: required field: [dealerId]");
            listener.onResponse(null);
        }
    }

    /**
     * Leer los contactados del concesionario
     *
     * @param listener
     * @param dealerId
     * @param profileType
     * @param archived
     */
    public void getProspectsContacted(Response.Listener<JSONObject> listener, final Long dealerId, final LeadSeller.OwnerType profileType, boolean archived) {
        if (dealerId != null && dealerId != 0L) {
            // Builds the same query as getProspectsInterested against the contacted endpoint, so
            // both lists use identical filters and the same 1000 size.
            String url = new StringBuilder().append(PatioTuercaApp.getMotorleadLeadsContactedUrl())
                    .append("?dealerId=")
                    .append(dealerId)
                    .append("&l=")
                    .append(Util.obtainStringFromSharedPreferences(context, "hash_query_string"))
                    .append("&country=")
                    .append(PatioTuercaApp.getMotorleadCountry())
                    .append("&archived=")
                    .append(archived)
                    .append("&size=")
                    .append(1000)
                    .toString();
            Log.d(TAG, "getProspectsContacted: " + url);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    if (result != null) {
                        // Same unwrapping as getProspectsInterested: only data, or null when it is
                        // absent or not an object.
                        listener.onResponse(result.optJSONObject("data"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "getProspectsContacted: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    listener.onResponse(null);
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            Log.d(TAG, "getProspectsContacted: required field: [dealerId]");
            listener.onResponse(null);
        }
    }

    /**
     * Archivar Lead
     *
     * @param listener
     * @param id
     * @param archive
     */
    public void archive(Response.Listener<String> listener, String id, boolean archive) {
        // A null or empty id answers null without a request.
        if (id != null && !id.isEmpty()) {
            // The id is appended directly to the archive base path, so for id abc the PUT goes to
            // <archive url>abc.
            String url = PatioTuercaApp.getMotorleadArchiveUrl() + id;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    Log.d(TAG, "archive: onResponse: " + result);
                    if (result != null) {
                        // The data value is returned as text, or "" when it is absent.
                        String response = result.optString("data");
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "archive: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    listener.onResponse(null);
                }
            }) {

                @Override
                public byte[] getBody() {
                    try {
                        JsonObject body = new JsonObject();
                        // The body is only {"archive":true} or {"archive":false}, taken from the
                        // flag captured by this call.
                        body.addProperty("archive", archive);
                        Log.d(TAG, "archive : getBody: " + body.toString());
                        return body.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            listener.onResponse(null);
        }
    }

    /**
     * Marcar los leads como vistos
     *
     * @param listener
     * @param ids
     * @param leadViewer
     */
    public void leadViews(Response.Listener<Boolean> listener, final List<String> ids, final LeadViewer leadViewer) {
        // A null or empty id list answers false at once, so the Boolean listener always gets a
        // value and never null from this method.
        if (ids != null && !ids.isEmpty()) {
            String url = PatioTuercaApp.getMotorleadLeadViewsUrl();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    Log.d(TAG, "leadViews: onResponse: " + result);
                    // Any non-null response counts as success; its content is not inspected.
                    if (result != null) {
                        listener.onResponse(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        int statusCode = networkResponse.statusCode;
                        String errorContent = new String(networkResponse.data);
                        Log.d(TAG, "leadViews: onErrorResponse: " + errorContent);
                    } else {
                        error.printStackTrace();
                    }
                    // Errors map to false here because this listener takes a Boolean.
                    listener.onResponse(false);
                }
            }) {

                @Override
                public byte[] getBody() {
                    try {
                        // Plain Gson, without the @Expose filter used for lead bodies, so every
                        // non-transient field of the viewer is serialized.
                        Gson gson = new Gson();

                        JsonObject body = new JsonObject();

                        // For ids ["a","b"] the body holds "leadIds":["a","b"].
                        JsonElement idsElement = gson.toJsonTree(ids);
                        body.add("leadIds", idsElement);
                        // source uses the same "android app " plus country text as channel in
                        // trackingInfo.
                        body.addProperty("source", "android app " + PatioTuercaApp.getMotorleadCountry());
                        JsonElement leadViewerElement = gson.toJsonTree(leadViewer);
                        body.add("viewer", leadViewerElement);
                        Log.d(TAG, "leadViews : getBody: " + body.toString());
                        return body.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
            AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
        } else {
            listener.onResponse(false);
        }
    }

    /**
     * Información de seguimiento: user agent, IP guardada y canal
     */
    private JsonObject trackingInfo() {
        JsonObject body = new JsonObject();
        // http.agent is the system property holding the runtime's default HTTP user agent; the IP
        // is whatever string is stored under the preference key ip, and if that read returns null
        // addProperty writes a JSON null.
        body.addProperty("userAgent", System.getProperty("http.agent"));
        body.addProperty("ip", Util.obtainStringFromSharedPreferences(context, "ip"));
        body.addProperty("channel", "android app " + PatioTuercaApp.getMotorleadCountry());
        return body;
    }

    /**
     * Información del dispositivo: tipo, sistema operativo y resolución de pantalla
     */
    private JsonObject deviceInfo() {
        // getSize fills the point with the display size in pixels, x as width and y as height, so
        // the numbers follow the current orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        JsonObject deviceInfo = new JsonObject();
        // Phone or Tablet comes from the isTablet boolean resource, so it follows whichever
        // resource qualifiers supply that value.
        deviceInfo.addProperty("typeDevice", context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Phone");
        deviceInfo.addProperty("operatingSystem", Util.getDeviceInfoLite());
        deviceInfo.addProperty("resolutionWidth", size.x);
        deviceInfo.addProperty("resolutionHeight", size.y);
        return deviceInfo;
    }
}
