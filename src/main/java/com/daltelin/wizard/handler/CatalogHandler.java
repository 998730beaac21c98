/*
 * Keeps the client's catalogs, publication status types and paged vehicle list in memory and
 * refreshes them through asynchronous VehicleService requests. Each request method reports to its
 * listener with an integer code: 1 when data was stored, 2 for a null response and 3 for an empty
 * one. Dealer publications build up across pages tracked by the shared Pager: page 1 empties the
 * list, later pages merge in by vehicle id, and the merged list is re-sorted newest first.
 */
package com.daltelin.wizard.handler;

import android.content.Context;

import com.android.volley.Response;
import com.daltelin.util.Pager;
import com.daltelin.util.Util;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.interfaces.InterfaceUriFilter;
import com.daltelin.wizard.models.Catalog;
import com.daltelin.wizard.models.FilterVehicles;
import com.daltelin.wizard.models.StatusWithTypes;
import com.daltelin.wizard.models.Vehicle;
import com.daltelin.wizard.models.VehicleType;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handler que maneja los publicaciones del cliente
 */

public class CatalogHandler {

    private Context context;

    /**
     * Built once in the constructor and used by pullTypesByStatus and getDealerPublications;
     * pullCatalog creates its own instances.
     */
    private UriService uriService;
    private VehicleService vehicleService;
    /**
     * Last non-empty response of getDealerPublications, kept after its vehicles are merged into
     * vehicleList.
     */
    private FilterVehicles filterVehicles;
    /**
     * getDealerPublications reads its current page to decide whether to clear the list and sets
     * its total from each non-empty response.
     */
    private Pager pager;
    private VehicleType vehicleType;

    public static final String EXTRAS = "EXTRAS";
    public static final String COLOR = "COLOR";
    public static final String INTERIOR = "INTERIOR";
    public static final String SUBTYPE = "SUBTYPE";
    public static final String SPECIAL_EXTRAS = "SPECIAL-EXTRAS";
    public static final String SPECIAL_TYPES = "SPECIAL-TYPES";
    public static final String CURRENCY = "CURRENCY";
    public static final String TRANSMISSION = "TRANSMISSION";
    public static final String TRACTION = "TRACTION";
    public static final String PLAN = "TYPE-PLAN";
    public static final String PROVINCE = "PROVINCE";
    public static final String FUEL = "FUEL";
    public static final String DRIVE = "DRIVE";
    public static final String STEERING = "STEERING";
    public static final String MILEAGE = "MILEAGE";
    public static final String LAST_DIGIT = "LAST_DIGIT";
    public static final String WINDOW = "WINDOW";
    public static final String HEATING = "HEATING-SYSTEM";

    /**
     * Catalogs from pullCatalog, matched by name after trimming and lower-casing.
     */
    private List<Catalog> catalog;
    private List<StatusWithTypes> statusTypesList;
    private List<Vehicle> vehicleList;

    public CatalogHandler(Context context) {

        this.context = context;
        uriService = new UriService();
        vehicleService = new VehicleService();

        pager = new Pager();

        if (catalog == null) {
            catalog = new ArrayList<>();
        }

        if (statusTypesList == null) {
            statusTypesList = new ArrayList<>();
        }

        if (vehicleList == null) {
            vehicleList = new ArrayList<>();
        }
    }


    /**
     * Fetches the catalogs for the given vehicle type and appends them to the stored list without
     * clearing it, so getCatalogByName returns the first entry with a matching name.
     */
    public void pullCatalog(final HandlerCallback.listener listener, VehicleType vehicleType) {

        if (this.vehicleType != null) {
            if (this.vehicleType != null) {
                if (this.vehicleType.getId() == this.vehicleType.getId()) {
                    listener.onResponse(1);
                }
            }
        }

        VehicleService vehicleService;
        UriService uriService;

        vehicleService = new VehicleService();
        uriService = new UriService();


        vehicleService.getCategories(new Response.Listener<ArrayList<Catalog>>() {
            @Override
            public void onResponse(ArrayList<Catalog> response) {
                if (response == null) {
                    listener.onResponse(2);
                    return;
                }

                // An empty response reports 3 but does not return, so the empty addAll still runs
                // and 1 is reported after it.
                if (response.size() == 0) {
                    listener.onResponse(3);

                }

                catalog.addAll(response);

                listener.onResponse(1);

            }
        }, uriService, context, vehicleType);

    }


    /**
     * Linear search comparing trimmed, lower-cased names; returns the first match or null, and
     * name must not be null.
     */
    public Catalog getCatalogByName(String name) {

        Catalog c1;

        for (int i = 0; i < catalog.size(); i++) {

            c1 = catalog.get(i);

            if (c1.getName().toLowerCase().trim().equals(name.toLowerCase().trim())) {

                return c1;

            }


        }


        return null;

    }


    /**
     * Removes every stored catalog whose name matches the given one, trimmed and case-insensitive,
     * and appends the new one at the end; when nothing matches the list stays unchanged and the
     * catalog is not added.
     */
    public void setCatalog(Catalog catalog) {

        Catalog oldCatalog;
        boolean found = false;

        // Walking from the end keeps remove(i) from shifting the indices still to be visited.
        for (int i = this.catalog.size() - 1; i >= 0; i--) {

            oldCatalog = this.catalog.get(i);

            if (oldCatalog.getName().toLowerCase().trim().equals(catalog.getName().toLowerCase().trim())) {

                this.catalog.remove(i);

                found = true;

            }

        }

        if (found) {
            this.catalog.add(catalog);
        }

    }

