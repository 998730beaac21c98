/*
 * Shows one used-vehicle listing. onCreate reads the launch extras, which hold a parceled Vehicle,
 * a FavoriteVehicle or a bare "vehicle_id". It shows whatever is known at once and sets up the
 * photo pager and banner. After 500 ms, initializeActivity sends the detail request through
 * Volley. Its response fills the static vehicleDetail and messageDetail, the price, panels,
 * phones, lead buttons and photos, and decides whether the viewer is the owner (edit button and
 * plan banners) or a visitor (similar-vehicles list). Favorite state lives in PatioTuercaApp's id
 * set and is mirrored by the toolbar heart; the statics vehicleDetail, photoId and isOwner are
 * shared with the nested gallery fragments and cleared when leaving.
 */
package com.daltelin;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.daltelin.adapter.EmptyStringToNumberTypeAdapter;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.delegate.ListDelegate;
import com.daltelin.dialog.CallDialog;
import com.daltelin.fragments.LeadCallDialogFragment;
import com.daltelin.fragments.LeadFormDialogFragment;
import com.daltelin.fragments.LeadWhatsappDialogFragment;
import com.daltelin.model.Dealer;
import com.daltelin.model.FavoriteVehicle;
import com.daltelin.model.LeadContact;
import com.daltelin.model.LeadDealerConfig;
import com.daltelin.model.LeadSeller;
import com.daltelin.model.LeadVehicle;
import com.daltelin.model.PhonesObject;
import com.daltelin.model.SimpleUser;
import com.daltelin.model.Status;
import com.daltelin.model.TypeNameCount;
import com.daltelin.model.Vehicle;
import com.daltelin.model.VehicleAttribute;
import com.daltelin.model.VehicleSimilarDTO;
import com.daltelin.newVehiclesCatalog.VehiclesRecycleAdapter;
import com.daltelin.services.LeadService;
import com.daltelin.util.Constants;
import com.daltelin.util.Convert;
import com.daltelin.util.FloatingToolbarButton;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.LeadUtil;
import com.daltelin.util.Pager;
import com.daltelin.util.Util;
import com.daltelin.util.VehicleUriFilter;
import com.daltelin.wizard.CompleteVehicleActivity;
import com.daltelin.wizard.PlanActivity;
import com.daltelin.wizard.handler.UserHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.models.Attribute;
import com.daltelin.wizard.models.GenericObjectWithValue;
import com.daltelin.wizard.models.PlanContainerDTO;
import com.daltelin.wizard.models.VehicleDetail;
import com.daltelin.wizard.services.UriService;
import com.wefika.flowlayout.FlowLayout;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ListDelegate.ActivityWithVehicleList so the shared ListDelegate can drive the
 * similar-vehicles RecyclerView and its options panel through the getters at the end of the class.
 * The filter, pager, search, type-count and URI-filter getters return null, and the
 * favorite-request hooks do nothing.
 */
public class VehicleDetailActivity extends BaseActivity implements ListDelegate.ActivityWithVehicleList {

    private static final String TAG = "VehicleDetailActivity";
    /**
     * Id of the shown publication, read from the launch extras in onCreate and again in
     * initializeActivity. It goes into the detail URL, the favorite request body, the similar-list
     * request and the call-tracking record; a "vehicle_id" extra of 0 closes the activity.
     */
    private Long idVehicle;
    /**
     * Seller id resolved by loadRTInfo: the dealer id when it is non-null and non-zero, otherwise
     * the private user's id when that user has one.
     */
    private Long idUserOwner;

    /**
     * True only when loadRTInfo receives a non-null, non-zero dealer id; it selects whether the
     * seller name comes from the Dealer or from the SimpleUser.
     */
    private boolean isDealer;

    @BindView(R.id.waitingRL) public RelativeLayout waitingRL;
    @BindView(R.id.upgrateRL) public RelativeLayout upgradeRL;
    @BindView(R.id.toolbar) protected Toolbar mActionBarToolbar;
    @BindView(R.id.search_list_progress) protected ProgressBar progressBar;;

    @BindView(R.id.collapsing) protected CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Page index handed to the full-screen gallery. It is static because GaleryObjectFragment
     * writes it on a tap, after taking the ad page out of the count, and the static launchGallery
     * reads it.
     */
    public static int photoId;
    protected GalerryCollectionPagerAdapter mDemoCollectionPagerAdapter;
    @BindView(R.id.contentLL) protected LinearLayout contentLL;
    /**
     * When true, going back returns Constants.MUST_RELOAD to the caller. Set from the
     * "must_reload_value" launch extra and overwritten by the same extra in any result that comes
     * back to onActivityResult.
     */
    private boolean mustReload;
    @BindView(R.id.pager) protected ViewPager mViewPager;
    @BindView(R.id.pageNumberTV) protected TextView pageNumberTV;
    @BindView(R.id.price) protected TextView price;
    @BindView(R.id.negotiable) protected TextView negotiable;
    @BindView(R.id.publishedTV) protected TextView publishedTV;
    @BindView(R.id.currency) protected TextView currency;
    @BindView(R.id.infoNCV) protected NestedScrollView infoNCV;
    @BindView(R.id.recommendContainer) protected LinearLayout recommendContainer;
    @BindView(R.id.nameTV) public TextView nameTV;
    @BindView(R.id.logo) protected ImageView logo;
    @BindView(R.id.messageIV) protected ImageView messageIV;
    @BindView(R.id.messageTV) protected TextView messageTV;

    @BindView(R.id.sumaryPanel) protected LinearLayout sumaryPanel;

    //technical info containers
    @BindView(R.id.technicalContainer) protected LinearLayout technicalContainer;

    @BindView(R.id.fichaTecnicaPanel) protected LinearLayout fichaTecnicaLL;

    //extras required views
    @BindView(R.id.extrasContainer) protected LinearLayout extrasContainer;
    @BindView(R.id.extrasPanel) protected LinearLayout extrasLL;
    @BindView(R.id.specialContainer) protected LinearLayout specialContainer;
    @BindView(R.id.specialPanel) protected LinearLayout especialLL;


    @BindView(R.id.equipmentPanel) protected LinearLayout equipmentLL;
    @BindView(R.id.equipmentContainer) protected LinearLayout equipmentContainer;

    /**
     * Plans and payment types for the vehicle's type, stored by loadPlan; while null, checkPayment
     * changes nothing.
     */
    private PlanContainerDTO planContainer;

    @BindView(R.id.descriptionTV) protected TextView descriptionTV;
    @BindView(R.id.allDescriptionTV) protected TextView allDescriptionTV;
    @BindView(R.id.container) protected LinearLayout mFabExpandLayout;
    @BindView(R.id.vehiclesRV) protected RecyclerView vehiclesRV;

    /**
     * Similar vehicles in display order; shareByPosition and the delegate index into it by the
     * selected row.
     */
    private ArrayList<Vehicle> vehiclesList;

    @BindView(R.id.editContextualRL) protected View editContextualRL;
    /**
     * Parsed detail of the shown publication, null until the detail response arrives and again
     * after onBackGeneric. It is static so launchGallery and the nested fragments can reach it.
     * Share, contact, upgrade and the gallery treat null as still loading and show a toast instead
     * of acting.
     */
    public static VehicleDetail vehicleDetail;
    /**
     * The same "data" JSON parsed into the model class that MessageActivity expects; the contact
     * button waits until it is non-null.
     */
    private com.daltelin.model.VehicleDetail messageDetail;
    private Vehicle vehicle;
    /**
     * Logged-in user id from shared preferences, re-read in initializeActivity and onResume; 0
     * means nobody is logged in, so the heart opens the login screen instead of saving.
     */
    private Long userId = 0L;
    /**
     * Set when the heart is tapped while logged out; onResume completes the add once a user id is
     * present.
     */
    private boolean addToFavoriteAfterLogin = false;
    private boolean respuesta;
    private MenuItem upgradePlan;
    private MenuItem favoriteHeartItem;
    /**
     * These two Booleans stay null until the detail or plan logic decides the visibility of the
     * upgrade item and the heart. The response can arrive before onCreateOptionsMenu builds the
     * menu, so the decision is stored here and applied once the items exist.
     */
    private Boolean upgradePlanItemVisibilityState;
    private Boolean favoriteHearthItemVisibilityState;
    @BindView(R.id.message_FAB) protected FloatingActionButton messageFAB;
    @BindView(R.id.favoriteLL) protected LinearLayout favoriteLayout;
    private VehiclesRecycleAdapter recycleAdapter;
    private MenuItem sharePublicationMenu;
    /**
     * Shared helper that owns the similar-vehicles adapter, the selected row and its context
     * submenu; it calls back into this activity through the interface getters.
     */
    protected final ListDelegate listDelegate = new ListDelegate(this);
    private boolean showSubmenu;

    private UserHandler userHandler;

    /**
     * Rows for the technical panel, rebuilt by fillPanelsData from the detail's attributes that
     * are not extra, equipment or special.
     */
    private ArrayList<Attribute> fichaTecnicaAttributeList;

    /**
     * The last attribute of each of these three types in the detail, or null; a null hides the
     * matching panel.
     */
    private Attribute extrasAttribute;
    private Attribute equipamientoAttribute;
    private Attribute specialAttribute;

    private int selectedVehicle;
    private int modifiedVehiclePosition;
    private boolean isDownloadPaymentsPlans = false;

    /**
     * Detail request URL, built in initializeActivity and used by both loadVehicleDetail and
     * loadVehicleFromVehicleId. It stays null when the activity was started without extras. The
     * local variable of the same name in onCreate holds the preview image URL instead.
     */
    private String url;

    private VehicleService repository;
    @BindView(R.id.leadButtonsPlaceholderLL) protected LinearLayout leadButtonsPlaceholderLL;
    private LeadService leadService;
    /**
     * Whether the logged-in user published this vehicle. It is reset to false in onCreate because
     * a static value outlives the previous instance; the detail response sets it, and
     * launchGallery passes it to the full-screen viewer.
     */
    static public boolean isOwner;
    @BindView(R.id.spinnerOptionsLL) protected View optionsLL;
    /**
     * Set when launched with a FavoriteVehicle; onBackGeneric then reports an un-favorited vehicle
     * to the caller through "favoriteRemoveId".
     */
    private boolean startedFromFavoriteActivity;
    private FloatingToolbarButton floatingToolbarButton;
    private Status ownerStatus = new Status();

