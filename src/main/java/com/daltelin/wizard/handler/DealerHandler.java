/*
 * Manages the logged-in dealer session and dealer lookups. Session data lives in shared
 * preferences under keys such as loggedDealer, loggedDealerId and loggedUserId: the getters read
 * it back on each call, changeSessionDealerByPosition switches the active dealer id, and logOut
 * resets the session keys and opens SelectOldOrNewCatalogActivity. The other methods start
 * asynchronous service requests, store a non-null result in a field and report 1 to the listener,
 * or 2 on a null result. Brands, models and years all go into the single filters field, so it
 * holds whichever of those responses came last.
 */
package com.daltelin.wizard.handler;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.daltelin.SelectOldOrNewCatalogActivity;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.Util;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.interfaces.InterfaceUriAndBodyUser;
import com.daltelin.wizard.models.Dealer;
import com.daltelin.wizard.models.DealerAdministrator;
import com.daltelin.wizard.models.GenericObjectModelWithName;
import com.daltelin.wizard.models.PublicationObject;
import com.daltelin.wizard.models.VehicleType;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.UserService;
import com.daltelin.wizard.services.VehicleService;

import java.util.ArrayList;

/**
 * Clase que maneja a los concesionarios
 */

public class DealerHandler {

    private Context context;
    /**
     * Replaced by getDealerPublications on each non-null response.
     */
    private ArrayList<PublicationObject> publications;
    private ArrayList<VehicleType> userVehicleTypes;
    /**
     * Raw list shared by getDealerBrand, getDealerModels and getYearsByTypes; its element type
     * depends on which of them completed last.
     */
    private ArrayList filters;

    public DealerHandler(Context context) {

        this.context = context;
        publications = new ArrayList<>();
        userVehicleTypes = new ArrayList<>();
    }

    /**
     * Returns the stored administrator's dealer whose id matches loggedDealerId, or null when no
     * administrator is stored or no dealer matches.
     */
    public Dealer getActiveDealer() {
        DealerAdministrator dealerAdministrator = Util.obtainDealerFromSharedPreferences(context, "loggedDealer");
        if (dealerAdministrator == null) {
            return null;
        }

        Long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedDealerId");
        for (Dealer d : dealerAdministrator.getDealers()) {
            if (dealerId.equals(d.getId())) {
                return d;
            }
        }
        return null;
    }

    public DealerAdministrator getDealerAdministrator() {
        return Util.obtainDealerFromSharedPreferences(context, "loggedDealer");
    }

    /**
     * pos indexes the stored administrator's dealer list, so an administrator must be stored and
     * pos in range; only the id is saved, and later getActiveDealer calls look this dealer up by
     * it.
     */
    public Dealer changeSessionDealerByPosition(int pos) {
        DealerAdministrator dealerAdministrator = Util.obtainDealerFromSharedPreferences(context, "loggedDealer");
        Dealer d = dealerAdministrator.getDealers().get(pos);
        Util.saveLongInSharedPreferences(context, "loggedDealerId", d.getId());
        return d;
    }

