/*
 * Builds the request URLs and JSON bodies for vehicle, photo, catalog, publication, plan and
 * chat-opportunity endpoints, by joining ids and query parameters onto base URLs read from the app
 * class. It keeps no state; each method works from its arguments, the clock and, in
 * republishVehicle, shared preferences. Some URL methods return an empty string on a null argument
 * instead of building a URL. The body builders use org.json and only print a JSONException, so
 * they return whatever was put before the failure.
 */
package com.daltelin.wizard.services;

import android.content.Context;
import android.util.Log;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.VehicleAma;
import com.daltelin.model.WebAttribute;
import com.daltelin.model.WebAttributeValue;
import com.daltelin.util.Util;
import com.daltelin.wizard.interfaces.InterfaceUriFilter;
import com.daltelin.wizard.interfaces.InterfaceUriVehicle;
import com.daltelin.wizard.models.GenericObjectModelWithName;
import com.daltelin.wizard.models.Photo;
import com.daltelin.wizard.models.VehicleType;
import com.daltelin.wizard.models.WizardVehicle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UriService implements InterfaceUriVehicle {

    @Override
    public String getTypeUrlFilter() {
        return PatioTuercaApp.typesUrl();
    }

    @Override
    public String getAllTypeUrlFilter() {
        return PatioTuercaApp.getAllTypesUrl();
    }

    @Override
    public String getBrandWithModel(String timestamp, VehicleType type) {
        // A null type yields "" instead of a URL, so callers must check for an empty result before
        // sending a request.
        if(type== null){
            return "";
        }
        // The timestamp parameter is added only when one is given; for example type id 3 and
        // timestamp "42" give base + "3/brands-with-models?timestamp=42", and a null timestamp
        // gives base + "3/brands-with-models".
        return timestamp != null ? PatioTuercaApp.getBrandWithModel()
                .concat(String.valueOf(type.getId()))
                .concat("/brands-with-models")
                .concat("?timestamp=")
                .concat(timestamp) : PatioTuercaApp.getBrandWithModel()
                .concat(String.valueOf(type.getId()))
                .concat("/brands-with-models");
    }

    @Override
    public String getStateWithCity(String timestamp) {
        // With timestamp "42" the result is base + "?timestamp=42"; a null timestamp returns the
        // base URL unchanged.
        return timestamp != null ? PatioTuercaApp.getStateWithCity()
                .concat("?timestamp=")
                .concat(timestamp) : PatioTuercaApp.getStateWithCity();
    }

    @Override
    public String getCatalog(VehicleType type) {
        // The type id is appended with no separator added here, so id 5 gives base + "5"; a null
        // type gives "".
        return type != null ? PatioTuercaApp.getCatalogUrl()
                    .concat(String.valueOf(type.getId())) : "";
    }

    @Override
    public String unpublishedVehicle(long vehicleId) {
        return PatioTuercaApp.getVehicleUnpublishedUrl().concat(String.valueOf(vehicleId));
    }

    @Override
    public String verifyVehicle(long vehicleId) {
        return PatioTuercaApp.getVehicleVerifyUrl().
                concat(String.valueOf(vehicleId));
    }

    @Override
    public String toggleHighlightVehicle(long idDealer, long vehicleId) {
        // Dealer id 10 and vehicle id 99 give base + "10/vehicle/99".
        return PatioTuercaApp.getVehicleHighlightUrl().concat(String.valueOf(idDealer) +
                "/vehicle/" + String.valueOf(vehicleId));
    }

    @Override
    public String republishVehicle(Context context, long vehicleId) {
        // The user id and token are read from shared preferences under these keys and sent as
        // query parameters, giving base + vehicleId + "?userId=..&token=..".
        Long userId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
        String token = Util.obtainStringFromSharedPreferences(context, "loggedUserToken");
        return PatioTuercaApp.getVehicleRepublishedUrl().concat(String.valueOf(vehicleId))
                .concat("?userId=").concat(userId + "")
                .concat("&token=").concat(token);
    }

    @Override
    public String getVehicleDetail(long id, int dpiPhoto, int referPhotoSize) {
        // For id 8, width 480 and height 320 this builds base +
        // "8?refresh=&image_width=480&image_height=320&image_crop=true&t=<ms>"; the current time
        // in milliseconds makes each URL distinct.
        return PatioTuercaApp.getVehicleDetailUrl()
                .concat(id+ "?refresh=&image_width=" + dpiPhoto + "&image_height=" + referPhotoSize + "&image_crop=true")
                .concat("&t=" + new Date().getTime());
    }

    @Override
    public String getReOrderPhotosUrl(long vehicleId) {
        // Vehicle 12 gives base + "/12?t=<ms>", again with the current time so repeated calls
        // never share a URL.
        return PatioTuercaApp.editPhotoUrl()
                .concat("/")
                .concat(String.valueOf(vehicleId).concat("?t=" + new Date().getTime()));
    }

    @Override
    public JSONObject getPhotosIds(ArrayList<Photo> photos){
        JSONObject json = new JSONObject();
        JSONArray ids = new JSONArray();
        // Photos whose id is 0 are left out and the rest keep their order, so ids 4, 0, 7 give
        // {"imageIds":[4,7]}; the list itself must not be null.
        for(Photo photo : photos){
            if(photo.getId() != 0) {
                ids.put(photo.getId());
            }
        }
        try {
            json.put("imageIds", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getDeletePhotosUrl(long vehicleId, long photosId) {
        // Vehicle 12 and photo 34 give base + "/12/34".
        return PatioTuercaApp.deletePhotoUrl()
                .concat("/")
                .concat(String.valueOf(vehicleId))
                .concat("/")
                .concat(String.valueOf(photosId));
    }

    @Override
    public String getPublishVehicleUrl(long userId, String token) {
        // The user id and token are joined into the query string exactly as passed.
        return PatioTuercaApp.publishVehicleUrl() + "?userId=" + userId + "&token=" + token;
    }

    @Override
    public JSONObject getPublishVehicleBody(WizardVehicle wizardVehicle, long userId) {
        JSONObject vehicleJson = new JSONObject();
        try {
            // The id field is sent only when it is non-zero, so a vehicle with id 0 is posted
            // without an id.
            if(wizardVehicle.getId() != 0){
                vehicleJson.put("id", wizardVehicle.getId());
            }
            vehicleJson.put("typeId", wizardVehicle.getType().getId());
            vehicleJson.put("typeName", wizardVehicle.getType().getName());
            vehicleJson.put("subtypeId", wizardVehicle.getSubtype().getId());
            // City and model are taken from the first child of the location and of the brand;
            // those lists must hold at least one GenericObjectModelWithName, and type, subtype,
            // brand and currency must be non-null, or an unchecked exception leaves this method.
            vehicleJson.put("cityId", ((GenericObjectModelWithName) wizardVehicle.getLocation().getChildList().get(0)).getId());
            vehicleJson.put("brandId", wizardVehicle.getBrand().getId());
            vehicleJson.put("brandName", wizardVehicle.getBrand().getName());
            vehicleJson.put("modelId", ((GenericObjectModelWithName) wizardVehicle.getBrand().getChildList().get(0)).getId());
            vehicleJson.put("modelName", ((GenericObjectModelWithName) wizardVehicle.getBrand().getChildList().get(0)).getName());
            vehicleJson.put("builtYear", wizardVehicle.getYear());
            // An unset mileage type is sent as 0, and a missing pay plan sends negotiable as 1;
            // otherwise the pay plan id is sent.
            vehicleJson.put("mileageTypeId", (wizardVehicle.getMileageType() != null) ? wizardVehicle.getMileageType().getId() : 0);
            vehicleJson.put("negotiable",(wizardVehicle.getPayPlan() == null)? 1: wizardVehicle.getPayPlan().getId());
            vehicleJson.put("mileage", wizardVehicle.getMileage());
            vehicleJson.put("price", wizardVehicle.getPrice());
            vehicleJson.put("partialPay", wizardVehicle.getPartialPay());

            vehicleJson.put("advance", wizardVehicle.getFirstPay());
            vehicleJson.put("numberQuota", wizardVehicle.getNumberOfPays());
            vehicleJson.put("currencyId", wizardVehicle.getCurrency().getId());
            // Every body carries the same adSection value 2 and the provider string
            // "mobile-android", whatever the vehicle.
            long adSectionId = 2;
            vehicleJson.put("adSection", adSectionId);
            vehicleJson.put("provider", "mobile-android");
            vehicleJson.put("description", wizardVehicle.getDescription());
            vehicleJson.put("version", wizardVehicle.getVersion());
            vehicleJson.put("userId", userId);
            Log.e(toString(), vehicleJson.toString());
        } catch (JSONException e) {
            // A JSONException only prints its trace, so the returned object holds just the fields
            // put before it.
            e.printStackTrace();
        }
        return vehicleJson;
    }

    @Override
    public JSONObject getUnPublishBody(int idReason,long vehiclePrice) {
        // The body has the form {"reason":idReason,"price":vehiclePrice}.
        JSONObject bodyUnPublish = new JSONObject();
        try {
            bodyUnPublish.put("reason",idReason);
            bodyUnPublish.put("price",vehiclePrice);
            Log.e(toString(), bodyUnPublish.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
       return bodyUnPublish;
    }

    @Override
    public String getUploadPhotosUrl(int cropType, long publicationId) {
        // The publication id comes before the crop type in the path, so crop type 1 and
        // publication 55 give base + "/55/1".
        return PatioTuercaApp.uploadPhotoUrl()
                + "/"
                + publicationId
                +"/"
                + cropType;
    }

    @Override
    public String getDealerPublications(Long userId, Integer status, String type, InterfaceUriFilter filter, String vehicleBrand, String vehicleModel, Integer vehicleYear) {
        // A null user id returns "" instead of a search URL.
        if(userId == null)
            return "";
        StringBuilder url = new StringBuilder(PatioTuercaApp.searchPublicationslUrl());
        url.append(String.valueOf(userId))
                .append("/search?");
        // Each filter is added only when non-null; status 1 and type "car" alone give base +
        // "7/search?status[]=1&type[]=car&refresh" for user 7, and a null status leaves "&"
        // directly after "?".
        url.append(status != null ? "status[]=" + status : "");
        url.append(type != null ? "&type[]=" + type : "");
        url.append(vehicleBrand != null ? "&BRAND[]=" + vehicleBrand: "");
        url.append(vehicleModel != null ? "&MODEL[]=" + vehicleModel: "");
        // A year is sent twice under YEAR[], so year 2015 adds "&YEAR[]=2015&YEAR[]=2015".
        url.append(vehicleYear != null ? "&YEAR[]=" + vehicleYear + "&YEAR[]=" + vehicleYear: "");
        url.append("&refresh");

        // The filter must be non-null; it receives the assembled URL and returns the URL that is
        // actually used.
        return filter.getUrlFilter(url.toString());
    }

    @Override
    public String getTypesByStatus(Long userId, int[] statusValues) {
        if (userId == null)
            return "";
        // A null status array is treated as empty, which leaves only the cache-busting parameter
        // after "?".
        if(statusValues == null){
            statusValues = new int[]{};
        }
        StringBuilder statusString = new StringBuilder();

        for (int status : statusValues) {
            statusString.append("&status[]=").append(status);
        }

        // User 7 with statuses {1, 3} gives base + "7?&status[]=1&status[]=3&t=<ms>".
        return PatioTuercaApp.getDealerPublicationsUrl()
                .concat(String.valueOf(userId))
                .concat("?")
                .concat((statusValues != null) ? statusString.length() != 0 ? statusString.toString(): "": "")
                .concat("&t=" + new Date().getTime()); //adding param to avoid cache
    }

    /**
     * Returns RangeYear Url Given a typeId and status
     *
     * @param typeId
     * @param status
     * @return String
     */
    @Override
    public String getYearRangeUrl(long typeId, int status) {
        // Type 2 and status 1 give base + "?typeId=2&status=1".
        return PatioTuercaApp.findYearRangeByStatusUrl() + "?typeId=" + typeId + "&status=" + status;
    }

    /**
     * Returns typeStatus List Url Given a status
     *
     * @param status
     * @return String
     */
    @Override
    public String getListTypesByStatusUrl(long status) {
        return PatioTuercaApp.listTypeByStatusUrl() + status;
    }

    /**
     * Returns Types Url Given a status and an user
     *
     * @param status
     * @param loggedUserId
     * @return String
     */
    @Override
    public String getFindTypesByStatusUrl(int status, Long loggedUserId) {
        return PatioTuercaApp.typesUrl() + "?status=" + status + "&userId=" + loggedUserId;
    }

    /**
     * Returns Brand Url Given a type, a status and a user
     *
     * @param typeId
     * @param status
     * @param loggedUserId
     * @return String
     */
    @Override
    public String getFindBrandByStatusUrl(long typeId, int status, long loggedUserId) {
        return PatioTuercaApp.findBrandByStatusUrl()  + "/" + typeId + "?status=" + status + "&userId=" + loggedUserId;

    }

    /**
     * Returns Models Url Given a brand, a status and a user
     *
     * @param brandId
     * @param status
     * @param loggedUserId
     * @return String Url
     */
    @Override
    public String getFindModelByStatusUrl(long brandId, int status, long loggedUserId) {

        return PatioTuercaApp.findModelByStatusUrl() + "/" + brandId + "?status=" + status + "&userId=" + loggedUserId;
   }

    /**
     * Returns Subtype Given a Model
     *
     * @param modelId
     * @param typeId
     * @return String with Url
     */
    @Override
    public String getSubtypeByModel(long modelId, long typeId) {
        // The type id comes first in the path, so model 40 of type 2 gives base + "2/40".
        return PatioTuercaApp.getVehicleSubtypeByModelUrl() + typeId + "/" + modelId;
    }

    /*
        Method that will be used to get user plan
    */
    @Override
    public String getVehiclePlanUrl(long dealerId){
        return PatioTuercaApp.getUserPlan()
                        .concat(String.valueOf(dealerId));
    }

    @Override
    public JSONObject getFavToChatBody(VehicleAma vehicle, Long userId, String page_namespace) {

        JSONObject bodyFavToChat = new JSONObject();
        try {

            JSONArray attributes = new JSONArray();
            JSONArray metrics = new JSONArray();

            // Both userId and the vehicle id must be non-null because toString is called on them
            // directly, and the NullPointerException is not caught here.
            bodyFavToChat.put("userId", userId.toString());
            bodyFavToChat.put("targetFeature", "FAV2CHAT");
            bodyFavToChat.put("eventType", "OPPORTUNITY_EMERGE");

            attributes.put(createNameValueObject("vehicle_id", vehicle.getId().toString()));
            attributes.put(createNameValueObject("user_id", userId.toString()));
            attributes.put(createNameValueObject("cta", "MOBILE ANDROID"));
            attributes.put(createNameValueObject("namespace", page_namespace));
            attributes.put(createNameValueObject("target_feature", "FAV2CHAT"));

            // A vehicle with no user is reported as a dealer with type id "1"; any user object
            // marks it private with type id "2".
            if (vehicle.getUser() == null) {
                attributes.put(createNameValueObject("user_type", "DEALER"));
                attributes.put(createNameValueObject("user_type_id", "1"));
            } else {
                attributes.put(createNameValueObject("user_type", "PRIVATE"));
                attributes.put(createNameValueObject("user_type_id", "2"));
            }

            List< WebAttribute > web_attribute = vehicle.getWeb_attributes();
            for (WebAttribute attr : web_attribute) {
                String attribute_type = attr.getAttribute_type();
                List< WebAttributeValue > values = attr.getValue();
                // Attributes with no values are skipped, and for the rest only the first value is
                // read.
                if (values.isEmpty())
                    continue;

                if (attribute_type.equals("BRAND")
                        || attribute_type.equals("MODEL")
                        || attribute_type.equals("YEAR")
                        || attribute_type.equals("SUBTYPE")
                        || attribute_type.equals("TYPE")
                        || attribute_type.equals("PROVINCE")
                        || attribute_type.equals("CITY")
                        ) {
                    // Each listed type adds two entries with a lowercased name, so a BRAND
                    // attribute adds "brand" with its value and "brand_id" with its id.
                    attributes.put(createNameValueObject(attribute_type.toLowerCase(), values.get(0).getValue()));
                    attributes.put(createNameValueObject(attribute_type.toLowerCase() + "_id", values.get(0).getId()));
                }

                if(attribute_type.equals("PRICE")
                        || attribute_type.equals("MILEAGE")
                        ){
                    // Price and mileage go into metrics as numbers; a non-numeric value makes
                    // Long.valueOf throw NumberFormatException, which the JSONException handler
                    // does not catch.
                    metrics.put(createNameValueObject(attribute_type.toLowerCase(), Long.valueOf(values.get(0).getValue())));
                }
            }

            // Metrics and attributes are attached only after the loop, so a JSONException inside
            // it leaves both arrays off the body.
            bodyFavToChat.put("metrics", metrics);
            bodyFavToChat.put("attributes", attributes);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyFavToChat;
    }

    /**
     * Wraps one pair as {"name":name,"value":value}, the shape used for every attribute and metric
     * entry.
     */
    private JSONObject createNameValueObject(String name, Object value) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("value", value);
        return json;
    }

}