    /**
     * From the "hideChatButton" extra; when true, the code never changes mFabExpandLayout's
     * visibility and it keeps what the layout gave it.
     */
    private boolean hideChatButton = false;
    /**
     * Request code for the edit screen started by openEditView; onActivityResult reloads the
     * screen for any returning result without checking the code.
     */
    private final int REQUEST_CODE = 1212;
    /**
     * Kept only so onDestroy can destroy the bottom banner.
     */
    private PublisherAdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String vehicleTitle = null;
        // The analytics event goes to baseHandler before super.onCreate runs.
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "DetalleUsados", "Activity Loaded", "Carga usados detalle");
        super.onCreate(savedInstanceState);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) mustReload = extras.getBoolean("must_reload_value");
        isOwner = false;
        setContentView(R.layout.activity_vehicle_card);
        ButterKnife.bind(this);
        loadFavoriteIds();
        userHandler = new UserHandler(this);
        leadService = new LeadService(this);
        // The collapsing header is sized to a 4:3 box from the screen width, matching the 800x600
        // images requested later; a 1080 px wide screen gives 1080 * 3 / 4 = 810 px of height.
        DisplayMetrics metrics = new DisplayMetrics(); // Using this Class to get the dimentions
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int displayedHeight = width * 3 / 4;
        collapsingToolbarLayout.getLayoutParams().height = displayedHeight;

        Bundle b = getIntent().getExtras();
        String url = "";
        if(b != null) {
            // Three launch modes. A parceled Vehicle or FavoriteVehicle already carries title,
            // preview image and usually seller data, so these are shown at once; any other extras
            // must hold "vehicle_id", and everything else waits for the network.
            if (b.getParcelable("vehicleBundle") instanceof Vehicle) {
                hideChatButton = b.getBoolean("hideChatButton", false);
                vehicle = b.getParcelable("vehicleBundle");
                idVehicle = vehicle.getId();
                if (vehicle.getImageUrl() == null || vehicle.getImageUrl().isEmpty()) {
                    // Without a photo, the first pager page uses a local drawable URI built from
                    // R.string.drawable_path.
                    url = getString(R.string.drawable_path) + "2131231242";
                } else {
                    // Remote photo URLs carry a size placeholder, so
                    // ".../fotos_nginx/a/[SIZE_PLACEHOLDER].jpg" becomes
                    // ".../fotosmobile/a/800x600xC.jpg". The same rewrite is used for favorites
                    // and, with 100x66xC, for the seller photo.
                    url = vehicle.getImageUrl().replaceAll("fotos_nginx", "fotosmobile").replaceAll("\\[SIZE_PLACEHOLDER\\]", "800x600xC");
                }
                // With a dealer or user in the parcel, the seller name is filled now; otherwise
                // loadLateInfoAndKillInBack tells the detail response to fill it later.
                if (vehicle.getDealer() != null || vehicle.getUser() != null) {
                    vehicleTitle = buildTitle(vehicle.getBrand(), vehicle.getModel(), vehicle.getYear());
                    setTitle(vehicleTitle);
                    loadRTInfo(vehicle.getDealerId(),vehicle.getUser(),vehicle.getDealer());
                }else{
                    vehicleTitle = buildTitle(vehicle.getBrand(),vehicle.getModel(),vehicle.getYear());
                    setTitle(vehicleTitle);
                    // seller data is loaded later, once the vehicle detail arrives
                    loadLateInfoAndKillInBack = true;
                }
            } else if (b.getParcelable("vehicleBundle") instanceof FavoriteVehicle) {
                FavoriteVehicle v = b.getParcelable("vehicleBundle");
                idVehicle = v.getId();
                if (v.getPhoto() == null || v.getPhoto().isEmpty()) {
                    url = getString(R.string.drawable_path) + "2131231242";
                } else {
                    url = v.getPhoto().replaceAll("fotos_nginx", "fotosmobile").replaceAll("\\[SIZE_PLACEHOLDER\\]", "800x600xC");
                }
                // A FavoriteVehicle holds the dealer object rather than a dealer id, so the id is
                // taken from it, or null for a private seller.
                loadRTInfo(v.getDealer() != null ? v.getDealer().getId() : null, v.getUser(), v.getDealer());
                vehicleTitle = buildTitle(v.getBrand(), v.getModel(), v.getYear());
                setTitle(vehicleTitle);
                startedFromFavoriteActivity = true;
            } else {
                setTitle("");
                // finish() only schedules the close; the rest of onCreate still runs with id 0.
                idVehicle = b.getLong("vehicle_id", 0);
                if (idVehicle.equals(0l)) finish();
            }
        }

        repository = new VehicleService(getApplicationContext());
        List<String> urlList = new ArrayList<>();
        // The pager starts with just the preview image, or with nothing, so the header is not
        // blank while the detail loads. setDataOnSlider later clears this same list and refills it
        // with every photo.
        if(!url.equals("")) urlList.add(url);

        // Updates the header counter as pages scroll. countImages counts photos only, while the
        // pager may hold one extra ad page. With banners and 5 photos the ad sits at position 3:
        // positions 0 to 2 show 1/5 to 3/5, position 3 shows "Publicidad", and positions 4 and 5
        // show 4/5 and 5/5 because the position is no longer raised by one. With 1 or 2 photos the
        // ad is at position 1, and with 2 photos position 2 shows 2/2.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (countImages > 1) {
                    pageNumberTV.setText((position + 1) + "/" + countImages);
                }
                if(PatioTuercaApp.getHasBanners()){
                    if(countImages >= 3){
                        if(position == 3){
                            pageNumberTV.setText("Publicidad");
                        }
                        if(position > 3){
                            pageNumberTV.setText((position) + "/" + countImages);
                        }
                    }else if(countImages == 1 && position == 1){
                        pageNumberTV.setText("Publicidad");
                    }else if(countImages == 2 && position == 1){
                        pageNumberTV.setText("Publicidad");
                    }else if(position > 1){
                        pageNumberTV.setText((position) + "/" + countImages);
                    }
                }
            }
            @Override public void onPageSelected(int position) { }
            @Override public void onPageScrollStateChanged(int state) { }
        });

        // The adapter's count starts at the preview list size, without an ad slot; the ad page is
        // only added by addImage when setDataOnSlider runs.
        mDemoCollectionPagerAdapter = new GalerryCollectionPagerAdapter( getSupportFragmentManager(),  urlList.size(), urlList);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);

        setSupportActionBar(mActionBarToolbar);
        // The shared-element entry transition is held back and then released after 500 ms, whether
        // or not the image has loaded.
        if (Build.VERSION.SDK_INT >= 21) postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= 21) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 21) startPostponedEnterTransition();
                }
            }, 500);
        }
        // The detail requests start 500 ms after onCreate; until then vehicleDetail is null and
        // share, contact and upgrade only show loading toasts.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeActivity();
            }
        }, 500);

        RelativeLayout adRLleft;
        adRLleft = (RelativeLayout) findViewById(R.id.adRL);

        // The bottom banner slot is emptied first. With banners enabled it gets a 15 dp top and
        // bottom margin, converted to pixels through TypedValue, and a BANNER-sized ad.
        adRLleft.removeAllViews();
        if (PatioTuercaApp.getHasBanners()) {
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)adRLleft.getLayoutParams();
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,getResources().getDisplayMetrics());
            layoutParams.setMargins(0, margin, 0, margin);
            adRLleft.setLayoutParams(layoutParams);
            PublisherAdView publisherAdView = new PublisherAdView(this);
            publisherAdView.setAdSizes(AdSize.BANNER);
            publisherAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_ficha));
            adRLleft.addView(publisherAdView);
            bannerAdView = publisherAdView;
            final PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
            publisherAdView.loadAd(publisherAdRequest);
        }
        // Moves focus to the layout with id focusable; onWindowFocusChanged repeats this and also
        // hides the keyboard.
        clearFocus();
    }

    /**
     * Writes the seller's display name into nameTV. The first argument is a dealer id; a null or 0
     * value means a private seller, whose own id then becomes idUserOwner. A dealer's name is used
     * whole. For a user the name is the first name, then a space and the last name, and a part of
     * one character or less is skipped, so a one-letter first name with last name "Ro" gives "
     * Ro".
     */
    private void loadRTInfo(Long idUserOwner, SimpleUser simpleUser, Dealer dealer) {

        String userName = "";

        this.idUserOwner = idUserOwner;
        isDealer = idUserOwner != null && idUserOwner != 0;
        // With dealer id 0 and a user whose id is 42, idUserOwner becomes 42 and isDealer stays
        // false; with dealer id 7 the user's id is ignored.
        this.idUserOwner = (this.idUserOwner == null || this.idUserOwner == 0) && simpleUser != null && simpleUser.getId() != null ? simpleUser.getId() : this.idUserOwner;

        String initialLetter = "";
        String initialLastNameLetter = "";
        String photoUrl = "";
        String firstName = "";
        String lastName = "";

        try {
            if (isDealer && dealer.getName() != null) {

                userName = dealer.getName();

                if (dealer.getName().length() > 1) initialLetter = dealer.getName().substring(0, 1);
                if (dealer.getName().indexOf(" ") > 1 && dealer.getName().length() + 2 > dealer.getName().indexOf(" "))
                    initialLastNameLetter = dealer.getName().substring(dealer.getName().indexOf(" ") + 1, dealer.getName().indexOf(" ") + 2);

                if (dealer.getImageList() != null && dealer.getImageList().get(0) != null)
                    initialLetter = dealer.getImageList().get(0);

            } else if (!isDealer && simpleUser != null && simpleUser.getPhoto() != null && simpleUser.getPhoto().length() > 0) {

                // Private seller with a photo: a URL lacking R.string.http gets it prepended, then
                // the host part and the size placeholder are rewritten for a 100x66xC thumbnail.
                photoUrl = simpleUser.getPhoto();
                if (photoUrl != null && photoUrl.length() > 1) {
                    if (!photoUrl.contains(getString(R.string.http))) {
                        photoUrl = getString(R.string.http) + photoUrl;
                    }

                    photoUrl = photoUrl.replaceAll("fotos_nginx", "fotosmobile").replaceAll("\\[SIZE_PLACEHOLDER\\]", "100x66xC");
                }
                firstName = simpleUser.getFirstName();
                lastName = simpleUser.getLastName();
                if (firstName != null && firstName.length() > 1) {
                    userName = firstName;
                }
                if (lastName != null && lastName.length() > 1) {
                    userName += " " + lastName;
                }
            }else{
                firstName = simpleUser.getFirstName();
                lastName = simpleUser.getLastName();
                if (firstName != null && firstName.length() > 1) {
                    initialLetter += firstName;
                    //empiezo a armar el string del user_name
                    userName = initialLetter;
                }
                if (lastName != null && lastName.length() > 1) {
                    initialLastNameLetter = lastName.substring(0, 1).toUpperCase();
                    userName += " " + lastName;
                }
            }
        }catch (Exception e){
            // incomplete seller data: keep the name built so far
        }
        nameTV.setText(userName);
    }

    private String savedPhone;

    /**
     * Shows CallDialog with the numbers in phones when there is at least one. Each number view
     * carries its number as a tag. Tapping it stores the number in savedPhone and either calls at
     * once or first asks for CALL_PHONE, in which case onRequestPermissionsResult places the call.
     */
    private void makeCall(){
        if (phones.size() > 0){
            CallDialog dialog = new CallDialog();
            Bundle bundle = new Bundle();
            PhonesObject po = new PhonesObject(phones, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Kept in a field because the call may have to wait for the permission
                    // callback, after this dialog is dismissed.
                    savedPhone = view.getTag().toString();

                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(VehicleDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                CALL_PHONE_REQUEST_CODE);
                        dialog.dismiss();
                    } else{
                        call(savedPhone);
                        dialog.dismiss();
                    }
                }
            });

            bundle.putSerializable(getString(R.string.object), po);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), fragmentMakeCall);
        }
    }

    /**
     * ACTION_CALL dials directly and needs CALL_PHONE to be granted; if no activity handles the
     * tel: URI, the exception is ignored and nothing is shown to the user.
     */
    private void call(String number) {

        Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
        try {
            startActivity(myIntent);
        } catch (ActivityNotFoundException ex) {

        }
    }

    private final int CALL_PHONE_REQUEST_CODE = 10;
    private final String isonline = "isonline";
    private final String lastupdate = "lastupdate";
    private final String fragmentMakeCall = "fragmentMakeCall";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; after a denial no
        // call is placed.
        if ((requestCode == CALL_PHONE_REQUEST_CODE) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
            call(savedPhone);
        }
    }

    /**
     * Joins brand, model and year with spaces and caps the result at 26 characters. A 30-character
     * title keeps its first 23 characters and gains "...", giving 26; a title of exactly 26
     * characters is kept whole.
     */
    private String buildTitle(String brand, String model, int year) {
        String title = brand + " " + model + " " + String.valueOf(year);
        title = title.length() > 26 ? title.substring(0, 23) + "..." : title;
        return title;
    }

    /**
     * Builds the detail URL with an 800x600 cropped image size, the refresh parameter and the
     * stored OAuth token, then starts the requests for the launch mode. onActivityResult also
     * calls it after editing; it then replaces the click listeners again, and the fill methods
     * clear their panels before refilling them.
     */
    private void initializeActivity() {

        userId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            url = PatioTuercaApp.vehicleDetailUrl() + idVehicle + "?image_width=800&image_height=600&image_crop=true" + getString(R.string.refreshParameter);
            url = Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), url);

            // A parceled Vehicle is shown right away by fillVehicleData, so the detail is
            // requested with fillData false. A FavoriteVehicle leaves the vehicle field without
            // the Vehicle that setLeadConfiguration needs, so loadVehicleFromVehicleId fetches it.
            // An id-only launch asks the detail response to fill price, title and seller itself.
            if (extras.getParcelable("vehicleBundle") instanceof Vehicle) {
                vehicle = extras.getParcelable("vehicleBundle");
                idVehicle = vehicle.getId();
                fillVehicleData();
                loadVehicleDetail(false);
                progressBar.setVisibility(View.VISIBLE);
                setActivityTittle(vehicle.getVehicleTitle());
            } else if (extras.getParcelable("vehicleBundle") instanceof FavoriteVehicle) {
                FavoriteVehicle v = extras.getParcelable("vehicleBundle");
                idVehicle = v.getId();
                loadVehicleFromVehicleId();
                fillFavoriteVehicleData(v);
                loadVehicleDetail(false);
                progressBar.setVisibility(View.VISIBLE);
                setActivityTittle(v.getVehicleTitle());
            } else {
                loadVehicleDetail(true);
                loadVehicleFromVehicleId();
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Both the round button and the expanded label open messaging; chatButtonToEditButton
        // later replaces both listeners for the owner.
        messageFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactFromVehicleDetail();

            }
        });

        mFabExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactFromVehicleDetail();

            }
        });

    }

    /**
     * Records a call-tracking entry with the logged user's id, first name and this vehicle id when
     * the call lead button is tapped; the returned tracking id is not used.
     */
    private void saveTrackingInfo() {
        userHandler.saveCallTrackingInfo(new HandlerCallback.listener() {
            @Override
            public void onResponse(int trackingId) {

            }
        }, Util.obtainLongFromSharedPreferences(this.getApplicationContext(), "loggedUserId"), Util.obtainStringFromSharedPreferences(this.getApplicationContext(), "loggedUserFirstName"), idVehicle);
    }

    private void contactFromVehicleDetail() {
        {
            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "DetalleUsados", "Button - Click - Ir a Mensaje", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));
            // Without an id or the detail it is still loading, so the user is only told to wait.
            if (idVehicle == null || messageDetail == null) toastLoadingData();
            else {
                // MessageActivity receives the parceled vehicle when there is one, otherwise a
                // Vehicle holding only the id, together with messageDetail.
                Vehicle v = vehicle != null ? vehicle : new Vehicle(idVehicle);
                startActivity(new Intent(this, MessageActivity.class).putExtra("vehicleBundle", v).putExtra("vehicleDetailBundle", messageDetail));
            }
        }
    }

    private void toastLoadingData() {
        Toast.makeText(this, R.string.loading_data, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills currency, price and the negotiable label from the parceled Vehicle. Negotiable id 1
     * colors the label main_red, 2 list_secondary and 3 main_green; for 3 the price is replaced by
     * the monthly quota followed by R.string.month_parameter.
     */
    private void fillVehicleData() {
        currency.setText("".concat(vehicle.getCurrencySymbol()));
        price.setText(formatCurrency(vehicle.getPrice()));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        if(vehicle.getNegotiableId() != null){
            negotiable.setText(vehicle.getNegotiable());
            if(vehicle.getNegotiableId().equals(1L)){
                negotiable.setTextColor(getResources().getColor(R.color.main_red));
            }else if(vehicle.getNegotiableId().equals(2L)) {
                negotiable.setTextColor(getResources().getColor(R.color.list_secondary));
            }else if(vehicle.getNegotiableId().equals(3L)){
                negotiable.setTextColor(getResources().getColor(R.color.main_green));
                price.setText(formatCurrency(Double.valueOf(vehicle.getQuota())).concat(getString(R.string.month_parameter)));
            }
        }
    }

    /**
     * Turns the contact button into an edit button for the publication's owner. Label and icons
     * change, both click targets open the editor, and the plans for the vehicle's type are
     * requested so loadPlan can decide on the upgrade banners.
     */
    private void chatButtonToEditButton() {


        messageTV.setText(getString(R.string.edit_publication).toUpperCase());
        messageIV.setImageResource(R.drawable.edit_white);
        messageFAB.setImageResource(R.drawable.edit_white);

        messageFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditView();
            }
        });

        mFabExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditView();
            }
        });

        UriService uriService = new UriService();
        new com.daltelin.wizard.services.VehicleService().getPlan(loadPlan(), uriService, getApplicationContext(), vehicleDetail.getType_id());


    }

    /**
     * Keeps the plan list for PlanActivity and for checkPayment. When the first plan's lowercase
     * name lacks R.string.top, the list is reversed, so [A, B, top] becomes [top, B, A]. A null
     * container is stored as is, and checkPayment then does nothing.
     */
    private Response.Listener<PlanContainerDTO> loadPlan() {

        return new Response.Listener<PlanContainerDTO>() {
            @Override
            public void onResponse(PlanContainerDTO planContainer) {
                if (planContainer != null && planContainer.getPlans().size() > 0 && !planContainer.getPlans().get(0).getName().toLowerCase().contains(getString(R.string.top))) {
                    Collections.reverse(planContainer.getPlans());
                }
                VehicleDetailActivity.this.planContainer = planContainer;
                isDownloadPaymentsPlans = true;
                checkPayment();

            }
        };
    }

    /**
     * Decides between the upgrade banner, the waiting-for-payment banner and the upgrade menu
     * item. It runs from both the plan response and the detail response and acts only when both
     * vehicleDetail and planContainer are set, so either order of arrival ends in one full
     * evaluation. The second block below runs after the first and has the last word on waitingRL
     * and upgradeRL.
     */
    private void checkPayment() {
        if (vehicleDetail != null) {
            if (planContainer != null) {
                // Upgrade is offered only when there is more than one plan and at least one
                // payment type, the current plan in lowercase equals R.string.free or
                // R.string.gratis, and no plan has been chosen yet. The banner itself also needs
                // status 1.
                if (planContainer.getPlans().size() > 1 && planContainer.getPaymentTypes().size() > 0 && (vehicleDetail.getPlan().toLowerCase().equals(getString(R.string.free)) || vehicleDetail.getPlan().toLowerCase().equals(getString(R.string.gratis))) && (vehicleDetail.getPlanSelectedName() == null || vehicleDetail.getPlanSelectedName().equals(""))) {
                    if (vehicleDetail.getStatus() == 1) {
                        upgradeRL.setVisibility(View.VISIBLE);
                        if (upgradePlan != null) upgradePlan.setVisible(true);
                        upgradePlanItemVisibilityState = true;
                        upgradeRL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upgradePlan();
                            }
                        });

                        if(!hideChatButton){
                            if(isOwner) mFabExpandLayout.setVisibility(View.VISIBLE);
                            else mFabExpandLayout.setVisibility(View.GONE);
                        }

                    } else {
                        upgradeRL.setVisibility(View.GONE);
                        waitingRL.setVisibility(View.GONE);
                        if (upgradePlan != null) upgradePlan.setVisible(false);
                        upgradePlanItemVisibilityState = false;
                    }
                } else {
                    if (!hideChatButton && vehicleDetail.getStatus() == 1 ) {
                        if (isOwner) mFabExpandLayout.setVisibility(View.VISIBLE);
                        else mFabExpandLayout.setVisibility(View.GONE);
                    }
                    // A chosen plan whose status is PAGADO or PROCESADO, in any letter case,
                    // clears the waiting banner and the menu item; any other non-empty status
                    // shows the waiting banner while the status is 1.
                    if (vehicleDetail.getPlanSelectedStatus() != null && !vehicleDetail.getPlanSelectedStatus().equals("")) {
                        if (vehicleDetail.getPlanSelectedStatus().toUpperCase().equals("PAGADO") || vehicleDetail.getPlanSelectedStatus().toUpperCase().equals("PROCESADO") ) {
                            waitingRL.setVisibility(View.GONE);
                            if (upgradePlan != null) upgradePlan.setVisible(false);
                            upgradePlanItemVisibilityState = false;
                        } else {
                            if (vehicleDetail.getStatus() == 1) waitingRL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        waitingRL.setVisibility(View.GONE);
                        if (upgradePlan != null) upgradePlan.setVisible(false);
                        upgradePlanItemVisibilityState = false;
                    }
                }

                // Second pass: a plan equal to "free" in lowercase with a non-empty chosen status
                // shows the waiting banner unless it is paid or processed. Every other combination
                // hides the waiting banner and shows the upgrade banner with its click listener.
                if(vehicleDetail.getPlan() != null && vehicleDetail.getPlanSelectedStatus() != null && !vehicleDetail.getPlanSelectedStatus().equals("") && vehicleDetail.getPlan().toLowerCase().equals("free")) {
                    if (vehicleDetail.getPlanSelectedStatus().toUpperCase().equals("PAGADO") || vehicleDetail.getPlanSelectedStatus().toUpperCase().equals("PROCESADO")) {
                        waitingRL.setVisibility(View.GONE);

                    } else {
                        waitingRL.setVisibility(View.VISIBLE);
                    }
                }else{
                    waitingRL.setVisibility(View.GONE);
                    upgradeRL.setVisibility(View.VISIBLE);
                    upgradeRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upgradePlan();
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens PlanActivity with the publication id as text, the stored plans, the first photo URL
     * and a flag to come back here; before the detail arrives it only shows a toast.
     */
    private void upgradePlan() {
        if (vehicleDetail != null) {
            Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
            intent.putExtra("publish_id", String.valueOf(vehicleDetail.getId()));
            intent.putExtra("plan", planContainer);
            intent.putExtra("uri_photo", vehicleDetail.getImageList().get(0));
            intent.putExtra("backToDetailActivity", true);
            startActivity(intent);
        } else
            Toast.makeText(this, R.string.loading_try_again_in_a_few_seconds, Toast.LENGTH_LONG).show();
    }

    /**
     * Started for a result so onActivityResult can reload this screen 1 s after the editor closes.
     */
    private void openEditView() {
        {
            Intent intent = new Intent(getApplicationContext(), CompleteVehicleActivity.class);
            intent.putExtra("vehicle_id", idVehicle);
            intent.putExtra("detailActivity", true);
            startActivityForResult(intent, REQUEST_CODE);

        }
    }

    /**
     * Used only for id-only launches, where no parceled data was shown. Negotiable id 0 leaves the
     * label as the layout has it, and 1 and 2 only color it. Id 3 (main_blue) and any other value
     * (main_green) replace the price with the monthly quota, so a quota of 250 shows the formatted
     * 250 followed by R.string.month_parameter.
     */
    private void fillVehicleDetailData() {
        currency.setText("".concat(vehicleDetail.getCurrencySymbol()));
        price.setText(formatCurrency(vehicleDetail.getPrice()));
        if (vehicleDetail != null && vehicleDetail.getDescription() != null)
            setVehicleDescription(vehicleDetail.getDescription());

        if (vehicleDetail.getNegotiable_id() != 0) {
            negotiable.setText(vehicleDetail.getNegotiable());
            if (1 == vehicleDetail.getNegotiable_id()) {
                negotiable.setTextColor(getResources().getColor(R.color.main_red));
            } else if (2 == vehicleDetail.getNegotiable_id()) {
                negotiable.setTextColor(getResources().getColor(R.color.list_secondary));
            } else if (3 == vehicleDetail.getNegotiable_id()) {
                negotiable.setTextColor(getResources().getColor(R.color.main_blue));
                price.setText(formatCurrency(Double.valueOf(vehicleDetail.getQuota())).concat(getString(R.string.month_parameter)));
            } else {
                negotiable.setTextColor(getResources().getColor(R.color.main_green));
                price.setText(formatCurrency(Double.valueOf(vehicleDetail.getQuota())).concat(getString(R.string.month_parameter)));
            }
        }

        setTitle(buildTitle(vehicleDetail.getBrand(), vehicleDetail.getModel(), vehicleDetail.getYear()));

    }

    /**
     * FavoriteVehicle variant of the price fill. For ids other than 1 and 2, the monthly quota
     * replaces the price only when the favorite carries one; otherwise the full price stays.
     */
    private void fillFavoriteVehicleData(FavoriteVehicle v) {
        currency.setText("".concat(v.getCurrencySymbol()));
        price.setText(formatCurrency(v.getPrice()));
        if (v.getNegotiableId() != null) {
            negotiable.setText(v.getNegotiable());
            if (1 == v.getNegotiableId()) {
                negotiable.setTextColor(getResources().getColor(R.color.main_red));
            } else if (2 == v.getNegotiableId()) {
                negotiable.setTextColor(getResources().getColor(R.color.list_secondary));
            } else if (3 == v.getNegotiableId()) {
                negotiable.setTextColor(getResources().getColor(R.color.main_blue));

                if (v.getQuota() != null) {
                    price.setText(formatCurrency(Double.valueOf(v.getQuota())).concat(getString(R.string.month_parameter)));
                } else {
                    price.setText(formatCurrency(v.getPrice()));
                }

            } else {
                negotiable.setTextColor(getResources().getColor(R.color.main_green));

                if (v.getQuota() != null) {
                    price.setText(formatCurrency(Double.valueOf(v.getQuota())).concat(getString(R.string.month_parameter)));
                } else {
                    price.setText(formatCurrency(v.getPrice()));
                }

            }
        }
    }
    /**
     * Numbers offered for calling: the dealer's comma-separated tracking numbers, or one of the
     * private seller's phones, filled by the detail response.
     */
    private List<String> phones;
    /**
     * Photo URLs of the loaded detail, read by setDataOnSlider.
     */
    private List<String> urlList;
    /**
     * Set in onCreate when the parceled Vehicle had no seller; the detail response then fills the
     * seller name.
     */
    private Boolean loadLateInfoAndKillInBack = false;
    /**
     * Requests the publication detail. The response parses vehicleDetail and messageDetail and
     * sets up leads, phones, photos and panels inside one try block. After that block it sets the
     * heart, the owner state, the similar list and the payment banners. fillData is true only for
     * id-only launches, where price, title and seller still have to come from the response.
     */
    private void loadVehicleDetail(boolean fillData) {
        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Numeric fields of both boxed and primitive Long, int and float types go
                    // through EmptyStringToNumberTypeAdapter. The result goes into the static
                    // field that the gallery and the fragments read.
                    VehicleDetailActivity.vehicleDetail = new GsonBuilder().generateNonExecutableJson().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .registerTypeAdapter(Long.class, new EmptyStringToNumberTypeAdapter<Long>(Long.class))
                            .registerTypeAdapter(long.class, new EmptyStringToNumberTypeAdapter<Long>(long.class))
                            .registerTypeAdapter(int.class, new EmptyStringToNumberTypeAdapter<Integer>(int.class))
                            .registerTypeAdapter(Integer.class, new EmptyStringToNumberTypeAdapter<Integer>(Integer.class))
                            .registerTypeAdapter(float.class, new EmptyStringToNumberTypeAdapter<Float>(float.class))
                            .registerTypeAdapter(Float.class, new EmptyStringToNumberTypeAdapter<Float>(Float.class))
                            .create().fromJson(response.getString(getString(R.string.data)), VehicleDetail.class);
                    // Parsed again with a plain Gson into the model MessageActivity uses; an
                    // exception here jumps to the catch with vehicleDetail already set.
                    messageDetail = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create().fromJson(response.getString(getString(R.string.data)), com.daltelin.model.VehicleDetail.class);

                    // set lead being in vehicle detail
                    setLeadConfiguration();

                    // The parcel had neither dealer nor user, so the seller is built from the
                    // detail now. With no dealer the id passed is 0, so loadRTInfo uses the user's
                    // name.
                    if(loadLateInfoAndKillInBack){
                        //BUSCO LOS DATOS DEL DEALER Y USER SI EL VEHICLE NO LOS POSEE
                        SimpleUser simpleUser = null;
                        if(VehicleDetailActivity.vehicleDetail.getUser() != null) {
                            simpleUser = new SimpleUser();
                            simpleUser.setId(vehicleDetail.getUser().getId());
                            simpleUser.setFirstName(vehicleDetail.getUser().getFirst_name());
                            simpleUser.setLastName(vehicleDetail.getUser().getLast_name());
                        }
                        Dealer dealer1 = null;
                        if(vehicleDetail.getDealer() != null){
                            dealer1 = new Dealer(Long.valueOf(vehicleDetail.getDealer().getId()),vehicleDetail.getDealer().getName(),vehicleDetail.getDealer().getImages());
                        }
                        Long dealerId = vehicleDetail.getDealer() == null ? 0L : (vehicleDetail.getDealer().getId());


                        loadRTInfo(dealerId, simpleUser, dealer1);
                    }
                    // A tracking value "111,222" yields phones ["111", "222"]; the pieces are not
                    // trimmed, and a blank value leaves phones as it was.
                    if(VehicleDetailActivity.vehicleDetail.getDealer() != null){
                        String numbers =VehicleDetailActivity.vehicleDetail.getDealer().getCallTrackingPhone();
                        if(numbers != null && !numbers.trim().equals("")){
                            // the numbers come separated by ',', each one is added to the list
                            phones = new ArrayList<>();
                            String[] splitted = numbers.split(",");
                            for(int i = 0; i < splitted.length; i++){
                                phones.add(splitted[i]);
                            }
                        }
                    }else{
                        //COMO NO HAY DATOS DE DEALER LE MUESTRO AL USUARIO SUS NÚMEROS
                        String cellPhone = VehicleDetailActivity.vehicleDetail.getUser().getCellPhone();
                        String housePhone = VehicleDetailActivity.vehicleDetail.getUser().getHousePhone();
                        String officePhone = VehicleDetailActivity.vehicleDetail.getUser().getOfficePhone();
                        //relleno la lista de telefonos
                        phones = new ArrayList<>();
                        // Only the first non-blank number is kept, checked in the order cell,
                        // house, office; getPrivateSellerLeadConfigs keeps all of them instead.
                        if(cellPhone != null && !cellPhone.trim().equals("")){
                            phones.add(cellPhone);
                        }else if(housePhone != null && !housePhone.trim().equals("")){
                            phones.add(housePhone);
                        }else if(officePhone != null && !officePhone.trim().equals("")){
                            phones.add(officePhone);
                        }
                    }
                    // Sharing is offered only for status 1; onCreateOptionsMenu and onResume apply
                    // the same rule when the menu item is created after this response.
                    if (sharePublicationMenu != null && vehicleDetail.getStatus() != 1) {
                        sharePublicationMenu.setVisible(false);
                    }

                    if (vehicleDetail.getId() != null) {

                        // An empty photo list shows the logo placeholder; the slider is refilled
                        // 100 ms later on baseHandler.
                        urlList = vehicleDetail.getImageList();
                        if (urlList == null || urlList.size() == 0) {
                            logo.setVisibility(View.VISIBLE);
                        } else logo.setVisibility(View.GONE);

                        baseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setDataOnSlider();
                            }
                        }, 100);

                        fillPanelsData();

                        if(vehicleDetail != null && vehicleDetail.getDescription() != null && vehicleDetail.getDescription().length() > 0)
                            setVehicleDescription(vehicleDetail.getDescription());
                        else allDescriptionTV.setVisibility(View.GONE);
                    }
                }catch(Exception ex){
                    // Any exception above is logged here, and the rest of the handler still runs
                    // with whatever was parsed.
                    ex.printStackTrace();
                }
                // The heart is hidden on the user's own publication; otherwise it is shown and
                // matches isFavorite(). The chosen visibility is also stored for
                // onCreateOptionsMenu.
                if(vehicleDetail != null && vehicleDetail.getUser() != null && vehicleDetail.getUser().getId() != null && Util.obtainLongFromSharedPreferences(getApplicationContext(), "loggedUserId").equals(vehicleDetail.getUser().getId())) {
                    favoriteHeartItem.setVisible(false);
                    favoriteHearthItemVisibilityState = false;
                }else {
                    favoriteHearthItemVisibilityState = true;
                    if(favoriteHeartItem != null) {
                        favoriteHeartItem.setVisible(true);
                        if(isFavorite()){
                            favoriteHeartItem.setTitle(R.string.isFavorite);
                            favoriteHeartItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.favorited_icon));
                        }else{
                            favoriteHeartItem.setTitle(R.string.notFavorite);
                            favoriteHeartItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.favorite_icon));
                        }
                    }
                }

                // Id-only launch: price, title and seller name come from the detail. The
                // UserHolder fields are copied into a SimpleUser without a photo, and the dealer,
                // when present, is converted with castToDealer.
                if (fillData) {
                    fillVehicleDetailData();
                    Long dealerID = null;
                    if(vehicleDetail.getDealer() != null) dealerID = Long.valueOf(vehicleDetail.getDealer().getId());
                    SimpleUser simpleUser = new SimpleUser();
                    VehicleDetail.UserHolder uh = vehicleDetail.getUser();
                    if(uh != null){
                        simpleUser.setFirstName(uh.getFirst_name());
                        simpleUser.setLastName(uh.getLast_name());
                        simpleUser.setId(uh.getId());
                    }
                    Dealer d = null;
                    if(vehicleDetail.getDealer() != null)d = vehicleDetail.getDealer().castToDealer();
                    loadRTInfo(dealerID, simpleUser, d);
                }

                // Owner check: a non-zero logged-in id equal to the publication's user id switches
                // to edit mode. For everyone else, a missing detail or a status of 2 hides the
                // upgrade banner.
                Long loggedUserId = Util.obtainLongFromSharedPreferences(getApplicationContext(), "loggedUserId");
                if (loggedUserId.longValue() != 0 && vehicleDetail != null && vehicleDetail.getUser() != null && vehicleDetail.getUser().getId() != null && vehicleDetail.getUser().getId().equals(loggedUserId)) {
                    chatButtonToEditButton();
                    isOwner = true;

                } else if(vehicleDetail == null || vehicleDetail.getStatus() == 2){
                    upgradeRL.setVisibility(View.GONE);
                }

                // Visitors get the similar-vehicles list and, unless hideChatButton is set, the
                // expanded contact label is hidden.
                if(!isOwner) {

                    fillSimilarList();
                    if(!hideChatButton) mFabExpandLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                contentLL.setVisibility(View.VISIBLE);
                // Posted so the scroll happens after the new panel views are laid out, leaving the
                // content at its top.
                infoNCV.post(new Runnable() {
                    @Override
                    public void run() {
                        infoNCV.scrollTo(0, 0);
                    }
                });

                // Covers the case where the plans arrived before this detail.
                checkPayment();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the stack trace is logged, the progress bar is hidden and the user
                // is told to try again.
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VehicleDetailActivity.this, R.string.loading_try_again_in_a_few_seconds, Toast.LENGTH_LONG).show();
            }
        },false);
        // The request goes through the app-wide singleton Volley queue, where IMMEDIATE places it
        // ahead of lower-priority requests that are still waiting.
        jsonObjectRequest.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Splits the detail's attributes into the panels. The technical list starts with a synthetic
     * publication row whose value is "#" plus the id, such as "#12345". Attributes of type extra,
     * equipment or special go to single fields, where a later one of the same type replaces an
     * earlier one; every other type joins the technical list.
     */
    private void fillPanelsData() {

        fichaTecnicaAttributeList = new ArrayList<>();
        ArrayList<String> equipmentList = new ArrayList<>();
        fichaTecnicaAttributeList.add(new Attribute(getResources().getString(R.string.publicacion), getResources().getString(R.string.publicacion), new GenericObjectWithValue(0L, "#"+idVehicle)));
        for (Attribute attribute : vehicleDetail.getAttributes()) {

            if (!attribute.getAttribute_type().equals(getString(R.string.extra))) {
                if (!attribute.getAttribute_type().equals(getString(R.string.equipment_english))) {
                    if (!attribute.getAttribute_type().equals(getString(R.string.special_type_english))) {
                        fichaTecnicaAttributeList.add(attribute);
                    }else specialAttribute = attribute;
                }else equipamientoAttribute = attribute;
            }else extrasAttribute = attribute;
        }
        fillTechnicalInfo();
        fillSummaryInfo();
        fillExtrasAndSPecial();
        fillEquipment();
        fillDescription();
    }


    /**
     * Lays out the summary as a two-column grid of label/value cells. p counts the cells in the
     * current row and resets when a new row starts; row is 1 for the first row. Seven attributes
     * give four rows, the last with one cell. Left cells on even rows use the right-bottom f6
     * border, right cells on even rows the bottom f6 border, and every cell on odd rows the
     * right-bottom fa border.
     */
    private void fillSummaryInfo() {

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // setMargins takes raw pixels, so these 15s are pixels and not dp.
        infoParams.setMargins(15, 15, 0, 0);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        valueParams.setMargins(15, 0, 0, 15);

        sumaryPanel.removeAllViews();
        LinearLayout rowContainer = new LinearLayout(this);

        ArrayList<VehicleAttribute> attributeList = new ArrayList<>();
        attributeList.addAll(vehicleDetail.getSummary());

        int p = 0;
        int row = 0;
        for (VehicleAttribute attribute : attributeList) {

            if (p % 2 == 0) {
                rowContainer = new LinearLayout(this);
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                sumaryPanel.addView(rowContainer);
                row++;
                p = 0;
            }

            //column
            LinearLayout LLcolumn = new LinearLayout(this);
            LLcolumn.setOrientation(LinearLayout.VERTICAL);
            LLcolumn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            if (p == 0) {
                if (row % 2 == 0) {
                    LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_right_bottom_f6);
                } else {
                    LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_right_bottom_fa);
                }
            } else {
                if (row % 2 == 0) {
                    LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_bottom_f6);
                } else {
                    LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_right_bottom_fa);
                }
            }

            TextView attributeLabel = new TextView(this);
            attributeLabel.setLayoutParams(infoParams);
            attributeLabel.setText(attribute.getLabel());
            attributeLabel.setTextAppearance(this, R.style.vdLabelTV);

            TextView attributeValue = new TextView(this);
            attributeValue.setLayoutParams(valueParams);
            attributeValue.setTextAppearance(this, R.style.vdValueTV);
            // A value shows its first entry; with none, a mileage-type attribute shows "0" and any
            // other type shows R.string.no_aplica.
            if (attribute.getValue() != null && attribute.getValue().size() > 0) {
                attributeValue.setText(attribute.getValue().get(0));
            } else if (attribute.getType().equalsIgnoreCase(getString(R.string.mileage_english))) {
                attributeValue.setText("0");
            } else {
                attributeValue.setText(R.string.no_aplica);
            }
            attributeValue.setMaxLines(1);
            LLcolumn.addView(attributeLabel);
            LLcolumn.addView(attributeValue);
            rowContainer.addView(LLcolumn);
            p++;
        }
    }

    /**
     * Requests vehicles similar to idVehicle and shows them in vehiclesRV. The layout manager
     * refuses vertical scrolling, so the list gets a fixed height and scrolls with the outer
     * NestedScrollView.
     */
    private void fillSimilarList() {

        recommendContainer.setVisibility(View.VISIBLE);
        VehicleService vehicleService = new VehicleService(getApplicationContext());
        vehicleService.getVehicleSimilarList(new Response.Listener<List<VehicleSimilarDTO>>() {
            @Override
            public void onResponse(List<VehicleSimilarDTO> vehicleSimilars) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                vehiclesList = new ArrayList<>();
                if (vehicleSimilars != null) {

                    int imageHeight = (int) getResources().getDimension(R.dimen.new_list_item_image_height);
                    int margins = Convert.dpToPx(21, getApplicationContext());
                    // The height is one item image plus 21 dp per vehicle. With 4 vehicles, a 300
                    // px image and 21 dp = 63 px, it is 4 * 300 + 4 * 63 = 1452 px. A null
                    // response leaves the height unchanged and shows an empty list.
                    imageHeight = (imageHeight * vehicleSimilars.size()) + (vehicleSimilars.size() * margins);
                    vehiclesRV.getLayoutParams().height = imageHeight;

                    for (VehicleSimilarDTO dto : vehicleSimilars) {
                        Vehicle v = dto.castToVehicle();
                        vehiclesList.add(v);
                    }
                }
                recycleAdapter = new VehiclesRecycleAdapter(getApplicationContext(),vehiclesRV,new ArrayList<Vehicle>());

                // The adapter is handed to listDelegate, which also reads vehiclesList through
                // getVehiclesList for row actions.
                listDelegate.setmAdapter(new VehiclesRecycleAdapter(getApplicationContext(), vehiclesRV, vehiclesList));
                vehiclesRV.setAdapter(listDelegate.getmAdapter());
                listDelegate.loadSubmenuActions();


                vehiclesRV.setLayoutManager(layoutManager);
            }
        }, idVehicle);

    }

    /**
     * Click handler for the share entry of a similar vehicle's submenu; the index is the row
     * chosen in listDelegate.
     */
    public void shareByPosition(View view) {

        Vehicle v = vehiclesList.get(listDelegate.selectedVehicle);
        if (v != null) {
            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Home", "Vehicle List - ContextMenuClick - Compartir", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(v));
            shareVehicleUrl(v);
        }
        showSubmenu = false;
    }

    /**
     * Same two-column grid as fillSummaryInfo, fed from fichaTecnicaAttributeList and reading each
     * value through GenericObjectWithValue. Its only caller, fillPanelsData, first adds the
     * publication row, so the list there is never empty and the container is shown.
     */
    private void fillTechnicalInfo() {

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        infoParams.setMargins(15, 15, 0, 0);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        valueParams.setMargins(15, 0, 0, 15);

        fichaTecnicaLL.removeAllViews();
        LinearLayout rowContainer = new LinearLayout(this);

        ArrayList<Attribute> attributeList = new ArrayList<>();
        attributeList.addAll(fichaTecnicaAttributeList);

        if (attributeList.size() > 0) {

            int p = 0;
            int row = 0;
            for (Attribute attribute : attributeList) {

                if (p % 2 == 0) {
                    rowContainer = new LinearLayout(this);
                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                    rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    fichaTecnicaLL.addView(rowContainer);
                    row++;
                    p = 0;
                }

                //column
                LinearLayout LLcolumn = new LinearLayout(this);
                LLcolumn.setOrientation(LinearLayout.VERTICAL);
                LLcolumn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                if (p == 0) {
                    if (row % 2 == 0) {
                        LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_right_bottom_f6);
                    } else {
                        LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_right_bottom_fa);
                    }
                } else {
                    if (row % 2 == 0) {
                        LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_bottom_f6);
                    } else {
                        LLcolumn.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_right_bottom_fa);
                    }
                }

                TextView attributeLabel = new TextView(this);
                attributeLabel.setLayoutParams(infoParams);
                attributeLabel.setText(attribute.getLabel());
                attributeLabel.setTextAppearance(this, R.style.vdLabelTV);

                TextView attributeValue = new TextView(this);
                attributeValue.setLayoutParams(valueParams);
                attributeValue.setTextAppearance(this, R.style.vdValueTV);
                if (attribute.getValue() != null && attribute.getValue().size() > 0) {
                    attributeValue.setText(attribute.getValue().get(0).getValue());
                } else if (attribute.getAttribute_type().equalsIgnoreCase(getString(R.string.mileage_english))) {
                    attributeValue.setText("0");
                } else {
                    attributeValue.setText(getString(R.string.no_aplica));
                }
                attributeValue.setMaxLines(1);
                LLcolumn.addView(attributeLabel);
                LLcolumn.addView(attributeValue);
                rowContainer.addView(LLcolumn);
                p++;
            }
            technicalContainer.setVisibility(View.VISIBLE);
        } else
            technicalContainer.setVisibility(View.GONE);
    }

    /**
     * Clears both chip panels first, so a reload after editing does not stack old chips under the
     * new ones.
     */
    private void fillExtrasAndSPecial() {

        extrasLL.removeAllViews();
        especialLL.removeAllViews();
        loadBubbles(extrasAttribute, extrasLL, extrasContainer);
        loadBubbles(specialAttribute, especialLL, specialContainer);
    }

    /**
     * Shows one rounded, white-text chip per value of the attribute in a wrapping FlowLayout
     * inside parent. All chips share one LayoutParams with 15 px margins. A null attribute hides
     * the whole container.
     */
    private void loadBubbles(Attribute object, ViewGroup parent, View container) {

        if (object != null) {

            FlowLayout equipmentitems = new FlowLayout(this);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            equipmentitems.setLayoutParams(layoutParams);
            layoutParams = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.setMargins(15, 15, 15, 15);

            for (GenericObjectWithValue equipment : object.getValue()) {

                TextView equipmentItem = new TextView(this);
                equipmentItem.setLayoutParams(layoutParams);
                equipmentItem.setText(equipment.getValue());
                equipmentItem.setTextColor(getResources().getColor(R.color.white));
                equipmentItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corner));
                equipmentitems.addView(equipmentItem);
            }
            parent.addView(equipmentitems);
            container.setVisibility(View.VISIBLE);
        } else container.setVisibility(View.GONE);
    }

    /**
     * Same chip layout as loadBubbles, applied to the equipment attribute and its panel.
     */
    private void fillEquipment() {

        equipmentLL.removeAllViews();
        if (equipamientoAttribute != null) {

            FlowLayout equipmentitems = new FlowLayout(this);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            equipmentitems.setLayoutParams(layoutParams);
            layoutParams = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.setMargins(15, 15, 15, 15);

            for (GenericObjectWithValue equipment : equipamientoAttribute.getValue()) {

                TextView equipmentItem = new TextView(this);
                equipmentItem.setLayoutParams(layoutParams);
                equipmentItem.setText(equipment.getValue());
                equipmentItem.setTextColor(getResources().getColor(R.color.white));

                equipmentItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corner));
                equipmentitems.addView(equipmentItem);
            }
            equipmentLL.addView(equipmentitems);
            equipmentContainer.setVisibility(View.VISIBLE);
        } else equipmentContainer.setVisibility(View.GONE);
    }

    /**
     * With a non-empty description, the "see all" view opens DescriptionActivity with the full
     * text and sends an analytics event; otherwise that view is hidden.
     */
    private void fillDescription() {
        if(vehicleDetail != null && vehicleDetail.getDescription() != null && !vehicleDetail.getDescription().isEmpty() ) {
            if (vehicleDetail.getDescription().length() > 0) {

                allDescriptionTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent broadCIntent = new Intent(getApplicationContext(), DescriptionActivity.class);
                        broadCIntent.putExtra("titleBundle", getString(R.string.description));
                        broadCIntent.putExtra("messageBundle", vehicleDetail.getDescription());
                        GoogleAnalyticsPusher.trackerSendEvent(baseHandler,"DetalleUsados",getString(R.string.get_complete_description),GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));

                        startActivity(broadCIntent);
                    }
                });
            }
            setVehicleDescription(vehicleDetail.getDescription());
        }else {
            allDescriptionTV.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the description as HTML. After layout has measured it, the text is clamped to two
     * lines and the "see all" view is shown only when it needed more. A five-line description
     * shows two lines plus the link; a two-line one hides the link.
     */
    private void setVehicleDescription(String description) {

        descriptionTV.setText(Html.fromHtml(description));

        descriptionTV.setVisibility(View.VISIBLE);

        descriptionTV.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"setVehicleDescription: "+descriptionTV.getLineCount());
                if (descriptionTV.getLineCount() > 2) {
                    descriptionTV.setMaxLines(2);
                    allDescriptionTV.setVisibility(View.VISIBLE);
                } else {
                    allDescriptionTV.setVisibility(View.GONE);
                }
            }
        });

    }

    private int countImages;

    /**
     * Rebuilds the pager pages from urlList. countImages ends as the photo count used by the
     * header counter, while the adapter's own count also gains the ad page. The adapter's list is
     * the same object built in onCreate, so clean() empties it before the photos are added again.
     */
    private void setDataOnSlider() {

        if (urlList != null) {
            List<String> allUrls = new ArrayList<>();
            countImages = 0;
            mDemoCollectionPagerAdapter.clean();
            for (String s : urlList) {
                allUrls.add(s);
                countImages++;
                mDemoCollectionPagerAdapter.addImage(s);
            }
            mDemoCollectionPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        onBackGeneric();
    }

    /**
     * Looks at the top task, out of up to 10 requested, and returns true when that task holds one
     * activity and it is this class, meaning back would leave the app. Any exception also counts
     * as last, which sends the user to ProfileListingActivity.
     */
    private boolean isLastActivity() {
        try {
            ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
            if (taskList.get(0).numActivities == 1 && taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackGeneric();
                return true;
            case R.id.action_share:

                // Shares a minimal Vehicle built from the loaded detail, carrying id, year, price,
                // brand, model and currency.
                if (vehicleDetail != null) {
                    Vehicle v = new Vehicle(idVehicle);
                    v.setYear(vehicleDetail.getYear());
                    v.setPrice(vehicleDetail.getPrice());
                    v.setBrand(vehicleDetail.getBrand());
                    v.setModel(vehicleDetail.getModel());
                    v.setCurrencySymbol(vehicleDetail.getCurrencySymbol());

                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "DetalleUsados", "Toolbar Button - Click - Compartir", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(v));
                    shareVehicleUrl(v);
                } else
                    Toast.makeText(this, R.string.loading_try_again_in_a_few_seconds, Toast.LENGTH_LONG).show();

                return true;


            case R.id.favorite:

                // Logged out: the request is remembered and the login screen opens; onResume
                // finishes the add.
                if (userId == 0) {
                    addToFavoriteAfterLogin = true;
                    startActivity(new Intent(this, MenuLoginActivity.class));
                } else {
                    boolean isFavorite;
                    // The item's title tells the current state. The item is flipped first.
                    // changeFavoriteButtonState then shows the opposite of the id set's current
                    // membership, which is the same target state, because saveFavorites updates
                    // the set only afterwards.
                    if (item.getTitle().equals(getResources().getString(R.string.isFavorite))) {
                        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "DetalleUsados", "Toolbar Button - Click - Eliminar de favoritos",GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));
                        item.setIcon(ContextCompat.getDrawable(this, R.drawable.favorite_icon));
                        item.setTitle(getResources().getString(R.string.notFavorite));
                        isFavorite = false;
                    } else {
                        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "DetalleUsados", "Toolbar Button - Click - Agregar a favoritos",GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));
                        item.setTitle(getResources().getString(R.string.isFavorite));
                        item.setIcon(ContextCompat.getDrawable(this, R.drawable.favorited_icon));
                        isFavorite = true;
                    }
                    changeFavoriteButtonState();

                    saveFavorites(isFavorite);
                }

                return true;

            case R.id.upgradePlan:
                upgradePlan();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Leaving the screen: cached photos are evicted and the static detail is cleared, then one
     * result path is taken in this order. Back to the profile listing when this is the task's only
     * activity; MUST_RELOAD with the launch "status"; the removed favorite's id when opened from
     * favorites and no longer a favorite; otherwise the plain finish in finishActivity.
     */
    private void onBackGeneric() {

        if(vehicleDetail != null && vehicleDetail.getImageList()!= null)for(String s : vehicleDetail.getImageList()) clearImgFromCache(s);
        vehicleDetail = null;
        VehicleDetailActivity.vehicleDetail = null;
        if (isLastActivity()) {
            startActivity(new Intent(this, ProfileListingActivity.class));
            finish();
        } else if (mustReload) {

            Intent vehicleCommandsIntent = new Intent();
            vehicleCommandsIntent.putExtra("status", getIntent().getIntExtra("status", 0));
            setResult(Constants.MUST_RELOAD, vehicleCommandsIntent);
            finish();
        } else if (startedFromFavoriteActivity && !isFavorite()) {
            Intent vehicleCommandsIntent = new Intent();
            vehicleCommandsIntent.putExtra("favoriteRemoveId", idVehicle);
            setResult(RESULT_OK, vehicleCommandsIntent);
            finish();
        } else finishActivity();
        executeActivityAnimation();
    }

    /**
     * Without a confirmed favorite change, savedState is null and RESULT_OK carries no data.
     * Otherwise the new state goes back under R.string.estado with
     * Constants.REQUEST_CODE_DESTACADOS, set on the parent when this activity is embedded in one.
     * Lollipop and later finish through the shared-element return transition.
     */
    private void finishActivity() {
        if(vehicleDetail != null && vehicleDetail.getImageList()!= null)for(String s : vehicleDetail.getImageList()) clearImgFromCache(s);
        if (savedState == null) setResult(RESULT_OK, null);
        else {
            Intent intent = new Intent(getApplicationContext(), VehicleDetailActivity.class);
            intent.putExtra(getString(R.string.estado), savedState);
            if (getParent() == null) setResult(Constants.REQUEST_CODE_DESTACADOS, intent);
            else
                getParent().setResult(Constants.REQUEST_CODE_DESTACADOS, getIntent().putExtra(getString(R.string.estado), savedState));
        }
        freeMemory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * The menu may be built before or after the detail response, so the remembered Boolean states
     * are applied here, and the heart starts from the id set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vehicle_detail_menu, menu);
        favoriteHeartItem = menu.findItem(R.id.favorite);
        setInitialStateForFavorites();
        if(favoriteHearthItemVisibilityState != null) favoriteHeartItem.setVisible(favoriteHearthItemVisibilityState);

        upgradePlan = menu.findItem(R.id.upgradePlan);
        sharePublicationMenu = menu.findItem(R.id.action_share);

        if (sharePublicationMenu != null && vehicleDetail != null) {
            if (vehicleDetail.getStatus() != 1) sharePublicationMenu.setVisible(false);
        }
        if (upgradePlanItemVisibilityState != null) upgradePlan.setVisible(upgradePlanItemVisibilityState);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        // Photos are evicted from the image cache each time the screen stops.
        if(vehicleDetail != null && vehicleDetail.getImageList() != null)for(String s : vehicleDetail.getImageList()) clearImgFromCache(s);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (bannerAdView != null) bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * Membership in the app-wide favorite id set, filled by loadFavoriteIds in onCreate and
     * changed by saveFavorites.
     */
    private boolean isFavorite() {
        return PatioTuercaApp.getFavoriteIds().contains(idVehicle);
    }

    /**
     * Null until a favorite request succeeds, then the last state sent; finishActivity returns it
     * to the caller.
     */
    private Boolean savedState;

    //--------- FAVORITES ------
    public void saveFavorites(final boolean isSelected) {

        // The id set changes before the request is sent, so the heart and isFavorite() follow the
        // choice at once. The error listener restores the set and the heart.
        String saveFavoriteUrl = null;
        if (isSelected) {
            saveFavoriteUrl = PatioTuercaApp.saveFavoriteUrl();
            PatioTuercaApp.getFavoriteIds().add(idVehicle);
        } else {
            saveFavoriteUrl = PatioTuercaApp.deleteFavoriteUrl();
            PatioTuercaApp.getFavoriteIds().remove(idVehicle);
        }


        // POSTs to the save or delete URL with the OAuth token appended. On success, "data" sets
        // respuesta: the null string gives false, and anything else is read as a boolean.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), saveFavoriteUrl), null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String objectData = response.getString(getString(R.string.data));
                    savedState = isSelected;
                    if (!objectData.equals(getString(R.string.null_string))) {
                        respuesta = response.getBoolean(getString(R.string.data));
                    } else respuesta = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (isSelected) PatioTuercaApp.getFavoriteIds().remove(idVehicle);
                else PatioTuercaApp.getFavoriteIds().add(idVehicle);
                setInitialStateForFavorites();
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is {vehicle_id, user_id, note: ""} under keys from string resources,
                // encoded as UTF-8; if building it fails, null is returned and Volley sends no
                // body.
                try {
                    JSONObject params = new JSONObject();
                    params.put(getString(R.string.vehicle_id), idVehicle);
                    params.put(getString(R.string.user_id), userId);
                    params.put(getString(R.string.note), "");

                    return params.toString().getBytes("UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The access token is also sent under the authorization header key from resources.
                headers.put(getString(R.string.authorization), Util.obtainStringFromSharedPreferences(VehicleDetailActivity.this, "accessToken"));
                return headers;
            }
        };
        // 45 s timeout and one retry; the backoff multiplier of 1.0 keeps the retry at the same 45
        // s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
        AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * After returning from login, a pending add is completed here: the heart is switched first,
     * while the set still lacks the id, then saveFavorites adds it. Share visibility is applied
     * again for a menu built after the detail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");

        // Both operands are booleans, so & gives the same result as && here, only without
        // short-circuiting.
        if (addToFavoriteAfterLogin & userId != 0) {
            addToFavoriteAfterLogin = false;
            changeFavoriteButtonState();
            saveFavorites(true);
        }

        if (sharePublicationMenu != null && vehicleDetail != null) {
            if (vehicleDetail.getStatus() != 1)
                sharePublicationMenu.setVisible(false);
        }
    }

    /**
     * Each time the window gains or loses focus, focus moves to the focusable layout, and 50 ms
     * later any keyboard attached to a focused view is hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        clearFocus();

        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getWindow().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        },50);
    }

    /**
     * Fetches the same detail URL but parses "data" into a Vehicle, which setLeadConfiguration
     * needs for the seller fields, and replaces the vehicle field with it. Parse failures are
     * logged and network errors are ignored; for launches without a parceled Vehicle the lead
     * buttons then stay unbuilt.
     */
    public void loadVehicleFromVehicleId() {


        JsonObjectPTTokenizedRequest jsonObjectRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

                    vehicle = gson.fromJson(response.getString(getString(R.string.data)), Vehicle.class);

                    // set lead being in vehicle detail
                    setLeadConfiguration();

                    if (favoriteHeartItem != null) {
                        setInitialStateForFavorites();
                    }

                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        },false);
        AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Pager adapter over the photo URLs with an optional ad page. count is the page total
     * including the ad, while images holds photos only. With banners and 1 or 2 photos the ad is
     * page 1; with 3 or more it is page 3.
     */
    public static class GalerryCollectionPagerAdapter extends FragmentStatePagerAdapter {
        List<String> images;

        /**
         * Adding the first photo while banners are on bumps count once more for the ad page, so
         * with 3 photos count goes 2, 3, 4.
         */
        public void addImage(String image) {
            images.add(image);
            count++;
            if (count == 1 && PatioTuercaApp.getHasBanners())
                count++;
        }

        /**
         * This also empties the list passed to the constructor, since images is that same list
         * object.
         */
        public void clean() {
            images.clear();
            count = 0;
        }

        int count;

        public GalerryCollectionPagerAdapter( FragmentManager fm,int size, List<String> urlList) {
            super(fm);
            this.count = size;
            this.images = urlList;
        }


        @Override
        public Fragment getItem(int i) {

            // Maps a page index to a fragment, checking the ad pages first; photo pages after the
            // ad are shifted down by one. With 5 photos (count 6), pages 0 to 2 show photos 0 to
            // 2, page 3 the ad, and pages 4 and 5 photos 3 and 4. With 2 photos (count 3), page 2
            // shows photo 1.
            if(PatioTuercaApp.getHasBanners()){
                if(count <= 3 && i == 1){
                    return new AdFragment();
                }else if(count > 3 && i == 3){
                    return new AdFragment();
                }
            }
            Fragment fragment = new GaleryObjectFragment();
            Bundle args = new Bundle();
            if (images.size() > 0) {
                if(PatioTuercaApp.getHasBanners()){
                    if(i > 3) {
                        args.putString(GaleryObjectFragment.ARG_OBJECT, images.get(i - 1));
                    } else if(count == 3 && i == 2){
                        args.putString(GaleryObjectFragment.ARG_OBJECT, images.get(i - 1));
                    }
                    else
                        args.putString(GaleryObjectFragment.ARG_OBJECT, images.get(i));
                }else {
                    args.putString(GaleryObjectFragment.ARG_OBJECT, images.get(i));
                }
            }
            // Each page gets its index, the page total and whether it is the first page;
            // GaleryObjectFragment uses these for the transition and to map a tap back to a photo
            // index.
            args.putInt(GaleryObjectFragment.NUMBER, i);
            args.putInt(GaleryObjectFragment.TOTAL, count);
            args.putBoolean(GaleryObjectFragment.FIRST, i == 0);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 1-based page label, so position 0 gives "1 ".
            return position + 1 + " ";
        }
    }

    /**
     * Static so gallery fragments can open the full-screen viewer with only a Context. It passes
     * photoId, isOwner and a basic copy of the static detail, and shows a toast instead when the
     * detail is not loaded yet.
     */
    public static void launchGallery(Context context) {

        final Handler handler = new Handler();
        Intent intent = new Intent(context, FullScreenViewActivity.class);

        if (vehicleDetail == null) {
            Toast.makeText(context, R.string.loading_wait_and_retry_again, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("position", photoId);
        intent.putExtra("is_owner", isOwner);
        intent.putExtra("vehicleDetailBundle", VehicleDetailActivity.vehicleDetail.getBasicCopy());
        GoogleAnalyticsPusher.trackerSendEvent(handler, "DetalleUsados", "Image - Click", context.getString(R.string.open_galery));
        context.startActivity(intent);
    }

    /**
     * Pager page holding a MEDIUM_RECTANGLE ad; the ad view is destroyed together with the
     * fragment's view.
     */
    public static class AdFragment extends Fragment {
        private PublisherAdView publisherAdView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The last two arguments ensure LayoutParams are inflated
            // properly.
            View rootView =
                    inflater.inflate(R.layout.ad_item, container, false);

            RelativeLayout adRLright = (RelativeLayout) rootView.findViewById(R.id.adRL);

            adRLright.removeAllViews();
            if (PatioTuercaApp.getHasBanners()) {
                publisherAdView = new PublisherAdView(getContext());
                publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                publisherAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_ficha_imagen));
                adRLright.addView(publisherAdView);
                final PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
                publisherAdView.loadAd(publisherAdRequest);
            }
            return rootView;
        }

        @Override
        public void onDestroyView() {
            if (publisherAdView != null) publisherAdView.destroy();
            super.onDestroyView();
        }
    }

    /**
     * One photo page. Its arguments come from getItem: ARG_OBJECT is the photo URL, NUMBER the
     * page index, TOTAL the page count including any ad page, and FIRST marks page 0.
     */
    public static class GaleryObjectFragment extends Fragment {

        public static final String ARG_OBJECT = "object";
        public static final String NUMBER = "number";
        public static final String TOTAL = "total";
        public static final String FIRST = "first";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The last two arguments ensure LayoutParams are inflated
            // properly.
            View rootView =
                    inflater.inflate(R.layout.fragment_section_gallery, container, false);
            Bundle args = getArguments();
            final SimpleDraweeView draweeView = ((SimpleDraweeView) rootView.findViewById(R.id.vehicleDrawee));
            final int number = args.getInt(NUMBER);
            // Only the first page takes part in the shared-element transition. It gets the
            // "vehicleImage" name, entering scales from CENTER_CROP to FIT_CENTER and returning
            // scales back, and its image is requested with high priority.
            if (args.getBoolean(FIRST)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    draweeView.setTransitionName("vehicleImage");
                    getActivity().getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
                    getActivity().getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
                }
                drawPhoto(args, draweeView, true);
            } else {
                drawPhoto(args, draweeView, false);
            }
            // With banners and TOTAL 6 the ad is page 3, so tapping page 5 opens photo 4; with
            // TOTAL 3 the ad is page 1, so page 2 opens photo 1. Page 0 is never above either
            // threshold and opens photo 0.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header counts the ad page; the full-screen gallery holds the photos only.
                    VehicleDetailActivity.photoId = PatioTuercaApp.getHasBanners() && number > (args.getInt(TOTAL) > 3 ? 3 : 1) ? number - 1 : number;
                    VehicleDetailActivity.launchGallery(getContext());
                }
            });
            return rootView;
        }

        /**
         * Loads the URL through Fresco, downsampled to 800x600; passing the old controller lets
         * Fresco reuse it when the view is bound again.
         */
        private void drawPhoto(Bundle args, SimpleDraweeView draweeView, boolean priority) {
            ImageRequest request = priority ? ImageRequestBuilder.newBuilderWithSource(Uri.parse(args.getString(ARG_OBJECT)))
                    .setResizeOptions(new ResizeOptions(800, 600)).setRequestPriority(com.facebook.imagepipeline.common.Priority.HIGH).build()
                    :
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(args.getString(ARG_OBJECT)))
                            .setResizeOptions(new ResizeOptions(800, 600)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);
        }
    }

    /**
     * Click handler wired from the layout; it sends an analytics event and opens
     * CustomerProtectionActivity.
     */
    public void showConsumerProtection(View view){
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "DetalleUsados", "Button - Click", getString(R.string.alert_consumer_secure));
        startActivity(new Intent(this, CustomerProtectionActivity.class));
    }

    /**
     * Shows the opposite of the current membership. Both callers run it just before saveFavorites
     * changes the set, so the heart shows the new state before the request is sent.
     */
    public void changeFavoriteButtonState() {

        if (isFavorite()) {
            favoriteHeartItem.setIcon(ContextCompat.getDrawable(this, R.drawable.favorite_icon));
            favoriteHeartItem.setTitle(getResources().getString(R.string.notFavorite));
        } else {
            favoriteHeartItem.setIcon(ContextCompat.getDrawable(this, R.drawable.favorited_icon));
            favoriteHeartItem.setTitle(getResources().getString(R.string.isFavorite));
        }
    }

    /**
     * Shows the heart exactly as the set has it; used when the menu is created, after the Vehicle
     * response, and by the rollback of a failed favorite request.
     */
    public void setInitialStateForFavorites() {
        if (isFavorite()) {
            favoriteHeartItem.setIcon(ContextCompat.getDrawable(this, R.drawable.favorited_icon));
            favoriteHeartItem.setTitle(getResources().getString(R.string.isFavorite));
        } else {
            favoriteHeartItem.setIcon(ContextCompat.getDrawable(this, R.drawable.favorite_icon));
            favoriteHeartItem.setTitle(getResources().getString(R.string.notFavorite));
        }
    }

    // Vehicle Detail with leads
    private void setLeadConfiguration() {

        // Runs from both detail responses and does nothing until both vehicle and vehicleDetail
        // exist, so the later response builds the buttons, and addLeadButtons clears the
        // placeholder when both run. The photo is the detail's first image, else the parcel image.
        // The contact is null when logged out, else built from stored contact preferences. A
        // dealer with a non-zero id gets its configs from LeadService; a private user gets locally
        // built configs.
        if (vehicle != null && vehicleDetail != null) {

            final LeadVehicle leadVehicle;

            leadVehicle = new LeadVehicle(vehicle.getId(),
                    vehicle.getBrand(),
                    vehicle.getModel(),
                    String.valueOf(vehicle.getYear()),
                    (vehicleDetail.getImageList() != null && !vehicleDetail.getImageList().isEmpty()) ?
                            vehicleDetail.getImageList().get(0) : vehicle.getImageUrl());

            final LeadContact leadContact;
            if (userId == 0) {
                leadContact = null;
            } else {
                leadContact = new LeadContact(userId,
                        Util.obtainStringFromSharedPreferences(this, "nameContact") + " " + Util.obtainStringFromSharedPreferences(this, "lastnameContact"),
                        Util.obtainStringFromSharedPreferences(this, "numberContact"),
                        Util.obtainStringFromSharedPreferences(this, "emailContact"));
            }

            // to be used by whatsapp and form fragment
            final LeadSeller leadSeller;
            if (vehicle.getDealer() != null && vehicle.getDealer().getId() != null && vehicle.getDealer().getId().longValue() != 0) {
                // lead dealer configuration
                leadSeller = new LeadSeller(vehicle.getDealer().getId(),
                        vehicle.getDealer().getName(),
                        vehicle.getDealer().getOfficePhone(),
                        vehicle.getDealer().getEmail(),
                        (vehicle.getDealer().getImageList() != null && vehicle.getDealer().getImageList().size() > 0) ? vehicle.getDealer().getImageList().get(0) : null,
                        LeadSeller.OwnerType.DEALER);


                // request leads config for dealer
                leadService.getDealerConfig(new Response.Listener<List<LeadDealerConfig>>() {
                    @Override
                    public void onResponse(final List<LeadDealerConfig> leadDealerConfigs) {
                        addLeadButtons(leadDealerConfigs, leadVehicle, leadSeller, leadContact);

                    }
                }, vehicle.getDealer().getId());

            } else if (vehicle.getUser() != null && vehicle.getUser().getId() != 0) { // a user

                // build private seller
                leadSeller = new LeadSeller(vehicleDetail.getUser().getId(),
                        vehicleDetail.getUser().getFirst_name() + " " +
                                vehicle.getUser().getLastName(),
                        vehicleDetail.getUser().getCellPhone(),
                        vehicleDetail.getUser().getEmail(),
                        vehicle.getUser().getPhoto(),
                        LeadSeller.OwnerType.PARTICULAR);

                // build private user leads config
                final List<LeadDealerConfig> leadDealerConfigs = getPrivateSellerLeadConfigs(leadSeller);

                addLeadButtons(leadDealerConfigs, leadVehicle, leadSeller, leadContact);

            }
        }
    }

    /**
     * Builds the private seller's lead options: every non-empty phone, in the order cell, office,
     * house, plus the user's email. The form config is added before the call config, so
     * addLeadButtons puts them side by side with the form on the left.
     */
    private List<LeadDealerConfig> getPrivateSellerLeadConfigs(LeadSeller leadSeller) {
        List<String> phones = new ArrayList<>();
        if (vehicleDetail.getUser().getCellPhone() != null && !vehicleDetail.getUser().getCellPhone().isEmpty())
            phones.add(vehicleDetail.getUser().getCellPhone());

        if (vehicleDetail.getUser().getOfficePhone() != null && !vehicleDetail.getUser().getOfficePhone().isEmpty())
            phones.add(vehicleDetail.getUser().getOfficePhone());

        if (vehicleDetail.getUser().getHousePhone() != null && !vehicleDetail.getUser().getHousePhone().isEmpty())
            phones.add(vehicleDetail.getUser().getHousePhone());

        List<LeadDealerConfig> leadDealerConfigs = new ArrayList<>();

        LeadDealerConfig leadDealerConfig = new LeadDealerConfig(leadSeller.getIdPtx().toString(), LeadDealerConfig.LeadType.CALL, phones, LeadDealerConfig.Status.ACTIVATED, false, PatioTuercaApp.getMotorleadCountry(), new ArrayList<String>() {{
            add(vehicleDetail.getUser().getEmail());
        }});

        LeadDealerConfig leadFormDealerConfig = new LeadDealerConfig(leadSeller.getIdPtx().toString(), LeadDealerConfig.LeadType.LEAD_FORM, phones, LeadDealerConfig.Status.ACTIVATED, true, PatioTuercaApp.getMotorleadCountry(), new ArrayList<String>() {{
            add(vehicleDetail.getUser().getEmail());
        }});
        leadDealerConfigs.add(leadFormDealerConfig);
        leadDealerConfigs.add(leadDealerConfig);

        return leadDealerConfigs;
    }

    /**
     * Rebuilds the lead button area. With an odd count the first button spans the row, and the
     * rest are paired in horizontal rows with a spacer between, so none is left alone. Three
     * configs give one wide button and then a pair; four give two pairs. Each button opens the
     * dialog for its lead type, and a call first records tracking.
     */
    private void addLeadButtons(List<LeadDealerConfig> leadDealerConfigs, final LeadVehicle leadVehicle, final LeadSeller leadSeller, final LeadContact leadContact) {
        if (leadDealerConfigs != null && leadDealerConfigs.size() > 0) {
            Log.i(TAG, "addLeadButtons() : " + leadDealerConfigs.size());
            leadButtonsPlaceholderLL.removeAllViews();
            final List<Button> buttons = new ArrayList<>();
            final ListIterator<LeadDealerConfig> iterator = leadDealerConfigs.listIterator();
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            Log.d(TAG,"density: margin: "+getResources().getDimensionPixelSize(R.dimen.lead_buttons_top_margin));
            params.topMargin=getResources().getDimensionPixelSize(R.dimen.lead_buttons_top_margin);
            while (iterator.hasNext()) {
                int index = iterator.nextIndex();
                final LeadDealerConfig leadDealerConfig = iterator.next();
                Button button = LeadUtil.generateButton(getContext(), leadDealerConfig);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "onClick: dynamic button "+leadDealerConfig.getLeadType());
                        switch (leadDealerConfig.getLeadType()) {
                            case WHATSAPP:
                                LeadWhatsappDialogFragment.newInstance(leadVehicle, leadSeller, leadContact, leadDealerConfig.getPhones())
                                        .show(getSupportFragmentManager()
                                                , "LeadWhatsappDialogFragment");
                                break;
                            case LEAD_FORM:
                                LeadFormDialogFragment.newInstance(leadVehicle, leadSeller, leadContact).show(getSupportFragmentManager(), "leadFormDialogFragment");
                                break;
                            case CALL:
                                saveTrackingInfo();
                                LeadCallDialogFragment.newInstance(leadVehicle, leadSeller, leadContact, (ArrayList<String>) leadDealerConfig.getPhones(), leadDealerConfig.getAllowAnonymousForCall()).show(getSupportFragmentManager(), "leadCallTrackingDialogFragment");
                                break;

                        }
                    }
                });

                // with an odd count the first button takes the whole row
                if (index == 0 && leadDealerConfigs.size() % 2 > 0) {
                    LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    leadButtonsPlaceholderLL.addView(button, largeParams);
                } else {
                    button.setLayoutParams(params);
                    buttons.add(button);

                    if (buttons.size() == 2) {
                        LinearLayout horizontalLinearLayout = new LinearLayout(getApplicationContext());
                        horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontalLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        horizontalLinearLayout.addView(buttons.get(0));
                        final View spacer = new View (getContext());
                        Log.d(TAG,"density: spacer: "+getResources().getDimensionPixelSize(R.dimen.lead_buttons_spacer));
                        spacer.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.lead_buttons_spacer), 0));
                        horizontalLinearLayout.addView(spacer);
                        horizontalLinearLayout.addView(buttons.get(1));
                        leadButtonsPlaceholderLL.addView(horizontalLinearLayout);
                        buttons.clear();
                    }
                }
            }
        }
    }


    /**
     * Gives focus to the layout with id focusable, so no other view keeps it; the cast expects
     * that view to be a LinearLayout.
     */
    private void clearFocus(){
        LinearLayout mLayout =  (LinearLayout) findViewById(R.id.focusable);
        mLayout.requestFocus();
    }

    /**
     * Any returning result, whatever its request code, reloads the detail after 1 s through
     * initializeActivity; the result's "must_reload_value" decides what going back reports later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            mustReload = data.getBooleanExtra("must_reload_value", false);
        }

          handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeActivity();
                }
            },1000);

    }

    /**
     * The getters below serve ListDelegate; those returning null stand for controls this screen
     * does not have.
     */
    @Override
    public VehicleService getRepository() {
        return repository;
    }

    @Override
    public View getOptionsLL() {
        return optionsLL;
    }

    @Override
    public ArrayList<Vehicle> getVehiclesList() {
        return vehiclesList;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public LinearLayout getFavoriteLayout() {
        return favoriteLayout;
    }

    /**
     * Colors and labels the favorite entry of a similar vehicle's options panel: main_red with the
     * remove text when it is a favorite, gray with the add text otherwise.
     */
    @Override
    public void setMenuFavoriteTextAndColor(boolean isFavorite) {
        if(isFavorite){
            ((FontAwesomeTextView)findViewById(R.id.iconFav)).setTextColor(ContextCompat.getColor(this, R.color.main_red));
            ((TextView)findViewById(R.id.textFav)).setText(getResources().getString(R.string.remove_favorite));
        }else{
            ((FontAwesomeTextView)findViewById(R.id.iconFav)).setTextColor(ContextCompat.getColor(this, R.color.gray_bg_equipment));
            ((TextView)findViewById(R.id.textFav)).setText(getResources().getString(R.string.add_favorite));
        }
    }

    @Override
    public Handler getHandler() {
        return baseHandler;
    }

    @Override
    public RecyclerView getRecycleView() {
        return vehiclesRV;
    }

    @Override
    public void setModifiedVehiclePosition(int modifiedVehiclePosition) {
        this.modifiedVehiclePosition = modifiedVehiclePosition;
    }

    @Override
    public View getEditContextualRL() {
        return editContextualRL;
    }

    @Override
    public ImageButton getFilterIB() {
        return null;
    }

    @Override
    public Pager getPager() {
        return null;
    }

    @Override
    public ImageButton getSearchIB() {
        return null;
    }

    @Override
    public ArrayList<TypeNameCount> getTypeNameCountList() {
        return null;
    }

    @Override
    public VehicleUriFilter getVehicleUriFilter() {
        return null;
    }

    @Override
    public void loadFeaturedBrands() {

    }

    @Override
    public boolean isRequestFavorite() {
        return false;
    }

    @Override
    public void setRequestFavoriteId(Long l) {

    }

    @Override
    public void setRequestFavorite(boolean isRequestFavorite) {

    }



}
