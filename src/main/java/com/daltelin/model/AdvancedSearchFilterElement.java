/*
 * Holds one search filter as a name with a from and to value, keyed by an id. Equality and hashing
 * use only the id, so collections treat two elements with the same id as one filter whatever their
 * values are.
 */
package com.daltelin.model;

public class AdvancedSearchFilterElement {
    private Long id;
    private String filterName;
    private String filterValueFrom;
    private String filterValueTo;

    public AdvancedSearchFilterElement() {
    }

    /**
     * The first argument becomes id, and filterValue becomes the from value.
     */
    public AdvancedSearchFilterElement(Long typeNameCountId, String filterName, String filterValue, String filterValueTo) {
        this.id = typeNameCountId;
        this.filterName = filterName;
        this.filterValueFrom = filterValue;
        this.filterValueTo = filterValueTo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterValueFrom() {
        return filterValueFrom;
    }

    public void setFilterValueFrom(String filterValueFrom) {
        this.filterValueFrom = filterValueFrom;
    }

    public String getFilterValueTo() {
        return filterValueTo;
    }

    public void setFilterValueTo(String filterValueTo) {
        this.filterValueTo = filterValueTo;
    }

    /**
     * Compares only id, so elements with id 5 but different names or ranges are equal, and two
     * elements with null ids are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdvancedSearchFilterElement)) return false;

        AdvancedSearchFilterElement that = (AdvancedSearchFilterElement) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
