package com.daltelin.util;

/**
 * Paging state of a list request: the page to ask for (1 first), the total the server reported
 * and an optional page size. getPageString() is the query fragment added to a URL that already
 * has a query, e.g. "&page=2" or "&page=2&limit=20".
 */
public class Pager implements com.daltelin.InterfacePager, com.daltelin.wizard.interfaces.InterfacePager {

    private int thisPage = 1;
    private int totalPages = 0;
    private int itemsByPage = 0;

    @Override
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public void passPage() {
        thisPage++;
    }

    @Override
    public boolean hasNextPage() {
        return thisPage < totalPages;
    }

    @Override
    public int getThisPage() {
        return thisPage;
    }

    /**
     * Back to the first page, with no total known.
     */
    public void reset() {
        thisPage = 1;
        totalPages = 0;
    }

    /**
     * Page size; 0 leaves it to the server.
     */
    @Override
    public void changeLimit(int limit) {
        itemsByPage = limit;
    }

    @Override
    public String getPageString() {
        return "&page=" + thisPage + (itemsByPage > 0 ? "&limit=" + itemsByPage : "");
    }
}
