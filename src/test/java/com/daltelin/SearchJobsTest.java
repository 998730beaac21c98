/*
 * Drives the used-vehicle browsing and search screens end to end under Robolectric. Each test
 * starts after AppRun.fresh() and walks from one activity to the one it started, using AppRun.next
 * on the screen that did the starting. A screen that returns data back to its opener is answered
 * with returnResult, because the result has to be handed back by hand. The tests wait with idle or
 * settle before reading text off the view trees, and they put back any static app setting changed
 * with staticField in a finally block.
 */
package com.daltelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.newVehiclesCatalog.NewVehicleSearchResultActivity;
import com.daltelin.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.daltelin.AppRun.home;
import static com.daltelin.AppRun.idle;
import static com.daltelin.AppRun.row;
import static com.daltelin.AppRun.staticField;
import static com.daltelin.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing and searching used vehicles (issue 7), from the home screen the launcher opens, through the app's
 * own screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * JUnit runs this before every test method, so each test begins from what AppRun.fresh() sets
     * up rather than from whatever the previous test left behind.
     */
    @Before
    public void setUp() {
        AppRun.fresh();
    }

    /** Hands the result of {@code finished} back to {@code opener}, which started it. */
    private static void returnResult(Activity opener, Activity finished) {
        // Under Robolectric a started activity never reports back on its own, so the opener's
        // onActivityResult is fed here. The finished screen's own intent stands for the request,
        // and the code and data come from its setResult. Call this only after the finished screen
        // has set its result.
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Lets whatever the opener queued while handling the result run before the caller asserts.
        AppRun.settle();
    }

    @Test
    public void homeFeedPagesTopVehiclesAndOpensTheSearch() {
        SelectOldOrNewCatalogActivity home = home();
        RecyclerView feed = home.findViewById(R.id.vehiclesRV);
        // The first page holds two fixed rows ahead of ten vehicles, so the loop starts at index 2
        // to check only the vehicles.
        assertEquals(2 + 10, home.getVehiclesList().size());
        for (int i = 2; i < home.getVehiclesList().size(); i++) assertEquals("TOP", home.getVehiclesList().get(i).getPlan());

        // Scrolling to the last row makes the feed ask for the next page. The expected 13 means
        // the second page adds exactly one vehicle.
        feed.scrollToPosition(home.getVehiclesList().size() - 1);
        idle(1500);
        assertEquals("the second page came in", 2 + 11, home.getVehiclesList().size());

        feed.scrollToPosition(0);
        idle(100);
        // Back at the top, child 0 is the header row that holds the old and new cards and the
        // brand list.
        View start = feed.getChildAt(0);
        start.findViewById(R.id.oldCV).performClick();
        // getNextStartedActivity consumes the intent it returns, so each check sees only the
        // intent started by the click just before it.
        assertNull(shadowOf(home).getNextStartedActivity().getStringExtra("orden"));
        start.findViewById(R.id.newCV).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("orden"));

        assertEquals("Toyota, Chevrolet and Kia have cars listed", 3, ((RecyclerView) start.findViewById(R.id.brandsRV)).getAdapter().getItemCount());
        row((RecyclerView) start.findViewById(R.id.brandsRV), "Kia").performClick();
        // Tapping a brand opens SearchActivity with the brand as the "brand" extra, and that
        // screen starts the results list itself.
        SearchActivity search = AppRun.next(home);
        assertEquals("Kia", search.getIntent().getStringExtra("brand"));
        SearchResultActivity results = AppRun.next(search);
        String shown = AppRun.texts(results.findViewById(R.id.listViewVehicles));
        assertTrue(shown, shown.contains("Rio") && shown.contains("Sportage"));
        assertFalse(shown, shown.contains("Corolla"));

        // row finds the feed row by its text. Its first long press should reveal the row's action
        // menu.
        View corolla = row(feed, "Corolla");
        corolla.findViewById(R.id.cardView).performLongClick();
        assertEquals("the first long press shows the row's actions", View.VISIBLE, corolla.findViewById(R.id.subMenuLL).getVisibility());

        // Back on the home screen asks before leaving, and the negative button keeps the activity
        // open.
        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_app), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeSuggestionsStopPagingWithTheScreen() throws Exception {
        // Threads that exist before the screen is built are recorded, so only the timers this
        // screen starts get collected below. java.util.Timer names its threads "Timer-" followed
        // by a number.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<SelectOldOrNewCatalogActivity> home = Robolectric.buildActivity(SelectOldOrNewCatalogActivity.class).setup();
        idle(1500);
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) timers.add(thread);
        assertFalse("the suggestions row pages on a timer", timers.isEmpty());
        // The join is bounded at 9 seconds so that a timer that never stops fails the assertion
        // instead of hanging the run.
        home.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(9000);
            assertFalse("the timer ends with the screen", timer.isAlive());
        }
    }

    @Test
    public void homeSavesTheFavouriteTappedBeforeSignInOnce() {
        // A controller is built here instead of using home(), so the same instance can be paused
        // and resumed later.
        ActivityController<SelectOldOrNewCatalogActivity> controller = Robolectric.buildActivity(SelectOldOrNewCatalogActivity.class).setup();
        SelectOldOrNewCatalogActivity home = controller.get();
        idle(1500);
        RecyclerView feed = home.findViewById(R.id.vehiclesRV);
        View dmax = row(feed, "D-Max");
        // The id is read through the row's adapter position, which ties the tapped view to its
        // entry in the vehicle list.
        long id = home.getVehiclesList().get(feed.getChildAdapterPosition(dmax)).getId();
        dmax.findViewById(R.id.favButton).performClick();
        // When nobody is signed in, the favourite tap sends the user to MenuLoginActivity instead
        // of saving anything.
        assertEquals(MenuLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AppRun.signIn("ana.perez@example.com", "clave123");
        // The save is expected when the screen comes back after sign-in, so the pause and resume
        // here stand in for returning from the login screens.
        controller.pause().resume();
        AppRun.settle();
        assertTrue("the vehicle tapped is saved", PatioTuercaApp.getFavoriteIds().contains(id));

        // Taken off again, it stays off when the home screen comes back.
        dmax.findViewById(R.id.favButton).performClick();
        // A second tap removes the favourite. The resume that follows must not save the pending
        // vehicle again.
        AppRun.settle();
        controller.pause().resume();
        AppRun.settle();
        assertFalse(PatioTuercaApp.getFavoriteIds().contains(id));
    }

    @Test
    public void bottomBarGatesTheUserScreensBehindSignIn() {
        SelectOldOrNewCatalogActivity home = home();
        // buttons and targets pair up by index. Every gate intent must name the full class of its
        // target in "NEXT_ACTIVITY", and gate ends up holding the last one, for favourites.
        int[] buttons = {R.id.prospectsBtn, R.id.publishBtn, R.id.profileBtn, R.id.favoriteBtn};
        String[] targets = {"LeadProspectsActivity", "wizard.WizardStep1Activity", "ProfileListingActivity", "FavoriteResultActivity"};
        Intent gate = null;
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            idle(10);
            gate = shadowOf(home).getNextStartedActivity();
            assertEquals(MenuLoginActivity.class.getName(), gate.getComponent().getClassName());
            assertEquals("com.daltelin." + targets[i], gate.getStringExtra("NEXT_ACTIVITY"));
        }

        // The login menu is opened with the favourites gate, so signing in should continue
        // straight to FavoriteResultActivity.
        MenuLoginActivity menu = AppRun.open(MenuLoginActivity.class, gate);
        menu.findViewById(R.id.emailSingInBT).performClick();
        LoginActivity login = AppRun.next(menu);
        ((EditText) login.findViewById(R.id.emailET)).setText("ana.perez@example.com");
        ((EditText) login.findViewById(R.id.contraseniaET)).setText("clave123");
        login.findViewById(R.id.btnIngresar).performClick();
        AppRun.settle();
        FavoriteResultActivity favorites = AppRun.next(login);
        String shown = AppRun.texts(favorites.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Hilux") && shown.contains("Rio"));

        favorites.findViewById(R.id.homeBtn).performClick();
        idle(10);
        assertEquals(SelectOldOrNewCatalogActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());

        // Signed in, the gate goes straight on to the screen asked for.
        MenuLoginActivity signedIn = AppRun.open(MenuLoginActivity.class, gate);
        assertEquals(FavoriteResultActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFormNarrowsByTypeBrandModelAndMoreFilters() {
        SelectOldOrNewCatalogActivity home = home();
        // The used-vehicle button opens the search form. The waits give its type and brand lists
        // time to fill.
        home.findViewById(R.id.oldBT).performClick();
        SearchActivity search = AppRun.next(home);
        idle(1000);
        RecyclerView brands = search.findViewById(R.id.listViewBrands);
        AdapterView<?> types = search.findViewById(R.id.lvItems);
        // This selects the second vehicle type (position 1, id 2), whose brand list differs from
        // the first type's. Position 0 then switches back to the first type.
        types.performItemClick(null, 1, 2);
        idle(1000);
        assertTrue(AppRun.texts(brands).contains("Yamaha"));
        types.performItemClick(null, 0, 1);
        idle(1000);
        assertEquals("3 top brands, then 9 from A to Z", 12, brands.getAdapter().getItemCount());
        // A brand has to be picked before its models are listed, and settle lets the model list
        // load.
        row(brands, "Toyota").findViewById(R.id.linearLayout1).performClick();
        AppRun.settle();
        RecyclerView models = search.findViewById(R.id.listViewModels);
        idle(100);
        row(models, "Corolla").findViewById(R.id.linearLayout1).performClick();
        idle(100);

        // The advanced filters show as a list of rows keyed by their label.
        search.findViewById(R.id.moreFilters).performClick();
        RecyclerView more = search.findViewById(R.id.advancedFilterList);
        idle(100);
        // A range typed the wrong way round ("from" above "to") is turned round.
        row(more, "Año").findViewById(R.id.linearLayout).performClick();
        idle(10);
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.fromET)).setText("2019");
        ((EditText) range.findViewById(R.id.toET)).setText("2012");
        // Confirming the wrong-way range should store it as 2012 to 2019, so the row shows both
        // years.
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(AppRun.texts(more), AppRun.texts(more).contains("2012") && AppRun.texts(more).contains("2019"));

        // The city row opens BubbleActivity. The long wait lets its suggestion bubbles load before
        // the Quito bubble is searched for.
        row(more, "Ciudad").findViewById(R.id.linearLayout).performClick();
        BubbleActivity cities = AppRun.next(search);
        idle(3000);
        ViewGroup bubbles = cities.findViewById(R.id.suggestionFL);
        View quito = null;
        for (int i = 0; i < bubbles.getChildCount(); i++)
            if (AppRun.texts(bubbles.getChildAt(i)).contains("Quito")) quito = bubbles.getChildAt(i);
        assertNotNull(AppRun.texts(bubbles), quito);
        quito.performClick();
        idle(1000);
        // completeFAB sets the picked city as the result, and returnResult delivers it to the
        // search form.
        cities.findViewById(R.id.completeFAB).performClick();
        returnResult(search, cities);
        idle(100);
        assertTrue(AppRun.texts(row(more, "Ciudad")).contains("Quito"));

        search.findViewById(R.id.search_FAB).performClick();
        SearchResultActivity results = AppRun.next(search);
        String shown = AppRun.texts(results.findViewById(R.id.listViewVehicles));
        assertTrue(shown, shown.contains("Corolla 2018"));
        // The filters apply together: a 2018 listing inside the range and city appears, while 2011
        // and 2019 listings do not.
        assertFalse("out of the range or the city", shown.contains("Corolla 2011") || shown.contains("Corolla 2019"));

        // The trash menu item resets the filters, so the city row goes back to "Todas".
        shadowOf(search).clickMenuItem(R.id.trashButton);
        idle(100);
        String city = AppRun.texts(row(more, "Ciudad"));
        assertTrue(city, city.contains("Todas") && !city.contains("Quito"));
    }

    @Test
    public void resultsPageRefineAndOpenTheDetail() {
        // The results screen is opened directly with only a vehicle type, skipping the search
        // form.
        Intent autos = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("type", "Autos");
        SearchResultActivity results = AppRun.open(SearchResultActivity.class, autos);
        RecyclerView list = results.findViewById(R.id.listViewVehicles);
        // Results come in pages of ten. Scrolling to index 9, the last row, brings in the next
        // ten, for 20 in all.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        idle(100);
        assertEquals(20, list.getAdapter().getItemCount());

        results.findViewById(R.id.filter_FAB).performClick();
        FilterActivity filter = AppRun.next(results);
        ViewGroup suggestions = filter.findViewById(R.id.suggestionFL);
        View gasoline = null;
        for (int i = 0; i < suggestions.getChildCount(); i++)
            if (AppRun.texts(suggestions.getChildAt(i)).contains("Combustible: Gasolina")) gasoline = suggestions.getChildAt(i);
        assertNotNull(AppRun.texts(suggestions), gasoline);
        gasoline.performClick();
        assertTrue(AppRun.texts(filter.findViewById(R.id.selectedSuggestionFL)).contains("Gasolina"));
        ((EditText) filter.findViewById(R.id.leftIndexPriceValue)).setText("10000");
        ((EditText) filter.findViewById(R.id.rightIndexPriceValue)).setText("20000");
        filter.findViewById(R.id.filter_FAB).performClick();
        SearchResultActivity refined = AppRun.next(filter);
        RecyclerView narrowed = refined.findViewById(R.id.listViewVehicles);
        String shown = AppRun.texts(narrowed);
        assertEquals(shown, 6, narrowed.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("Sail") && !shown.contains("Accent"));

        row(narrowed, "Sail").findViewById(R.id.cardView).performClick();
        VehicleDetailActivity detail = AppRun.next(refined);
        idle(1000);
        // The detail screen gets the tapped vehicle as a parcelable under "vehicleBundle". 3037 is
        // the id expected for the row tapped.
        assertEquals(3037L, (long) detail.getIntent().<com.daltelin.model.Vehicle>getParcelableExtra("vehicleBundle").getId());
    }

    @Test
    public void openSearchSuggestsKeepsHistoryAndOpensResults() {
        SelectOldOrNewCatalogActivity home = home();
        home.findViewById(R.id.searchIB).performClick();
        OpenSearchActivity open = AppRun.next(home);
        SearchView searchView = open.findViewById(R.id.search);
        RecyclerView rows = open.findViewById(R.id.suggestionRV);

        // setQuery with submit false only types the text. The 600 ms idle gives the suggestion
        // lookup time to answer, and a query with no matches shows messageLL.
        searchView.setQuery("zzz", false);
        idle(600);
        assertEquals(View.VISIBLE, open.findViewById(R.id.messageLL).getVisibility());

        searchView.setQuery("toyo", false);
        idle(600);
        String shown = AppRun.texts(rows);
        assertTrue(shown, shown.contains("Toyota Corolla") && shown.contains("Toyota Hilux"));
        // A picked suggestion reaches the results screen as "vehicleVersionsSelected" in the form
        // "model en type", and it lists three vehicles.
        row(rows, "Toyota Corolla").findViewById(R.id.linearLayout1).performClick();
        SearchResultActivity picked = AppRun.next(open);
        assertEquals("Toyota Corolla en Autos", picked.getIntent().getStringExtra("vehicleVersionsSelected"));
        assertEquals("the three Corollas", 3, ((RecyclerView) picked.findViewById(R.id.listViewVehicles)).getAdapter().getItemCount());

        // With submit true the typed text is submitted, and the results screen opens straight from
        // it.
        searchView.setQuery("Mazda", true);
        SearchResultActivity submitted = AppRun.next(open);
        assertTrue(AppRun.texts(submitted.findViewById(R.id.listViewVehicles)).contains("CX-5"));

        // An empty query lists the history, which keeps both the picked suggestion and the
        // submitted text.
        searchView.setQuery("", false);
        idle(600);
        shown = AppRun.texts(rows);
        assertTrue(shown, shown.contains("Toyota Corolla en Autos") && shown.contains("Mazda"));
        // The arrow on a history row removes only that entry.
        row(rows, "Mazda").findViewById(R.id.arrowIV).performClick();
        idle(100);
        assertFalse(AppRun.texts(rows).contains("Mazda"));
        // The clean-history row empties the stored history under the key "suggestion_history-U0".
        row(rows, open.getString(R.string.cleanHistory)).findViewById(R.id.linearLayout1).performClick();
        assertEquals("", Util.obtainStringFromSharedPreferences(open, "suggestion_history-U0"));
    }

    @Test
    public void vehicleDetailShowsTheListingAndItsParts() throws Exception {
        SelectOldOrNewCatalogActivity home = home();
        RecyclerView feed = home.findViewById(R.id.vehiclesRV);
        row(feed, "Corolla").findViewById(R.id.cardView).performClick();
        VehicleDetailActivity detail = AppRun.next(home);
        idle(1000);
        String shown = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#3001") && shown.contains("Transmisión") && shown.contains("Alarma"));
        assertEquals("Ana Pérez", ((TextView) detail.findViewById(R.id.nameTV)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.extrasContainer).getVisibility());
        // The special-equipment group has no items for this listing, so its heading stays hidden,
        // while the extras group shows.
        assertEquals("no heading over an empty group", View.GONE, detail.findViewById(R.id.specialContainer).getVisibility());

        detail.findViewById(R.id.allDescriptionTV).performClick();
        DescriptionActivity description = AppRun.next(detail);
        assertTrue(AppRun.texts(description.getWindow().getDecorView()).contains("mantenimientos al día"));

        RecyclerView similar = detail.findViewById(R.id.vehiclesRV);
        // The similar-vehicles list has six rows and repeats no vehicle, even if the listings it
        // gets do.
        assertEquals("each similar vehicle once", 6, similar.getAdapter().getItemCount());
        com.daltelin.model.Vehicle other = detail.getVehiclesList().get(1);
        // Rows in the similar list are found by the text "model year", taken from the second
        // vehicle in the screen's list.
        View second = row(similar, other.getModel() + " " + other.getYear());
        second.findViewById(R.id.optionsFA).performClick();
        assertEquals("the first tap shows the menu", View.VISIBLE, detail.findViewById(R.id.spinnerOptionsLL).getVisibility());
        ((ViewGroup) detail.findViewById(R.id.spinnerOptionsLL)).getChildAt(1).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("/" + other.getId()));

        // withText finds the view that shows the consumer-protection notice, and tapping it opens
        // CustomerProtectionActivity.
        withText(detail.getWindow().getDecorView(), detail.getString(R.string.alert_consumer_secure)).performClick();
        assertEquals(CustomerProtectionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryOpensThePhotoTappedPastTheAdPage() throws Exception {
        // hasBanners is switched on so the header pager gets an ad page. The value staticField
        // returns is written back in finally, so the change does not outlast this test.
        Object banners = staticField(PatioTuercaApp.class, "hasBanners", true);
        try {
            Intent byId = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class).putExtra("vehicle_id", 3040L);
            VehicleDetailActivity detail = AppRun.open(VehicleDetailActivity.class, byId);
            idle(1000);
            ViewPager header = detail.findViewById(R.id.pager);
            assertEquals("five photos and the ad", 6, header.getAdapter().getCount());
            // Pager page 4, less the one ad page ahead of the photos, is photo index 3. The
            // gallery must open on that index, not on 4.
            header.setCurrentItem(4);
            idle(100);
            ((androidx.fragment.app.Fragment) header.getAdapter().instantiateItem(header, 4)).getView().performClick();
            FullScreenViewActivity gallery = AppRun.next(detail);
            assertEquals("the fourth photo", 3, ((ViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
            assertEquals("2020 Sedán", ((TextView) gallery.findViewById(R.id.subtitleTV)).getText().toString());
        } finally {
            staticField(PatioTuercaApp.class, "hasBanners", banners);
        }
    }

    @Test
    public void tutorialShowsOnceAndCatalogueWebViewLoads() throws Exception {
        Intent newSearch = new Intent(RuntimeEnvironment.getApplication(), NewVehicleSearchResultActivity.class).putExtra("type", "Autos");
        // The first visit to the new-vehicle results starts the tutorial. Tapping agreeLL closes
        // it and records that it has been shown.
        NewVehicleSearchResultActivity first = AppRun.open(NewVehicleSearchResultActivity.class, newSearch);
        TutorialActivity tutorial = AppRun.next(first);
        assertEquals("Manten presionada la ficha para ver mas opciones", ((TextView) tutorial.findViewById(R.id.messageTV)).getText().toString());
        tutorial.findViewById(R.id.agreeLL).performClick();
        assertTrue(tutorial.isFinishing());
        NewVehicleSearchResultActivity again = AppRun.open(NewVehicleSearchResultActivity.class, newSearch);
        Intent next = shadowOf(again).getNextStartedActivity();
        // On the second visit the screen may start nothing at all, so a null intent also counts as
        // no tutorial.
        assertTrue(next == null || !TutorialActivity.class.getName().equals(next.getComponent().getClassName()));

        // With newVehicleSite set to "MEXICO", the new-vehicle button opens the catalogue in a
        // WebView. The old value is restored in finally.
        Object site = staticField(PatioTuercaApp.class, "newVehicleSite", "MEXICO");
        try {
            SelectOldOrNewCatalogActivity home = home();
            home.findViewById(R.id.newBT).performClick();
            WebViewActivity web = AppRun.next(home);
            String url = shadowOf((WebView) web.findViewById(R.id.cnWebView)).getLastLoadedUrl();
            assertEquals(PatioTuercaApp.getServerSecureUrl() + "/catalogo-nuevos", url);
            // The URL the WebView loaded is fetched through AppRun.backendPage, so the test can
            // check the table rows the page serves.
            String page = AppRun.backendPage(url);
            assertTrue(page, page.contains("<td>Toyota</td><td>Corolla</td><td>$ 24,990</td>"));
        } finally {
            staticField(PatioTuercaApp.class, "newVehicleSite", site);
        }
    }
}
