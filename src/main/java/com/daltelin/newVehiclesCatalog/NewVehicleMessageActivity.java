/*
 * Collects a buyer's contact details and a vehicle version, then posts them as a lead for a
 * new-vehicle model. On create it reads the vehicle, its model detail and a JSON version map from
 * the intent. If the detail or the map is absent, it fetches the model detail first and builds the
 * form only when that request ends; otherwise it builds the form at once. Building the form sets
 * the title and the version strip, prefills saved contact data for a logged-in user, and only then
 * attaches the validating listeners. sendMessage validates the fields and posts a JSON body. On
 * success it opens the confirmation screen; on failure it restores the form.
 */
package com.daltelin.newVehiclesCatalog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.IdIconValue;
import com.daltelin.newVehiclesCatalog.adapter.NewVehicleAutoCompleteAdapter;
import com.daltelin.newVehiclesCatalog.adapter.VersionListAdapter;
import com.daltelin.newVehiclesCatalog.model.LocationDTO;
import com.daltelin.newVehiclesCatalog.model.ModelDetailDTO;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.newVehiclesCatalog.model.VersionDTO;
import com.daltelin.newVehiclesCatalog.util.NewVehicleAutoCompleteWatcher;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.InputValidator;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class NewVehicleMessageActivity extends BaseActivity {

    @BindView(R.id.nombreTIL)
    protected TextInputLayout nombreTIL;
    @BindView(R.id.nombreET)
    protected EditText nombreET;
    @BindView(R.id.emailTIL)
    protected TextInputLayout emailTIL;
    @BindView(R.id.emailET)
    protected EditText emailET;
    @BindView(R.id.ubicacionET)
    protected AutoCompleteTextView ubicacionET;
    @BindView(R.id.telefonoTIL)
    protected TextInputLayout telefonoTIL;
    @BindView(R.id.telefonoET)
    protected EditText telefonoET;
    @BindView(R.id.mensajeTIL)
    protected TextInputLayout mensajeTIL;
    @BindView(R.id.mensajeET)
    protected EditText mensajeET;

    @BindView(R.id.selectVersionTV)
    protected TextView selectVersionTV;
    @BindView(R.id.countCharsTV)
    protected TextView countCharsTV;
    /**
     * Bound to the lvItems view. It shows the versions from versionListAdapter and reports taps
     * that change selectedVersion.
     */
    @BindView(R.id.lvItems)
    TwoWayView versionsTWV;
    
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    
    /**
     * Backing list of versionListAdapter. setAllData fills it from versionsMap, in the map's
     * iteration order.
     */
    private ArrayList<IdIconValue> versionsList;
    private VersionListAdapter versionListAdapter;

    /**
     * The version the lead is sent for. After setAllData it is null only when there are no
     * versions, and then sendMessage sends a MODEL lead instead.
     */
    private IdIconValue selectedVersion;

    /**
     * Read from the intent. It must be non-null when the detail has to be fetched, because its
     * model id builds the request URL.
     */
    private NewVehicleSimple vehicle;
    /**
     * Stays null when it is not passed and the fetch fails or returns no id.
     */
    private ModelDetailDTO vehicleDetail;
    
    private NewVehicleAutoCompleteAdapter autocompleteAdapter;
    private NewVehicleAutoCompleteWatcher autoCompleteWatcher;
    
    /**
     * Maps version id to version name. It is parsed from the intent extra or built by
     * getVersionsMap, and setAllData empties it while copying the entries into versionsList.
     */
    private HashMap versionsMap;
    /**
     * Gson type token, so the JSON extra is read into a LinkedHashMap with Long keys that keeps
     * the JSON order.
     */
    private Type versionsMapType = new TypeToken<LinkedHashMap<Long, String>>() {
    }.getType();
    
    /**
     * Upper limit for the trimmed message length, shown as the denominator of the counter.
     */
    private final int charsMax = 350;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "MensajeNuevos", "Activity Loaded", "Carga Nuevos mensaje");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_vehicle_message);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        
        setDataAndComponentActions();

    }
    
    private void setDataAndComponentActions(){
        Intent vehicleIntent = getIntent();
        vehicle = vehicleIntent.getParcelableExtra("vehicleBundle");        
        vehicleDetail = vehicleIntent.getParcelableExtra("vehicleDetailBundle");
        // When the extra is absent, Gson returns null for null input, so a missing map also leads
        // to a fetch.
        versionsMap = new Gson().fromJson(vehicleIntent.getStringExtra("vehicleVersionsMap"), versionsMapType);
        
        // If either piece is missing, the detail is fetched; loadVehicleDetail then runs the same
        // build steps that the else branch runs here.
        if(vehicleDetail == null || versionsMap == null){
            loadVehicleDetail(vehicle.getModelId());
        }else{
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            setAllData();
            // A stored id of 0 is taken as no logged-in user, so nothing is prefilled.
            if(Util.obtainLongFromSharedPreferences(this, "loggedUserId") != 0) {
                setInitialDataFromPreferences();
            }
            // Listeners are attached after prefilling, so the prefilled text neither triggers
            // validation errors nor runs the location watcher.
            setComponentsActions();
        }
        
    }

    private void setAllData() {
        if (vehicleDetail != null) {
            // The title reads brand, space, model, then the year in parentheses.
            setTitle(vehicleDetail.getBrand().getName() + " " + vehicleDetail.getModel().getName() + " (" + vehicleDetail.getYear().toString() + ")");
        }
        if (vehicle != null) {
            // For example, a count of 1 gives "1 versión", while 3 (or 0) gives "3 versiones".
            if(vehicle.getCountVersion() == 1){
                setActivitySubtitle(vehicle.getCountVersion() + " versión");
            }else{
                setActivitySubtitle(vehicle.getCountVersion() + " versiones");    
            }
        }
        refreshSubtitle();

        versionsList = new ArrayList<IdIconValue>();
        versionListAdapter = new VersionListAdapter(this, versionsList);
        // With no versions the selector label is hidden and selectedVersion stays null.
        if(versionsMap == null || versionsMap.isEmpty()){
            selectVersionTV.setVisibility(View.GONE);
        }else{
            Iterator it = versionsMap.entrySet().iterator();
            Map.Entry mapEntry;
            IdIconValue idIconValue;
            while (it.hasNext()) {
                mapEntry = (Map.Entry) it.next();
                // The key is parsed from its text, so this works whether the key is a Long or a
                // string.
                idIconValue = new IdIconValue(Long.valueOf(mapEntry.getKey().toString()), null, mapEntry.getValue().toString());
                // Removing each entry as it is copied leaves versionsMap empty afterwards.
                it.remove();
                versionsList.add(idIconValue);
            }
            // The version the user was looking at (else the first) is preselected, so a VERSION
            // lead is sent unless the list is empty.
            int selected = 0;
            // If several names match, the last match wins. For versions [A, B] and the extra "B",
            // selected becomes 1; a missing extra matches nothing, so it stays 0.
            for (int i = 0; i < versionsList.size(); i++)
                if (versionsList.get(i).getValue().equals(getIntent().getStringExtra("vehicleVersionsSelected"))) selected = i;
            selectedVersion = versionsList.get(selected);
            versionListAdapter.setSelected(selected);
            versionListAdapter.notifyDataSetChanged();
        }
        
        autocompleteAdapter = new NewVehicleAutoCompleteAdapter(this, R.layout.new_vehicles_autocomplete_item);
        // The watcher must exist before setInitialDataFromPreferences uses it, which is why
        // setAllData runs first; it is attached to ubicacionET later in setComponentsActions.
        autoCompleteWatcher = new NewVehicleAutoCompleteWatcher(this, ubicacionET, autocompleteAdapter);
        
    }
    
    private void setInitialDataFromPreferences(){
            // The first and last names are joined with one space.
            nombreET.setText(Util.obtainStringFromSharedPreferences(this, "nameContact") + " " + Util.obtainStringFromSharedPreferences(this, "lastnameContact"));
            emailET.setText(Util.obtainStringFromSharedPreferences(this, "emailContact"));
            autoCompleteWatcher.setLocationDTO(new LocationDTO(Util.obtainStringFromSharedPreferences(this, "locationCodeContact"), Util.obtainStringFromSharedPreferences(this, "locationNameContact")));
            ubicacionET.setText(autoCompleteWatcher.getLocationDTO().getLongName());
            telefonoET.setText(Util.obtainStringFromSharedPreferences(this, "numberContact"));
            mensajeET.setText(getResources().getString(R.string.default_contact_message));
            // The counter shows the trimmed length, for example "120/350" for a 120-character
            // default message.
            countCharsTV.setText(mensajeET.getText().toString().trim().length()+"/"+charsMax);
    }
    
    private void setComponentsActions(){
        nombreET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates on every keystroke, so the layout's error state updates live.
                InputValidator.validateInput(NewVehicleMessageActivity.this, nombreTIL, nombreET, null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateEmail(NewVehicleMessageActivity.this, emailTIL, emailET);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        telefonoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same check and the same argument of 6 as sendMessage, so live errors
                // match the check made at submit time.
                InputValidator.validateInput(NewVehicleMessageActivity.this, telefonoTIL, telefonoET, 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mensajeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateInput(NewVehicleMessageActivity.this, mensajeTIL, mensajeET, null);
                // Counts the trimmed text, so leading and trailing spaces do not add to the count.
                countCharsTV.setText(mensajeET.getText().toString().trim().length()+"/"+charsMax);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 400 characters cuts the text to its first 350 after trimming. The
                // setText call re-enters this watcher, but the new length passes the check, so it
                // does not loop; the cursor is then moved to the end.
                if(mensajeET.getText().toString().trim().length() > charsMax){
                    mensajeET.setText(mensajeET.getText().toString().trim().substring(0, charsMax));
                    mensajeET.setSelection(mensajeET.getText().length());
                }
            }
        });

        // The watcher feeds location suggestions into autocompleteAdapter, which this view shows.
        ubicacionET.addTextChangedListener(autoCompleteWatcher);
        ubicacionET.setOnItemClickListener(new NewVehicleAutoCompleteItemClickListener());
        ubicacionET.setAdapter(autocompleteAdapter);
        ubicacionET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus is lost. If no location object exists, the text is left as
                // it is.
                if (!hasFocus) {
                    if (autoCompleteWatcher.getLocationDTO() != null) {
                        // Clear text that was not picked from the suggestions
                        if (autoCompleteWatcher.getLocationDTO().getCode() == null || autoCompleteWatcher.getLocationDTO().getCode().equals("")) {
                            ubicacionET.setText("");
                        }
                    }
                }
            }
        });

        versionsTWV.setAdapter(versionListAdapter);
        versionsTWV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                
                // The item is taken from the adapter at the tapped position, and the adapter is
                // then told which row to highlight.
                selectedVersion = (IdIconValue) parent.getAdapter().getItem(position);
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "MensajeNuevos", "ListView - Click - Seleccionar versión", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, ((IdIconValue) versionListAdapter.getItem(position)).getValue()));
                versionListAdapter.setSelected(position);
            }
        });
    }

    public void sendMessage(View view) {
        // The checks run in order and stop at the first failure. The location field is checked
        // only as text here; its code comes from the watcher's location object.
        if (InputValidator.validateInput(NewVehicleMessageActivity.this, nombreET, null) &&
            InputValidator.validateEmail(NewVehicleMessageActivity.this, emailET) &&    
            InputValidator.validateInput(NewVehicleMessageActivity.this, ubicacionET, null) &&    
            InputValidator.validateInput(NewVehicleMessageActivity.this, telefonoET, 6) &&    
            InputValidator.validateInput(NewVehicleMessageActivity.this, mensajeET, null)) {
            // The form is hidden while the request runs, which also prevents a second submit.
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "MensajeNuevos", "Button - Click", "Enviar mensaje");

            StringBuilder url = new StringBuilder();
            url.append(PatioTuercaApp.newVehiclesGenerateLeadUrl());
            url.append("?site=");
            url.append(PatioTuercaApp.newVehicleSite());
            Log.e(toString(), url.toString());
            // No JSON object is passed; the body comes from the getBody override below.
            JsonObjectRequest generateLeadjsonObjReq = new JsonObjectRequest(
                    Request.Method.POST, url.toString(), null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The chosen location is saved, so the next prefill for a logged-in user
                    // restores it.
                    Util.saveStringInSharedPreferences(NewVehicleMessageActivity.this, "locationNameContact", autoCompleteWatcher.getLocationDTO().getLongName());
                    Util.saveStringInSharedPreferences(NewVehicleMessageActivity.this, "locationCodeContact", autoCompleteWatcher.getLocationDTO().getCode());
                    Intent confirmationIntent = new Intent(NewVehicleMessageActivity.this, NewVehicleMessageConfirmationActivity.class);
                    if (vehicleDetail != null) {
                        confirmationIntent.putExtra("vehicleDetailBundle", vehicleDetail);
                    }
                    if (vehicle != null) {
                        confirmationIntent.putExtra("vehicleBundle", vehicle);
                    }
                    NewVehicleMessageActivity.this.startActivity(confirmationIntent);
                    // Finishing removes the filled form from the back stack.
                    NewVehicleMessageActivity.this.finish();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("NewVehicleMessageAct", error.toString());
                    Toast.makeText(NewVehicleMessageActivity.this, R.string.error_al_enviar_mensaje, Toast.LENGTH_SHORT).show();
                    // On failure the form is shown again with all the entered text kept.
                    scrollView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }) {

                @Override
                public byte[] getBody() {

                    try {
                        JsonObject json = new JsonObject();
                        JsonObject customerJson = new JsonObject();
                        customerJson.addProperty("name", nombreET.getText().toString());
                        customerJson.addProperty("email", emailET.getText().toString());    
                        customerJson.addProperty("telephone", telefonoET.getText().toString());    
                        json.add("customer", customerJson);                        
                        // Sends the code of the chosen suggestion, not the text in the field.
                        json.addProperty("locationCode", autoCompleteWatcher.getLocationDTO().getCode());
                        json.addProperty("message", mensajeET.getText().toString());                        
                        
                        JsonArray vehicleIdArray = new JsonArray();
                        // Sends a VERSION lead with the chosen version id, or a MODEL lead with
                        // the model id when there are no versions, preferring the fetched detail's
                        // id over the intent's.
                        if(selectedVersion == null) {
                            json.addProperty("productType", "MODEL");
                            vehicleIdArray.add(new JsonPrimitive((vehicleDetail != null ? vehicleDetail.getModelId() : vehicle.getModelId())));
                        }else {
                            json.addProperty("productType", "VERSION");
                            vehicleIdArray.add(new JsonPrimitive(selectedVersion.getId()));
                        }
                        json.add("productIds", vehicleIdArray);

                        // Produces JSON such as
                        // {"customer":{"name":..,"email":..,"telephone":..},"locationCode":..,"message":..,"productType":"VERSION","productIds":[id]}.
                        return json.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };

            // Sets a 45000 ms initial timeout with the default retry count; the backoff multiplier
            // of 1.0 keeps each retry at the same timeout.
            generateLeadjsonObjReq.setRetryPolicy(new DefaultRetryPolicy(45000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, (float) 1.0));

            // Adding request to request queue
            AppSingletonQueue.getInstance(NewVehicleMessageActivity.this).addToRequestQueue(generateLeadjsonObjReq);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused text field, it clears the focus and hides the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Clearing focus from the location field also fires its focus listener, which
                    // empties text that was not picked from the suggestions.
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tapped view still gets it.
        return super.dispatchTouchEvent(ev);
    }

    private void loadVehicleDetail(long vehicleId) {
        StringBuilder getUrl = new StringBuilder();
        getUrl.append(PatioTuercaApp.newVehiclesModelDetailUrl());
        // The URL is the base URL, then the model id, then the fixed path with year=CURRENT and
        // the site query.
        getUrl.append(vehicleId);
        getUrl.append("/model-detail-with-schema?year=CURRENT&site=");
        getUrl.append(PatioTuercaApp.newVehicleSite());
        
        JsonObjectPTTokenizedRequest getJsonRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET, getUrl.toString(), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            GsonBuilder gsonb = new GsonBuilder();
                            // The date pattern used to read the dates in the detail JSON.
                            gsonb.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                            Gson gson = gsonb.create();
                            // The detail sits under the "data" key; if that key is missing, a
                            // JSONException is thrown and handled below.
                            ModelDetailDTO vehicleDetailResponse = gson.fromJson(response.getString("data"), ModelDetailDTO.class);
                            // A response without an id only shows a toast. The form is still
                            // built, with the fields left as they were and the versions taken from
                            // the intent map if there is one.
                            if (vehicleDetailResponse.getId() != null) {
                                vehicleDetail = vehicleDetailResponse;
                                versionsMap = getVersionsMap(vehicleDetailResponse);
                            } else {
                                Toast.makeText(NewVehicleMessageActivity.this, "Hubo un error, intente nuevamente..", Toast.LENGTH_SHORT).show();
                            }
                            showForm();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showFormWithoutDetail();
                        }
                    }
                }, new Response.ErrorListener() {

            // Errors are logged and the form is built without the model detail.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", error.toString());
                error.printStackTrace();
                showFormWithoutDetail();

            }
        }, true);

        // Asks the queue to run this request ahead of lower-priority ones, since the form waits
        // for it.
        getJsonRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(this).addToRequestQueue(getJsonRequest);
    }
    
    /**
     * Builds the form without the model detail when the detail could not be loaded.
     */
    private void showFormWithoutDetail() {
        Toast.makeText(NewVehicleMessageActivity.this, "Hubo un error, intente nuevamente..", Toast.LENGTH_SHORT).show();
        showForm();
    }

    /**
     * Hides the progress bar and builds the form, prefilled for a logged-in user.
     */
    private void showForm() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        setAllData();
        if(Util.obtainLongFromSharedPreferences(getApplicationContext(), "loggedUserId") != 0) {
            setInitialDataFromPreferences();
        }
        setComponentsActions();
    }

    /**
     * Keeps the order of getVersionRaws. A duplicate id keeps its first position but takes the
     * last name, and null or empty raws give an empty map, which hides the version selector.
     */
    private HashMap getVersionsMap(ModelDetailDTO vehicleDetailResponse) {
        HashMap toReturn = new LinkedHashMap();
        if (vehicleDetailResponse.getVersionRaws() != null && !vehicleDetailResponse.getVersionRaws().isEmpty()) {
            for (VersionDTO versionDTO : vehicleDetailResponse.getVersionRaws()) {
                toReturn.put(versionDTO.getId(), versionDTO.getName());
            }
        }
        return toReturn;
    }

    /**
     * When a suggestion is picked, the watcher stores that location, so it has a code and survives
     * the focus-loss check.
     */
    public class NewVehicleAutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            autoCompleteWatcher.setLocationDTO(autoCompleteWatcher.getItemByPosition(position));
        }
    }
}
