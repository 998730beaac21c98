package com.daltelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend replacement on the port that the app's server.properties names, the app's screens
 * opened as Android opens them, and waiting for the app's Volley requests to be answered.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend (once per JVM) with its store reloaded from the seed, and clears the app's preferences. */
    public static void fresh() {
        try {
            BackendServer.start(port()).reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        try {
            // FileProvider keeps the folders it read first, while each test has folders of its own.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a static field of the app to {@code value} and returns the value it held. */
    static Object staticField(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    static int port() {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("server.properties")) {
            Properties p = new Properties();
            p.load(in);
            String url = p.getProperty("server.url");
            return Integer.parseInt(url.replaceAll(".*:(\\d+).*", "$1"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens, as Android would, the screen that {@code from} started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every request of the app's Volley queue is answered (10 s at most). */
    public static void settle() {
        await(() -> pending() == 0);
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int pending() {
        try {
            Field field = AppSingletonQueue.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(AppSingletonQueue.getInstance(RuntimeEnvironment.getApplication()));
            int[] count = {0};
            queue.cancelAll(request -> {
                count[0]++;
                return false;
            });
            return count[0];
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home screen, opened from the launcher intent, with its delayed steps run and its requests answered. */
    public static SelectOldOrNewCatalogActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SelectOldOrNewCatalogActivity home = open(SelectOldOrNewCatalogActivity.class, launch);
        idle(1500);
        return home;
    }

    /** Runs the main looper on for the given time (the app's delayed steps), then waits for the backend. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The row of a list whose texts hold {@code text}, scrolled into view. */
    public static View row(RecyclerView list, String text) {
        for (int p = 0; p <= list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("no row with " + text + " in:\n" + texts(list));
    }

    /** The shown text view under {@code root} whose text is {@code text}. */
    public static View withText(View root, String text) {
        View found = find(root, text);
        if (found == null) throw new AssertionError("nothing shows " + text + " in:\n" + texts(root));
        return found;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Signs in through the app's own e-mail sign-in screen, as a user does. */
    public static void signIn(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.emailET)).setText(email);
        ((EditText) login.findViewById(R.id.contraseniaET)).setText(password);
        login.findViewById(R.id.btnIngresar).performClick();
        settle();
        if (Util.obtainLongFromSharedPreferences(login, "loggedUserId") == 0) throw new AssertionError("not signed in");
    }

    /** The texts of the shown text views under {@code root}, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** A page the backend replacement serves, read whole (it must answer 200). */
    public static String backendPage(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
