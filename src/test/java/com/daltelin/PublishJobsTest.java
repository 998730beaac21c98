/*
 * Exercises publishing a vehicle and managing one's own listings under Robolectric, talking to the
 * backend both through the app's screens and directly over HTTP. setUp fakes the device: mounted
 * external storage with read and write permission, two small JPEGs served through the Gallery
 * provider under MediaStore's authority, and a camera activity that ACTION_IMAGE_CAPTURE resolves
 * to. Tests walk the wizard and ProfileListingActivity through helpers that click, type, pick
 * suggestions and advance the main looper with tick. The backend helpers (call, create, listing,
 * session) sign their requests with the user id and token saved in shared preferences, so they
 * need AppRun.signIn first.
 */
package com.daltelin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.Util;
import com.daltelin.wizard.BubbleActivity;
import com.daltelin.wizard.CompleteVehicleActivity;
import com.daltelin.wizard.CustomPhotoGalleryActivity;
import com.daltelin.wizard.InsertSoldPriceActivity;
import com.daltelin.wizard.PlanActivity;
import com.daltelin.wizard.UnpublishOptionsActivity;
import com.daltelin.wizard.WizardStep1Activity;
import com.daltelin.wizard.WizardStep2Activity;
import com.daltelin.wizard.WizardStep4Activity;
import com.daltelin.wizard.handler.WizardVehicleHandler;
import com.daltelin.wizard.models.Photo;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: publishing a vehicle through the wizard and managing one's own listings. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * The test's application, used by setUp for files and permissions and by session for the
     * stored credentials.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's picture gallery (MediaStore) as the gallery screen queries it: the image files a test made. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so setUp and the provider instance Robolectric creates share it; setUp clears it
         * before adding files, leaving two per test.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the file path and the id columns are served; the uri, projection, selection and
            // sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            // Rows come newest first with ids one-based from the list index: with two files, row 0
            // is foto1.jpg with id 2 and row 1 is foto0.jpg with id 1.
            for (int i = files.size() - 1; i >= 0; i--) cursor.addRow(new Object[]{files.get(i), i + 1});
            return cursor;
        }

        /**
         * The remaining operations do nothing: insert gives no uri and delete or update change
         * zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        // Mounted storage lets the app save camera pictures under its external files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.files.clear();
        for (Color color : new Color[]{Color.RED, Color.GREEN}) {
            // The name uses the list size before the add, so the files are foto0.jpg (red) and
            // foto1.jpg (green).
            File file = new File(app.getCacheDir(), "foto" + Gallery.files.size() + ".jpg");
            jpeg(file, color);
            Gallery.files.add(file.getAbsolutePath());
        }
        // Registers Gallery under MediaStore's authority, so the app's media queries reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Without a resolvable activity for ACTION_IMAGE_CAPTURE, the camera button could not
        // start an intent for the test to answer.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void publishesAVehicleFromTheBottomBarUpToThePlanScreen() throws Exception {
        AppRun.signIn("maria.lopez@example.com", "clave123");
        Activity home = AppRun.open(SelectOldOrNewCatalogActivity.class);
        home.findViewById(R.id.publishBtn).performClick();
        tick(50);
        // The publish tap passes through one screen before the wizard's first step, hence the two
        // calls to next.
        WizardStep1Activity step1 = AppRun.next(AppRun.next(home));
        RecyclerView types = step1.findViewById(R.id.typesRV);
        tick(100);
        assertEquals("AUTOS\nMOTOS\nPESADOS\nLANCHAS\n", AppRun.texts(types));
        // Opens motorbikes (position 1) and finishes the screen it starts, returning to step 1.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.next(step1).finish();
        tick(100);
        // The brands of another type come in after the motorbikes' ones are cached.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();

        WizardStep2Activity step2 = AppRun.next(step1);
        tick(100);
        step2.findViewById(R.id.nextBT).performClick();
        // Next without a chosen model is refused with a toast.
        assertEquals(step2.getString(R.string.must_select_subtype), ShadowToast.getTextOfLatestToast());
        pick(step2, R.id.brandModelACTV, "Corolla");
        pick(step2, R.id.placeACTV, "Quito");
        // Year 2099 is typed on purpose; the stored listing below has the current year plus one.
        type(step2, R.id.yearET, "2099");
        type(step2, R.id.mileageET, "45000");
        type(step2, R.id.priceET, "15500");
        tick(100);
        step2.findViewById(R.id.nextBT).performClick();

        PhotoGalleryActivity photos = AppRun.next(step2);
        photos.findViewById(R.id.nextBT).performClick();
        assertEquals(photos.getString(R.string.cant_publish_vehicle_without_photo),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        pickFromGallery(photos, 2);
        // The camera button starts an image-capture intent, which the test answers itself.
        photos.findViewById(R.id.cameraFAB).performClick();
        Intent capture = shadowOf(photos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app creates the target file before the capture; each zero-length file there is
        // filled with a blue JPEG, as a camera app would write the picture.
        for (File file : app.getExternalFilesDir("MOTOR_PICTURES").listFiles()) if (file.length() == 0) jpeg(file, Color.BLUE);
        // The result carries no data, so the app has to read the picture from the file it
        // prepared.
        shadowOf(photos).receiveResult(capture, Activity.RESULT_OK, null);
        // Two gallery photos and the camera photo make three finished uploads.
        awaitUploads(photos, 3);
        // Position 2, the camera photo, becomes the main photo; position 1 is then deleted,
        // leaving two photos.
        selectPhoto(photos, 2);
        photos.findViewById(R.id.mainBtn).performClick();
        tick(400);
        selectPhoto(photos, 1);
        photos.findViewById(R.id.deleteBtn).performClick();
        tick(400);
        photos.findViewById(R.id.nextBT).performClick();
        tick(100);

        WizardStep4Activity step4 = AppRun.next(photos);
        EditText description = step4.findViewById(R.id.descriptionET);
        // Whitespace alone counts as no description and sets an error on the field.
        description.setText("  ");
        step4.findViewById(R.id.nextBT).performClick();
        assertEquals(step4.getString(R.string.write_description), description.getError().toString());
        description.setText("Único dueño, llantas nuevas");
        step4.findViewById(R.id.nextBT).performClick();
        AppRun.settle();

        Intent plan = shadowOf(step4).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), plan.getComponent().getClassName());
        JSONObject stored = listing(plan.getLongExtra("vehicle_id", 0));
        // Status 1 is what a listing has once the wizard completes; the year shows 2099 was cut
        // down to next year.
        assertEquals("Toyota Corolla " + (Calendar.getInstance().get(Calendar.YEAR) + 1) + " 15500 Quito 1",
                stored.getString("brand") + " " + stored.getString("model") + " " + stored.getInt("year") + " "
                        + stored.getLong("price") + " " + stored.getString("city") + " " + stored.getInt("status"));
        assertEquals("Único dueño, llantas nuevas", stored.getString("description"));
        JSONArray kept = stored.getJSONArray("image_objects");
        assertEquals(2, kept.length());
        // The main photo comes first, and it has the larger id because it was uploaded last.
        assertTrue("the camera photo, uploaded last, was made main", kept.getJSONObject(0).getLong("id") > kept.getJSONObject(1).getLong("id"));
    }

    @Test
    public void asksForAPhoneBeforePublishingWhenNoneIsStored() {
        AppRun.signIn("pedro.vera@example.com", "clave123");
        // With an empty contact number, step 1 opens with a dialog that asks for a phone.
        Util.saveStringInSharedPreferences(app, "numberContact", "");
        WizardStep1Activity refused = AppRun.open(WizardStep1Activity.class);
        // Cancelling the dialog closes the wizard.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        tick(50);
        assertTrue("without a phone the wizard closes", refused.isFinishing());

        WizardStep1Activity step1 = AppRun.open(WizardStep1Activity.class);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.cellphoneET);
        // Three digits are refused and the dialog stays open.
        phone.setText("099");
        dialog.findViewById(R.id.btnAccept).performClick();
        AppRun.settle();
        assertTrue("a too short number is refused", dialog.isShowing());
        // Ten digits are accepted and saved under numberContact; the wizard stays open.
        phone.setText("0991234500");
        dialog.findViewById(R.id.btnAccept).performClick();
        AppRun.settle();
        tick(50);
        assertEquals("0991234500", Util.obtainStringFromSharedPreferences(app, "numberContact"));
        assertTrue(!dialog.isShowing() && !step1.isFinishing());
    }

    @Test
    public void showsOwnListingsByStatusTypeAndPage() throws Exception {
        AppRun.signIn("carlos.gomez@example.com", "clave123");
        // Six listings of model 101 are created and republished, which publishes them; the one of
        // model 102 stays pending.
        for (int i = 0; i < 6; i++) call("PUT", "/api/publications/republish/" + create(101) + session(), null);
        create(102);
        Activity home = AppRun.open(SelectOldOrNewCatalogActivity.class);
        home.findViewById(R.id.profileBtn).performClick();
        tick(50);
        // The profile button also opens one screen in between, hence the two calls to next.
        ProfileListingActivity profile = AppRun.next(AppRun.next(home));
        tick(1600);
        assertTrue(AppRun.texts(profile.findViewById(R.id.mainBL)).contains("Carlos Gómez\ncarlos.gomez@example.com"));

        View tab = profile.getCurrentListingFragment().getView();
        RecyclerView list = tab.findViewById(R.id.listingsRecyclerView);
        String autos = ((TextView) tab.findViewById(R.id.typeTV)).getText().toString();
        // Pulls the count out of a label such as "Autos (12)" by deleting every non-digit.
        int total = Integer.parseInt(autos.replaceAll("\\D", ""));
        assertTrue(autos, autos.startsWith("Autos (") && total > 10);
        // The first page holds 10 rows; scrolling far down loads the rest until every counted
        // listing is there.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 20000);
        tick(100);
        assertEquals(total, list.getAdapter().getItemCount());

        tab.findViewById(R.id.typeTV).performClick();
        tick(100);
        ListView types = tab.findViewById(R.id.typesListLV);
        // Row 1 of the type list switches the tab to heavy vehicles, two of them.
        types.performItemClick(types.getChildAt(1), 1, 1);
        tick(100);
        assertEquals("Pesados (2)", ((TextView) tab.findViewById(R.id.typeTV)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(list).contains("Hino Serie 500"));
        String unpublished = cards(profile, 2), pendingCards = cards(profile, 3);
        assertTrue(unpublished, unpublished.contains("Ford Explorer\n2009"));
        assertTrue(pendingCards, pendingCards.contains("Toyota Hilux\n2021"));
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(0).select();
        tick(200);
        card(list, 0).findViewById(R.id.cardLL).performClick();
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3028, detail.getLongExtra("vehicle_id", 0));
    }

    @Test
    public void completesAPendingListingWithPhotosEquipmentAndPrice() throws Exception {
        AppRun.signIn("jorge.ruiz@example.com", "clave123");
        ProfileListingActivity profile = AppRun.open(ProfileListingActivity.class);
        tick(1600);
        String pendingCards = cards(profile, 3);
        // Jorge's pending tab shows listing 3042 first, with its ID on the card.
        assertTrue(pendingCards, pendingCards.contains("Yamaha YZF-R3\n2020\nID: 3042"));
        View tab = profile.getCurrentListingFragment().getView();
        card(tab.findViewById(R.id.listingsRecyclerView), 0)
                .findViewById(R.id.cardLL).performClick();

        CompleteVehicleActivity edit = AppRun.next(profile);
        tick(1000);
        // A listing without photos shows the add-photo panel on the edit screen.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.addPhotoRL).getVisibility());
        edit.findViewById(R.id.addPhotoRL).performClick();
        PhotoGalleryActivity photos = AppRun.next(edit);
        // The uploads go to an address the server does not know, and fail, until it is set back.
        String uploadUrl = PatioTuercaApp.uploadPhotoUrl();
        AppRun.staticField(PatioTuercaApp.class, "uploadPhotoUrl", uploadUrl + "-unknown");
        try {
            chooseInGallery(photos, 2);
            // Both picked photos fail against the wrong address.
            AppRun.await(() -> failedUploads(photos) == 2);
            tick(1000);
            // Another second later both are still failed, so a failure is not retried immediately.
            assertEquals("a failed upload is not sent again at once", 2, failedUploads(photos));
        } finally {
            // Restoring in finally keeps later tests on the right address even when an assertion
            // above fails.
            AppRun.staticField(PatioTuercaApp.class, "uploadPhotoUrl", uploadUrl);
        }
        // After four more seconds the failed photos are sent again, and this time both finish.
        tick(4000);
        awaitUploads(photos, 2);
        photos.onBackPressed();
        AppRun.settle();
        assertTrue(photos.isFinishing());
        // Robolectric does not deliver the result by itself, so the photo screen's result is
        // handed to the edit screen through receiveResult.
        shadowOf(edit).receiveResult(photos.getIntent(), Activity.RESULT_OK, shadowOf(photos).getResultIntent());

        // Receiving the photos makes the edit screen start a new edit screen, and the test carries
        // on with that one.
        edit = AppRun.next(edit);
        tick(1000);
        // Once the listing has photos, the add-photo panel is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.addPhotoRL).getVisibility());
        edit.findViewById(R.id.equipmentTV).performClick();
        BubbleActivity bubbles = AppRun.next(edit);
        View optionsFL = bubbles.findViewById(R.id.optionsFL);
        // Taps the first option view whose tag is Boolean false, then commits the choice and hands
        // the result back by hand.
        optionsFL.findViewWithTag(false).performClick();
        bubbles.findViewById(R.id.commitFAB).performClick();
        shadowOf(edit).receiveResult(bubbles.getIntent(), Activity.RESULT_OK, shadowOf(bubbles).getResultIntent());
        type(edit, R.id.priceET, "17900");
        edit.findViewById(R.id.saveFAB).performClick();
        AppRun.settle();

        assertEquals(edit.getString(R.string.data_saved_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(VehicleDetailActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        JSONObject stored = listing(3042);
        assertEquals(17900, stored.getLong("price"));
        // Saving the price keeps the listing's stored currency id, 2.
        assertEquals("the listing keeps its currency", 2, stored.getLong("currency_id"));
        assertEquals(1, stored.getInt("status"));
        assertEquals(2, stored.getJSONArray("images").length());
        // Equipment values are sorted before being joined, so the order in which the backend
        // returns them does not matter.
        assertEquals("Alarma, Bluetooth", values(stored, "EQUIPMENT"));
    }

    @Test
    public void verifiesHighlightsUnpublishesAndRepublishesListings() throws Exception {
        AppRun.signIn("ana.perez@example.com", "clave123");
        ProfileListingActivity profile = AppRun.open(ProfileListingActivity.class);
        tick(1600);
        RecyclerView list = profile.getCurrentListingFragment().getView().findViewById(R.id.listingsRecyclerView);
        // Card 0 is already verified, so its verify button is hidden.
        assertEquals("already verified", View.GONE, card(list, 0).findViewById(R.id.verifyTV).getVisibility());
        View verified = card(list, 4);
        verified.findViewById(R.id.verifyTV).performClick();
        AppRun.settle();
        tick(100);
        // The card is looked up again, so the assertions read the row as bound after the update.
        verified = card(list, 4);
        assertEquals(profile.getString(R.string.default_verified_state), ((TextView) verified.findViewById(R.id.verifiedTV)).getText().toString());
        assertEquals(View.GONE, verified.findViewById(R.id.verifyTV).getVisibility());
        // Reopening the profile reloads from the backend and shows the verification was stored.
        profile = AppRun.open(ProfileListingActivity.class);
        tick(1600);
        list = profile.getCurrentListingFragment().getView().findViewById(R.id.listingsRecyclerView);
        assertEquals("verified once reloaded", View.GONE, card(list, 4).findViewById(R.id.verifyTV).getVisibility());

        // The title finds the same listing again after reloads, because AppRun.row matches rows by
        // their text.
        String title = ((TextView) card(list, 1).findViewById(R.id.brandModelYearTV)).getText().toString();
        // The first tap highlights the listing and shows the Gold badge; a second tap after the
        // reload removes it.
        card(list, 1).findViewById(R.id.highlightRL).performClick();
        AppRun.settle();
        tick(100);
        assertEquals(View.VISIBLE, card(list, 1).findViewById(R.id.planGoldLL).getVisibility());
        profile = AppRun.open(ProfileListingActivity.class);
        tick(1600);
        list = profile.getCurrentListingFragment().getView().findViewById(R.id.listingsRecyclerView);
        assertEquals("highlighted once reloaded", View.VISIBLE, AppRun.row(list, title).findViewById(R.id.planGoldLL).getVisibility());
        AppRun.row(list, title).findViewById(R.id.highlightRL).performClick();
        AppRun.settle();
        tick(100);
        assertEquals(View.GONE, AppRun.row(list, title).findViewById(R.id.planGoldLL).getVisibility());
        JSONObject undone = listing(3005);
        assertEquals("the second tap takes the highlight off", "0 STANDAR", undone.getInt("highlighted") + " " + undone.getString("plan"));

        // Unpublishes card 2 as sold at 12500; the backend then stores status 2 for listing 3013.
        card(list, 2).findViewById(R.id.unpublishTV).performClick();
        UnpublishOptionsActivity options = AppRun.next(profile);
        options.findViewById(R.id.soldInRL).performClick();
        InsertSoldPriceActivity soldPrice = AppRun.next(options);
        type(soldPrice, R.id.priceET, "12500");
        soldPrice.findViewById(R.id.sendButton).performClick();
        AppRun.settle();
        profile = AppRun.next(soldPrice);
        assertEquals(2, listing(3013).getInt("status"));

        tick(1600);
        String unpublished = cards(profile, 2);
        // In the unpublished tab, Kia Rio is listed before Hyundai Accent.
        assertTrue(unpublished, unpublished.indexOf("Kia Rio\n2014") < unpublished.indexOf("Hyundai Accent\n2017") && unpublished.contains("Kia Rio"));
        list = profile.getCurrentListingFragment().getView().findViewById(R.id.listingsRecyclerView);
        // On the unpublished tab, this card's button republishes listing 3009, which leaves the
        // tab and returns to status 1.
        card(list, 0).findViewById(R.id.verifyTV).performClick();
        AppRun.settle();
        tick(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, listing(3009).getInt("status"));
    }

    // ---- steps a user takes ----

    /** Selects the tab of a status (1..3) and returns the texts of its cards on screen. */
    private static String cards(ProfileListingActivity profile, int status) {
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(status - 1).select();
        // Waits 200 ms so the tab switch and the new list's layout finish.
        tick(200);
        RecyclerView list = profile.getCurrentListingFragment().getView().findViewById(R.id.listingsRecyclerView);
        StringBuilder out = new StringBuilder();
        // Only rows laid out on screen are read; the joined text is trimmed at both ends.
        for (int i = 0; i < list.getChildCount(); i++) out.append(AppRun.texts(list.getChildAt(i)));
        return out.toString().trim();
    }

    private static View card(RecyclerView list, int position) {
        // Scrolling and ticking first lets the row at that position get a view holder; a row still
        // not laid out gives null and a NullPointerException.
        list.scrollToPosition(position);
        tick(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into an autocomplete field and takes the first suggestion, as the keyboard's completion does. */
    private static void pick(Activity screen, int field, String text) {
        AutoCompleteTextView view = screen.findViewById(field);
        view.requestFocus();
        focus(screen);
        view.setText(text);
        tick(300);
        // Shows the suggestions if filtering did not, because the completion below clicks a
        // suggestion only while the popup is showing.
        if (!view.isPopupShowing()) view.showDropDown();
        tick(50);
        // Commits position 0, the first suggestion, the way a keyboard completion would.
        view.onCommitCompletion(new CompletionInfo(0, 0, text));
        // Focus is reported again because choosing a suggestion can move it.
        focus(screen);
        tick(100);
    }

    private static void type(Activity screen, int field, String text) {
        EditText view = screen.findViewById(field);
        // Focus is set and reported before typing, as it is on a device.
        view.requestFocus();
        focus(screen);
        view.setText(text);
    }

    /** Robolectric's activity reports the focused view only when told; a device reports the view that holds focus. */
    private static void focus(Activity screen) {
        shadowOf(screen).setCurrentFocus(screen.getWindow().getDecorView().findFocus());
    }

    /** Opens the gallery from the photo screen, picks the first {@code count} pictures and waits for their upload. */
    private static void pickFromGallery(PhotoGalleryActivity photos, int count) {
        // The expected total counts the photos already on the screen plus the new ones.
        int before = photos.<RecyclerView>findViewById(R.id.imageRV).getAdapter().getItemCount();
        chooseInGallery(photos, count);
        awaitUploads(photos, before + count);
    }

    /** Opens the gallery from the photo screen and picks the first {@code count} pictures. */
    private static void chooseInGallery(PhotoGalleryActivity photos, int count) {
        photos.findViewById(R.id.galleryFAB).performClick();
        CustomPhotoGalleryActivity gallery = AppRun.next(photos);
        tick(100);
        RecyclerView grid = gallery.findViewById(R.id.imageRV);
        // Taps the first count cells of the grid, which Gallery fills newest file first.
        for (int i = 0; i < count; i++) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageLayout).performClick();
        // The label uses the singular text for one picture and the plural text otherwise.
        assertEquals(count + " " + gallery.getString(count == 1 ? R.string.selected : R.string.selected_plural),
                gallery.<TextView>findViewById(R.id.selectedItemsTV).getText().toString());
        gallery.findViewById(R.id.btnOK).performClick();
        // The gallery's result is handed back to the photo screen through receiveResult.
        shadowOf(photos).receiveResult(gallery.getIntent(), Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
    }

    /** The photos of the screen whose upload failed and waits to be tried again. */
    private static int failedUploads(PhotoGalleryActivity photos) {
        try {
            // Reads the photo screen's private wizardVehicleHandler by reflection to count photos
            // in the failed state.
            Field handler = PhotoGalleryActivity.class.getDeclaredField("wizardVehicleHandler");
            handler.setAccessible(true);
            int failed = 0;
            for (Photo photo : ((WizardVehicleHandler) handler.get(photos)).getPhotos())
                if (photo.getState() == Photo.FAILED_UPLOADING) failed++;
            return failed;
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field becomes an unchecked exception that fails the test.
            throw new IllegalStateException(e);
        }
    }

    private static void awaitUploads(PhotoGalleryActivity photos, int total) {
        TextView remaining = photos.findViewById(R.id.remainingPhotos);
        // Waits until the counter ends with " N/N": a total of 3 waits for text ending in " 3/3".
        AppRun.await(() -> remaining.getText().toString().endsWith(" " + total + "/" + total));
        tick(100);
    }

    private static void selectPhoto(PhotoGalleryActivity photos, int position) {
        RecyclerView grid = photos.findViewById(R.id.imageRV);
        // Tapping a cell selects that photo for the main and delete buttons.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageLayout).performClick();
        tick(50);
    }

    /** Runs the main looper for {@code ms} of screen time (animations, delayed posts, layout), then until the app's requests are answered. */
    private static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppRun.settle();
    }

    private static void jpeg(File file, Color color) throws Exception {
        // A 64 by 48 image of one solid colour is enough for the app to read and upload.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 48);
        ImageIO.write(image, "jpg", file);
    }

    // ---- the backend, as a second client sees it ----

    private JSONObject listing(long id) throws Exception {
        // The listing as the backend stores it, from the "data" member of its JSON answer.
        return call("GET", "/api/publications/" + id, null).getJSONObject("data");
    }

    /**
     * Collects every "value" of the attributes of the given type, sorted and joined with ", ";
     * with no match the result is an empty string.
     */
    private static String values(JSONObject listing, String attribute) throws Exception {
        JSONArray attributes = listing.getJSONArray("attributes");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < attributes.length(); i++)
            if (attributes.getJSONObject(i).getString("attribute_type").equals(attribute)) {
                JSONArray values = attributes.getJSONObject(i).getJSONArray("value");
                for (int j = 0; j < values.length(); j++) out.add(values.getJSONObject(j).getString("value"));
            }
        java.util.Collections.sort(out);
        return String.join(", ", out);
    }

    private String session() {
        // The signed-in user's id and token from shared preferences, as query parameters for the
        // backend's own-listing calls.
        return "?userId=" + Util.obtainLongFromSharedPreferences(app, "loggedUserId") + "&token="
                + Util.obtainStringFromSharedPreferences(app, "loggedUserToken");
    }

    /** A listing of the signed-in user made by another client (the website): pending until republished. */
    private long create(long modelId) throws Exception {
        // Fixed city, year, price, mileage and currency; only the model varies between calls.
        JSONObject body = new JSONObject().put("modelId", modelId).put("cityId", 61).put("builtYear", 2021).put("price", 21000)
                .put("mileage", 1000).put("currencyId", 1).put("description", "Recién llegado");
        // The backend answers with the new listing's id under "data".
        return call("POST", "/api/publications" + session(), body.toString()).getLong("data");
    }

    private static JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + AppRun.port() + path).openConnection();
        connection.setRequestMethod(method);
        // A JSON body is sent only when one is given; GETs and the republish PUT send none.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException on an error status, so a failed call fails the test
        // instead of returning error JSON.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
