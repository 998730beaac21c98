package com.daltelin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.daltelin.wizard.models.DealerAdministrator;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Session state kept in the app's default shared preferences, the URLs that carry the stored
 * access token, and the device description sent with messages and leads.
 */
public class Util {

    private static final String ACCESS_TOKEN_PARAMETER = "access_token";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * "" when the key is absent.
     */
    public static String obtainStringFromSharedPreferences(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public static void saveStringInSharedPreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * 0 when the key is absent, never null.
     */
    public static Long obtainLongFromSharedPreferences(Context context, String key) {
        return Long.valueOf(preferences(context).getLong(key, 0L));
    }

    /**
     * A null value removes the key.
     */
    public static void saveLongInSharedPreferences(Context context, String key, Long value) {
        if (value == null) {
            preferences(context).edit().remove(key).apply();
        } else {
            preferences(context).edit().putLong(key, value).apply();
        }
    }

    public static void saveIntInSharedPreferences(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * The dealer is stored as Gson JSON; null when none is stored.
     */
    public static DealerAdministrator obtainDealerFromSharedPreferences(Context context, String key) {
        String json = preferences(context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, DealerAdministrator.class);
    }

    /**
     * A null dealer removes the stored one.
     */
    public static void saveDealerInSharedPreferences(Context context, String key, DealerAdministrator dealer) {
        if (dealer == null) {
            preferences(context).edit().remove(key).apply();
        } else {
            preferences(context).edit().putString(key, new Gson().toJson(dealer)).apply();
        }
    }

    /**
     * The URL with the stored OAuth access token ("accessToken") added as a query parameter,
     * after "?" or, when the URL already has a query, after "&".
     */
    public static String obtainUrlWithOauthTokenFromPreferences(Context context, String url) {
        return addAccessToken(context, url);
    }

    /**
     * Same as {@link #obtainUrlWithOauthTokenFromPreferences}: the access token is the OAuth token.
     */
    public static String obtainUrlWithAccessTokenFromPreferences(Context context, String url) {
        return addAccessToken(context, url);
    }

    private static String addAccessToken(Context context, String url) {
        String token = obtainStringFromSharedPreferences(context, "accessToken");
        try {
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return url + (url.contains("?") ? "&" : "?") + ACCESS_TOKEN_PARAMETER + "=" + token;
    }

    /**
     * Maker, model and Android version of this device, e.g. "Google Pixel 4; Android 10 (API 29)".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; " + getDeviceInfoLite() + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * The operating system and its version, e.g. "Android 10".
     */
    public static String getDeviceInfoLite() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
