/*
 * Each text change first updates the held location. Then, unless the change came from picking a
 * suggestion, a trimmed text that reaches the field's threshold sends a cacheable GET to the
 * locations service. A reply is used only if the field still shows the text it was sent for. It
 * replaces both the locations list and the adapter's names, so a dropdown position maps to the
 * same LocationDTO in getItemByPosition. Callers record a pick with setLocationDTO and read the
 * current location with getLocationDTO.
 */
package com.daltelin.newVehiclesCatalog.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.newVehiclesCatalog.adapter.NewVehicleAutoCompleteAdapter;
import com.daltelin.newVehiclesCatalog.model.LocationDTO;
import com.daltelin.util.JsonObjectPTTokenizedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggests locations while the user types in the location field: each text long enough for the
 * field is looked up on the new-vehicles locations service (GET ?site=&lt;site&gt;&amp;q=&lt;text&gt;,
 * reply {"data":[{"code","longName"}]}) and the names fill the adapter. The chosen location is
 * kept here: typing after a pick leaves a location with an empty code, the typed text as name.
 */
public class NewVehicleAutoCompleteWatcher implements TextWatcher {

    private final Activity activity;
    private final AutoCompleteTextView autoCompleteTextView;
    private final NewVehicleAutoCompleteAdapter adapter;
    /**
     * Kept parallel to the adapter's entries and in the same order, so dropdown position i is
     * locations.get(i).
     */
    private final List<LocationDTO> locations = new ArrayList<>();
    private LocationDTO locationDTO;

    public NewVehicleAutoCompleteWatcher(Activity activity, AutoCompleteTextView autoCompleteTextView,
                                         NewVehicleAutoCompleteAdapter adapter) {
        this.activity = activity;
        this.autoCompleteTextView = autoCompleteTextView;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The location is kept while the text still equals its name, for example right after
        // setLocationDTO stores the picked one. Any other text makes a new location with an empty
        // code, so editing a pick drops its code.
        if (locationDTO == null || !text.equals(locationDTO.getLongName())) {
            locationDTO = new LocationDTO("", text);
        }
        // A picked suggestion replaces the text too; the pick itself sets the location.
        if (!autoCompleteTextView.isPerformingCompletion() && text.trim().length() >= autoCompleteTextView.getThreshold()) {
            searchLocations(text);
        }
    }

    private void searchLocations(final String text) {
        String query;
        try {
            query = URLEncoder.encode(text.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding is refused, the trimmed text goes into the query unencoded.
            query = text.trim();
        }
        String url = PatioTuercaApp.newVehiclesSearchLocationsUrl() + "?site=" + PatioTuercaApp.newVehicleSite() + "&q=" + query;
        // The true flag lets Volley cache replies, so repeating a query may be answered from
        // cache. No Authorization header is added here.
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply for an older text is dropped.
                        if (text.equals(autoCompleteTextView.getText().toString())) {
                            showLocations(response.optJSONArray("data"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }, true, activity);
        AppSingletonQueue.getInstance(activity).addToRequestQueue(request);
    }

    private void showLocations(JSONArray data) {
        locations.clear();
        adapter.clear();
        // A missing "data" array leaves the list and adapter empty. Entries that are not objects
        // are skipped, and missing keys become "" through optString.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                LocationDTO location = new LocationDTO(item.optString("code"), item.optString("longName"));
                locations.add(location);
                adapter.add(location.getLongName());
            }
        }
        adapter.notifyDataSetChanged();
        // The dropdown opens only when there are results, the field has focus and the activity is
        // not finishing.
        if (!locations.isEmpty() && autoCompleteTextView.hasFocus() && !activity.isFinishing()) {
            autoCompleteTextView.showDropDown();
        }
    }

    public LocationDTO getItemByPosition(int position) {
        // Throws IndexOutOfBoundsException for a position past the end of the last reply's list.
        return locations.get(position);
    }

    public LocationDTO getLocationDTO() {
        return locationDTO;
    }

    public void setLocationDTO(LocationDTO locationDTO) {
        this.locationDTO = locationDTO;
    }
}
