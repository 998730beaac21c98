/*
 * Builds the listing filter query; the constants are order_by fragments that begin with "&", and
 * PUBLISHED also adds desc.
 */
package com.daltelin.wizard.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InterfaceUriFilter {
    String PUBLISHED = "&order_by=PUBLISHED&desc";
    String CONFIRMED_AT = "&order_by=CONFIRMED_AT";
    String HIGHLIGHTED = "&order_by=HIGHLIGHTED";

    String getUrlFilter(String type);
    void setOrderBy(String option);
    String getOrderBy();

    /**
     * With SOURCE retention the compiler discards this annotation, so it is not visible at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface optionsOrderBy{}
}
