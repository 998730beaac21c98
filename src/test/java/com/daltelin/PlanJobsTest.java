/*
 * Drives the plan-upgrade flow end to end under Robolectric. Each test signs in through AppRun,
 * opens the owner's VehicleDetailActivity for a listing and taps its upgrade panel to reach
 * PlanActivity. From there it moves on to PayMethodActivity, DetailPayActivity and
 * CompletePlanActivity by clicking views and following the intents each screen starts. The private
 * helpers chain these steps: planScreen feeds payMethod, which feeds payDetail and request. Stored
 * requests are read back from BackendServer's "planRequests" records, and tick advances the main
 * looper and then settles before assertions read the screen.
 */
package com.daltelin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltelin.wizard.CompleteVehicleActivity;
import com.daltelin.wizard.DetailPayActivity;
import com.daltelin.wizard.PayMethodActivity;
import com.daltelin.wizard.PlanActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: choosing a plan for one's listing and requesting its payment. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    @Before
    public void setUp() {
        // Runs before every test; the tests that read get(0) or assert isEmpty on the plan
        // requests depend on each test starting without requests left by an earlier one.
        AppRun.fresh();
    }

    @Test
    public void choosesAPlanFromTheOwnersVehicleDetail() throws Exception {
        PlanActivity plans = planScreen("jorge.ruiz@example.com", 3025);
        ViewPager pager = plans.findViewById(R.id.container);
        // This listing is offered two plans, and page 0 is the free one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("GRATIS\n\n30 días publicado\nHasta 6 fotos\n", AppRun.texts(page(plans, 0)));
        // While page 0 is shown, the toolbar carries the free plan's colour.
        assertEquals(color(plans, R.color.free_plan_bck), toolbarColor(plans));
        // Passing false jumps to the page without a scroll animation; the settle afterwards lets
        // the page change recolour the toolbar before the colour is read.
        pager.setCurrentItem(1, false);
        AppRun.settle();
        assertEquals("  GOLD  \n$19\n.99\n\n60 días publicado\nHasta 15 fotos\nDestacado en listados\n", AppRun.texts(page(plans, 1)));
        assertEquals("the last plan's page takes its colour", color(plans, R.color.gold_plan_bck), toolbarColor(plans));

        // Choosing the paid page leads to payment with the page index as plan_position; the
        // listing id travels as a String under publish_id.
        page(plans, 1).findViewById(R.id.chooseFAB).performClick();
        Intent pay = shadowOf(plans).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("plan_position", -1));
        assertEquals("3025", pay.getStringExtra("publish_id"));
        assertTrue(pay.getBooleanExtra("backToDetailActivity", false));

        // The free page skips payment and goes to the edit screen, where the id is a long under
        // vehicle_id.
        page(plans, 0).findViewById(R.id.chooseFAB).performClick();
        Intent complete = shadowOf(plans).getNextStartedActivity();
        assertEquals(CompleteVehicleActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals(3025L, complete.getLongExtra("vehicle_id", 0));
        assertTrue(complete.getBooleanExtra("dont_return", false));
        assertTrue("a free plan is not requested", planRequests().isEmpty());
    }

    @Test
    public void showsTheInstructionsOfEachPayMethod() {
        PlanActivity plans = planScreen("ana.perez@example.com", 3005);
        assertEquals("the free plan is left out unless it comes first", 2, plans.<ViewPager>findViewById(R.id.container).getAdapter().getCount());
        // For this listing page 0 is already the TOP plan, so its pay screen is titled with TOP
        // and its price.
        PayMethodActivity method = payMethod(plans, 0);
        assertEquals("Plan TOP $39.99", method.<TextView>findViewById(R.id.platTitleTV).getText().toString());

        method.findViewById(R.id.crediCardRL).performClick();
        DetailPayActivity card = AppRun.next(method);
        assertEquals(card.getString(R.string.credit_card), card.getTitle().toString());
        // The card instructions carry the listing id in parentheses.
        assertTrue(texts(card, R.id.line2TV).contains("( 3005 )"));
        ViewGroup contacts = card.findViewById(R.id.contactDataLL);
        // The contact list holds two phone numbers and an e-mail address, in that order.
        assertEquals("022555000\n0999000111\npagos@mercadovehicular.example.com\n", AppRun.texts(contacts));
        // Tapping the first phone starts an intent whose data is a tel: URI built from the number.
        contacts.getChildAt(0).performClick();
        assertEquals("tel:022555000", shadowOf(card).getNextStartedActivity().getData().toString());
        contacts.getChildAt(2).performClick();
        // The e-mail tap starts an intent that wraps the mail intent under EXTRA_INTENT, as
        // Intent.createChooser does; the subject names the listing id.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Plan id(3005)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        method.findViewById(R.id.transferRL).performClick();
        DetailPayActivity transfer = AppRun.next(method);
        assertEquals(transfer.getString(R.string.transfer), transfer.getTitle().toString());
        // The transfer screen lists two bank accounts, each as four lines.
        assertEquals("Banco Pichincha\nCuenta corriente: 2200123456\nEmpresa: Mercado Vehicular S.A.\nRUC: 1790000000001\n"
                        + "Produbanco\nCuenta corriente: 02005123456\nEmpresa: Mercado Vehicular S.A.\nRUC: 1790000000001\n",
                texts(transfer, R.id.accountContainer));
        assertEquals("only the e-mail contacts", "pagos@mercadovehicular.example.com\n", texts(transfer, R.id.contactDataLL));
    }

    @Test
    public void requestsThePlanAndReturnsToTheDetail() throws Exception {
        // Page 1 of listing 3005 is the Gold plan, paid here by transfer.
        DetailPayActivity transfer = payDetail("ana.perez@example.com", 3005, 1, R.id.transferRL);
        click(transfer, R.string.request_plan);
        AppRun.settle();
        JSONObject stored = new JSONObject(planRequests().get(0));
        // All five stored fields are joined into one string so that a single assertion shows every
        // mismatch.
        assertEquals("3005 Gold bank_deposit_pichincha SOLICITADO false", stored.getLong("vehicle_id") + " " + stored.getString("plan_name")
                + " " + stored.getString("service") + " " + stored.getString("status") + " " + stored.getBoolean("paid"));

        CompletePlanActivity done = AppRun.next(transfer);
        // The request leads to exactly one started screen, the confirmation.
        assertNull("the success is reported once", shadowOf(transfer).getNextStartedActivity());
        click(done, R.string.aceptar);
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3005L, back.getLongExtra("vehicle_id", 0));
        VehicleDetailActivity detail = AppRun.open(VehicleDetailActivity.class, back);
        // Gives the detail screen 600 ms to load; the still unpaid request then shows the waiting
        // panel.
        tick(600);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.waitingRL).getVisibility());
    }

    @Test
    public void showsTheRequestedUnpaidPlanAsWaitingOnTheEditScreen() {
        // Ana requests Gold by transfer and accepts; the intent that request returns is not needed
        // here.
        request(planScreen("ana.perez@example.com", 3005), 1, R.id.transferRL);
        VehicleDetailActivity detail = ownDetail(3005);
        // On the owner's own detail, the message button opens the edit screen.
        detail.findViewById(R.id.message_FAB).performClick();
        CompleteVehicleActivity edit = AppRun.next(detail);
        tick(1000);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.waitingRL).getVisibility());
        // While the plan is unpaid, the listing's profile card hides the Gold badge.
        assertEquals(View.GONE, listingRow("Aveo").findViewById(R.id.planGoldLL).getVisibility());

        edit.findViewById(R.id.changePlanCV).performClick();
        PlanActivity plans = AppRun.next(edit);
        assertEquals("  TOP  \n$39\n.99\n\n90 días publicado\nHasta 20 fotos\nPrimeros lugares en el inicio\n", AppRun.texts(page(plans, 0)));
        // A request started from the edit screen returns to that screen, not to the detail.
        Intent back = request(plans, 0, R.id.crediCardRL);
        assertEquals("back to the edit screen", CompleteVehicleActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3005L, back.getLongExtra("vehicle_id", 0));
    }

    @Test
    public void showsAPaidPlanAsActive() {
        // Setting the static paid flag before the request makes this run end with a paid plan, as
        // the two assertions below check.
        BackendServer.paid = true;
        request(planScreen("ana.perez@example.com", 3005), 1, R.id.transferRL);
        VehicleDetailActivity detail = ownDetail(3005);
        assertEquals(View.GONE, detail.findViewById(R.id.waitingRL).getVisibility());
        assertEquals(View.VISIBLE, listingRow("Aveo").findViewById(R.id.planGoldLL).getVisibility());
    }

    @Test
    public void refusesThePlanTheListingAlreadyHas() throws Exception {
        // Listing 3001 already has the plan on page 0, so the backend refuses the request.
        DetailPayActivity card = payDetail("ana.perez@example.com", 3001, 0, R.id.crediCardRL);
        click(card, R.string.request_plan);
        AppRun.settle();
        // The refusal is shown as a toast; no confirmation opens and nothing is stored.
        assertEquals(card.getString(R.string.choose_plan_fail), ShadowToast.getTextOfLatestToast());
        assertNull("no confirmation after a refusal", shadowOf(card).getNextStartedActivity());
        assertTrue(planRequests().isEmpty());
    }

    // ---- steps a user takes ----

    /** Signs in, opens the owner's detail of the listing and taps its upgrade panel. */
    private static PlanActivity planScreen(String email, long vehicleId) {
        AppRun.signIn(email, "clave123");
        VehicleDetailActivity detail = ownDetail(vehicleId);
        // The upgrade panel must be visible on the owner's detail, otherwise the click below would
        // test nothing.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.upgrateRL).getVisibility());
        detail.findViewById(R.id.upgrateRL).performClick();
        // AppRun.next returns the screen started by the tap on the given one.
        return AppRun.next(detail);
    }

    private static PayMethodActivity payMethod(PlanActivity plans, int position) {
        // Picks a plan by its page index and returns the pay-method screen it opens.
        page(plans, position).findViewById(R.id.chooseFAB).performClick();
        return AppRun.next(plans);
    }

    /**
     * Chains the whole path to a payment detail: sign in, plan screen, plan page, then the pay
     * method whose view id is given.
     */
    private static DetailPayActivity payDetail(String email, long vehicleId, int position, int method) {
        PayMethodActivity pay = payMethod(planScreen(email, vehicleId), position);
        pay.findViewById(method).performClick();
        return AppRun.next(pay);
    }

    /** Requests the plan of that page, paid by that method, accepts the confirmation and returns what it opens. */
    private static Intent request(PlanActivity plans, int position, int method) {
        PayMethodActivity pay = payMethod(plans, position);
        pay.findViewById(method).performClick();
        DetailPayActivity detail = AppRun.next(pay);
        click(detail, R.string.request_plan);
        // Settling after the request lets the backend answer before the confirmation screen is
        // expected.
        AppRun.settle();
        CompletePlanActivity done = AppRun.next(detail);
        click(done, R.string.aceptar);
        // Returns the intent that accepting the confirmation starts, so callers can check where
        // the flow returns.
        return shadowOf(done).getNextStartedActivity();
    }

    private static VehicleDetailActivity ownDetail(long id) {
        // Opens the detail directly with a long vehicle_id, the same extra type the flow itself
        // uses.
        VehicleDetailActivity detail = AppRun.open(VehicleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class).putExtra("vehicle_id", id));
        tick(600);
        return detail;
    }

    /** The card of the signed-in user's published listing whose texts hold {@code model}. */
    private static View listingRow(String model) {
        ProfileListingActivity profile = AppRun.open(ProfileListingActivity.class);
        tick(1600);
        RecyclerView list = profile.getCurrentListingFragment().getView().findViewById(R.id.listingsRecyclerView);
        // Only rows currently laid out are searched, so the listing must be among the first cards
        // after loading.
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRun.texts(list.getChildAt(i)).contains(model)) return list.getChildAt(i);
        throw new AssertionError("no listing " + model);
    }

    private static void click(Activity screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case; the first match
        // in view-tree order is clicked, and an empty result throws IndexOutOfBoundsException.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static View page(PlanActivity plans, int position) {
        List<Fragment> pages = plans.getSupportFragmentManager().getFragments();
        // Pages are matched by their "section_number" argument, not by their place in the fragment
        // manager's list.
        for (Fragment f : pages) if (f.getArguments().getInt("section_number") == position) return f.getView();
        throw new AssertionError("no page " + position);
    }

    private static List<String> planRequests() throws Exception {
        // Starts or reaches the test backend on the app's port and returns its stored plan
        // requests as JSON strings.
        return BackendServer.start(AppRun.port()).records("planRequests");
    }

    private static String texts(Activity screen, int id) {
        return AppRun.texts(screen.findViewById(id));
    }

    private static int toolbarColor(Activity screen) {
        // Assumes the toolbar background is a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static int color(Activity screen, int res) {
        // Resolves the colour resource to an ARGB int that compares directly with the toolbar's
        // colour.
        return screen.getResources().getColor(res);
    }

    private static void tick(long ms) {
        // Advances the paused main looper by ms and runs the messages that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppRun.settle();
    }
}
