/*
 * Holds one shared FirebaseAnalytics instance and uses it to set the user id. It also builds JSON
 * label strings that describe a vehicle, a new-catalog vehicle or a catalog filter value. The
 * instance is created from the application context on first use, so the app context must be
 * available before the first call. The label builders catch any exception and still return the
 * JSON they built up to that point.
 */
package com.daltelin.util;

import android.os.Handler;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daltelin.R;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.FavoriteVehicle;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.enums.CatalogTypeEnum;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;

import org.json.JSONObject;

public class GoogleAnalyticsPusher {

    private static FirebaseAnalytics analytics;

    public static void initializeAnalytics() {
    }

    /**
     * Creates the instance lazily on the first call and returns the same object on every later
     * call.
     */
    public static FirebaseAnalytics getInstance() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(PatioTuercaApp.getAppContext());
        }

        return analytics;
    }

    /**
     * A null or zero id clears the Firebase user id by passing null. Any other id is prefixed with
     * the country string resource, so 42 becomes "<country>_USER_42".
     */
    public static void setUserId(Long userId) {
        String idUser = null;

        if(userId == null){
            getInstance().setUserId(idUser);
            return;
        }
        //Si el valor que llega en el id de Usuario es 0, no se registra en firebase.
        if (userId.longValue() != 0L) {
            idUser = PatioTuercaApp.getAppContext().getString(R.string.country) + "_USER_" + userId;
            getInstance().setUserId(idUser);
        } else {
            getInstance().setUserId(idUser);
        }
    }

    /**
     * The "tipo" and "tipo_propietario" keys are always empty strings. With Android's org.json,
     * putting a null value removes the key, so null vehicle fields are left out of the label.
     */
    public static String getGoogleAnalyticsLabel(Vehicle vehicle) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("tipo", "");
            jObject.put("subtipo", vehicle.getSubtype());
            jObject.put("marca", vehicle.getBrand());
            jObject.put("modelo", vehicle.getModel());
            jObject.put("tipo_propietario", "");
            jObject.put("anio", vehicle.getYear());
            jObject.put("id", vehicle.getId());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jObject.toString();
    }

    public static String getGoogleAnalyticsLabel(FavoriteVehicle vehicle) {

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("tipo", "");
            jObject.put("subtipo", vehicle.getSubtype());
            jObject.put("marca", vehicle.getBrand());
            jObject.put("modelo", vehicle.getModel());
            jObject.put("tipo_propietario", "");
            jObject.put("anio", vehicle.getYear());
            jObject.put("id", vehicle.getId());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jObject.toString();
    }

    /**
     * Differs from the vehicle labels: subtypes are joined with ", ", "version" is added only when
     * it has non-whitespace text, and the key is "model_id" instead of "id".
     */
    public static String getGoogleAnalyticsLabel(NewVehicleSimple newVehicle, String version) {

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("tipo", "");
            jObject.put("subtipo", TextUtils.join(", ", newVehicle.getSubtypeList()));
            jObject.put("marca", newVehicle.getBrand());
            jObject.put("modelo", newVehicle.getModel());
            jObject.put("tipo_propietario", "");
            jObject.put("anio", newVehicle.getYear());
            if (version != null && version.trim().length() != 0)
                jObject.put("version", version);
            jObject.put("model_id", newVehicle.getModelId());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jObject.toString();
    }

    /**
     * Builds a single-key object whose key is the enum's toString in lower case; a constant that
     * prints as BRAND with value "Kia" gives {"brand":"Kia"}.
     */
    public static String getGoogleAnalyticsLabel(CatalogTypeEnum catalogType, String value) {

        JSONObject jObject = new JSONObject();

        try {
            jObject.put(catalogType.toString().toLowerCase(), value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jObject.toString();
    }

    // Tracking calls are currently no-ops.
    public static void trackerSendView(Handler handler, String screen) {
    }

    public static void trackerSendEvent(Handler handler, String category, String action, String label) {
    }

    public static void trackerSendEvent(Handler handler, String category, String action, String label, int valID) {
    }

    public static void trackerSendEvent(Handler handler, String category, String action, Integer value) {
    }

    public static void trackerSendEvent(Handler handler, String category, String action, Integer value, int valID) {
    }

}
