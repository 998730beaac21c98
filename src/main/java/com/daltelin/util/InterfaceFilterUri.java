/*
 * Lists query-string fragments for the sort order and declares how a filter builder sets and reads
 * that order and builds filter URLs. Each fragment starts with "&", so it is appended after a
 * query that already has a parameter. The @StringDef annotations let lint limit each setter to its
 * own group of constants.
 */
package com.daltelin.util;

import androidx.annotation.StringDef;

import com.daltelin.model.TypeNameCount;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface InterfaceFilterUri {

    /**
     * Ascending orders such as PRICE_ASC give no direction and rely on the server default, while
     * others state ",ASC" or ",DESC" explicitly.
     */
    public static final String CONNECTED = "&order_by=connected,DESC";
    public static final String PRICE_DESC = "&order_by=price,DESC";
    public static final String PRICE_ASC = "&order_by=price";
    public static final String YEAR_DESC = "&order_by=year,DESC";
    public static final String YEAR_ASC = "&order_by=year";
    public static final String CITY = "&order_by=city,DESC";
    public static final String CITY_ASC = "&order_by=city,ASC";
    public static final String RELEVANCE = "&order_by=relevance,ASC";
    public static final String PUBLISHED = "&order_by=published-at,DESC";
    public static final String PUBLISHED_ASC = "&order_by=published-at,ASC";
    public static final String HIGHLIGTHER = "&order_by=highlighted,DESC";
    public static final String MILEAGE_DESC = "&order_by=mileage,DESC";
    public static final String MILEAGE_ASC = "&order_by=mileage";

    public static final String orderBy="";
    /**
     * The new-vehicle fragments use the parameter name "order-by" with a hyphen, not "order_by",
     * and sort on nested fields.
     */
    public static final String NEW_SUBTYPE_DESC = "&order-by=versionRaws.subtype.name,DESC";
    public static final String NEW_SUBTYPE_ASC = "&order-by=versionRaws.subtype.name";
    public static final String NEW_PRICE_ASC = "&order-by=versionRaws.price";
    public static final String NEW_PRICE_DESC = "&order-by=versionRaws.price,DESC";
    public static final String NEW_BRAND_MODEL = "&order-by=brand.name,model.name";


    /**
     * Source retention means the check is done by lint only; at runtime any String is accepted.
     */
    @StringDef({CONNECTED, PRICE_DESC, PRICE_ASC, PUBLISHED ,YEAR_DESC, YEAR_ASC, CITY, CITY_ASC,RELEVANCE, HIGHLIGTHER, MILEAGE_DESC, NEW_BRAND_MODEL, NEW_PRICE_ASC,
            NEW_PRICE_DESC, NEW_SUBTYPE_ASC, NEW_SUBTYPE_DESC, MILEAGE_ASC,PUBLISHED_ASC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface optionsOrderBy {
    }

    /**
     * The subset allowed for the new-vehicle catalog, used by setNewOrderBy.
     */
    @StringDef({NEW_BRAND_MODEL, NEW_SUBTYPE_ASC, NEW_SUBTYPE_DESC, NEW_PRICE_ASC, NEW_PRICE_DESC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface optionsOrderByNew {
    }

    public void setOrderBy(@optionsOrderBy String order);

    public void setNewOrderBy(@optionsOrderByNew String order);

    public String getOrderBy();

    public String getUrlTextFilter(String text);

    /**
     * Takes the request, the list of type counts and the filter string, and returns a filter URL
     * for the new-vehicle catalog; getUrlFilter has the same parameters for the regular listing.
     */
    public String getNewUrlFilter(String request, List<TypeNameCount> initial, String filter);

    public String getUrlFilter(String request, List<TypeNameCount> initial, String filter);

}
