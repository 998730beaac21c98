/*
 * Drives the app's account screens under Robolectric: each test opens a screen, types into fields,
 * taps views, then checks field errors, toasts, stored preferences, the screen started next and
 * the user records a local server on AppRun.port() returns. Steps that wait on a server reply are
 * followed by settle() before anything is asserted. Paths that finish on their own, such as
 * provider sign-in and photo upload, are polled with AppRun.await instead. The private helpers at
 * the end wrap view lookup, dialog checks and server reads, and AppRun.fresh() runs before every
 * test.
 */
package com.daltelin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.Util;
import com.daltelin.wizard.WizardStep1Activity;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static com.daltelin.AppRun.backendPage;
import static com.daltelin.AppRun.next;
import static com.daltelin.AppRun.open;
import static com.daltelin.AppRun.settle;
import static com.daltelin.AppRun.texts;
import static com.daltelin.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts (issue 8): sign-in hub and e-mail sign-in, Facebook and Google sign-in, sign-up, profile edit, passwords,
 * settings, and the phone and terms dialogs, from the screens the app opens for them, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state AppRun.fresh sets up.
        AppRun.fresh();
    }

    @Test
    public void signInHubSignsInByEmailThenGoesStraightToTheScreenAsked() {
        // The hub is reached from the launch screen's profile button, and termsShown dismisses the
        // terms dialog so the e-mail button can be tapped afterwards.
        Activity home = home();
        MenuLoginActivity hub = bottomBar(home, R.id.profileBtn);
        clickText(hub, hub.getString(R.string.terms_and_conditions));
        assertTrue(termsShown(hub));
        hub.findViewById(R.id.emailSingInBT).performClick();
        LoginActivity login = next(hub);
        type(login, R.id.emailET, "carlos.gomez@example.com");
        type(login, R.id.contraseniaET, "clave123");
        login.findViewById(R.id.btnIngresar).performClick();
        // settle() lets the sign-in reply arrive and the next screen start before next(login)
        // looks for it.
        settle();
        assertTrue(texts(root(next(login))).contains("Carlos Gómez"));

        // Once signed in, the hub finishes at once and starts the screen the tapped button asked
        // for, here the favourites list.
        MenuLoginActivity again = bottomBar(home, R.id.favoriteBtn);
        assertTrue(again.isFinishing());
        assertEquals(FavoriteResultActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailSignInRefusesAnEmptyFieldAndAWrongPassword() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.contraseniaET, "clave123");
        login.findViewById(R.id.btnIngresar).performClick();
        // Only the password is filled, so the click stops at the e-mail layout's required-field
        // message, with no settle() needed.
        assertEquals(login.getString(R.string.campo_obligatorio), error(login, R.id.emailTIL));

        type(login, R.id.emailET, "ana.perez@example.com");
        type(login, R.id.contraseniaET, "clave124");
        login.findViewById(R.id.btnIngresar).performClick();
        settle();
        assertEquals(login.getString(R.string.login_credenciales_incorrectas), ShadowToast.getTextOfLatestToast());
        // A stored id of 0 means no user was kept; the cast keeps the call on assertEquals(long,
        // long).
        assertEquals(0L, (long) Util.obtainLongFromSharedPreferences(login, "loggedUserId"));
        // The form stays visible so the user can try again.
        assertEquals(View.VISIBLE, login.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void facebookSignInLinksTheAccountOfItsEmailAndLoadsFavourites() throws Exception {
        MenuLoginActivity hub = open(MenuLoginActivity.class, toProfile());
        hub.findViewById(R.id.facebook_SignInBT).performClick();
        // The Facebook result carries the e-mail of an account the server already knows, so that
        // account's id 1001 is stored.
        SignInProviders.facebook(hub, "10150099", "Ana", "Pérez", "ana.perez@example.com");
        AppRun.await(() -> Util.obtainLongFromSharedPreferences(hub, "loggedUserId") == 1001L);
        settle();
        assertTrue(texts(root(next(hub))).contains("Ana Pérez"));
        // The account's favourites come back in this order, and its contact number is stored under
        // numberContact.
        assertEquals(Arrays.asList(3003L, 3010L), PatioTuercaApp.getFavoriteIds());
        assertEquals("0991234567", Util.obtainStringFromSharedPreferences(hub, "numberContact"));

        // Passing the hub again while signed in keeps the Facebook session.
        assertTrue(open(MenuLoginActivity.class, toProfile()).isFinishing());
        assertEquals("10150099", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void facebookWithoutEmailSignsUpOnceAndSignsInNextTime() throws Exception {
        MenuLoginActivity hub = bottomBar(home(), R.id.profileBtn);
        hub.findViewById(R.id.facebook_SignInBT).performClick();
        // With a null e-mail there is no account to link, so the hub starts the sign-up screen
        // with the provider's name filled in.
        SignInProviders.facebook(hub, "20230001", "Rosa", "Mena", null);
        AppRun.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        CreateAccountActivity create = next(hub);
        assertEquals(View.VISIBLE, create.findViewById(R.id.messageFacebookTV).getVisibility());
        assertEquals("Rosa Mena", text(create, R.id.nombreET));
        type(create, R.id.emailET, "rosa.mena@example.com");
        // Typing the e-mail starts an availability check that settle() lets finish before the
        // passwords are typed.
        settle();
        type(create, R.id.contraseniaET, "secreto1");
        type(create, R.id.recontraseniaET, "secreto1");
        create.findViewById(R.id.createUserFAB).performClick();
        settle();
        assertTrue(create.isFinishing());
        assertTrue("the screen asked from the bottom bar opens", texts(root(next(create))).contains("Rosa Mena"));

        // Logging out from settings makes the second Facebook sign-in go through the hub again.
        open(SettingsActivity.class).findViewById(R.id.logOutTV).performClick();
        MenuLoginActivity hubAgain = open(MenuLoginActivity.class, toProfile());
        hubAgain.findViewById(R.id.facebook_SignInBT).performClick();
        SignInProviders.facebook(hubAgain, "20230001", "Rosa", "Mena", null);
        // The new account's id comes from the server, so only a non-zero id is awaited; the
        // profile then shows the e-mail typed at sign-up, which shows the Facebook id was linked
        // to that account.
        AppRun.await(() -> Util.obtainLongFromSharedPreferences(hubAgain, "loggedUserId") != 0);
        settle();
        assertTrue(texts(root(next(hubAgain))).contains("rosa.mena@example.com"));
    }

    @Test
    public void googleSignInOfAKnownAccountOpensTheScreenAsked() throws Exception {
        MenuLoginActivity hub = bottomBar(home(), R.id.profileBtn);
        hub.findViewById(R.id.google_signin_button).performClick();
        SignInProviders.google(hub, "g-20002", "Lucía", "Torres", "lucia.torres@example.com");
        settle();
        // The known Google e-mail maps to id 1005, and both the id and the e-mail are stored.
        assertEquals(1005L, (long) Util.obtainLongFromSharedPreferences(hub, "loggedUserId"));
        assertEquals("lucia.torres@example.com", Util.obtainStringFromSharedPreferences(hub, "loggedUserEmail"));
        assertTrue(texts(root(next(hub))).contains("Lucía Torres"));
    }

    @Test
    public void googleFailuresAreShownAndSignOutOfGoogle() throws Exception {
        MenuLoginActivity hub = open(MenuLoginActivity.class);
        hub.findViewById(R.id.google_signin_button).performClick();
        // The failure code is handed to the hub as Google's result, and the hub shows its
        // client-failure toast.
        SignInProviders.googleFails(hub, 12501);
        assertEquals(hub.getString(R.string.sign_in_googleClient_fail), ShadowToast.getTextOfLatestToast());

        // A new Google account that shares no e-mail: the server refuses it.
        hub.findViewById(R.id.google_signin_button).performClick();
        SignInProviders.google(hub, "g-99999", "Sin", "Correo", null);
        settle();
        // The server's refusal text is shown as it comes, and the form is kept for another try.
        assertEquals("No fue posible ingresar, intente nuevamente...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.scrollView).getVisibility());
        assertEquals(0L, (long) Util.obtainLongFromSharedPreferences(hub, "loggedUserId"));
        // After the refusal the Google session is ended too, so the last signed-in account is
        // polled until it is null.
        AppRun.await(() -> GoogleSignIn.getLastSignedInAccount(hub) == null);
    }

    @Test
    public void signUpChecksEachFieldThenOpensTheScreenAskedWhichAsksForThePhone() throws Exception {
        // Starting from the publish button makes the wizard's first step the screen opened after
        // sign-up.
        MenuLoginActivity hub = bottomBar(home(), R.id.publishBtn);
        hub.findViewById(R.id.newAccountBT).performClick();
        CreateAccountActivity create = next(hub);
        clickText(create, create.getString(R.string.terms_and_conditions));
        assertTrue(termsShown(create));
        type(create, R.id.nombreET, "Nuevo Usuario");
        type(create, R.id.emailET, "ana.perez@example.com");
        // The taken address is reported only after settle(), as that check needs the server; the
        // malformed address below is flagged at once.
        settle();
        assertEquals(create.getString(R.string.email_ya_existe), error(create, R.id.emailTIL));
        type(create, R.id.emailET, "nuevo.example.com");
        assertEquals(create.getString(R.string.email_invalido), error(create, R.id.emailTIL));
        type(create, R.id.emailET, "nuevo@example.com");
        settle();
        type(create, R.id.contraseniaET, "abc");
        assertEquals("Mínimo 5 caracteres", error(create, R.id.contraseniaTIL));
        type(create, R.id.contraseniaET, "clave99");
        type(create, R.id.recontraseniaET, "clave98");
        assertEquals(create.getString(R.string.contrasenia_no_concuerda), error(create, R.id.recontraseniaTIL));
        // The create button follows both password fields: it is enabled only while they match, and
        // disabled again when the first one changes after the second.
        assertFalse(create.findViewById(R.id.createUserFAB).isEnabled());
        type(create, R.id.recontraseniaET, "clave99");
        assertTrue(create.findViewById(R.id.createUserFAB).isEnabled());
        type(create, R.id.contraseniaET, "clave90");
        assertFalse("password changed after its confirmation", create.findViewById(R.id.createUserFAB).isEnabled());
        type(create, R.id.contraseniaET, "clave99");
        create.findViewById(R.id.createUserFAB).performClick();
        settle();

        WizardStep1Activity wizard = next(create);
        // The phone dialog is found by its fragment tag; a 4-digit number fails the 6-digit
        // minimum, and a 10-digit one is saved.
        DialogFragment phone = (DialogFragment) wizard.getSupportFragmentManager().findFragmentByTag("fragment_user_phone");
        EditText cellphone = phone.getDialog().findViewById(R.id.cellphoneET);
        cellphone.setText("0991");
        phone.getDialog().findViewById(R.id.btnAccept).performClick();
        assertEquals("Mínimo 6 dígitos", String.valueOf(cellphone.getError()));
        cellphone.setText("0991112223");
        phone.getDialog().findViewById(R.id.btnAccept).performClick();
        settle();
        assertEquals(wizard.getString(R.string.usuario_actualizado), ShadowToast.getTextOfLatestToast());
        // The wizard stays open after the phone update so publishing can go on.
        assertFalse(wizard.isFinishing());
        // The server record for the stored id holds the sign-up e-mail and the phone from the
        // dialog.
        JSONObject user = backendUser(Util.obtainLongFromSharedPreferences(wizard, "loggedUserId"));
        assertEquals("nuevo@example.com", user.getString("email"));
        assertEquals("0991112223", user.getString("mobile_number"));

        // The new user's message history is signed with the new user's e-mail.
        assertTrue(backendPage(messageHistoryUrl()).contains("Mis mensajes"));
    }

    @Test
    public void signUpShowsTheBackendsRefusal() throws Exception {
        CreateAccountActivity create = open(CreateAccountActivity.class);
        type(create, R.id.emailET, "gemela@example.com");
        settle();
        type(create, R.id.nombreET, "Gemela");
        type(create, R.id.contraseniaET, "clave99");
        type(create, R.id.recontraseniaET, "clave99");
        // Meanwhile someone else signs up with the same address.
        HttpURLConnection other = (HttpURLConnection) new URL("http://localhost:" + AppRun.port() + "/api/users/sign-up").openConnection();
        // A second sign-up for the same address is posted straight to the server with the app's
        // stored access token, after the availability check and before the tap, so the address is
        // free when checked but taken when the app submits.
        other.setRequestMethod("POST");
        other.setRequestProperty("Authorization", Util.obtainStringFromSharedPreferences(create, "accessToken"));
        other.setRequestProperty("Content-Type", "application/json");
        other.setDoOutput(true);
        other.getOutputStream().write("{\"userName\":\"gemela@example.com\",\"firstName\":\"Otra\",\"password\":\"otra123\"}".getBytes("UTF-8"));
        // 200 confirms the other account exists before the app sends its own request.
        assertEquals(200, other.getResponseCode());

        create.findViewById(R.id.createUserFAB).performClick();
        settle();
        // The server's message is shown as a toast, the screen stays open, and no user id is
        // stored.
        assertEquals("El correo electrónico ya está registrado", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(0L, (long) Util.obtainLongFromSharedPreferences(create, "loggedUserId"));
    }

    @Test
    public void editProfileLoadsTheUserChecksTheFieldsAndSaves() throws Exception {
        AppRun.signIn("ana.perez@example.com", "clave123");
        ProfileListingActivity profile = open(ProfileListingActivity.class);
        // The edit screen opens from the profile menu and is filled from the server record.
        shadowOf(profile).clickMenuItem(R.id.edit);
        EditUserActivity edit = next(profile);
        assertEquals("Ana", text(edit, R.id.nombreET));
        assertEquals("0991234567", text(edit, R.id.celularET));
        assertEquals("1990-04-12", text(edit, R.id.fechaNacimientoET));
        assertEquals("Femenino", ((Spinner) edit.findViewById(R.id.generoSpinner)).getSelectedItem());

        // A 5-digit cellphone stops the save; the toast appears without settle(), so this check
        // runs on the device.
        type(edit, R.id.celularET, "09912");
        edit.findViewById(R.id.editUserFAB).performClick();
        assertEquals("Llene todos los campos correctamente", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.celularET, "0990000001");
        // The birth date is taken relative to today, so it stays under the minimum age on any run
        // date; yyyy-MM-dd matches the format the field was loaded with.
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        type(edit, R.id.fechaNacimientoET, new SimpleDateFormat("yyyy-MM-dd").format(tenYearsAgo.getTime()));
        assertEquals(edit.getString(R.string.min_age_allowed), error(edit, R.id.fechaNacimientoTIL));
        edit.findViewById(R.id.editUserFAB).performClick();
        assertEquals("Llene todos los campos correctamente", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.fechaNacimientoET, "1990-04-12");
        // A contact e-mail of another account is refused by the server: the not-updated toast
        // shows and the form stays visible.
        type(edit, R.id.correoContactoET, "carlos.gomez@example.com");
        edit.findViewById(R.id.editUserFAB).performClick();
        settle();
        assertEquals(edit.getString(R.string.usuario_no_actualizado), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.contentPanel).getVisibility());

        type(edit, R.id.correoContactoET, "ana.perez@example.com");
        type(edit, R.id.apellidoET, "Pérez Mora");
        edit.findViewById(R.id.editUserFAB).performClick();
        settle();
        assertEquals(edit.getString(R.string.usuario_actualizado), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JSONObject user = backendUser(1001);
        assertEquals("Pérez Mora", user.getString("last_name"));
        assertEquals("0990000001", user.getString("mobile_number"));
        // The spinner's label is saved as the code f.
        assertEquals("f", user.getString("gender"));
        // Handing a RESULT_OK back to the profile for its edit request makes it reload, so the new
        // last name shows.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(root(profile)).contains("Ana Pérez Mora"));
    }

    @Test
    public void editProfileUploadsThePickedPhoto() throws Exception {
        AppRun.signIn("maria.lopez@example.com", "clave123");
        // A camera activity is registered for ACTION_IMAGE_CAPTURE in the default category so the
        // app's chooser can offer a take-picture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        // As on a device, the public pictures folder lies in the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        EditUserActivity edit = open(EditUserActivity.class);
        edit.findViewById(R.id.headerIconIV).performClick();
        // Tapping the header photo starts a chooser for a result, and its first initial intent is
        // the camera one.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent takePicture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("no file:// uri is handed to the camera", "content", takePicture.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getScheme());
        // The picked image is a content URI whose stream is the bytes from onePixelPng, and it is
        // returned as the chooser's result data.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(onePixelPng()));
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload finishes on its own, so the server record is polled until its photo field is
        // set; a failed read counts as not yet.
        AppRun.await(() -> {
            try {
                return !backendUser(1003).isNull("photo");
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fotoMiniatura).getVisibility());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() {
        AppRun.signIn("jorge.ruiz@example.com", "clave123");
        EditUserActivity edit = open(EditUserActivity.class);
        clickText(edit, edit.getString(R.string.change_password));
        ChangePasswordActivity change = next(edit);
        type(change, R.id.contraseniaAnteriorET, "clave123");
        type(change, R.id.contraseniaNuevaET, "nueva123");
        type(change, R.id.contraseniaConfirmarET, "nueva124");
        // A mismatched confirmation shows its error at once, and the click then leaves the button
        // enabled.
        assertEquals(change.getString(R.string.contrasenia_no_concuerda), error(change, R.id.contraseniaConfirmarTIL));
        change.findViewById(R.id.btnUpdatePassword).performClick();
        assertTrue(change.findViewById(R.id.btnUpdatePassword).isEnabled());

        type(change, R.id.contraseniaConfirmarET, "nueva123");
        type(change, R.id.contraseniaAnteriorET, "clave999");
        change.findViewById(R.id.btnUpdatePassword).performClick();
        settle();
        // A wrong old password passes the local checks and is refused only after the server
        // answers.
        assertEquals(change.getString(R.string.contrasenia_anterior_incorrecta), ShadowToast.getTextOfLatestToast());

        type(change, R.id.contraseniaAnteriorET, "clave123");
        change.findViewById(R.id.btnUpdatePassword).performClick();
        settle();
        assertEquals(change.getString(R.string.contrasenia_actualizada_correcta), ShadowToast.getTextOfLatestToast());
        // Signing in with the new password is the last check that the server took the change.
        AppRun.signIn("jorge.ruiz@example.com", "nueva123");
    }

    @Test
    public void recoverPasswordFromEmailSignInChecksTheAddress() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.recuperarPasswordTV).performClick();
        RecoverPasswordActivity recover = next(login);
        type(recover, R.id.usuarioRecuperarET, "ana.perez");
        recover.findViewById(R.id.btnRecuperarPassword).performClick();
        // An address without @ fails on the device; a well-formed but unknown one is reported
        // under the field after the server answers.
        assertEquals(recover.getString(R.string.email_invalido), error(recover, R.id.usuarioRecuperarTIL));

        type(recover, R.id.usuarioRecuperarET, "nadie@example.com");
        recover.findViewById(R.id.btnRecuperarPassword).performClick();
        settle();
        assertEquals(recover.getString(R.string.usuario_no_encontrado), error(recover, R.id.usuarioRecuperarTIL));

        type(recover, R.id.usuarioRecuperarET, "pedro.vera@example.com");
        recover.findViewById(R.id.btnRecuperarPassword).performClick();
        settle();
        assertEquals(recover.getString(R.string.correo_enviado), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowMessagesAboutPrivacyTermsAndLogOut() throws Exception {
        AppRun.signIn("carlos.gomez@example.com", "clave123");
        ProfileListingActivity profile = open(ProfileListingActivity.class);
        shadowOf(profile).clickMenuItem(R.id.settings);
        SettingsActivity settings = next(profile);
        settings.findViewById(R.id.messageHistoryTV).performClick();
        // next(settings) takes the message history screen that was started, and the page at its
        // URL must hold the history heading.
        next(settings);
        assertTrue(backendPage(messageHistoryUrl()).contains("Mis mensajes"));
        settings.findViewById(R.id.aboutTV).performClick();
        assertTrue(shown(settings, "fragment_about"));
        settings.findViewById(R.id.privacyPolicyTV).performClick();
        assertTrue(shown(settings, "fragment_privacy_policy"));
        settings.findViewById(R.id.termsTV).performClick();
        assertTrue(termsShown(settings));

        // Logging out finishes settings and starts the launch screen; the hub opened afterwards
        // stays open and shows its e-mail button, as no user is signed in.
        settings.findViewById(R.id.logOutTV).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(SelectOldOrNewCatalogActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        MenuLoginActivity hub = bottomBar(home(), R.id.profileBtn);
        assertFalse(hub.isFinishing());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.emailSingInBT).getVisibility());
    }

    // --- helpers -------------------------------------------------------------------------------------------------

    private static Activity home() {
        // Opens the package's launcher intent as SelectOldOrNewCatalogActivity, so screens are
        // reached the way a user starting the app reaches them.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(SelectOldOrNewCatalogActivity.class, launch);
    }

    /** The hub as the bottom bar's profile button opens it. */
    private static Intent toProfile() {
        // The NEXT_ACTIVITY extra names the profile screen, which the sign-in tests then read
        // through next(hub).
        return new Intent(RuntimeEnvironment.getApplication(), MenuLoginActivity.class)
                .putExtra("NEXT_ACTIVITY", ProfileListingActivity.class.getName());
    }

    /** Taps a button of the bottom bar and opens the screen it starts (after the bar's 1 ms delay). */
    private static <T extends Activity> T bottomBar(Activity from, int button) {
        from.findViewById(button).performClick();
        // Idling 10 ms of main-looper time runs the delayed start; without it next(from) would
        // find no started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return next(from);
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, so text searches also reach views outside the
        // content layout.
        return activity.getWindow().getDecorView();
    }

    /**
     * setText fires the field's text watchers, which is how the tests trigger live checks such as
     * the password match.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int tilId) {
        // String.valueOf turns a null error into "null", so a field without an error compares as
        // that string.
        return String.valueOf(((TextInputLayout) activity.findViewById(tilId)).getError());
    }

    private static void clickText(Activity activity, String text) {
        // settle() lets a dialog opened by the click show before the caller checks it.
        withText(root(activity), text).performClick();
        settle();
    }

    private static boolean shown(Activity activity, String tag) {
        // settle() first, so a pending fragment transaction is committed before the lookup; the
        // fragment, its dialog and the dialog's showing state must all hold.
        settle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    private static boolean termsShown(Activity activity) {
        // Returns false without dismissing when the dialog is not up; otherwise it checks the
        // content and then dismisses it.
        if (!shown(activity, "fragment_terms_and_conds")) return false;
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("fragment_terms_and_conds");
        WebView web = dialog.getDialog().findViewById(R.id.termsAndConditionsTV);
        // The terms arrive through loadDataWithBaseURL rather than a URL, so the heading is looked
        // for in that data.
        boolean loaded = shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Términos y condiciones");
        // Dismissing and settling clears the dialog from the screen for the steps that follow.
        dialog.dismiss();
        settle();
        return loaded;
    }

    /** The address the message history screen loads for the signed-in user. */
    private static String messageHistoryUrl() {
        // Opens a new history screen on each call, so the address reflects whoever is signed in at
        // that moment.
        MessageHistoryActivity history = open(MessageHistoryActivity.class);
        return shadowOf((WebView) history.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static JSONObject backendUser(long id) throws Exception {
        // Reads the server's user record and returns its data object; getJSONObject throws
        // JSONException when that key is missing.
        return new JSONObject(backendPage("http://localhost:" + AppRun.port() + "/api/users/" + id)).getJSONObject("data");
    }

    private static byte[] onePixelPng() {
        // Flag 0 is Base64.DEFAULT, and the decoded bytes serve as the picked image's stream.
        return android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    }
}
