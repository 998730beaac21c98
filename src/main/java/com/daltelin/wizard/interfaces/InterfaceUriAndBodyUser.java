/*
 * Builds the URLs and JSON bodies for user endpoints: password recovery, sign-in, tokens,
 * associated dealers, dashboard, plans, and terms and conditions.
 */
package com.daltelin.wizard.interfaces;

import com.daltelin.wizard.models.UserCredentials;
import com.daltelin.wizard.models.UserFilter;

import java.util.List;

import org.json.JSONObject;

public interface InterfaceUriAndBodyUser {
    String getRecoverPasswordUrl();
    JSONObject getEmail(String email);
    JSONObject getObjectCredentials(UserCredentials userCredentials);
    String getUserSignInUrl();
    String getUserToken(List<UserFilter> userFilters);
    String getAsociatedDealersUrl(long userId, String token);
    String getDashboardUrl();
    String getPlanUrl(String token);
    String getTermsAndConditionsUrl();
    JSONObject getBodyPlan(Long dealerId, String token);
}
