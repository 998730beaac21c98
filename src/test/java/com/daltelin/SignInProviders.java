package com.daltelin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.UnknownServiceException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Facebook and Google sign-in providers, which can't be reached here. The SDKs are the real ones:
 * the test answers the screen the SDK opened (Facebook's login screen, Google's sign-in hub) with the account the
 * provider would return, through the activity result the SDK waits for, and Facebook's Graph API answers "/me" for
 * that account (HTTPS to graph.facebook.com is served by {@link GraphMe}; every other HTTPS host is unreachable).
 */
final class SignInProviders {

    /** The account Graph's "/me" answers for; kept in a system property so that every sandbox sees the same. */
    private static final String ME = "standin.facebook.me";

    private SignInProviders() {
    }

    /** Answers the Facebook login screen that {@code screen} opened: the user signs in as this account. */
    static void facebook(Activity screen, String id, String firstName, String lastName, String email) throws Exception {
        GraphMe.install();
        JSONObject me = new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName);
        if (email != null) me.put("email", email);
        System.setProperty(ME, me.toString());
        Intent login = opened(screen);
        Object request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token-" + id, FacebookSdk.getApplicationId(), id, Arrays.asList("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), new Date(), null);
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) result.invoke(null, request, token));
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, data);
    }

    /** Answers the Google sign-in hub that {@code screen} opened: the user picks this account, which Google keeps signed in. */
    static void google(Activity screen, String id, String givenName, String familyName, String email) throws Exception {
        Constructor<GoogleSignInAccount> make = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class, String.class,
                String.class, String.class, android.net.Uri.class, String.class, long.class, String.class, java.util.List.class,
                String.class, String.class);
        make.setAccessible(true);
        GoogleSignInAccount account = make.newInstance(3, id, null, email, givenName + " " + familyName, null, null,
                System.currentTimeMillis() / 1000 + 3600, "obfuscated-" + id, new ArrayList<Scope>(), givenName, familyName);
        Storage.getInstance(screen).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
        Intent hub = opened(screen);
        shadowOf(screen).receiveResult(hub, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    /** Answers the Google sign-in hub with a failure status (e.g. 12501, the user closed it). */
    static void googleFails(Activity screen, int statusCode) {
        Intent hub = opened(screen);
        shadowOf(screen).receiveResult(hub, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(statusCode)));
    }

    /** The provider's screen that {@code screen} started for a result. */
    private static Intent opened(Activity screen) {
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** HTTPS as seen from here: graph.facebook.com answers "/me" with the fields asked for; other hosts are unreachable. */
    static final class GraphMe extends HttpURLConnection {

        static synchronized void install() {
            if (System.getProperty(ME + ".installed") != null) return;
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected java.net.URLConnection openConnection(URL url) {
                    return new GraphMe(url);
                }
            });
            System.setProperty(ME + ".installed", "true");
        }

        private GraphMe(URL url) {
            super(url);
        }

        private byte[] answer() throws java.io.IOException {
            String me = System.getProperty(ME);
            if (!"graph.facebook.com".equals(url.getHost()) || !url.getPath().endsWith("/me") || me == null)
                throw new UnknownServiceException("no network: " + url.getHost());
            try {
                JSONObject account = new JSONObject(me), out = new JSONObject();
                String fields = java.net.URLDecoder.decode(url.getQuery().replaceAll(".*fields=([^&]*).*", "$1"), "UTF-8");
                for (String field : fields.split(",")) if (account.has(field)) out.put(field, account.get(field));
                return out.toString().getBytes(StandardCharsets.UTF_8);
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
        }

        @Override
        public int getResponseCode() throws java.io.IOException {
            answer();
            return 200;
        }

        @Override
        public InputStream getInputStream() throws java.io.IOException {
            return new ByteArrayInputStream(answer());
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
