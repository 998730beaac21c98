/*
 * Robolectric tests that drive the new-vehicle catalogue through its real screens, asserting on
 * the views each screen shows and on the intents it starts. The private helpers build on one
 * another: newSearch opens the search from the catalogue-choice screen, results optionally picks a
 * brand and presses search, card opens one model row and waits for its detail, and version opens
 * one version row. Each test starts from the deepest helper it needs, and AppRun.next follows each
 * started activity to its next screen. Pop-up menus and drop-downs are not part of any activity's
 * layout, so popupList finds them through the framework's window list and pick clicks an entry
 * there. Leads the form sends are checked in the backend's recorded newVehicleLeads records.
 */
package com.daltelin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.fragments.NewVehiclesSearchFragment;
import com.daltelin.model.IdIconValue;
import com.daltelin.newVehiclesCatalog.NewVehicleCardActivity;
import com.daltelin.newVehiclesCatalog.NewVehicleMessageActivity;
import com.daltelin.newVehiclesCatalog.NewVehicleMessageConfirmationActivity;
import com.daltelin.newVehiclesCatalog.NewVehicleSearchResultActivity;
import com.daltelin.newVehiclesCatalog.Version.VersionPortraitActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static com.daltelin.AppRun.idle;
import static com.daltelin.AppRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-vehicle catalogue (issue 12): search by type, brand and model, the result list, the model card, the
 * version specs and the lead form, from the home screen the launcher opens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVehicleJobsTest {

    @Before
    public void setUp() {
        // JUnit calls this before each test method, so every test begins from AppRun.fresh()
        // rather than from state left by whichever test ran before it.
        AppRun.fresh();
    }

    /**
     * The specs shown, "name value" a line. Robolectric's ViewAnimator shadow keeps its own displayed index, so
     * TextSwitcher.setText always writes the same child (getNextView()): that child holds the value the app set.
     */
    private static String specs(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Walks only the rows the RecyclerView has laid out as children, not the whole adapter;
        // that is why the spec test asks for a tall screen, so that every spec row is attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row adds its name, one space, its value and a newline; the value is read from
            // the switcher's next view, for the reason given above.
            out.append(((TextView) row.findViewById(R.id.nameTV)).getText()).append(' ')
                    .append(((TextView) ((TextSwitcher) row.findViewById(R.id.descriptionTV)).getNextView()).getText()).append('\n');
        }
        return out.toString();
    }

    private static String text(Activity screen, int id) {
        // A wrong id type fails with ClassCastException, and an id missing from the current layout
        // fails with NullPointerException, so the test stops at the lookup itself.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list of the pop-up window shown last (a pop-up menu, an autocomplete drop-down). */
    @SuppressWarnings("unchecked")
    private static ListView popupList() throws Exception {
        // Pop-up windows are added directly to the window manager, not to an activity's view tree,
        // so their views are found through the process-wide WindowManagerGlobal singleton, whose
        // private mViews list holds the root view of each added window.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        // The field is private, so it must be made accessible before reading; getInstance is
        // static, hence invoke(null).
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        // Scans from the end because roots are appended as windows are added, so the last root
        // holding a ListView belongs to the most recently shown pop-up rather than to an older
        // window.
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = find(roots.get(i), ListView.class);
            if (list != null) return list;
        }
        throw new AssertionError("no pop-up list shown");
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, pre-order search: the root is tested first, then each child subtree in
        // index order. The first match in that order is returned, and null is returned when
        // nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Picks the pop-up entry titled {@code title}, as a tap on it does. */
    private static void pick(String title) throws Exception {
        ListView list = popupList();
        // Compares the title against String.valueOf of each adapter item, so items must render
        // their title through toString; only the first equal entry is clicked.
        for (int p = 0; p < list.getAdapter().getCount(); p++)
            if (title.equals(String.valueOf(list.getAdapter().getItem(p)))) {
                // getChildAt counts from the first visible row, so the first visible position is
                // subtracted: entry 5, with entry 3 first on screen, is child 2.
                list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getAdapter().getItemId(p));
                // Settles before returning, so callers assert on the screen after the click's
                // follow-up work rather than during it.
                AppRun.settle();
                return;
            }
        throw new AssertionError("no entry " + title);
    }

    /** The home screen's "new" button opens the new-vehicle search (with "Autos" preselected). */
    private static SearchActivity newSearch() {
        SelectOldOrNewCatalogActivity home = AppRun.open(SelectOldOrNewCatalogActivity.class);
        home.findViewById(R.id.newBT).performClick();
        // The search exists only after the click, so it is taken from what the home screen
        // started.
        return AppRun.next(home);
    }

    /** From the new-vehicle search: the brand's models, in the result list. */
    private static NewVehicleSearchResultActivity results(String brand) {
        SearchActivity search = newSearch();
        // A null brand leaves the search unfiltered, which is how the result-list test gets every
        // model of the preselected type.
        if (brand != null) {
            row(search.findViewById(R.id.listViewBrands), brand).performClick();
            // Settles after the brand tap, so the selection is in place before the search button
            // reads it.
            AppRun.settle();
        }
        search.findViewById(R.id.search_FAB).performClick();
        return AppRun.next(search);
    }

    /** The model card opened from the result list, with its detail loaded. */
    private static NewVehicleCardActivity card(String brand, String model) {
        NewVehicleSearchResultActivity results = results(brand);
        row(results.findViewById(R.id.listViewVehicles), model).findViewById(R.id.cardLL).performClick();
        NewVehicleCardActivity card = AppRun.next(results);
        // The card's detail is waited for in two steps, 600 then 1100, before the card is
        // returned; the single-result test repeats the same pair for a card opened by the result
        // list.
        idle(600);
        idle(1100);
        return card;
    }

    private static VersionPortraitActivity version(NewVehicleCardActivity card, String version) {
        ViewGroup rows = card.findViewById(R.id.versionListLL);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppRun.texts(rows.getChildAt(i)).startsWith(version + "\n")) rows.getChildAt(i).performClick();
        VersionPortraitActivity portrait = AppRun.next(card);
        // Waits before returning, so the portrait screen has shown the chosen version before
        // callers read it.
        idle(500);
        return portrait;
    }

    @Test
    public void newButtonSearchesByTypeBrandAndModelWithRemovableChips() {
        SearchActivity search = newSearch();
        assertTrue(search.getSupportFragmentManager().getFragments().get(0) instanceof NewVehiclesSearchFragment);
        assertEquals("Buscando en Autos", search.getSupportActionBar().getTitle().toString());
        RecyclerView brands = search.findViewById(R.id.listViewBrands), models = search.findViewById(R.id.listViewModels);
        // Before any filter there are six brands and nine models; choosing a brand narrows the
        // models to two.
        assertEquals(6, brands.getAdapter().getItemCount());
        assertEquals(9, models.getAdapter().getItemCount());

        row(brands, "Kia").performClick();
        AppRun.settle();
        assertEquals("Kia", text(search, R.id.textSelectedBrand));
        assertEquals(2, models.getAdapter().getItemCount());
        row(models, "Sportage").performClick();
        AppRun.settle();
        assertEquals("Sportage", text(search, R.id.textSelectedModel));

        // Closing the model chip keeps the brand filter and only resets the model label.
        search.findViewById(R.id.closeModelIV).performClick();
        AppRun.settle();
        assertEquals("Todos los modelos", text(search, R.id.textSelectedModel));
        row(models, "Sportage").performClick();
        AppRun.settle();
        search.findViewById(R.id.closeBrandIV).performClick(); // drops the model too
        AppRun.settle();
        assertEquals("Todas las marcas", text(search, R.id.textSelectedBrand));
        assertEquals("Todos los modelos", text(search, R.id.textSelectedModel));
        // Once the brand chip is closed, all nine models return and the model checked earlier no
        // longer shows its check mark.
        assertEquals(9, models.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(models, "Sportage").findViewById(R.id.checkIV).getVisibility());

        row(brands, "Toyota").performClick();
        AppRun.settle();
        search.findViewById(R.id.search_FAB).performClick();
        // getNextStartedActivity returns the intent the press started without running that
        // activity, so its extras can be read directly.
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(NewVehicleSearchResultActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Autos", list.getStringExtra("type"));
        assertEquals("Toyota", list.getStringExtra("brand"));
    }

    @Test
    public void nuevosButtonOpensTheNewVehicleSearch() {
        AppRun.signIn("carlos.gomez@example.com", "clave123");
        FavoriteResultActivity favorites = AppRun.open(FavoriteResultActivity.class);
        View nuevos = null;
        // The button is found by its label among the touchable views of the empty-favourites area;
        // if none matches, nuevos stays null and the click throws NullPointerException.
        for (View v : favorites.findViewById(R.id.no_results_ll).getTouchables())
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("Buscar nuevos")) nuevos = v;
        nuevos.performClick();
        SearchActivity search = AppRun.next(favorites);
        assertEquals("1", search.getIntent().getStringExtra("orden"));
        assertTrue(search.getSupportFragmentManager().getFragments().get(0) instanceof NewVehiclesSearchFragment);
    }

    @Test
    public void resultListCountsPagesSortsAndShares() throws Exception {
        NewVehicleSearchResultActivity results = results(null);
        RecyclerView list = results.findViewById(R.id.listViewVehicles);
        assertEquals("Autos", ((Toolbar) results.findViewById(R.id.toolbar)).getTitle().toString());
        // The subtitle counts all nine models while the adapter holds only six rows: the first
        // page is six long.
        assertEquals("9 Resultados", ((Toolbar) results.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals(6, list.getAdapter().getItemCount());
        String first = AppRun.texts(row(list, "Aveo"));
        assertTrue(first, first.contains("Chevrolet\nAveo\n2024\n$\n14.490\nDesde\n") && first.contains("2 versiones"));

        // scrolled to the end: the second page, then (no third) the loading row goes and the last model stays
        list.scrollToPosition(5);
        idle(2100);
        assertEquals(9, list.getAdapter().getItemCount());
        list.scrollToPosition(8);
        idle(100); // the loading row is added under the last model
        list.scrollToPosition(9);
        idle(2100);
        // Still nine after the final wait: the temporary loading row was removed, and no third
        // page appended anything.
        assertEquals(9, list.getAdapter().getItemCount());
        // Position 8 is the ninth and last model, laid out because the list was scrolled to the
        // end.
        View last = list.getLayoutManager().findViewByPosition(8);
        assertTrue(AppRun.texts(last), AppRun.texts(last).contains("Toyota\nHilux"));

        results.findViewById(R.id.action_order).performClick();
        pick("Por precio");
        // After sorting, the count is back at six, so the sorted list starts again from its first
        // page.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list.getLayoutManager().findViewByPosition(1)).contains("Kia\nRio"));
        results.findViewById(R.id.action_order).performClick();
        pick("Por nombre");
        assertTrue(AppRun.texts(list.getLayoutManager().findViewByPosition(1)).contains("Chevrolet\nD-Max"));

        row(list, "Rio").findViewById(R.id.shareFA).performClick();
        // The share button starts a chooser, and the intent to be shared travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(results).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text holds brand, model and year in parentheses, then the price, then a link on the
        // local backend port whose path repeats brand, model and year.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)
                .matches("Kia Rio \\(2024\\) .*15\\.990 \n http://localhost:\\d+/nuevos/Kia/Rio/2024"));
    }

    @Test
    public void aSingleResultOpensItsCardDirectly() {
        SearchActivity search = newSearch();
        AdapterView<?> types = search.findViewById(R.id.lvItems); // the type strip; "Pesados" holds one model
        for (int p = 0; p < types.getAdapter().getCount(); p++)
            if (((IdIconValue) types.getAdapter().getItem(p)).getValue().equals("Pesados")) types.performItemClick(null, p, p);
        // searched before the type's models arrive: the result list finds one model and opens its card
        search.findViewById(R.id.search_FAB).performClick();
        NewVehicleSearchResultActivity results = AppRun.next(search);
        // The result list finishes itself after starting the card, so the card is followed from
        // results, not from search.
        assertTrue(results.isFinishing());
        NewVehicleCardActivity card = AppRun.next(results);
        idle(600);
        idle(1100);
        assertEquals("Hino Serie 500 (2024)", card.getTitle().toString());
        assertEquals("3 versiones", text(card, R.id.versions));

        // once the models are listed, the one model opens its card from the search itself
        search.findViewById(R.id.search_FAB).performClick();
        Intent direct = shadowOf(search).getNextStartedActivity();
        assertEquals(NewVehicleCardActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("Serie 500", direct.getStringExtra("model"));
        // The card started straight from the search asks for its detail to be downloaded.
        assertTrue(direct.getBooleanExtra("require_download", false));
    }

    @Test
    public void anEmptyResultSaysSoAndCannotBeSorted() {
        // the result list as the search opens it, for a type whose catalogue holds no new model
        Intent lanchas = new Intent(RuntimeEnvironment.getApplication(), NewVehicleSearchResultActivity.class).putExtra("type", "Lanchas");
        NewVehicleSearchResultActivity results = AppRun.open(NewVehicleSearchResultActivity.class, lanchas);
        assertEquals(View.VISIBLE, results.findViewById(R.id.no_results_ll).getVisibility());
        assertEquals("0 Resultados", ((Toolbar) results.findViewById(R.id.toolbar)).getSubtitle().toString());
        results.findViewById(R.id.action_order).performClick();
        // The refusal is a toast, not a pop-up, so pick is not used and the latest toast text is
        // read instead.
        assertEquals("No se puede ordenar con 1 solo vehículo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modelCardShowsPriceVersionsAndDescription() {
        NewVehicleCardActivity card = card("Kia", "Sportage");
        assertEquals("Kia Sportage (2024)", card.getTitle().toString());
        assertEquals("Desde", text(card, R.id.from));
        assertEquals("$", text(card, R.id.currency));
        assertEquals("27.990", text(card, R.id.price));
        assertEquals("3 versiones", text(card, R.id.versions));
        // The three version rows list each name with its own price, in the order LX, EX, SX.
        assertEquals("LX\n$ 27.990\nEX\n$ 30.490\nSX\n$ 32.990\n", AppRun.texts(card.findViewById(R.id.versionListLL)));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) card.findViewById(R.id.pager)).getAdapter().getCount());
        // The card shows a shortened description ending in "..."; the full text only arrives
        // through the intent that the "all description" view starts.
        assertTrue(text(card, R.id.descriptionTV), text(card, R.id.descriptionTV).contains("cámara de..."));

        card.findViewById(R.id.allDescriptionTV).performClick();
        Intent description = shadowOf(card).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), description.getComponent().getClassName());
        assertTrue(description.getStringExtra("messageBundle").contains("maletero crece"));

        VersionPortraitActivity portrait = version(card, "EX");
        assertEquals("EX", text(portrait, R.id.versionNameTV));
    }

    @Test
    @Config(qualifiers = "h1200dp") // every spec row on screen
    public void versionSpecsStepThroughTheVersions() {
        // Opens the middle version, so the test can step both forward and back from it.
        VersionPortraitActivity portrait = version(card("Kia", "Sportage"), "EX");
        RecyclerView list = portrait.findViewById(R.id.versionRV);
        assertEquals("$ 30.490", text(portrait, R.id.priceTV));
        assertTrue(specs(list), specs(list).startsWith("Cilindraje 1.6 \nPotencia (hp) 123 \nCombustible Gasolina \nAirbags 4 \nFrenos ABS \u2714\n"));
        // The price appears in priceTV, not among the spec rows.
        assertFalse(specs(list).contains("Precio"));

        portrait.findViewById(R.id.nextTV).performClick();
        portrait.findViewById(R.id.nextTV).performClick(); // already the last one
        idle(500);
        // Both clicks came before any wait, and the screen still stops at the last version, SX,
        // instead of moving past it.
        assertEquals("SX", text(portrait, R.id.versionNameTV));
        assertEquals("$ 32.990", text(portrait, R.id.priceTV));
        assertTrue(specs(list), specs(list).startsWith("Cilindraje 2.0 \nPotencia (hp) 150 \n"));
        portrait.findViewById(R.id.previousTV).performClick();
        portrait.findViewById(R.id.previousTV).performClick();
        portrait.findViewById(R.id.previousTV).performClick(); // already the first one
        idle(500);
        assertEquals("LX", text(portrait, R.id.versionNameTV));
        // The first version's last spec ends in "-", whereas a check mark marks a feature that is
        // present.
        assertTrue(specs(list), specs(list).endsWith("Techo solar - \n"));

        // a tap on the sticky header ("Motor") folds its rows, a second one opens them again
        tapHeader(list);
        // Folding the header shrinks the first spec row to zero height, while row 3 keeps a
        // height.
        assertEquals(0, list.getChildAt(0).getHeight());
        assertTrue(list.getChildAt(3).getHeight() > 0);
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        // The folded header's symbol switches to the fa_plus string.
        assertEquals(portrait.getString(R.string.fa_plus), ((TextView) headers.getHeaderView(list, 0).findViewById(R.id.simbolTV)).getText().toString());
        tapHeader(list);
        assertTrue(list.getChildAt(0).getHeight() > 0);
    }

    /** A tap on the header drawn at the top of the list (drawing places the sticky headers). */
    private static void tapHeader(RecyclerView list) {
        // The decoration positions its sticky headers while drawing, so the list is drawn into an
        // offscreen bitmap first; without this, the touch at the top would hit no header.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A down at (10, 10) and an up there 50 later form one tap inside the header drawn at the
        // top.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(500); // past the double-tap time
    }

    @Test
    @Config(qualifiers = "w600dp") // every version chip on screen
    public void leadFormPreselectsTheViewedVersionChecksAndSendsTheLead() throws Exception {
        VersionPortraitActivity portrait = version(card("Kia", "Sportage"), "EX");
        // Steps from EX to SX before opening the form, so the form must preselect the version
        // being viewed, not the one first opened from the card.
        portrait.findViewById(R.id.nextTV).performClick();
        idle(500);
        portrait.findViewById(R.id.message_FAB).performClick();
        NewVehicleMessageActivity form = AppRun.next(portrait);
        ViewGroup versions = form.findViewById(R.id.lvItems);
        assertTrue(AppRun.texts(versions).startsWith("LX\nEX\nSX\n"));
        // Child 1 is EX, which is not checked; child 2 is SX, the version being viewed, which is
        // checked.
        assertEquals(View.INVISIBLE, versions.getChildAt(1).findViewById(R.id.checkFA).getVisibility());
        assertEquals(View.VISIBLE, versions.getChildAt(2).findViewById(R.id.checkFA).getVisibility());

        ((EditText) form.findViewById(R.id.emailET)).setText("rosa@example.com");
        EditText location = form.findViewById(R.id.ubicacionET);
        location.requestFocus();
        location.setText("quito");
        AppRun.settle();
        form.findViewById(R.id.telefonoET).requestFocus(); // left without picking a place: the text goes
        assertEquals("", location.getText().toString());
        location.requestFocus();
        location.setText("quito");
        AppRun.settle();
        // The second attempt types the same text, waits for the drop-down and picks a place from
        // it, so this time the location text stays.
        pick("Quito, Pichincha");
        ((EditText) form.findViewById(R.id.telefonoET)).setText("0991234567");
        ((EditText) form.findViewById(R.id.mensajeET)).setText("¿Tienen el SX en blanco?");

        // The send button is found by type: it is the first FloatingActionButton in a depth-first
        // walk of the window's views.
        View send = find(form.getWindow().getDecorView(), com.google.android.material.floatingactionbutton.FloatingActionButton.class);
        send.performClick();
        AppRun.settle();
        assertEquals("Este campo es obligatorio", ((EditText) form.findViewById(R.id.nombreET)).getError().toString());
        // With the name left empty, the form shows the required-field error and no lead reaches
        // the backend.
        assertTrue(BackendServer.start(AppRun.port()).records("newVehicleLeads").isEmpty());

        ((EditText) form.findViewById(R.id.nombreET)).setText("Rosa Mena");
        send.performClick();
        AppRun.settle();
        assertTrue(AppRun.next(form) instanceof NewVehicleMessageConfirmationActivity);
        List<String> leads = BackendServer.start(AppRun.port()).records("newVehicleLeads");
        // Exactly one lead is recorded across the failed attempt and the retry.
        assertEquals(1, leads.size());
        assertTrue(leads.get(0), leads.get(0).contains("\"customer\":{\"name\":\"Rosa Mena\",\"email\":\"rosa@example.com\",\"telephone\":\"0991234567\"}"));
        assertTrue(leads.get(0), leads.get(0).contains("\"locationCode\":\"EC-P-QUITO\""));
        // The lead names the SX version as a VERSION product by its id, 7005, alongside the
        // contact fields and the picked place's code.
        assertTrue(leads.get(0), leads.get(0).contains("\"productType\":\"VERSION\",\"productIds\":[7005]"));
    }
}
