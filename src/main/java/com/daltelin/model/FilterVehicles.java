package com.daltelin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole search reply: the page of vehicles with the possible filters under "data", and the
 * page count under "totalPages".
 */
public class FilterVehicles {

    private FilterData data;

    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * The vehicles of this page, marked as favorites by FilterData.
     */
    public List<Vehicle> getVehicleslist() {
        return data.getVehicleList();
    }

    /**
     * Every filter of every filter type, each stamped with its type enum.
     */
    public ArrayList<TypeNameCount> getPosiblesFilters() {
        return new ArrayList<>(data.getFilterList());
    }
}
