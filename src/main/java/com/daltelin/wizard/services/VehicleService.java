/*
 * Wraps the vehicle-listing HTTP endpoints in callback methods. Each method asks an
 * InterfaceUriVehicle (or UriService) for a URL, often passes it through a Util token helper,
 * builds a Volley JSON request whose listeners turn the reply into model objects with Gson, and
 * adds it to the shared AppSingletonQueue. Results come back through a Response.Listener: most
 * error paths hand it null, while the four Boolean calls hand it false. Brand and province lists
 * are cached in shared preferences together with a server timestamp, so unchanged data can be
 * reused. Photo uploads take a separate path: createUploadPhotosQueue builds a private Volley
 * queue and a thread pool, which uploadPhoto then feeds with MultipartRequestRunnable tasks, so
 * that setup call must come first.
 */
package com.daltelin.wizard.services;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.adapter.EmptyStringToNumberTypeAdapter;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;
import com.daltelin.wizard.assync.MultipartRequestRunnable;
import com.daltelin.wizard.interfaces.InterfacePager;
import com.daltelin.wizard.interfaces.InterfaceUriFilter;
import com.daltelin.wizard.interfaces.InterfaceUriVehicle;
import com.daltelin.wizard.models.Catalog;
import com.daltelin.wizard.models.FilterVehicles;
import com.daltelin.wizard.models.GenericObjectModelWithName;
import com.daltelin.wizard.models.GenericObjectWithValue;
import com.daltelin.wizard.models.Photo;
import com.daltelin.wizard.models.PlanContainerDTO;
import com.daltelin.wizard.models.PublicationObject;
import com.daltelin.wizard.models.StatusWithTypes;
import com.daltelin.wizard.models.VehicleDetail;
import com.daltelin.wizard.models.VehicleType;
import com.daltelin.wizard.models.WizardVehicle;
import com.daltelin.wizard.util.MultipartRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the upload queue and pool fields, the request methods keep no state between calls.
 * Each one builds a fresh request and fresh Gson instances, so the methods can be called in any
 * order and any number of times.
 */
public class VehicleService {

    //region Custom Variables

    private static final int CORE_POOL_SIZE = 1;

    /**
     * The pool is given a maximum of two threads, but a ThreadPoolExecutor only starts threads
     * beyond CORE_POOL_SIZE when its work queue refuses a task. The LinkedBlockingQueue built in
     * createUploadPhotosQueue has no capacity limit and never refuses, so uploads run one after
     * another on a single thread.
     */
    private static final int MAXIMUM_POOL_SIZE = 2;

    /**
     * Together with the seconds unit below, this keep-alive applies only to threads above the core
     * size. The single core thread stays alive because allowCoreThreadTimeOut is never set.
     */
    private static final int KEEP_ALIVE_TIME = 1;

    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

     // A queue of Runnables for uploading a photo
    private BlockingQueue<Runnable> mDecodeWorkQueue;

        // A managed pool of background upload threads
    private ThreadPoolExecutor mDecodeThreadPool;

    private static int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();

    /**
     * A Volley queue created by createUploadPhotosQueue and handed to each
     * MultipartRequestRunnable. It is separate from AppSingletonQueue, which carries every other
     * request here, and it stays null until createUploadPhotosQueue runs.
     */
    private RequestQueue queue;

    //endregion

    //region Public Methods

