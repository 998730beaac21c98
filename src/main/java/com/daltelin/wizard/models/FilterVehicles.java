package com.daltelin.wizard.models;

/**
 * A whole listing search reply: the vehicles under "data" and the page count under "totalPages".
 */
public class FilterVehicles {

    private FilterData data;

    private int totalPages;

    public FilterData getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
