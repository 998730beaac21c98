/*
 * Robolectric tests of Util's shared-preference helpers and of its URL helpers, which append the
 * saved "accessToken" value. Absent keys are expected to read as 0L and "". A URL without a query
 * is expected to get "?access_token=", and one that already has a query "&access_token=".
 */
package com.daltelin.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void absentPreferencesReadAsZeroAndEmptyText() {
        assertEquals(Long.valueOf(0L), Util.obtainLongFromSharedPreferences(context, "loggedUserId"));
        assertEquals("", Util.obtainStringFromSharedPreferences(context, "loggedUserToken"));

        Util.saveLongInSharedPreferences(context, "loggedUserId", 42L);
        // Saving null is expected to read back as "", the same as a key that was never saved.
        Util.saveStringInSharedPreferences(context, "loggedUserToken", null);
        assertEquals(Long.valueOf(42L), Util.obtainLongFromSharedPreferences(context, "loggedUserId"));
        assertEquals("", Util.obtainStringFromSharedPreferences(context, "loggedUserToken"));
    }

    @Test
    public void tokenUrlsAddTheStoredAccessTokenWithOrWithoutAQuery() {
        Util.saveStringInSharedPreferences(context, "accessToken", "abc");

        assertEquals("http://localhost:8080/users/7?access_token=abc",
                Util.obtainUrlWithOauthTokenFromPreferences(context, "http://localhost:8080/users/7"));
        assertEquals("http://localhost:8080/favorites/7?tst=0.5&access_token=abc",
                Util.obtainUrlWithOauthTokenFromPreferences(context, "http://localhost:8080/favorites/7?tst=0.5"));
        // The AccessToken variant is expected to join the token the same way as the Oauth variant,
        // here after two existing query parameters.
        assertEquals("http://localhost:8080/types?status=1&userId=7&access_token=abc",
                Util.obtainUrlWithAccessTokenFromPreferences(context, "http://localhost:8080/types?status=1&userId=7"));
    }
}