    /**
     * True only when the first catalog with a matching name has a non-empty attribute list.
     */
    public boolean hasThisCatalog(String key) {
        if (catalog != null) {

            for (Catalog c1 : catalog) {

                if (c1.getName().toLowerCase().trim().equals(key.toLowerCase().trim())) {

                    if (c1.getAttributes() != null && c1.getAttributes().size() > 0) {

                        return true;

                    }

                    // Only the first catalog with this name is checked
                    return false;

                }

            }


        }

        return false;

    }


    public boolean isLoad() {

        return catalog != null && catalog.size() > 0 ? true : false;

    }


    public List<Catalog> getCatalog() {
        return catalog;
    }


    /**
     * Sends the logged user id from shared preferences with the status ids; the stored list is
     * replaced only on a non-empty response, so null or empty answers leave the earlier list in
     * place.
     */
    public void pullTypesByStatus(int[] statusIds, final HandlerCallback.listener listener) {
        Long loggedUserId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");

        vehicleService.getDealerPublicationStatusWithTypes(new Response.Listener<List<StatusWithTypes>>() {
            @Override
            public void onResponse(List<StatusWithTypes> response) {
                if (response == null) {
                    listener.onResponse(2);
                    return;
                }

                if (response.size() == 0) {
                    listener.onResponse(3);
                    return;
                }

                statusTypesList.clear();

                statusTypesList.addAll(response);

                listener.onResponse(1);

            }
        }, uriService, context, loggedUserId, statusIds);

    }


    public void getDealerPublications(int vehicleTypeId, String currency, InterfaceUriFilter interfaceUriFilter, final HandlerCallback.listener listener,
                                      String brand, String model, Integer year) {
        Long loggedUserId = Util.obtainLongFromSharedPreferences(context, "loggedUserId");

        // Page 1 starts a fresh list and later pages merge into what earlier pages loaded. The
        // clear happens before the request, so the list is empty even if the request then fails.
        if (pager.getThisPage() == 1) {
            this.vehicleList.clear();
        }

        vehicleService.getDealerPublications(new Response.Listener<FilterVehicles>() {
            @Override
            public void onResponse(FilterVehicles response) {
                // A null response, data or vehicle list reports 2; an empty page reports 3 and
                // leaves the list and page total as they were.
                if (response != null && response.getData() != null && response.getData().getVehicleList() != null) {

                    if (response.getData().getVehicleList().size() == 0) {

                        listener.onResponse(3);

                    } else {


                        filterVehicles = response;

                        addNewVehicles(filterVehicles.getData().getVehicleList());

                        sortVehicles();

                        // The page total is taken from the latest response only after its vehicles
                        // are merged.
                        pager.setTotalPages(filterVehicles.getTotalPages());

                        listener.onResponse(1);

                    }


                } else {

                    listener.onResponse(2);

                }
            }
        }, uriService, interfaceUriFilter, context, loggedUserId, currency, vehicleTypeId, pager, brand, model, year);

    }

    private void sortVehicles() {

        // Newest confirmedAt first. Vehicles without a confirmedAt date go last.
        Collections.sort(this.vehicleList, new Comparator<Vehicle>() {
            @Override
            public int compare(Vehicle lhs, Vehicle rhs) {

                if (lhs.getConfirmedAt() != null && rhs.getConfirmedAt() != null) {

                    // rhs is the receiver, which reverses the natural order so that later dates
                    // come first.
                    return rhs.getConfirmedAt().compareTo(lhs.getConfirmedAt());

                } else {

                    // With one date missing, a null lhs returns 1 and moves after rhs, while a
                    // null rhs returns -1; two nulls compare equal.
                    return lhs.getConfirmedAt() == null ? (rhs.getConfirmedAt() == null ? 0 : 1) : -1;

                }
            }
        });

    }

    /**
     * A replaced vehicle keeps the position of its first appearance in the LinkedHashMap. Example:
     * existing [A1, B1] merged with [B2, C1] gives [A1, B2, C1]; repeated ids within one page also
     * collapse to the last one.
     */
    private void addNewVehicles(List<Vehicle> newList) {

        // Keyed by id so newer entries replace older ones while keeping insertion order
        HashMap<Object, Vehicle> vehicleMap = new LinkedHashMap<>();

        for (Vehicle vehicle : this.vehicleList) {
            vehicleMap.put(vehicle.getId(), vehicle);
        }

        for (Vehicle vehicle : newList) {

            vehicleMap.put(vehicle.getId(), vehicle);

        }

        // A new list object is assigned, so a list obtained earlier from getVehicleList does not
        // see this or later merges.
        this.vehicleList = new ArrayList<>(vehicleMap.values());

    }


    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public List<StatusWithTypes> getStatusTypesList() {
        return statusTypesList;
    }

    public Pager getPager() {
        return pager;
    }




}
