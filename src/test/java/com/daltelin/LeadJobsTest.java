/*
 * Exercises dealer leads against the BackendServer: the prospects inbox with its two tabs and
 * archived filter, the prospect detail's actions and archiving, the lead dialogs behind a
 * vehicle's lead buttons, and the call tracking records. Each test starts from AppRun.fresh, signs
 * in where needed and drives the screens by clicks. It reads what the server stored through
 * records, and what the app started through the shadow activity. Two tests stop the server to make
 * requests fail and restart it in a finally block, so later tests still find it on the same port.
 */
package com.daltelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daltelin.app.PatioTuercaApp;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dealer leads (issue 13): the prospects inbox and detail, the lead dialogs on a used vehicle's detail and the call
 * tracking, from the screens the app opens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadJobsTest {

    private static final String DEALER = "carlos.gomez@example.com"; // runs dealer 501, seller of listing 3002
    private static final String OTHER_DEALER = "jorge.ruiz@example.com"; // runs dealer 502, seller of listing 3023

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void prospectsInboxShowsBothTabsAndTheArchivedFilter() {
        LeadProspectsActivity inbox = openInbox(DEALER);
        String tabs = AppRun.texts(inbox.findViewById(R.id.tabs));
        assertTrue(tabs, tabs.contains("Interesados") && tabs.contains("Contactados"));

        // The interested tab holds two seeded cards, one from the form and one from a call, each
        // showing its listing id and the sender's email.
        String interested = AppRun.texts(page(inbox, 0).getView());
        assertEquals(2, cards(page(inbox, 0)).getAdapter().getItemCount());
        assertTrue(interested, interested.contains("Ana Pérez") && interested.contains(" · Formulario"));
        assertTrue(interested, interested.contains("María López") && interested.contains(" · Llamada"));
        assertTrue(interested, interested.contains(" - ID:3002") && interested.contains("ana.perez@example.com"));

        String contacted = AppRun.texts(page(inbox, 1).getView());
        assertEquals(1, cards(page(inbox, 1)).getAdapter().getItemCount());
        assertTrue(contacted, contacted.contains("Ana Pérez") && contacted.contains(" - ID:3001"));

        ((Spinner) page(inbox, 0).getView().findViewById(R.id.filterSpinner)).setSelection(1);
        // Selecting the second filter entry shows the archived leads. There are none in the seeded
        // store, so the empty message appears and the call lead disappears.
        later(100);
        String archived = AppRun.texts(page(inbox, 0).getView());
        assertTrue(archived, archived.contains("No hay prospectos con este filtro.") && archived.contains("Archivados"));
        assertFalse(archived, archived.contains("María López"));
    }

    @Test
    public void prospectDetailShowsTheLeadActsOnItAndArchivesIt() {
        LeadProspectsActivity inbox = openInbox(DEALER);
        LeadProspectDetailActivity detail = openFirstCard(inbox);

        String shown = AppRun.texts(detail.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Ana Pérez") && shown.contains("- ID: 3002") && shown.contains("Formulario"));
        assertTrue(shown, shown.contains("Hola, ¿el precio es negociable?") && shown.contains("0991234567"));
        // Opening the detail marks the lead as viewed: the first stored lead now carries a viewer
        // object naming the signed-in dealer.
        assertTrue("viewed mark stored", server().records("leads").get(0).contains("\"viewer\":{\"name\":\"Carlos"));

        // Each action row starts an intent: a dial for the phone, a view of a mailto URI for the
        // email, an insert for the contact, and the vehicle screen with vehicle_id.
        detail.findViewById(R.id.phoneLL).performClick();
        assertEquals("tel:0991234567", started(detail, Intent.ACTION_DIAL).getDataString());
        detail.findViewById(R.id.emailLL).performClick();
        assertEquals("mailto:ana.perez@example.com", started(detail, Intent.ACTION_VIEW).getDataString());
        detail.findViewById(R.id.saveContactLL).performClick();
        assertEquals("Ana Pérez", started(detail, Intent.ACTION_INSERT).getStringExtra(ContactsContract.Intents.Insert.NAME));
        detail.findViewById(R.id.goToVehicleLL).performClick();
        assertEquals(3002L, shadowOf(detail).getNextStartedActivity().getLongExtra("vehicle_id", 0));

        // Archiving sends the request first; later(1100) then lets the delayed toast, the finish
        // and the RESULT_OK run.
        detail.findViewById(R.id.archiveLL).performClick();
        AppRun.settle();
        later(1100);
        assertEquals("Prospecto archivado", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(server().records("leads").get(0).contains("\"archive\":true"));

        // The result is handed to the inbox by hand, since Robolectric does not return it on its
        // own; the inbox then reloads and shows one card instead of two.
        shadowOf(inbox).receiveResult(detail.getIntent(), Activity.RESULT_OK, new Intent());
        later(100);
        assertEquals(1, cards(page(inbox, 0)).getAdapter().getItemCount());
    }

    @Test
    public void failedArchiveIsNotReportedAsDone() throws IOException {
        LeadProspectDetailActivity detail = openFirstCard(openInbox(DEALER));
        // With the server stopped, the archive request fails.
        BackendServer.stopRunning();
        try {
            detail.findViewById(R.id.archiveLL).performClick();
            AppRun.settle();
            later(1100);
            assertEquals("Ocurrió un error, inténtalo de nuevo", ShadowToast.getTextOfLatestToast());
            assertFalse(detail.isFinishing());
            // On failure the detail stays open and hides its progress bar again.
            assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());
        } finally {
            // The restart sits in finally, so a failed assertion does not leave later tests
            // without a server.
            BackendServer.start(AppRun.port());
        }
    }

    @Test
    public void leadDialogsOnADealerVehicleReachTheDealerInbox() {
        // The vehicle is opened signed out, so the form asks for name, phone and email.
        VehicleDetailActivity vehicle = openVehicle(3002L);

        tap(vehicle, "Enviar mensaje");
        // dialog fails unless a fragment with this tag exists and its dialog is showing, and it
        // returns the fragment's view.
        View form = dialog(vehicle, "leadFormDialogFragment");
        type(form, R.id.nameTextInputLayout, "Rosa Mena");
        type(form, R.id.phoneTextInputLayout, "0991112223");
        type(form, R.id.emailTextInputLayout, "rosa.mena@example.com");
        type(form, R.id.messageTextInputLayout, "¿Sigue disponible?");
        form.findViewById(R.id.action_send).performClick();
        AppRun.settle();
        assertEquals("Mensaje enviado", ShadowToast.getTextOfLatestToast());

        // The dealer allows anonymous calls: its phones show at once and a CALL lead is sent.
        tap(vehicle, "Llamar");
        View call = dialog(vehicle, "leadCallTrackingDialogFragment");
        AppRun.settle();
        String phones = AppRun.texts(call);
        assertTrue(phones, phones.contains("022901234") && phones.contains("0987654321"));
        ((ViewGroup) call.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.parentLayout).performClick();
        // Tapping the first phone row dials that number.
        assertEquals("tel:022901234", started(vehicle, Intent.ACTION_DIAL).getDataString());

        tap(vehicle, "WhatsApp");
        View whatsapp = dialog(vehicle, "LeadWhatsappDialogFragment");
        type(whatsapp, R.id.nameTextInputLayout, "Rosa Mena");
        type(whatsapp, R.id.phoneTextInputLayout, "0991112223");
        whatsapp.findViewById(R.id.action_send).performClick();
        Intent chat = started(vehicle, Intent.ACTION_VIEW);
        // WhatsApp opens a view intent with the phone as a query parameter, and its text links to
        // the vehicle's page on the secure server.
        assertEquals("5930987654321", chat.getData().getQueryParameter("phone"));
        assertTrue(chat.getData().getQueryParameter("text").contains(PatioTuercaApp.getServerSecureUrl() + "/vehiculo/3002"));
        AppRun.settle();

        LeadProspectsActivity inbox = openInbox(DEALER);
        String interested = AppRun.texts(page(inbox, 0).getView());
        // The form, call and WhatsApp leads join the two seeded ones, which gives five cards.
        assertEquals(5, cards(page(inbox, 0)).getAdapter().getItemCount());
        // A lead from a signed-out visitor is labelled as coming from an anonymous user.
        assertTrue(interested, interested.contains("Rosa Mena") && interested.contains("Usuario anónimo"));
        assertTrue(interested, interested.contains(" · WhatsApp") && interested.contains("0991112223"));
    }

    @Test
    public void showingTheSellerPhonesRecordsTheCallTracking() {
        AppRun.signIn("ana.perez@example.com", "clave123");
        VehicleDetailActivity vehicle = openVehicle(3002L);
        // No call record exists before the seller's phones are asked for.
        assertTrue(server().records("calls").isEmpty());

        tap(vehicle, "Llamar");
        AppRun.settle();

        // For a signed-in user, one tap on the call button stores exactly one call, tagged with
        // the user and vehicle ids and a text naming the user.
        List<String> calls = server().records("calls");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("\"user_id\":1001") && calls.get(0).contains("\"vehicle_id\":3002"));
        assertTrue(calls.get(0), calls.get(0).contains("El usuario 1001 Ana dio click en Ver datos vendedor"));
    }

    @Test
    public void callFormChecksThePhoneAndThenSendsOneLead() {
        // Listing 3023 belongs to the other dealer, whose phones stay hidden until the visitor's
        // details are entered.
        VehicleDetailActivity vehicle = openVehicle(3023L);

        tap(vehicle, "Llamar");
        View call = dialog(vehicle, "leadCallTrackingDialogFragment");
        assertTrue(AppRun.texts(call).contains("Para ver el número ingresa tus datos"));
        type(call, R.id.nameTextInputLayout, "Rosa Mena");
        // Six digits fail the phone check, and the dealer's number stays hidden.
        type(call, R.id.phoneTextInputLayout, "099111");
        call.findViewById(R.id.action_send).performClick();
        AppRun.settle();
        assertEquals("Mínimo 10 dígitos", error(call, R.id.phoneTextInputLayout));
        assertFalse(AppRun.texts(call).contains("072812345"));

        // A ten-digit phone passes, the lead is sent and the number is shown.
        type(call, R.id.phoneTextInputLayout, "0991112223");
        call.findViewById(R.id.action_send).performClick();
        AppRun.settle();
        assertTrue(AppRun.texts(call).contains("072812345"));

        // The other dealer's inbox receives exactly one card from this flow.
        LeadProspectsActivity inbox = openInbox(OTHER_DEALER);
        assertEquals(1, cards(page(inbox, 0)).getAdapter().getItemCount());
        assertTrue(AppRun.texts(page(inbox, 0).getView()).contains("Rosa Mena"));
    }

    @Test
    public void leadFormRejectsAnEmptyNameABadEmailAndAFailedSend() throws IOException {
        VehicleDetailActivity vehicle = openVehicle(3002L);
        // The lead count is taken before the attempts, so the test can show that the rejected
        // sends store nothing.
        int before = server().records("leads").size();

        tap(vehicle, "Enviar mensaje");
        View form = dialog(vehicle, "leadFormDialogFragment");
        type(form, R.id.phoneTextInputLayout, "0991112223");
        type(form, R.id.emailTextInputLayout, "rosa.mena@example.com");
        // Sending with the name empty shows the required-field error on the name layout.
        form.findViewById(R.id.action_send).performClick();
        assertEquals("Este campo es obligatorio", error(form, R.id.nameTextInputLayout));

        type(form, R.id.nameTextInputLayout, "Rosa Mena");
        type(form, R.id.emailTextInputLayout, "rosa.mena@");
        form.findViewById(R.id.action_send).performClick();
        AppRun.settle();
        // Only the presence of an email error is checked, not its text; the dialog stays open and
        // no lead is stored.
        assertTrue(error(form, R.id.emailTextInputLayout).length() > 0);
        dialog(vehicle, "leadFormDialogFragment");
        assertEquals(before, server().records("leads").size());

        type(form, R.id.emailTextInputLayout, "rosa.mena@example.com");
        // With the server down, a valid send shows the error toast, and the dialog stays open for
        // another try.
        BackendServer.stopRunning();
        try {
            form.findViewById(R.id.action_send).performClick();
            AppRun.settle();
            assertEquals("a failed send is not reported as sent", "Ocurrió un error, inténtalo de nuevo", ShadowToast.getTextOfLatestToast());
            dialog(vehicle, "leadFormDialogFragment");
        } finally {
            BackendServer.start(AppRun.port());
        }
    }

    @Test
    public void leadFormOfAUserWhoSignedInOnTheDetailSendsTheContactItShows() {
        // The detail is opened signed out, and the user then signs in on the login screen. The
        // form must use the signed-in contact, so only the message is typed.
        VehicleDetailActivity vehicle = openVehicle(3002L);
        AppRun.signIn("ana.perez@example.com", "clave123");
        int before = server().records("leads").size();

        tap(vehicle, "Enviar mensaje");
        View form = dialog(vehicle, "leadFormDialogFragment");
        type(form, R.id.messageTextInputLayout, "¿Sigue disponible?");
        form.findViewById(R.id.action_send).performClick();
        AppRun.settle();
        List<String> leads = server().records("leads");
        assertEquals(before + 1, leads.size());
        // The new lead is the record appended after the earlier count, and it carries the user's
        // email.
        assertTrue(leads.get(before), leads.get(before).contains("ana.perez@example.com"));
    }

    // ---- steps ----

    private static BackendServer server() {
        try {
            // start gives back the running server, as in the other test helpers.
            return BackendServer.start(AppRun.port());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper on for the given time (delayed posts, frames), then waits for the requests. */
    private static void later(long millis) {
        // Runs delayed posts, waits for every queued request, then idles 50 ms more so that work
        // posted by the responses also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppRun.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Signed in as the user, from the app's start through the bottom bar's Prospects button. */
    private static LeadProspectsActivity openInbox(String email) {
        AppRun.signIn(email, "clave123");
        // Home is opened directly rather than from the launcher intent; its prospects button leads
        // through MenuLoginActivity to the inbox.
        SelectOldOrNewCatalogActivity home = AppRun.open(SelectOldOrNewCatalogActivity.class);
        home.findViewById(R.id.prospectsBtn).performClick();
        later(10);
        Activity menuLogin = AppRun.next(home);
        LeadProspectsActivity inbox = AppRun.next(menuLogin);
        later(100);
        return inbox;
    }

    private static Fragment page(LeadProspectsActivity inbox, int position) {
        ViewPager pager = inbox.findViewById(R.id.container);
        // instantiateItem returns the fragment the pager already holds for that position, so its
        // view is the one on screen.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView cards(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    private static LeadProspectDetailActivity openFirstCard(LeadProspectsActivity inbox) {
        // Taps the card of the first lead in the interested tab; its holder must already be laid
        // out, which the waits in openInbox allow for.
        cards(page(inbox, 0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardLL).performClick();
        LeadProspectDetailActivity detail = AppRun.next(inbox);
        later(100);
        return detail;
    }

    /** A used vehicle's detail as the app opens it by id, with its lead buttons built. */
    private static VehicleDetailActivity openVehicle(long id) {
        // The screen gets only vehicle_id, so it loads the vehicle from the server itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class).putExtra("vehicle_id", id);
        VehicleDetailActivity vehicle = AppRun.open(VehicleDetailActivity.class, intent);
        // Two passes of later, 600 ms and then 100 ms, give the delayed steps that build the lead
        // buttons time to run and their requests time to be answered.
        later(600);
        later(100);
        return vehicle;
    }

    private static void tap(VehicleDetailActivity vehicle, String label) {
        // Buttons are matched by exact label, and only inside the lead buttons area.
        Button button = find(vehicle.findViewById(R.id.leadButtonsPlaceholderLL), label);
        if (button == null) throw new AssertionError("no lead button " + label);
        button.performClick();
        later(10);
    }

    private static Button find(View view, String label) {
        // Unlike AppRun's view search, this one does not skip hidden views.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View dialog(VehicleDetailActivity vehicle, String tag) {
        DialogFragment dialog = (DialogFragment) vehicle.getSupportFragmentManager().findFragmentByTag(tag);
        // getDialog is called only once the fragment is known to exist.
        if (dialog == null || !dialog.getDialog().isShowing()) throw new AssertionError("dialog " + tag + " not shown");
        return dialog.getView();
    }

    private static void type(View root, int layoutId, String text) {
        EditText field = ((TextInputLayout) root.findViewById(layoutId)).getEditText();
        field.setText(text);
    }

    private static String error(View root, int layoutId) {
        TextInputLayout layout = root.findViewById(layoutId);
        // The EditText's own error takes precedence over the layout's; an empty string means
        // neither is set.
        CharSequence error = layout.getEditText().getError() != null ? layout.getEditText().getError() : layout.getError();
        return error == null ? "" : error.toString();
    }

    private static Intent started(Activity activity, String action) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A missing intent fails here as a null action instead of a NullPointerException.
        assertEquals(action, intent == null ? null : intent.getAction());
        return intent;
    }
}
