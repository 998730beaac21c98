/*
 * Robolectric tests of two behaviours of JsonObjectPTTokenizedRequest. The Authorization header is
 * expected to be absent until addAuthorizationHeader() is called, and then to hold the value saved
 * in shared preferences under "accessToken". The priority is expected to read NORMAL until
 * setPriority changes it. Each test builds its request through request().
 */
package com.daltelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectPTTokenizedRequestTest {

    /**
     * The application context is used for both the preference write and the request, so the
     * request is expected to see the token the test saves.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private JsonObjectPTTokenizedRequest request() {
        return new JsonObjectPTTokenizedRequest(Request.Method.POST, "http://localhost:8080/images/1", null,
                response -> { }, error -> { }, false, context);
    }

    @Test
    public void authorizationHeaderCarriesTheStoredAccessTokenOnlyWhenAdded() throws Exception {
        Util.saveStringInSharedPreferences(context, "accessToken", "token-1");
        JsonObjectPTTokenizedRequest request = request();
        // The token is already stored at this point, yet the headers must still be empty: only the
        // explicit call below is expected to add it.
        assertTrue(request.getHeaders().isEmpty());

        request.addAuthorizationHeader();
        assertEquals("token-1", request.getHeaders().get("Authorization"));
    }

    @Test
    public void priorityIsNormalUntilSet() {
        JsonObjectPTTokenizedRequest request = request();
        assertEquals(Request.Priority.NORMAL, request.getPriority());

        request.setPriority(Request.Priority.IMMEDIATE);
        assertEquals(Request.Priority.IMMEDIATE, request.getPriority());
    }
}
