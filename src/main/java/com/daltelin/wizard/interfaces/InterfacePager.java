/*
 * Pagination contract; its fields are implicitly public static final constants, so implementers
 * must keep page state in their own fields.
 */
package com.daltelin.wizard.interfaces;

public interface InterfacePager {
    int totalPages = 0;
    int itemsByPage = 0;
    int thisPage = 0;
    String desc = "";
    String getPageString();
    void changeLimit(int limit);
    void setTotalPages(int total);
    void passPage();
    boolean hasNextPage();
    int getThisPage();
}