    public void createUploadPhotosQueue(Context context) {
        // Instantiates the queue of Runnables as a LinkedBlockingQueue
        queue = Volley.newRequestQueue(context);
        // While the single core thread is busy, tasks wait here in submission order. The queue has
        // no capacity limit, so execute never rejects an upload for lack of room.
        mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();

        // Creates a thread pool manager
        mDecodeThreadPool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,       // Initial pool size
                MAXIMUM_POOL_SIZE,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mDecodeWorkQueue);
    }

    /**
     * Returns null until createUploadPhotosQueue has run. After a later call it returns the newest
     * queue, because that method replaces the field.
     */
    public RequestQueue getQueue() {
        return queue;
    }

    /**
     * Sends a PUT with no body to the URL from verifyVehicle(id), with the OAuth token added by
     * Util. The reply body is ignored: any successful response yields true, and any Volley error
     * (HTTP error, timeout or no connection) yields false.
     */
    public void verify(final Response.Listener<Boolean> listener, InterfaceUriVehicle service, final Context context, long id) {


        final String url = service.verifyVehicle(id);


        // This uses the constructor overload without a Context, with a null body and a final flag
        // of false, as in republish and getStateWithCity.
        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.PUT,
                Util.obtainUrlWithOauthTokenFromPreferences(context, url),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Boolean stub = true;

                        listener.onResponse(stub);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Boolean stub = false;

                listener.onResponse(stub);
            }
        }, false);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Sends a bodiless PUT to the URL built by republishVehicle from the context and vehicle id.
     * Unlike verify, the URL goes to the request exactly as the service returns it, without the
     * Util token helper. Success yields true; failure logs the error body when there is one and
     * yields false.
     */
    public void republish(final Response.Listener<Boolean> listener, InterfaceUriVehicle service, final Context context, long userId,long vehicleId) {


        final String url = service.republishVehicle(context, vehicleId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.PUT,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Boolean stub = true;

                        listener.onResponse(stub);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                String responseText = null;

                try {
                    // error.networkResponse is null when no HTTP reply arrived, for example on a
                    // timeout. The resulting NullPointerException is caught below, responseText
                    // stays null and nothing is logged.
                    NetworkResponse response = error.networkResponse;
                    responseText = new String(response.data, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a decoded server body is logged. The listener still receives false whatever
                // the cause.
                if(responseText!=null){
                    Log.e("Error",responseText);
                }



                Boolean stub = false;

                listener.onResponse(stub);
            }
        }, false);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Sends a PUT to unpublishedVehicle(id) with a JSON body from getUnPublishBody(reasonId,
     * dealerId), so the reason and dealer travel in the body while the vehicle id travels in the
     * URL. Like verify, it returns true on any success and false on any error.
     */
    public void unPublish(final Response.Listener<Boolean> listener, InterfaceUriVehicle service, final Context context, long id, int reasonId, long dealerId) {

        final String url = service.unpublishedVehicle(id);

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.PUT,
                Util.obtainUrlWithOauthTokenFromPreferences(context, url),
                service.getUnPublishBody(reasonId, dealerId),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Boolean stub = true;

                        listener.onResponse(stub);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Boolean stub = false;

                listener.onResponse(stub);
            }
        }, false, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Uses a plain Volley JsonObjectRequest rather than the tokenized type, sending an empty POST
     * to the URL from toggleHighlightVehicle(id, defaultPlanId) with the OAuth token appended.
     * Success yields true and failure yields false.
     */
    public void toggleHighlight(final Response.Listener<Boolean> listener, InterfaceUriVehicle service, final Context context, long id, long defaultPlanId) {
        final String url = service.toggleHighlightVehicle(id, defaultPlanId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                Util.obtainUrlWithOauthTokenFromPreferences(context, url),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Boolean stub = true;

                        listener.onResponse(stub);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Boolean stub = false;

                listener.onResponse(stub);
            }
        });

        // Volley's DefaultRetryPolicy here sets a 45 000 ms first timeout, one retry and a backoff
        // multiplier of 1. The retry timeout therefore grows by 45 000 × 1 to 90 000 ms, so the
        // error listener can fire after about 135 seconds in the worst case.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45 * 1000, 1, 1f));

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs every vehicle type from getAllTypeUrlFilter(), using that URL unchanged, and parses
     * each element of the "data" array into a VehicleType. A network error gives the listener
     * null. A JSON error gives it the types parsed so far, possibly an empty list.
     */
    public void getVehiclesTypes(final Response.Listener<ArrayList<VehicleType>> listener, InterfaceUriVehicle service, final Context context) {

        final String uri = service.getAllTypeUrlFilter();

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                uri,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<VehicleType> arrayList = new ArrayList<VehicleType>();

                        try {

                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            // getJSONArray throws if "data" is missing or is not an array. Control
                            // then lands in the catch, and the empty list is delivered.
                            JSONArray jArray = response.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                VehicleType model = gson.fromJson(jArray.getJSONObject(i).toString(), VehicleType.class);
                                arrayList.add(model);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This line is also reached after a JSON error, because the catch only
                        // prints the trace.
                        listener.onResponse(arrayList);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        // The request goes on the shared app-wide queue, not on the upload queue created by
        // createUploadPhotosQueue.
        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Fetches brands with their models, backed by a cache in shared preferences. The cache
     * ("BrandData") and its timestamp ("brandsTimestamp") are kept per type, under keys ending in
     * the type id, so one type's brands are never delivered for another.
     */
    public void getBrandWithModel(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle service, final Context context, final VehicleType type) {
        // timestamp stays null unless a usable cache exists. A first fetch, or one after the cache
        // was cleared, therefore builds the service URL without a timestamp.
        String timestamp = null;
        final String brandData = Util.obtainStringFromSharedPreferences(context,"BrandData" + type.getId());
        // A cached string of five characters or fewer is treated as no cache. For example, a
        // stored "[]" has length 2, so the timestamp stays null.
        if(brandData != null && brandData.length() > 5){
            timestamp = Util.obtainStringFromSharedPreferences(context,"brandsTimestamp" + type.getId());
        }

        // The service builds the query from the timestamp and the type. The OAuth token is added
        // when the request is constructed below.
        final String uri = service.getBrandWithModel(timestamp, type);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithOauthTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<GenericObjectModelWithName> arrayList = new ArrayList<GenericObjectModelWithName>();

                        try {
                            JSONObject jObject = response.getJSONObject("data");
                            JSONArray jArray = jObject.getJSONArray("brands");

                            // A non-empty "brands" array is taken as a fresh list: its timestamp
                            // is stored first, then each element is parsed. An empty array sends
                            // control to the cached copy.
                            if (jArray.length() > 0) {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                // getString throws if "timestamp" is absent, which skips both
                                // saving it and the parse loop. The catch is then followed by
                                // caching and delivering the list built so far, which is empty in
                                // that case.
                                String timestamp = jObject.getString("timestamp");
                                Util.saveStringInSharedPreferences(context,"brandsTimestamp" + type.getId(),timestamp);
                                for (int i = 0; i < jArray.length(); i++) {
                                    GenericObjectModelWithName model = gson.fromJson(jArray.getJSONObject(i).toString(), GenericObjectModelWithName.class);
                                    arrayList.add(model);
                                }
                            }else{
                                // No changes since the stored timestamp: reuse the cached brands
                                Type listType = new TypeToken<ArrayList<GenericObjectModelWithName>>(){}.getType();
                                Gson gson = new Gson();
                                // brandData was read before the request was sent and is captured
                                // by this callback. The copy delivered is therefore the one that
                                // existed when the call started, even if another call rewrote the
                                // cache in the meantime.
                                arrayList = gson.fromJson(brandData, listType);
                                listener.onResponse(arrayList);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // After a fresh list is parsed, it is serialised with a plain Gson and
                        // stored as this type's cache, so the next call sends the timestamp saved
                        // above. This also runs after a JSON error: an empty list is stored as
                        // "[]", which the length check above treats as no cache.
                        Gson gsonS = new Gson();
                        String jsonBrandsData = gsonS.toJson(arrayList);
                        Util.saveStringInSharedPreferences(context, "BrandData" + type.getId(), jsonBrandsData);
                        listener.onResponse(arrayList);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * POSTs the photo order to getReOrderPhotosUrl(vehicleId), with a body built by
     * getPhotosIds(photos) and the URL used unchanged. On success the listener receives the raw
     * reply as text. On failure it receives null, after the error body is logged.
     */
    public void reOrderPhotos(final Response.Listener<String> listener, long vehicleId, InterfaceUriVehicle service, final Context context, ArrayList<Photo> photos) {
        final String url = service.getReOrderPhotosUrl(vehicleId);

        final JSONObject params = service.getPhotosIds(photos);

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.POST,
                url,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The whole response object is re-serialised with toString, so callers get
                        // JSON text rather than a parsed model.
                        listener.onResponse(response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Prints the Volley error's stack trace, then tries to log the server's body
                // decoded as UTF-8, as the write calls above do.
                error.printStackTrace();

                String responseText = null;

                try {
                    NetworkResponse response = error.networkResponse;
                    responseText = new String(response.data, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(responseText!=null){
                    Log.e("Error",responseText);
                }

                listener.onResponse(null);
            }
        }, false, context);

        // The authorization header is added after construction and before the request is queued.
        // Once queued, the dispatcher may send the request at any time, so the header has to be
        // present before that.
        jsonObjectRequest.addAuthorizationHeader();

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * POSTs to getDeletePhotosUrl(vehicleId, idPhoto), so both ids travel in the URL and the body
     * is empty. It returns the reply as text, or null on error after logging the body when one
     * exists.
     */
    public void deletePhotos(final Response.Listener<String> listener, long idPhoto, long vehicleId, InterfaceUriVehicle service, final Context context) {
        final String url = service.getDeletePhotosUrl(vehicleId, idPhoto);

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        listener.onResponse(response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                String responseText = null;

                try {
                    NetworkResponse response = error.networkResponse;
                    responseText = new String(response.data, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(responseText!=null){
                    Log.e("Error",responseText);
                }

                listener.onResponse(null);
            }
        }, true, context);

        // As in reOrderPhotos, the header has to be on the request before it joins the queue.
        jsonObjectRequest.addAuthorizationHeader();

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Wraps one upload in a MultipartRequestRunnable that receives the private Volley queue,
     * submits it to the thread pool and returns at once. It requires createUploadPhotosQueue to
     * have run first, since mDecodeThreadPool is null until then and execute would throw a
     * NullPointerException. Progress, success and error are reported through the three listeners
     * passed in.
     */
    public void uploadPhoto(String url, String mimeType, Response.Listener<String> listener, Response.ErrorListener errorListener, MultipartRequest.MultipartProgressListener progressListener, Uri mFileUri, Context context) {
        MultipartRequestRunnable runnable = new MultipartRequestRunnable(url,mimeType,listener,errorListener,progressListener,mFileUri,context,queue);

        // Tasks run one at a time on the single pool thread, in the order they were submitted.
        mDecodeThreadPool.execute(runnable);
    }

    /**
     * Uses the same timestamp cache scheme as getBrandWithModel, but with one global pair of keys,
     * "city_data" and "citytimestamp", and reads the "provinces" array instead of "brands". A
     * network error delivers null.
     */
    public void getStateWithCity(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle service, final Context context) {
        String timestamp = null;
        final String cityData = Util.obtainStringFromSharedPreferences(context,"city_data");
        // As with brands, a cached string of five characters or fewer counts as absent and leaves
        // timestamp null.
        if(cityData != null && cityData.length() > 5){
            timestamp = Util.obtainStringFromSharedPreferences(context,"citytimestamp");
        }

        final String uri = service.getStateWithCity(timestamp);

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithOauthTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<GenericObjectModelWithName> arrayList = new ArrayList<GenericObjectModelWithName>();

                        try {
                            JSONObject jObject = response.getJSONObject("data");
                            JSONArray jArray = jObject.getJSONArray("provinces");
                            // A non-empty array is a fresh list, so its timestamp is saved and
                            // each province is parsed. An empty array falls back to cityData as it
                            // was captured when the request was built.
                            if (jArray.length() > 0) {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                String timestamp = jObject.getString("timestamp");
                                Util.saveStringInSharedPreferences(context,"citytimestamp",timestamp);
                                for (int i = 0; i < jArray.length(); i++) {
                                    GenericObjectModelWithName model = gson.fromJson(jArray.getJSONObject(i).toString(), GenericObjectModelWithName.class);
                                    arrayList.add(model);
                                }
                            }else{
                                // No changes since the stored timestamp: reuse the cached provinces
                                Type listType = new TypeToken<ArrayList<GenericObjectModelWithName>>(){}.getType();
                                Gson gson = new Gson();
                                arrayList = gson.fromJson(cityData, listType);
                                listener.onResponse(arrayList);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The fresh list, or a partial one after a JSON error, replaces the cache.
                        // An empty list is stored as "[]", which the length check above later
                        // treats as no cache.
                        Gson gsonS = new Gson();
                        String jsonCityData = gsonS.toJson(arrayList);
                        Util.saveStringInSharedPreferences(context, "city_data", jsonCityData);
                        listener.onResponse(arrayList);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, false);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Takes a UriService rather than an InterfaceUriVehicle and GETs getCatalog(type) with the URL
     * unchanged. Each element of "data" becomes a Catalog: an empty array yields an empty list,
     * and a network error yields null. A JSON error reaches only the catch, so the listener is not
     * called in that case.
     */
    public void getCategories(final Response.Listener<ArrayList<Catalog>> listener, UriService service, final Context context, VehicleType type) {

        final ArrayList<Catalog> arrayList = new ArrayList<Catalog>();

        final String uri = service.getCatalog(type);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                uri,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<Catalog> arrayList = new ArrayList<Catalog>();

                        try {
                            JSONArray jArray = response.getJSONArray("data");
                            if (jArray.length() > 0) {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                for (int i = 0; i < jArray.length(); i++) {
                                    Catalog model = gson.fromJson(jArray.getJSONObject(i).toString(), Catalog.class);
                                    arrayList.add(model);
                                }
                                listener.onResponse(arrayList);
                            } else {
                                listener.onResponse(arrayList);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, false, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * GETs one vehicle's detail for the given id, type id and catalog category, with the OAuth
     * token added, and parses the "data" object into a VehicleDetail. An empty "data" object
     * yields null, as does a network error. A missing "data" object reaches only the catch, and
     * the listener is not called.
     */
    public void getVehicleDetail(final Response.Listener<VehicleDetail> listener, InterfaceUriVehicle service, final Context context, Long vehicleId, int vehicleTypeId, int categoryCatalog) {

        final String uri = service.getVehicleDetail(vehicleId, vehicleTypeId, categoryCatalog);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithOauthTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<Catalog> arrayList = new ArrayList<Catalog>();

                        try {
                            JSONObject jObject = response.getJSONObject("data");
                            // length() counts the object's keys, so {} counts as no detail.
                            if (jObject.length() > 0) {

                                // generateNonExecutableJson only changes what toJson writes and
                                // does not alter the fromJson parsing used here.
                                // EmptyStringToNumberTypeAdapter is registered separately for
                                // boxed and primitive long, int and float. Gson looks up adapters
                                // by exact type, so Long.class does not cover long fields.
                                Gson gson = new GsonBuilder().generateNonExecutableJson().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                        .registerTypeAdapter(Long.class, new EmptyStringToNumberTypeAdapter<Long>(Long.class))
                                        .registerTypeAdapter(long.class, new EmptyStringToNumberTypeAdapter<Long>(long.class))
                                        .registerTypeAdapter(int.class, new EmptyStringToNumberTypeAdapter<Integer>(int.class))
                                        .registerTypeAdapter(Integer.class, new EmptyStringToNumberTypeAdapter<Integer>(Integer.class))
                                        .registerTypeAdapter(float.class, new EmptyStringToNumberTypeAdapter<Float>(float.class))
                                        .registerTypeAdapter(Float.class, new EmptyStringToNumberTypeAdapter<Float>(Float.class))
                                        .create();

                                VehicleDetail vehicleDetail = gson.fromJson(jObject.toString(), VehicleDetail.class);
                                listener.onResponse(vehicleDetail);
                            } else {
                                listener.onResponse(null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, false, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Publishes a vehicle. It reads the logged-in user's id and token from shared preferences,
     * asks the service for the publish URL and for a JSON body built from wizardVehicle, adds the
     * OAuth token and the authorization header, and POSTs. On success the listener receives the
     * long in "data".
     */
    public void saveVehicle(final Response.Listener<Long> listener,InterfaceUriVehicle service, final Context context, WizardVehicle wizardVehicle) {
        long loggedUserId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");

        String loggedUserToken = Util.obtainStringFromSharedPreferences(context, "loggedUserToken");

        final String uri = service.getPublishVehicleUrl(loggedUserId, loggedUserToken);


        final JSONObject json = service.getPublishVehicleBody(wizardVehicle, loggedUserId);

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.POST,
                Util.obtainUrlWithOauthTokenFromPreferences(context, uri),
                json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getLong also accepts a numeric string, so "data": "123" yields 123.
                            // If the field is missing or not numeric, the catch runs and the
                            // listener is not called.
                            Long ps = response.getLong("data");
                            listener.onResponse(ps);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // statusCode stays 0 when there is no HTTP reply, because error.networkResponse is
                // then null and the read throws into the catch. For example, a timeout gives 0 and
                // a 404 gives 404; neither is 500, so both deliver null.
                int statusCode = 0;

                try {
                    statusCode = error.networkResponse.statusCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A server error is reported as 0, any other failure as null
                if (statusCode == 500) {
                    listener.onResponse(0L);
                } else {
                    listener.onResponse(null);
                }
            }
        }, false, context);


        // The header is added before queueing so that the first dispatch carries it.
        jsonObjectRequest.addAuthorizationHeader();

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * An overload that takes a ready JSONObject body instead of building one from a WizardVehicle,
     * with the same URL, token and header steps. Unlike the other overload, every failure here, an
     * HTTP 500 included, yields null.
     */
    public void saveVehicle(final Response.Listener<Long> listener, InterfaceUriVehicle service, final Context context, JSONObject json) {
        long loggedUserId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
        String loggedUserToken = Util.obtainStringFromSharedPreferences(context, "loggedUserToken");

        final String uri = service.getPublishVehicleUrl(loggedUserId, loggedUserToken);

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.POST,
                Util.obtainUrlWithOauthTokenFromPreferences(context, uri),
                json,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Long ps = response.getLong("data");
                            listener.onResponse(ps);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);

            }
        }, false, context);


        // As above, the header must be set before the request is queued.
        jsonObjectRequest.addAuthorizationHeader();

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs, for a dealer and a set of status ids, the types grouped by status, and parses each
     * array element into a StatusWithTypes. A JSON error delivers whatever was parsed so far, at
     * worst an empty list. A network error delivers null.
     */
    public void getDealerPublicationStatusWithTypes(final Response.Listener<List<StatusWithTypes>> listener, InterfaceUriVehicle service, final Context context, Long dealerId, int[] statuses) {

        final String uri = service.getTypesByStatus(dealerId, statuses);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithOauthTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        List<StatusWithTypes> statusWithTypesList = new ArrayList<StatusWithTypes>();

                        try {
                            // "data" is read with getString and then reparsed. This accepts a real
                            // array, because getString turns any value into its JSON text, and
                            // also accepts a string that holds array text.
                            JSONArray jsonArray = new JSONArray(response.getString("data"));
                            if (jsonArray.length() > 0) {
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StatusWithTypes model = gson.fromJson(jsonArray.getJSONObject(i).toString(), StatusWithTypes.class);
                                    statusWithTypesList.add(model);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(statusWithTypesList);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, false, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Builds the filter URL from the service and appends pager.getPageString() by plain
     * concatenation, with no separator added here and no token helper applied. The whole reply,
     * not only its "data" field, is parsed into FilterVehicles. A network error delivers null.
     */
    public void getDealerPublications(final Response.Listener<FilterVehicles> listener, InterfaceUriVehicle service, InterfaceUriFilter serviceFilter, final Context context, Long vehicleId, String typeVehicle, int statusId, InterfacePager pager, String sortBy, String sortOrder, Integer criteriaId) {

        String filter = service.getDealerPublications(vehicleId, statusId, typeVehicle, serviceFilter, sortBy, sortOrder, criteriaId);

        final String uri = filter + pager.getPageString();

        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                uri,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                        FilterVehicles model = gson.fromJson(response.toString(), FilterVehicles.class);

                        listener.onResponse(model);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null);
            }
        }, false, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Reads the dealer id stored under "loggedDealerId", GETs the list URL for that dealer with
     * the OAuth token, and parses each element of "data" into a PublicationObject. The listener is
     * called inside the try, so after a JSON error it is not called at all; a network error gives
     * null.
     */
    public void listPublicationsByStatus(final Response.Listener<ArrayList<PublicationObject>> listener, InterfaceUriVehicle service, final Context context) {
        long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedDealerId");

        final String uri = service.getListTypesByStatusUrl(dealerId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithOauthTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<PublicationObject> vehiclePublicationList = new ArrayList<PublicationObject>();

                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray jData = response.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                PublicationObject model = gson.fromJson(jData.getJSONObject(i).toString(), PublicationObject.class);
                                vehiclePublicationList.add(model);
                            }
                            listener.onResponse(vehiclePublicationList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, false, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Reads the id stored under "loggedUserId" and passes it as the dealer id to
     * getFindTypesByStatusUrl. This call and the three after it use
     * obtainUrlWithAccessTokenFromPreferences rather than the OAuth helper. It returns the parsed
     * VehicleType list (partial or empty after a JSON error) and null after a network error.
     */
    public void getVehiclesTypesByUser(final Response.Listener<ArrayList<VehicleType>> listener, InterfaceUriVehicle service, final Context context, int status) {


        long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");

        final String uri = service.getFindTypesByStatusUrl(status, dealerId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithAccessTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<VehicleType> vehicles = new ArrayList<VehicleType>();

                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray jData = response.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                VehicleType model = gson.fromJson(jData.getJSONObject(i).toString(), VehicleType.class);
                                vehicles.add(model);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(vehicles);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Follows the same shape as getVehiclesTypesByUser one level down. It fetches the brands for a
     * type and status under the stored user id, and parses each element into a
     * GenericObjectModelWithName.
     */
    public void getBrandsByType(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle service, final Context context, int status, long type) {

        long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");

        final String uri = service.getFindBrandByStatusUrl(type, status, dealerId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithAccessTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<GenericObjectModelWithName> models = new ArrayList<GenericObjectModelWithName>();

                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray jData = response.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                GenericObjectModelWithName model = gson.fromJson(jData.getJSONObject(i).toString(), GenericObjectModelWithName.class);
                                models.add(model);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(models);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Works one level further down: it fetches the models for one brand, with the same status
     * filter, the same stored user id and the same delivery rules on error.
     */
    public void getModelsByBrands(final Response.Listener<ArrayList<GenericObjectModelWithName>> listener, InterfaceUriVehicle service, final Context context, int status, long brandId) {

        long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");

        final String uri = service.getFindModelByStatusUrl(brandId, status, dealerId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithAccessTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<GenericObjectModelWithName> models = new ArrayList<GenericObjectModelWithName>();

                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray jData = response.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                GenericObjectModelWithName model = gson.fromJson(jData.getJSONObject(i).toString(), GenericObjectModelWithName.class);
                                models.add(model);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(models);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Fetches the subtypes for a brand and model. Unlike the three calls above, it sends no status
     * or user id, and each element becomes a GenericObjectWithValue.
     */
    public void getSubtypeByModel(final Response.Listener<ArrayList<GenericObjectWithValue>> listener, InterfaceUriVehicle service, final Context context, long brandId, long modelId) {

        final String uri = service.getSubtypeByModel(brandId, modelId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithAccessTokenFromPreferences(context, uri),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<GenericObjectWithValue> models = new ArrayList<GenericObjectWithValue>();

                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            JSONArray jData = response.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                GenericObjectWithValue model = gson.fromJson(jData.getJSONObject(i).toString(), GenericObjectWithValue.class);
                                models.add(model);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(models);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs the year range URL unchanged and collects "data" as integers. getInt also converts
     * numeric strings, so ["2010", 2012] gives [2010, 2012]. A non-numeric element ends the loop
     * in the catch, and the years read so far are delivered.
     */
    public void getYearRangeByType(final Response.Listener<ArrayList<Integer>> listener, InterfaceUriVehicle service, final Context context, int statusId, long type) {

        final String uri = service.getYearRangeUrl(type, statusId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                uri,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<Integer> range = new ArrayList<Integer>();

                        try {
                            JSONArray jArray = response.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                int year = jArray.getInt(i);
                                range.add(year);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(range);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * GETs the vehicle's plan container with the URL unchanged, parses "data" into a
     * PlanContainerDTO and sets the upgrade flag. A JSON error delivers null, as does a network
     * error.
     */
    public void getPlan(final Response.Listener<PlanContainerDTO> listener, InterfaceUriVehicle service, final Context context, Long vehicleId) {

        final String uri = service.getVehiclePlanUrl(vehicleId);


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                uri,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        PlanContainerDTO planContainerDTO = null;
                        try {
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            planContainerDTO = gson.fromJson(response.getJSONObject("data").toString(), PlanContainerDTO.class);
                            // Upgrade is offered only when there is more than one plan and at
                            // least one payment type. For example, two plans with one payment type
                            // set the flag, while a single plan leaves the flag as Gson parsed it.
                            if (planContainerDTO != null && planContainerDTO.getPaymentTypes() != null && planContainerDTO.getPlans().size() > 1 && planContainerDTO.getPaymentTypes().size() > 0) {
                                planContainerDTO.setCanUpgradePlan(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResponse(planContainerDTO);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                listener.onResponse(null);
            }
        }, true, context);

        AppSingletonQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    //endregion
}
