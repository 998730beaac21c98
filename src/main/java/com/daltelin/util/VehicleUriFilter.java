/*
 * Builds the query URLs for vehicle listing searches by appending parameters to a base URL. Each
 * builder appends "?", its first parameter, then the shared orderBy text, then one parameter per
 * filter entry. getUrlFilter and getUrlTextFilter fall back to highlighted-first ordering, and
 * getNewUrlFilter falls back to price ordering. setOrderBy and setNewOrderBy both write the same
 * field, so the last call wins for every builder.
 */
package com.daltelin.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.TypeNameCount;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.List;

public class VehicleUriFilter implements InterfaceFilterUri {

    /**
     * Appended as-is, so a non-empty value must start with "&". The default "" is not null, so it
     * adds nothing and the default-ordering branches run only after setOrderBy(null).
     */
    protected String orderBy = "";

    @Override
    public String getUrlFilter(String baseURL, List<TypeNameCount> listCounts, String type) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseURL);
        try {
            sb.append("?");
            // With a null type the next parameter begins with "&", which gives "?&...".
            if(type != null){
                sb.append("type");
                sb.append("[]=");
                sb.append(URLEncoder.encode(type, "utf-8"));
            }

            if(orderBy != null){
                sb.append(orderBy);
            }else {
                sb.append("&order_by=highlighted,DESC");
            }
            if (listCounts != null) {
                // Entries that are null, have a null name or have the literal name "null" are
                // skipped.
                for (TypeNameCount tnc: listCounts) {
                    if (tnc != null && tnc.getName() != null && !tnc.getName().equals("null")) {
                        sb.append("&");
                        // The parameter key is the enum constant's toString() followed by "[]=",
                        // so repeated keys form an array parameter.
                        sb.append(tnc.getTypeEnum().toString());
                        sb.append("[]=");
                        // strip accents before encoding
                        sb.append(URLEncoder.encode(
                                Normalizer.normalize(tnc.getName(), Normalizer.Form.NFD)
                                        .replaceAll("[^\\p{ASCII}]", ""), "utf-8"));
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.log(Log.VERBOSE, "VehicleUriFilter error", "crash omited by:" + e.toString());
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public String getNewUrlFilter(String baseURL, List<TypeNameCount> listCounts, String type){
        StringBuilder sb = new StringBuilder();
        sb.append(baseURL);
        String site = "site=" + PatioTuercaApp.newVehicleSite();
        sb.append("?");
        sb.append(site);
        try {
            // The type goes under a plain "types=" key, unlike the "type[]=" key in getUrlFilter.
            sb.append("&types=");
            sb.append(URLEncoder.encode(type, "utf-8"));
            if (orderBy != null) {
                sb.append(orderBy);
            } else {
                sb.append("&order-by=versionRaws.price");
            }
            if (listCounts != null) {
                for (TypeNameCount tnc: listCounts) {
                    sb.append("&");
                    // An enum constant X becomes the key "xs=", lowercased with an "s" added.
                    // Names are encoded unchanged, without accent stripping.
                    sb.append(tnc.getTypeEnum().toString().toLowerCase());
                    sb.append("s=");
                    sb.append(URLEncoder.encode(tnc.getName(), "utf-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public String getOrderBy() {
        return this.orderBy;
    }

    @Override
    public String getUrlTextFilter(String text) {
        StringBuilder sb = new StringBuilder();
        // The base URL comes from the app's open-text search endpoint, not from a caller argument.
        sb.append(PatioTuercaApp.getSearchOpenText());

        try {
            sb.append("?");
            // Spaces in the text become "+" under form encoding.
            sb.append("fts=" + URLEncoder.encode(text, "UTF-8"));

            if(orderBy != null){
                sb.append(orderBy);
            }else {
                sb.append("&order_by=highlighted,DESC");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public void setNewOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

}
