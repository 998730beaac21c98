/*
 * Builds the URLs and JSON bodies for user requests. Most URLs come from static getters on
 * PatioTuercaApp, some extended with an id, a query string or a timestamp, and each body is a new
 * JSONObject with fixed keys. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.daltelin.wizard.adapters.implementations;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.wizard.interfaces.InterfaceUriAndBodyUser;
import com.daltelin.wizard.models.UserCredentials;
import com.daltelin.wizard.models.UserFilter;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementacion que arma todos las uris y bodys de User
 */

public class UriAndBodyUserImpl implements InterfaceUriAndBodyUser {


    @Override
    public String getPlanUrl(String planId) {
        // planId is joined straight onto the pay-plan base with no separator, so any slash before
        // the id has to come from the base URL itself.
        return PatioTuercaApp.getUserPayPlan().concat(planId);
    }

    @Override
    public JSONObject getBodyPlan(Long dealerId, String planId) {
        // The dealer id is stored as a string under personalPlanId and the plan id under
        // serviceName; if a put throws, null is returned instead of a body, so callers must handle
        // null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceName", planId);
            jsonObject.put("personalPlanId", String.valueOf(dealerId));
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUserToken(List<UserFilter> userFilterList) {
        StringBuilder sb = new StringBuilder(PatioTuercaApp.secureObtainTokenUrl());
        int count = 0;
        if (userFilterList != null) {
            for (UserFilter filter : userFilterList) {
                if (filter != null && filter.getValue() != null && filter.getFilterName() != null) {
                    // The first filter with both a name and a value opens the query with '?' and
                    // each later one adds '&'; labels and values are not URL-encoded. Example:
                    // GRANTTYPE with x, then SCOPE with y, gives base?grant_type=x&scope=y.
                    if (count == 0) {
                        sb.append("?".concat(filter.getFilterName().getLabel()).concat("=")
                                .concat(filter.getValue()));
                        count++;
                    } else {
                        sb.append("&".concat(filter.getFilterName().getLabel()).concat("=").concat(filter.getValue()));
                    }
                }
            }
        }
        // The millisecond timestamp makes each token URL distinct; it is always joined with '&',
        // whether or not a filter opened the query with '?'.
        return sb.toString().concat("&date=" + new Date().getTime());
    }

    @Override
    public JSONObject getObjectCredentials(UserCredentials userCredentials) {
        JSONObject userJSON = new JSONObject();
        try {
            userJSON.put("email", userCredentials.getEmail());
            userJSON.put("password", userCredentials.getPassword());

        } catch (JSONException e) {
            // A JSONException is only logged, and the object is still returned with whatever keys
            // were set before it.
            e.printStackTrace();
        }
        return userJSON;
    }

    @Override
    public JSONObject getEmail(String str) {
        JSONObject emailJSON = new JSONObject();
        try {
            emailJSON.put("email", str);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emailJSON;
    }

    @Override
    public String getTermsAndConditionsUrl() {
        return PatioTuercaApp.termsAndConditionsUrl();
    }

    @Override
    public String getUserSignInUrl() {
        return PatioTuercaApp.userSignInUrl();
    }

    @Override
    public String getRecoverPasswordUrl() {
        return PatioTuercaApp.recoverPasswordUrl();
    }

    @Override
    public String getDashboardUrl() {
        return PatioTuercaApp.dashboardUrl();
    }

    @Override
    public String getAsociatedDealersUrl(long userId, String userToken) {
        // userId is used twice, once as the last path segment and once as the userId query
        // parameter, and the token follows it unencoded.
        return PatioTuercaApp.searchDealersByUserDealerIdUrl().
                concat(String.valueOf(userId)).
                concat("?userId=").concat(String.valueOf(userId)).
                concat("&token=").concat(userToken);
    }


}
