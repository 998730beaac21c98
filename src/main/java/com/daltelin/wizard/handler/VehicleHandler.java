/*
 * Holds one loaded VehicleDetail and runs vehicle edit and publication actions through
 * VehicleService, reporting each outcome to a HandlerCallback.listener as an integer: 1 for
 * success, 2 for failure, and 3 from togglehighlight when no highlights remain. getVehicle(id,
 * listener) has to deliver a vehicle first. The id-less action overloads show a toast while none
 * is loaded, and the attribute, description, image, plan and push methods require one. Attributes
 * are found by type name regardless of case, and push turns them into a JSON body. The dealer's
 * remaining highlight count is kept in shared preferences and is adjusted after each highlight
 * response.
 */
package com.daltelin.wizard.handler;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.daltelin.R;
import com.daltelin.util.Util;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.models.Attribute;
import com.daltelin.wizard.models.GenericObjectWithValue;
import com.daltelin.wizard.models.VehicleDetail;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleHandler {
    private Context context;
    /**
     * Stays null until getVehicle's response delivers a non-null VehicleDetail.
     */
    private VehicleDetail vehicle;
    /**
     * Attribute type keys are matched against each vehicle attribute's type when reading or
     * building the request body.
     */
    public static final String EQUIPMENT = "EQUIPMENT";
    public static final String EXTRA = "EXTRA";
    public static final String SUBTYPE = "SUBTYPE";
    public static final String COLOR = "COLOR";
    public static final String CURRENCY = "CURRENCY";
    public static final String LAST_DIGIT = "LAST_DIGIT";
    public static final String INTERIOR = "INTERIOR";
    public static final String WINDOW = "WINDOW";
    public static final String DRIVE = "DRIVE";
    public static final String FUEL = "FUEL";
    public static final String HEATING_SYSTEM = "HEATING_SYSTEM";
    public static final String CITY = "CITY";
    public static final String PROVINCE = "PROVINCE";
    public static final String STEERING = "STEERING";
    public static final String BRAND = "BRAND";
    public static final String SPECIAL_TYPES = "SPECIAL_TYPE";
    public static final String TRANSMISSION = "TRANSMISSION";
    public static final String MODEL = "MODEL";
    public static final String YEAR = "YEAR";
    public static final String PRICE = "PRICE";
    public static final String MILEAGE = "MILEAGE"; // Kilometraje
    public static final String CC = "CC"; // cilindrada

    public VehicleHandler(Context context){

        this.context = context;
    }

    public void getVehicle(Long vehicleId,final HandlerCallback.listener listener){
        // Images are requested at 80% of screen width with a 4:3 ratio; for example, 1080 px gives
        // 864 by 648, since the compound assignment truncates to int.
        int imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageWidth *= 0.8;
        int imageHeight = (int)Math.floor(imageWidth * 3 / 4);
        VehicleService vehicleService = new VehicleService ();
        UriService uriService = new UriService();
        Response.Listener<VehicleDetail> vehicleDetail = new Response.Listener<VehicleDetail>() {
            @Override
            public void onResponse(VehicleDetail vehicle) {
                if (vehicle == null) {
                    listener.onResponse(2);
                } else {
                    VehicleHandler.this.vehicle = vehicle;
                    listener.onResponse(1);
                }
            }
        };
        vehicleService.getVehicleDetail(vehicleDetail,uriService,this.context,vehicleId,imageWidth,imageHeight);
    }

    public VehicleDetail getVehicle(){
        return this.vehicle;
    }

    public void verified(HandlerCallback.listener listener){
        // This overload and the other id-less action methods act on the loaded vehicle's id;
        // without one, they only show a toast and never call the listener.
        if(this.vehicle != null)
            verify(this.vehicle.getId(), listener);
        else
            Toast.makeText(this.context,this.context.getString(R.string.loading_wait_and_retry_again),Toast.LENGTH_SHORT).show();

    }

    public void verified(long vehicleId,HandlerCallback.listener listener){
        verify(vehicleId, listener);
    }

    public void togglehighlighted(HandlerCallback.listener listener){
        if(this.vehicle != null) {
            // The plan flips between GOLD and STANDAR locally before the request is sent, so the
            // stored plan changes whatever the server later answers.
            this.vehicle.setPlan(this.vehicle.getPlan().equals("GOLD") ? "STANDAR" : "GOLD");
            togglehighlighted(this.vehicle.getId(), this.vehicle.getPlan() == "GOLD", listener);
        }else
            Toast.makeText(this.context,this.context.getString(R.string.loading_wait_and_retry_again),Toast.LENGTH_SHORT).show();

    }

    public void togglehighlighted(long vehicleId,boolean highlight,HandlerCallback.listener listener){
        togglehighlight(vehicleId, highlight, listener);
    }

    public void unpublished(HandlerCallback.listener listener, int reason, long customUnpublistReason){
        if(this.vehicle != null)
            unpublish(this.vehicle.getId(), listener, reason, customUnpublistReason);
        else
            Toast.makeText(this.context,this.context.getString(R.string.loading_wait_and_retry_again),Toast.LENGTH_SHORT).show();

    }

    public void unpublished(long vehicleId,HandlerCallback.listener listener,int reason, long customUnpublishReason){
        unpublish(vehicleId, listener, reason, customUnpublishReason);
    }

    public void republished(HandlerCallback.listener listener){
        if(this.vehicle != null)
            republish(this.vehicle.getId(), listener);
        else
            Toast.makeText(this.context,this.context.getString(R.string.loading_wait_and_retry_again),Toast.LENGTH_SHORT).show();
    }

    public void republished(long vehicleId, HandlerCallback.listener listener){
        republish(vehicleId, listener);
    }

    public void setAttribute(Attribute attribute){
        boolean seted = true;
        // Replaces an attribute of the same type, ignoring case and surrounding spaces, by
        // removing it and appending the new one, and appends if nothing matched; for example,
        // types [Color, FUEL] with a new "color" end as [FUEL, color].
        for(int i = 0; i<this.vehicle.getAttributes().size(); i++){
            Attribute attributes = this.vehicle.getAttributes().get(i);
            if(attributes.getAttribute_type().toLowerCase().trim().equals(attribute.getAttribute_type().toLowerCase().trim())){
                this.vehicle.getAttributes().remove(i);
                this.vehicle.getAttributes().add(attribute);
                seted=false;
            }
        }
        if(seted)
            this.vehicle.getAttributes().add(attribute);
    }

    public void dropProperty(String attributeType, String value){
        // Within each attribute of the given type, removes only the first value whose text equals
        // the given value exactly, including case.
        for(int i = 0; i<this.vehicle.getAttributes().size(); i++){
            Attribute attribute = this.vehicle.getAttributes().get(i);
            if(attribute.getAttribute_type().toLowerCase().trim().equals(attributeType.toLowerCase().trim())){
                for(int p =0; p<attribute.getValue().size(); p++){
                    if(attribute.getValue().get(p).getValue().equals(value)){
                        this.vehicle.getAttributes().get(i).removeElementByPosition(p);
                        break;
                    }
                }
            }
        }
    }
    /**
     * When no vehicle is loaded or no type matches (case ignored, spaces not trimmed), it returns
     * a fresh Attribute that is not added to the vehicle, so changes to it are kept only if passed
     * to setAttribute.
     */
    public Attribute getAttributeByName(String attributeType){
        Attribute attr = null;
        if(this.vehicle != null)
        for(Attribute attribute:this.vehicle.getAttributes())
            if(attribute.getAttribute_type().toLowerCase().equals(attributeType.toLowerCase())) {
                attr = attribute;
                break;
            }
        if(attr == null)
            attr = new Attribute(attributeType,attributeType);
        return  attr;
    }

    public boolean isLoad(){
        return this.vehicle != null;
    }

    public void setDescription(String description){

        this.vehicle.setDescription(description);
    }

    public String getDescription(){

        return this.vehicle.getDescription();
    }

    public List<String> getImages(){

        return this.vehicle.getImageList();
    }

    public void push(final HandlerCallback.listener listener){
        // The dealer id is read from the "loggedUserId" preference, while togglehighlight and
        // republish use "loggedDealerId".
        Long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
        JSONObject vehicleJSON = new JSONObject();
        // Each single-value field comes from the first value of the matching attribute; empty or
        // -1 values are left out or sent as an empty string, depending on the overload used.
        try{
            addAttributeToObject(vehicleJSON,"id", this.vehicle.getId());
            addAttributeToObject(vehicleJSON,"typeId", this.vehicle.getType().longValue());
            addAttributeToObject(vehicleJSON,"provinceId",PROVINCE);
            vehicleJSON.put("cityId",this.vehicle.getCity_id());
            addAttributeToObject(vehicleJSON,"subtypeId",SUBTYPE);
            addAttributeToObject(vehicleJSON,"brandId",BRAND);
            addAttributeToObject(vehicleJSON,"modelId",MODEL);
            addAttributeToObject(vehicleJSON,"builtYear",YEAR);
            addAttributeToObject(vehicleJSON,"price",PRICE);
            addAttributeToObject(vehicleJSON,"negotiable",Long.valueOf(this.vehicle.getNegotiable_id()));
            addAttributeToObject(vehicleJSON,"adSection",Long.valueOf(2));//Seccion de anuncio
            addAttributeToObject(vehicleJSON,"mileageTypeId",this.vehicle.getMileage_type_id());//Unidad de kilometraje
            addAttributeToObject(vehicleJSON,"cc",CC);
            addAttributeToObject(vehicleJSON,"steeringId",STEERING);
            addAttributeToObject(vehicleJSON,"mileage",MILEAGE);
            addAttributeToObject(vehicleJSON,"driveId",DRIVE);
            addAttributeToObject(vehicleJSON,"currencyId",this.vehicle.getCurrency_id().longValue());
            addAttributeToObject(vehicleJSON,"transmissionId",TRANSMISSION);
            addAttributeToObject(vehicleJSON,"fuelId",FUEL);
            addAttributeToObject(vehicleJSON,"heatingSystemId","HEATING-SYSTEM");
            addAttributeToObject(vehicleJSON,"windowId",WINDOW);
            addAttributeToObject(vehicleJSON,"interiorId",INTERIOR);
            addAttributeToObject(vehicleJSON,"colorId",COLOR);
            addAttributeToObject(vehicleJSON,"numberPlateLastDigit",LAST_DIGIT);
            addAttributeToObject(vehicleJSON,"userId",dealerId);
            vehicleJSON.put("provider","mobile-android");
            vehicleJSON.put("version",this.vehicle.getVersion());
            addArrayAttributeToObject(vehicleJSON,"extras",EQUIPMENT);
            addArrayAttributeToObject(vehicleJSON,"specialExtras",EXTRA);
            addArrayAttributeToObject(vehicleJSON,"specialTypes",SPECIAL_TYPES);
            vehicleJSON.put("number_quota",this.vehicle.getNumber_quota());
            vehicleJSON.put("quota",this.vehicle.getQuota());
            vehicleJSON.put("advance",this.vehicle.getAdvance());
            vehicleJSON.put("description",this.vehicle.getDescription());
            Log.e(toString(),vehicleJSON.toString());
        }catch (JSONException e){
            // A JSONException is only printed, and the request below is still sent with whatever
            // fields were added before it.
            e.printStackTrace();
        }
        UriService uriService = new UriService();
        VehicleService vehicleService = new VehicleService();
        Response.Listener<Long> responseListener = new Response.Listener<Long>() {
            @Override
            public void onResponse(Long responseLONG) {
                if (responseLONG != null) {
                    listener.onResponse(1);
                }else
                    listener.onResponse(2);
            }
        };
        // The listener gets 1 when the service returns any non-null id, and 2 otherwise.
        vehicleService.saveVehicle(responseListener,uriService,context,vehicleJSON);
    }

    private void addAttributeToObject(JSONObject vehicleJSON,String parameterName,String attributeType) throws JSONException{
        Attribute attribute = getAttributeByName(attributeType);
        // With a non-empty value list, only the first value's id is written; a null id or -1
        // leaves the key out of the body, as does a null or empty list.
        if(attribute.getValue() != null) {
            if (attribute.getValue().size() > 0) {
                if(attribute.getValue().get(0).getId() != null && !attribute.getValue().get(0).getId().equals(Long.valueOf("-1"))) {
                    vehicleJSON.put(parameterName, attribute.getValue().get(0).getId());
                }
            }else if(attribute.getValue().size()>1){
                List<Long> listvalue = new ArrayList<Long>();
                for(GenericObjectWithValue value:attribute.getValue()){
                    listvalue.add(value.getId());
                }
                vehicleJSON.put(parameterName,listvalue);
            }
        }
    }

    private void addAttributeToObject(JSONObject vehicleJSON,String parameterName,Long value) throws JSONException{

        // A value of -1 is sent as an empty string instead of a number; for example, -1 becomes ""
        // and 5 stays 5.
        vehicleJSON.put(parameterName,value.equals(Long.valueOf("-1"))?"":value);
    }

    private void addArrayAttributeToObject(JSONObject vehicleJSON,String parameterName,String attributeType) throws JSONException{
        Attribute attribute = getAttributeByName(attributeType);
        List<Long> listvalue = new ArrayList<Long>();
        JSONArray jsonlist = new JSONArray();
        // The key is always written, as an empty array when the attribute has no values; ids keep
        // list order, so values with ids 3 and 7 give [3,7].
        if(attribute.getValue() != null) {
            for (GenericObjectWithValue value : attribute.getValue()) {
                jsonlist.put(value.getId());
            }
        }
        vehicleJSON.put(parameterName,jsonlist);
    }

    private void verify(long vehicleId, final HandlerCallback.listener listener){
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        Response.Listener<Boolean> responseListener = new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean verified) {
                // The service's Boolean maps to 1 for true and 2 for false; unpublish and
                // republish follow the same pattern.
                if (verified) {
                    listener.onResponse(1);
                } else
                    listener.onResponse(2);
            }
        };
        vehicleService.verify(responseListener, uriService, VehicleHandler.this.context, vehicleId);

    }

    private void togglehighlight(long vehicleId,final boolean toggle,final HandlerCallback.listener listener){
        Long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedDealerId");
        // A request is sent when toggle is true or the stored count is above zero; otherwise the
        // listener gets 3 and the service is not called.
        if(toggle || dealerCanHighlightVehicles()) {
            final VehicleService vehicleService = new VehicleService();
            UriService uriService = new UriService();
            Response.Listener<Boolean> responseListener = new Response.Listener<Boolean>() {
                @Override
                public void onResponse(Boolean toggledHighlightedVehicle) {
                    // The stored count moves before the server result is checked, so it changes
                    // even when the response is false.
                    if (toggle) {
                        addOneToHighlightRemaining();
                    } else {
                        removeOneToHighlightRemaining();
                    }


                    if (toggledHighlightedVehicle) {

                        listener.onResponse(1);
                    } else {

                        listener.onResponse(2);
                    }
                }
            };
            vehicleService.toggleHighlight(responseListener, uriService, VehicleHandler.this.context, dealerId, vehicleId);
        }else
            listener.onResponse(3);
    }

    private void unpublish(long vehicleId, final HandlerCallback.listener listener, int reason, long customUnpublishReason){

        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        Response.Listener<Boolean> responseListener = new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean unpublishedVehicle) {
                if (unpublishedVehicle) {
                    listener.onResponse(1);
                } else
                    listener.onResponse(2);
            }
        };
        // The reason and customUnpublishReason are passed to the service unchanged.
        vehicleService.unPublish(responseListener, uriService, VehicleHandler.this.context, vehicleId, reason, customUnpublishReason);
    }

    private void republish(long vehicleId, final HandlerCallback.listener listener){
        // Republishing is sent on behalf of the dealer id kept in shared preferences.
        Long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedDealerId");
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        Response.Listener<Boolean> responseListener = new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean republishedVehicle) {
                if (republishedVehicle) {
                    listener.onResponse(1);
                } else
                    listener.onResponse(2);
            }
        };
        vehicleService.republish(responseListener, uriService, VehicleHandler.this.context, dealerId, vehicleId);
    }

    public boolean dealerCanHighlightVehicles(){
        boolean canHighlight = false;
        long highlightsRemaining = Util.obtainLongFromSharedPreferences(context, "loggedDealerHighlightsRemaining");
        // True only for a stored count of 1 or more; zero or a negative count blocks highlighting.
        if(highlightsRemaining > 0){
            canHighlight = true;
        }

        return canHighlight;
    }

    public void addOneToHighlightRemaining(){
        long hightlightsRemaining = Util.obtainLongFromSharedPreferences(context, "loggedDealerHighlightsRemaining");
        // The preference is read, changed and written back on each call, with no upper or lower
        // limit, so repeated decrements can take it below zero.
        Util.saveLongInSharedPreferences(context, "loggedDealerHighlightsRemaining", hightlightsRemaining + 1);
    }

    public void removeOneToHighlightRemaining(){
        long hightlightsRemaining = Util.obtainLongFromSharedPreferences(context, "loggedDealerHighlightsRemaining");
        Util.saveLongInSharedPreferences(context, "loggedDealerHighlightsRemaining", hightlightsRemaining - 1);
    }
    public boolean isPlanFree(){
        // The plan name is compared without regard to case, so "FREE" and "Free" both count as
        // free.
        String status = this.vehicle.getPlan().toLowerCase();
        boolean isfree = false;
        if(status.equals("free")){
            isfree = true;
        }
        return isfree;
    }

    public boolean havePlanSelected(){
        // An empty status string means no plan is selected; any other text counts as selected.
        return !this.vehicle.getPlanSelectedStatus().equals("");
    }
}