    public void logOut() {

        // Keys are overwritten with null, an empty string or 0 rather than removed.
        Util.saveDealerInSharedPreferences(context, "loggedDealer", null);
        Util.saveStringInSharedPreferences(context, "loggedUserToken", "");
        Util.saveLongInSharedPreferences(context, "loggedUserId", 0L);
        Util.saveLongInSharedPreferences(context, "loggedDealerId", 0L);
        Util.saveStringInSharedPreferences(context, "loggedUserEmail", "");
        Util.saveLongInSharedPreferences(context, "loggedUserFacebookId", 0L);
        GoogleAnalyticsPusher.setUserId(null);
        Intent intent = new Intent(this.context, SelectOldOrNewCatalogActivity.class);
        // CLEAR_TOP removes activities above an existing instance of the target, and NEW_TASK lets
        // the start work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Refreshes the dealers of the stored administrator, which must already be in shared
     * preferences when the response arrives.
     */
    public void getAssociatedDealers(final HandlerCallback.listener listener, InterfaceUriAndBodyUser interfaceUriAndBodyUser) {

        new UserService(context).getAsociatedDealers(new Response.Listener<ArrayList<Dealer>>() {
            @Override
            public void onResponse(ArrayList<Dealer> response) {
                DealerAdministrator dealerAdministrator = Util.obtainDealerFromSharedPreferences(context, "loggedDealer");
                // A non-null list replaces the administrator's dealers and is saved back before
                // reporting 1; a null response logs out and reports 2.
                if (response != null) {
                    dealerAdministrator.setDealers(response);
                    Util.saveDealerInSharedPreferences(context, "loggedDealer", dealerAdministrator);
                    listener.onResponse(1);
                } else {
                    if (response != null && response.size() == 0) {
                        logOut();
                        listener.onResponse(3);
                    } else {
                        logOut();
                        listener.onResponse(2);
                    }
                }
            }
        }, interfaceUriAndBodyUser);
    }


    /**
     * On a null response the earlier publications list is kept and only 2 is reported.
     */
    public void getDealerPublications(final HandlerCallback.listener listener) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();

        vehicleService.listPublicationsByStatus(new Response.Listener<ArrayList<PublicationObject>>() {
            @Override
            public void onResponse(ArrayList<PublicationObject> response) {
                if (response != null) {
                    publications = response;
                    listener.onResponse(1);
                } else {
                    listener.onResponse(2);
                }
            }
        }, uriService, context);
    }

    /**
     * id is passed to getVehiclesTypesByUser, and a non-null result replaces userVehicleTypes.
     */
    public void getDealerVehicleTypes(final HandlerCallback.listener listener, int id) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getVehiclesTypesByUser(new Response.Listener<ArrayList<VehicleType>>() {
            @Override
            public void onResponse(ArrayList<VehicleType> response) {
                if (response != null) {
                    userVehicleTypes = response;
                    listener.onResponse(1);
                } else {
                    listener.onResponse(2);
                }
            }
        }, uriService, context, id);

    }

    /**
     * Brands for the transport type and dealer overwrite filters.
     */
    public void getDealerBrand(final HandlerCallback.listener listener, int transportTypeId, long dealerId) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getBrandsByType(new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> response) {
                if (response != null) {
                    filters = response;
                    listener.onResponse(1);
                } else {
                    listener.onResponse(2);
                }
            }
        }, uriService, context, transportTypeId, dealerId );
    }

    /**
     * Models for the transport type and dealer overwrite filters, replacing any brands stored
     * there.
     */
    public void getDealerModels(final HandlerCallback.listener listener, int transportTypeId, long dealerId) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getModelsByBrands(new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> response) {
                if (response != null) {
                    filters = response;
                    listener.onResponse(1);
                } else {
                    listener.onResponse(2);
                }
            }
        }, uriService, context, transportTypeId, dealerId );
    }

    /**
     * The year range for the transport type and dealer overwrites filters with a list of Integer.
     */
    public void getYearsByTypes(final HandlerCallback.listener listener, int transportTypeId, long dealerId) {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        vehicleService.getYearRangeByType(new Response.Listener<ArrayList<Integer>>() {

            @Override
            public void onResponse(ArrayList<Integer> response) {
                if (response != null) {
                    filters = response;
                    listener.onResponse(1);
                } else {
                    listener.onResponse(2);
                }
            }
        }, uriService, context, transportTypeId, dealerId );
    }


    public ArrayList<PublicationObject> getPublications() {
        return this.publications;
    }

    public ArrayList<VehicleType> getUserVehicleTypes() {
        return userVehicleTypes;
    }

    /**
     * Raw type, so callers must know which request filled it last before casting its elements.
     */
    public ArrayList getFilters () {
        return filters;
    }

    public void setUserVehicleTypes(ArrayList<VehicleType> userVehicleTypes) {
        this.userVehicleTypes = userVehicleTypes;
    }
}
