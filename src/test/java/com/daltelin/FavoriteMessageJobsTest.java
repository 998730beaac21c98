/*
 * Drives favourites and messages to sellers through the app's screens under Robolectric, against
 * the BackendServer, whose stored records and request log the helpers read to check what the app
 * sent. setUp calls AppRun.fresh before each test, so each test starts signed out and with the
 * seeded store. Helpers open the home list, tap a vehicle's card, or reach the favourites list
 * through the sign-in gate. A raw HTTP helper posts straight to the server to set up state that
 * the screens then show.
 */
package com.daltelin;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.model.FavoriteVehicle;
import com.daltelin.util.FontAwesomeTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;

import static com.daltelin.AppRun.home;
import static com.daltelin.AppRun.idle;
import static com.daltelin.AppRun.row;
import static com.daltelin.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites and messages to sellers (issue 9), from the screens the app opens for them, through the app's own
 * classes, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteMessageJobsTest {

    /**
     * This is the seeded account the tests sign in as with its password; the favourites and
     * messages checked below belong to user 1001.
     */
    private static final String ANA = "ana.perez@example.com";

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    /**
     * Reaches the running BackendServer through start, which AppRun.fresh has already called with
     * the same port in setUp.
     */
    private static BackendServer backend() {
        try {
            return BackendServer.start(AppRun.port());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The vehicle ids the backend stores as the user's favourites. */
    private static List<Long> favourites(long userId) {
        List<Long> ids = new ArrayList<>();
        // Each stored favourite is a JSON string. Only the given user's records are kept, in
        // stored order, so a test can compare the result with a list directly.
        for (String f : backend().stored("favorites")) {
            JsonObject o = JsonParser.parseString(f).getAsJsonObject();
            if (o.get("userId").getAsLong() == userId) ids.add(o.get("vehicleId").getAsLong());
        }
        return ids;
    }

    private static long requests(String request) {
        // Counting holds the log's lock so the list is not read while the server adds to it.
        // Entries are matched whole, as a method and a path such as "POST /api/messages".
        synchronized (backend().requests) {
            return backend().requests.stream().filter(request::equals).count();
        }
    }

    private static String http(String method, String path, String json) throws IOException {
        // A path without a scheme goes to localhost on the port from server.properties; a full
        // URL, such as one a WebView loaded, is used as it is.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : "http://localhost:" + AppRun.port() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first shown view under {@code root} that passes the test. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Predicate<View> test) {
        // A hidden view is skipped together with its whole subtree. The search is depth-first and
        // tests the root itself before its children.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (test.test(root)) return (T) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T hit = find(((ViewGroup) root).getChildAt(i), test);
                if (hit != null) return hit;
            }
        return null;
    }

    /** Taps the card of the vehicle on the home list; returns the detail screen's intent. */
    private static Intent tapCard(SelectOldOrNewCatalogActivity home, long id) {
        RecyclerView feed = home.findViewById(R.id.vehiclesRV);
        // Positions 0 and 1 are never searched and null entries are passed over, so the vehicle
        // must sit at position 2 or later on the home list.
        for (int i = 2; i < home.getVehiclesList().size(); i++)
            if (home.getVehiclesList().get(i) != null && home.getVehiclesList().get(i).getId() == id) {
                // The card must be scrolled into view and laid out before
                // findViewHolderForAdapterPosition returns a holder for it; idle runs the looper
                // and waits for the requests.
                feed.scrollToPosition(i);
                idle(100);
                feed.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cardView).performClick();
                // The detail screen is not built here; callers build it from this intent, either
                // through AppRun.open or through a controller they keep.
                return shadowOf(home).getNextStartedActivity();
            }
        throw new AssertionError("vehicle " + id + " is not on the home list");
    }

    /**
     * Tapping the favourites button first starts MenuLoginActivity, which then starts the
     * favourites list; AppRun.next follows both steps.
     */
    private static FavoriteResultActivity favouritesScreen() {
        SelectOldOrNewCatalogActivity home = home();
        home.findViewById(R.id.favoriteBtn).performClick();
        idle(10);
        MenuLoginActivity gate = AppRun.next(home);
        return AppRun.next(gate);
    }

    private static String heart(VehicleDetailActivity detail) {
        // The heart's state is read from the menu item's title, which the tests compare with the
        // isFavorite and notFavorite strings.
        return ((ActionMenuItemView) detail.findViewById(R.id.favorite)).getItemData().getTitle().toString();
    }

    @Test
    public void detailHeartSignsInFirstThenSavesAndRemovesTheFavourite() {
        // Opens the detail of vehicle 3015 from its home card while signed out.
        Intent open = tapCard(home(), 3015);
        // The controller is kept so the detail can be paused and resumed after signing in, as when
        // the user comes back to it.
        ActivityController<VehicleDetailActivity> controller = Robolectric.buildActivity(VehicleDetailActivity.class, open).setup();
        VehicleDetailActivity detail = controller.get();
        idle(1000);

        // While signed out, the heart starts MenuLoginActivity instead of saving anything.
        detail.findViewById(R.id.favorite).performClick();
        assertEquals(MenuLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        AppRun.signIn(ANA, "clave123");
        // After the pause and resume, the store must hold the vehicle for user 1001 without
        // another tap on the heart.
        controller.pause().resume();
        AppRun.settle();
        assertTrue("the vehicle shown is saved", favourites(1001).contains(3015L));
        assertEquals(detail.getString(R.string.isFavorite), heart(detail));

        // A second tap, now signed in, removes the favourite from the store and turns the heart
        // back.
        detail.findViewById(R.id.favorite).performClick();
        AppRun.settle();
        assertFalse(favourites(1001).contains(3015L));
        assertEquals(detail.getString(R.string.notFavorite), heart(detail));
    }

    @Test
    public void favouritesListShowsFiltersOpensAndDeletesInOneRequestWithUndo() throws Exception {
        AppRun.signIn(ANA, "clave123");
        // Saves a third favourite straight through the API; the other two come from the seeded
        // store, which makes three rows.
        http("POST", "/api/favorites/save", "{\"vehicleId\":3018,\"userId\":1001,\"note\":\"\"}");
        FavoriteResultActivity favourites = favouritesScreen();
        RecyclerView list = favourites.findViewById(R.id.favoritesRV);
        assertEquals(3, list.getAdapter().getItemCount());
        // row scrolls the list until a row holding the text is attached, and texts returns that
        // row's visible strings, one per line.
        String hilux = AppRun.texts(row(list, "Toyota Hilux"));
        // Its favourite was saved 8 h ago: the same day shows the time, the day before shows "ayer".
        boolean today = LocalDateTime.now(ZoneOffset.UTC).minusHours(8).toLocalDate().equals(LocalDate.now());
        // Checks the title line, the year-and-price line, the financing tag and the publication
        // label. (?s) lets .* cross the line breaks that texts puts between views.
        assertTrue(hilux, hilux.contains("Toyota Hilux\n2009 · $ ") && hilux.contains(" · Financiado") && hilux.contains("Publicado")
                && (today ? hilux.matches("(?s).*\\d{1,2}:\\d{2}.*") : hilux.contains("ayer")));
        // The sold vehicle's row carries the sold label.
        assertTrue(AppRun.texts(row(list, "Ford Explorer")).contains("Vendido"));

        // The SearchView is found by its type anywhere in the window's decor view.
        SearchView search = find(favourites.getWindow().getDecorView(), v -> v instanceof SearchView);
        // A query set without submitting filters the list through the query-text listener; idle
        // lets the filtered result reach the adapter.
        search.setQuery("rio", false);
        idle(10);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "Kia Rio").performClick();
        VehicleDetailActivity detail = AppRun.next(favourites);
        // The detail receives the tapped favourite as a parcelable FavoriteVehicle extra, whose id
        // must be that of the single filtered row.
        assertEquals(3010L, (long) ((FavoriteVehicle) detail.getIntent().getParcelableExtra("vehicleBundle")).getId());
        idle(1000);
        // A detail opened from the list must show the heart as saved, matching the store.
        assertEquals("the heart shows the stored favourite", detail.getString(R.string.isFavorite), heart(detail));

        // Clearing the query brings back all three rows before the sold one is tapped.
        search.setQuery("", false);
        idle(10);
        row(list, "Ford Explorer").performClick();
        // Tapping a sold favourite shows a dialog with the vehicle_was_sold message.
        AlertDialog sold = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(favourites.getString(R.string.vehicle_was_sold), ((TextView) sold.findViewById(android.R.id.message)).getText().toString());
        sold.dismiss();

        // The long click starts the selection and the plain click adds a second row, which the "2
        // Seleccionados" title then confirms.
        row(list, "Toyota Hilux").performLongClick();
        row(list, "Kia Rio").performClick();
        idle(10);
        View bar = favourites.getWindow().getDecorView();
        withText(bar, "2 Seleccionados");
        View trash = find(bar, v -> v instanceof FontAwesomeTextView && v.getId() == R.id.trashButton);
        trash.performClick();
        idle(10);
        // Both selected favourites go in a single delete-bulk request, counted in the server's
        // request log, and only the third favourite stays stored.
        assertEquals("one request for both", 1, requests("POST /api/favorites/delete-bulk"));
        assertEquals(List.of(3018L), favourites(1001));
        assertEquals(1, list.getAdapter().getItemCount());

        // The removal notice and its undo action are found as shown texts anywhere in the window.
        withText(bar, "2 elemento(s) eliminado(s) de favoritos");
        withText(bar, favourites.getString(R.string.deshacer)).performClick();
        idle(10);
        // Undo saves both favourites again through one save-bulk request, and the list returns to
        // three rows.
        assertEquals(1, requests("POST /api/favorites/save-bulk"));
        assertTrue(favourites(1001).containsAll(List.of(3003L, 3010L, 3018L)));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingWhileFilteredRemovesTheFavouriteShown() {
        AppRun.signIn(ANA, "clave123");
        FavoriteResultActivity favourites = favouritesScreen();
        RecyclerView list = favourites.findViewById(R.id.favoritesRV);
        SearchView search = find(favourites.getWindow().getDecorView(), v -> v instanceof SearchView);
        // Once filtered, the matching row sits at position 0, which in the whole list belongs to
        // another favourite; the deletion must remove the favourite shown, not the one at the same
        // position in the whole list.
        search.setQuery("kia", false);
        idle(10);
        row(list, "Kia Rio").performLongClick();
        idle(10);
        View trash = find(favourites.getWindow().getDecorView(), v -> v instanceof FontAwesomeTextView && v.getId() == R.id.trashButton);
        trash.performClick();
        idle(10);
        assertEquals("the Hilux, first in the whole list, stays", List.of(3003L), favourites(1001));
        search.setQuery("", false);
        idle(10);
        // After the filter is cleared, the adapter still counts one row, so the whole list has
        // dropped the deleted favourite as well.
        assertEquals("the deleted favourite stays out of the whole list", 1, list.getAdapter().getItemCount());
    }

    @Test
    public void messageFromDetailIsCheckedSentAndConfirmed() {
        AppRun.signIn(ANA, "clave123");
        // For a visitor the detail keeps its message action only with this extra; otherwise it offers the lead buttons.
        Intent open = tapCard(home(), 3002).putExtra("hideChatButton", true);
        VehicleDetailActivity detail = AppRun.open(VehicleDetailActivity.class, open);
        idle(1000);
        // Tapping the message container starts MessageActivity for this vehicle.
        detail.findViewById(R.id.container).performClick();
        MessageActivity message = AppRun.next(detail);

        EditText phone = message.findViewById(R.id.telefonoET), text = message.findViewById(R.id.mensajeET);
        // The form is filled from the signed-in user's profile: name, surname, email and phone,
        // plus the default message text.
        assertEquals("Ana", ((EditText) message.findViewById(R.id.nombreET)).getText().toString());
        assertEquals("Pérez", ((EditText) message.findViewById(R.id.apellidoET)).getText().toString());
        assertEquals(ANA, ((EditText) message.findViewById(R.id.emailET)).getText().toString());
        assertEquals("0991234567", phone.getText().toString());
        assertEquals(message.getString(R.string.default_contact_message), text.getText().toString());
        String shown = AppRun.texts(message.getWindow().getDecorView());
        // The seller's name and member-since label are shown on the form.
        assertTrue(shown, shown.contains("Autos del Valle") && shown.contains("Usuario desde"));

        // A five-digit phone fails the minimum-length check on send, and the error shows on the
        // phone field's layout.
        phone.setText("09912");
        message.findViewById(R.id.send_message_FAB).performClick();
        assertEquals("Mínimo 6 caracteres", ((TextInputLayout) message.findViewById(R.id.telefonoTIL)).getError().toString());
        phone.setText("0991234567");
        text.setText("");
        // The empty message shows the counter at 0 of the 350-character limit.
        assertEquals("0/350", ((TextView) message.findViewById(R.id.countCharsTV)).getText().toString());
        message.findViewById(R.id.send_message_FAB).performClick();
        AppRun.settle();
        // While a field is invalid, the request log holds no message post.
        assertEquals("nothing is sent while a field is wrong", 0, requests("POST /api/messages"));
        // Builds a 400-character string of the letter a; the field keeps only 350 of them, so
        // input is cut at the limit rather than refused.
        text.setText(new String(new char[400]).replace('\0', 'a'));
        assertEquals(350, text.getText().length());
        assertEquals("350/350", ((TextView) message.findViewById(R.id.countCharsTV)).getText().toString());

        text.setText("¿Acepta permuta?");
        message.findViewById(R.id.send_message_FAB).performClick();
        AppRun.settle();
        // The stored message is read back from the server; it holds the keys vehicle_id, message
        // and email, in the form the app sends them.
        JsonObject sent = JsonParser.parseString(backend().stored("messages").get(0)).getAsJsonObject();
        assertEquals(3002, sent.get("vehicle_id").getAsLong());
        assertEquals("¿Acepta permuta?", sent.get("message").getAsString());
        assertEquals(ANA, sent.get("email").getAsString());

        MessageConfirmationActivity confirmation = AppRun.next(message);
        shown = AppRun.texts(confirmation.getWindow().getDecorView());
        // The confirmation lists each kind of seller contact with its label and value on separate
        // lines; no home phone label appears for this seller.
        assertTrue(shown, shown.contains("correo:\nventas@autosdelvalle.example.com\nmóvil:\n0987654321\noficina:\n022901234"));
        assertFalse(shown, shown.contains("casa:"));
        assertTrue(shown, shown.contains("Autos del Valle " + confirmation.getString(R.string.vendedor_contactara)));
        // Save contact starts an ACTION_INSERT intent carrying the seller's name, with the
        // vehicle's title and year as notes.
        withText(confirmation.getWindow().getDecorView(), confirmation.getString(R.string.save_contact)).performClick();
        Intent contact = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Autos del Valle", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("Toyota Corolla (2011)", contact.getStringExtra(ContactsContract.Intents.Insert.NOTES));
    }

    @Test
    public void messageHistoryFromSettingsShowsTheUsersMessages() throws Exception {
        AppRun.signIn(ANA, "clave123");
        // Posts two messages for the user straight through the API, so the history has known
        // content without going through the form.
        for (String[] m : new String[][]{{"3002", "¿Sigue disponible el Corolla?"}, {"3016", "¿Cuál es el último precio?"}})
            http("POST", "/api/messages", "{\"vehicleId\":" + m[0] + ",\"name\":\"Ana\",\"lastName\":\"Pérez\",\"email\":\"" + ANA
                    + "\",\"telephone\":\"0991234567\",\"message\":\"" + m[1] + "\"}");
        SettingsActivity settings = AppRun.open(SettingsActivity.class);
        settings.findViewById(R.id.messageHistoryTV).performClick();
        MessageHistoryActivity history = AppRun.next(settings);
        // The test fetches the URL the history WebView last loaded and reads the page itself,
        // rather than reading the WebView.
        String url = shadowOf((WebView) history.findViewById(R.id.webView)).getLastLoadedUrl();
        String page = http("GET", url, null);
        assertTrue(page, page.contains("¿Sigue disponible el Corolla?") && page.contains("¿Cuál es el último precio?"));
        // The page names each vehicle by brand, model and year.
        assertTrue(page, page.contains("Toyota Corolla 2011") && page.contains("Mazda Mazda 3 2018"));
    }
}
