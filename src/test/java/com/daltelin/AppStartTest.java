/*
 * Checks that Robolectric builds the app's own Application class from the manifest, and that its
 * search URL is the secure server URL from server.properties joined with the search path from
 * serviceUrl.properties.
 */
package com.daltelin;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.AssetsPropertyReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromTheManifestAndJoinsItsUrlsFromTheAssets() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PatioTuercaApp);
        AssetsPropertyReader assets = new AssetsPropertyReader(RuntimeEnvironment.getApplication());
        Properties server = assets.getProperties("server.properties");
        Properties paths = assets.getProperties("serviceUrl.properties");
        // A localhost prefix keeps the app's secure requests on this machine rather than sending
        // them to a remote host.
        assertTrue(server.getProperty("server.secure.url").startsWith("http://localhost:"));
        assertEquals(server.getProperty("server.secure.url") + paths.getProperty("service.search.url"),
                PatioTuercaApp.searchUrl());
    }
}
