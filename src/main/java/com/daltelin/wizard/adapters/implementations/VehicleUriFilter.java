/*
 * Appends an ordering suffix to a vehicle search URL: the caller's orderBy when it is non-empty,
 * otherwise an order by PUBLISHED, descending.
 */
package com.daltelin.wizard.adapters.implementations;

import com.daltelin.wizard.interfaces.InterfaceUriFilter;

/**
 * Clase que realiza y devuelve filtros para vehiculos de los clientes
 */

public class VehicleUriFilter implements InterfaceUriFilter {

    /**
     * Empty or null selects the default suffix; a value that is set is appended verbatim, so it
     * must carry its own '&'.
     */
    protected String orderBy = "";


    @Override
    public String getUrlFilter(String url) {

        StringBuilder filterVariables = new StringBuilder();
        filterVariables.append(url);
        if (orderBy != null && orderBy.length() > 0) {
            filterVariables.append(orderBy);
        } else {
            filterVariables.append("&order_by=PUBLISHED&desc");
        }
        return filterVariables.toString();
    }

    @Override
    public String getOrderBy() {
        return orderBy;
    }

    @Override
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
