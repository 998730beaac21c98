/*
 * Loads one existing vehicle listing by the id in the launching intent, fills an edit form from
 * it, and writes the user's edits back into the shared VehicleHandler before pushing them. Loading
 * is a chain of callbacks: initialize starts the vehicle and city requests, pullVehicleDetail then
 * starts the catalog, plan, brand/model and subtype requests, and each callback calls
 * checkToMarkSpinner, checkToMarkCity or checkPayment, which act only once all the data they read
 * is present. The isDownloadSubtype flag makes most spinner listeners ignore selections made
 * before the loaded values are marked. Saving validates, copies text fields into attributes and
 * pushes, while back and up navigation go through navigateBack, which reports through
 * updatePreviousScreen whether the caller must reload. BubbleActivity and PhotoGalleryActivity
 * return their edits through onActivityResult.
 */
package com.daltelin.wizard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.BaseActivity;
import com.daltelin.PhotoGalleryActivity;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;
import com.daltelin.VehicleDetailActivity;
import com.daltelin.util.Convert;
import com.daltelin.util.FloatingToolbarButton;
import com.daltelin.util.FlowLayoutPT;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.Util;
import com.daltelin.util.ValidateEditText;
import com.daltelin.wizard.adapters.ContainerAutoCompleteAdapter;
import com.daltelin.wizard.adapters.ContainerAutoCompleteTextView;
import com.daltelin.wizard.adapters.SpinnerCatalogAdapter;
import com.daltelin.wizard.handler.CatalogHandler;
import com.daltelin.wizard.handler.VehicleHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.models.Attribute;
import com.daltelin.wizard.models.Catalog;
import com.daltelin.wizard.models.GenericObjectModelWithName;
import com.daltelin.wizard.models.GenericObjectWithValue;
import com.daltelin.wizard.models.Photo;
import com.daltelin.wizard.models.PlanContainerDTO;
import com.daltelin.wizard.models.VehicleDetail;
import com.daltelin.wizard.models.VehicleType;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;
import com.daltelin.wizard.util.BubbleView;
import com.daltelin.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CompleteVehicleActivity extends BaseActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate; every one of them is null until that call,
     * so no code that touches them may run earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingPB)
    ProgressBar contentPB;
    @BindView(R.id.content)
    View contentV;
    @BindView(R.id.cylET)
    EditText cylET;
    @BindView(R.id.verifyCV)
    CardView verifyCV;
    @BindView(R.id.verifyIV)
    ImageView verifyIV;
    @BindView(R.id.verifyTV)
    TextView verifyTV;
    @BindView(R.id.unpublishCV)
    CardView unpublishCV;
    @BindView(R.id.minFirstPayET)
    EditText minFirstPayET;
    @BindView(R.id.minPayET)
    EditText minPayET;
    @BindView(R.id.payCounts)
    EditText payCounts;
    /**
     * Shown only while the selected pay plan's text contains the saving_plan or finance string;
     * the payPlanSP listener toggles it together with minFirstPayTIL.
     */
    @BindView(R.id.secondExtraRowPayTR)
    TableRow secondExtraRowPayTR;

    @BindView(R.id.priceET)
    EditText priceET;
    @BindView(R.id.mileageET)
    EditText mileageET;
    @BindView(R.id.yearET)
    EditText yearET;
    @BindView(R.id.brandModelACTV)
    ContainerAutoCompleteTextView brandModelACTV;
    @BindView(R.id.placeACTV)
    ContainerAutoCompleteTextView placeACTV;
    @BindView(R.id.brandModelIconIV)
    ImageView brandModelIconIV;
    @BindView(R.id.brandModelPB)
    ProgressBar brandModelPB;

    @BindView(R.id.placePB)
    ProgressBar placePB;
    @BindView(R.id.photoIV)
    SimpleDraweeView photoIV;
    @BindView(R.id.saveFAB)
    FloatingActionButton saveFAB;
    @BindView(R.id.waitingRL)
    RelativeLayout waitingRL;
    @BindView(R.id.descriptionET)
    EditText descriptionET;
    @BindView(R.id.milleageTypeSP)
    Spinner milleageTypeSP;
    @BindView(R.id.minFirstPayTIL)
    View minFirstPayTIL;
    @BindView(R.id.currencySP)
    Spinner currencySP;
    @BindView(R.id.subtypePB)
    ProgressBar subtypePB;
    /**
     * First row that getNewRow appends catalog spinners to, through the row field, before it
     * starts adding rows of its own.
     */
    @BindView(R.id.ccTR)
    TableRow ccTR;
    @BindView(R.id.equipmentFL)
    FlowLayoutPT equipmentFL;
    @BindView(R.id.extrasFL)
    FlowLayoutPT extrasFL;
    @BindView(R.id.specialTypesFL)
    FlowLayoutPT specialTypesFL;
    @BindView(R.id.equipmentTV)
    TextView equipmentTV;
    @BindView(R.id.equipmentLL)
    LinearLayout equipmentLL;
    @BindView(R.id.extrasTV)
    TextView extrasTV;
    @BindView(R.id.extrasLL)
    LinearLayout extrasLL;
    @BindView(R.id.specialTypesTV)
    TextView specialTypesTV;
    @BindView(R.id.specialTypesLL)
    LinearLayout specialTypesLL;
    @BindView(R.id.containerTL)
    TableLayout containerTL;
    @BindView(R.id.versionET)
    EditText versionET;
    @BindView(R.id.payPlanSP)
    Spinner payPlanSP;
    @BindView(R.id.addPhotoRL)
    RelativeLayout addPhotoRL;
    @BindView(R.id.upgrateRL)
    RelativeLayout upgradeRL;
    @BindView(R.id.unpublishIV)
    ImageView unpublishIV;
    @BindView(R.id.unpublishTV)
    TextView unpublishTV;
    @BindView(R.id.changePlanCV)
    CardView changePlanCV;
    @BindView(R.id.subtypeSP)
    Spinner subtypeSP;
    @BindView(R.id.mainCL)
    CoordinatorLayout mainCL;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.remenberCL)
    LinearLayout remenberCL;
    @BindView(R.id.remenberCTV)
    AppCompatCheckedTextView remenberCTV;
    @BindView(R.id.remenberBT)
    Button remenberBT;

    /**
     * Spinners built at runtime in pullCatalogInfo by getNewRow; each stays null when its catalog
     * is missing or has no attributes, which is why the String overload of markSpiner accepts a
     * null spinner.
     */
    private Spinner driveSP;
    private Spinner transmissionSP;
    private Spinner heatingSP;
    private Spinner steeringSP;
    private Spinner fuelSP;
    private Spinner interiorSP;
    private Spinner windowSP;
    private Spinner colorSP;
    private Spinner lastDigitSP;
    /**
     * Shared by all three BubbleActivity launches; onActivityResult treats any RESULT_OK that is
     * not from the gallery code as a returned attribute.
     */
    public final static int REQUEST_CODE = 1511;
    public final static int PHOTO_GALLERY_REQUEST_CODE = 1512;
    /**
     * After the vehicle loads this holds true when the status is not 2, and togglePublish reads it
     * to label its analytics event before flipping it.
     */
    private boolean mustPublish;//Define si la publicacion debe ser pausada o despausada
    private boolean sendFocusToCyl = false;
    /**
     * Gate flag set once by checkToMarkSpinner; until then the mileage, currency and catalog
     * spinner listeners return without storing anything, and once set it also stops the marking
     * from running a second time.
     */
    private boolean isDownloadSubtype = false;
    /**
     * Set by loadPlan when the plan response arrives, null or not; checkPayment shows no plan
     * controls before that.
     */
    private boolean isDownloadPaymentsPlans = false;
    /**
     * Current table row that getNewRow fills. It starts as ccTR and is replaced with a new row
     * whenever it already holds more than one child, so each added row takes two spinner layouts:
     * an empty row gets the first (count 0 to 1), keeps the second (1 is not over 1) and passes
     * the third on to a fresh row.
     */
    TableRow row;
    /**
     * Photo list returned by the gallery; when not null, addPhotos hands it back to the gallery
     * instead of the vehicle's own photo list.
     */
    ArrayList<Photo> photoUrls;

    /*Variables que controlar los comando de navegacion del Activity*/
    private boolean dontReturnPrevious = false;
    /**
     * Decides whether navigateBack answers with Constants.MUST_RELOAD or DONT_RELOAD; set by save,
     * verify, the end of finalizeActivity and any gallery change.
     */
    private boolean updatePreviousScreen = false;
    /**
     * Set from the must_reload_value extra; makes navigateBack start a fresh
     * ProfileListingActivity carrying status 3.
     */
    private boolean restartProfileActivity;

    /**
     * Name of the first photo at the moment the gallery was opened; onActivityResult compares it
     * with the returned first photo to decide whether to redraw the preview.
     */
    private String urlFirstPhoto;
    /**
     * Stored remember_complete preference; while it is empty the reminder card can still be shown.
     */
    private String remember;

    private UriService uriService;
    private ContainerAutoCompleteAdapter containerAutoCompleteAdapter;
    private ContainerAutoCompleteAdapter placeAutoCompleteAdapter;
    private ArrayList<GenericObjectModelWithName> brandModelList;
    private ArrayList<GenericObjectModelWithName> placeList;
    private SpinnerCatalogAdapter spAdapterMilleage;
    private SpinnerCatalogAdapter spAdapterPayPlan;
    private SpinnerCatalogAdapter spAdapterCurrency;
    private SpinnerCatalogAdapter spAdapterSubtype;
    private VehicleService vehicleService;

    /**
     * Este objeto contendra los datos basicos que se descarguen cuando se
     * consulte (older pull) por primera vez el vehiculo. Estos datos seran
     * usados de contraste al salir de la vista principal y verificar si se
     * necesita hacer una actualizacion de los datos
     */
    private VehicleDetail originVehicle;

    private Catalog subtypeCatalog;
    /**
     * Vehicle id from the launching intent; values of 1 or less make initialize call finish.
     */
    private long id;

    /**
     * When either of these flags is set, a successful save returns RESULT_OK to the caller instead
     * of opening VehicleDetailActivity, and navigateBack only finishes.
     */
    private boolean isCommingFromSearchResultActivity;
    private boolean isCommingFromDetailActivity;

    private VehicleHandler vehicleHandler;
    /**
     * Plan list from loadPlan, reordered so a plan named with "top" comes first; passed unchanged
     * to PlanActivity.
     */
    private PlanContainerDTO planContainer;
    private FloatingToolbarButton floatingToolbarButton;
    private int smallHeightBar = 0;
    private int largeHeightBar = 0;
    private CatalogHandler catalogHandler;
    /**
     * Set when the gallery reports a changed status; navigateBack then reports status 3 instead of
     * the vehicle's own status.
     */
    private boolean reloadPendingFragment;
    /**
     * State entries from getCityWithState, each with its cities as children; checkToMarkCity
     * searches them for the vehicle's city id.
     */
    private ArrayList<GenericObjectModelWithName> cityList;
    private int availableHighlight = 0;
    /**
     * Last visibility chosen by checkPayment for the upgrade menu item; null means no choice yet,
     * and the item keeps the visibility set in the menu resource.
     */
    private Boolean visibilityPlan;
    private MenuItem upgradePlanMenu;

    private Spinner provinceSP;

    Menu menu;

    /**
     * Binds views, shows the progress bar over a hidden form, and builds both handlers before
     * initialize, which uses vehicleHandler to start the vehicle request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_vehicle);
        ButterKnife.bind(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        contentPB.setVisibility(View.VISIBLE);
        contentV.setVisibility(View.INVISIBLE);
        vehicleHandler = new VehicleHandler(getApplicationContext());
        catalogHandler = new CatalogHandler(getApplicationContext());
        initialize();
        addLinsteners();
        // The currency spinner is display-only: disabled and drawn without its dropdown
        // background, while its listener still records the marked currency.
        currencySP.setEnabled(false);
        currencySP.setBackground(null);
    }

    /**
     * Applies the visibility checkPayment chose earlier, since the menu may be created after that
     * choice; checkPayment only updates the item itself once upgradePlanMenu is set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_complete_vehicle, menu);
        upgradePlanMenu = menu.findItem(R.id.upgradePlan);
        if(visibilityPlan != null && visibilityPlan == true ) {
            upgradePlanMenu.setVisible(true);
        }else if(visibilityPlan != null && visibilityPlan == false ){
            upgradePlanMenu.setVisible(false);
        }
        this.menu = menu;
        return true;
    }

    /**
     * Reads the launch extras, sets up the reminder card and both autocomplete fields, and starts
     * the vehicle and city requests whose callbacks drive the rest of loading.
     */
    private void initialize() {
        remember = Util.obtainStringFromSharedPreferences(getApplicationContext(), "remember_complete");
        Intent data = getIntent();
        // With no extras or with an id of 1 or less the activity is finished, for example for id 0
        // or 1.
        if (data.getExtras() != null) {
            id = data.getExtras().getLong("vehicle_id");
            if (data.getBooleanExtra("must_reload_value", false)) {
                this.restartProfileActivity = true;
            }
        } else {
            finish();
        }
        if (id <= 1) {
            finish();
        }

        // dont_return, searchResult and detailActivity extras choose where navigateBack and a
        // successful save lead.
        dontReturnPrevious = data.getExtras().getBoolean("dont_return", false);
        isCommingFromSearchResultActivity = data.getBooleanExtra("searchResult", false);
        isCommingFromDetailActivity = data.getBooleanExtra("detailActivity", false);
        // The reminder card appears only when no preference was stored and dont_return was set.
        // Its button stores "ok" when the box is checked, hides the card, and if both handlers
        // have already loaded collapses the app bar and focuses the cylinder field.
        if (remember.length() < 1 && dontReturnPrevious) {
            remenberCL.setVisibility(View.VISIBLE);
            remenberBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (remenberCTV.isChecked()) {
                        Util.saveStringInSharedPreferences(getApplicationContext(), "remember_complete", "ok");
                    }
                    remenberCL.setVisibility(View.INVISIBLE);
                    sendFocusToCyl = true;
                    if (vehicleHandler.isLoad() && catalogHandler.isLoad()) {
                        appBarLayout.setExpanded(false);
                        cylET.requestFocus();
                    }
                }
            });
            // The checked text view does not toggle itself on click, so the listener flips its
            // state.
            remenberCTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckedTextView box = (AppCompatCheckedTextView) view;
                    box.setChecked(!box.isChecked());
                }
            });
        } else {
            remenberCL.setVisibility(View.INVISIBLE);
        }

        vehicleService = new VehicleService();
        uriService = new UriService();
        // Starts the vehicle request; pullVehicleDetail continues the loading chain when it
        // succeeds.
        vehicleHandler.getVehicle(id, pullVehicleDetail());

        // brandModelList and placeList are still null here; the real lists arrive later through
        // setDataList in getBrandAndModel and getCityWithState.
        containerAutoCompleteAdapter = new ContainerAutoCompleteAdapter(
                getApplicationContext(),
                R.layout.activity_wizard_step2,
                R.layout.row_autocomplete,
                brandModelList);

        placeAutoCompleteAdapter = new ContainerAutoCompleteAdapter(
                getApplicationContext(),
                R.layout.activity_wizard_step2,
                R.layout.row_basic_autocomplete,
                placeList);

        brandModelACTV.setClearImageVIew(brandModelIconIV);
        placeACTV.setWrapSelectedText(false);
        containerAutoCompleteAdapter.setFailFindExtraText(getString(R.string.model));
        containerAutoCompleteAdapter.setFailFindArticle("el");
        containerAutoCompleteAdapter.setMailToSugestion(true);
        containerAutoCompleteAdapter.setHasRightIcon(true);
        brandModelACTV.setAdapter(containerAutoCompleteAdapter);
        vehicleService.getStateWithCity(getCityWithState(), uriService, getApplicationContext());
        placeACTV.setAdapter(placeAutoCompleteAdapter);
        // Rows with id -1 are ignored; for any other row the vehicle's city id is taken from the
        // first entry of the selected item's child list.
        placeACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GenericObjectModelWithName selected = (GenericObjectModelWithName) adapterView.getItemAtPosition(i);
                if (selected.getId().equals(-1L)) {
                    return;
                }
                vehicleHandler.getVehicle().setCity_id(selected.getChildList().get(0).getId());
            }
        });
    }

    /**
     * Wires the click and focus handlers for the cards, the brand/model field, the year field, the
     * save button and the three bubble sections.
     */
    private void addLinsteners() {

        verifyCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyVehicle();
            }
        });

        unpublishCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePublish();
            }
        });

        changePlanCV.setOnClickListener(listenerUpgratePlan());
        upgradeRL.setOnClickListener(listenerUpgratePlan());
        // A real selection stores BRAND from the chosen item and MODEL from its first child, then
        // reloads the subtypes for the vehicle type and that model and hides the keyboard; id -1
        // is ignored and id -2 opens a mail chooser.
        brandModelACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GenericObjectModelWithName selected = (GenericObjectModelWithName) adapterView.getItemAtPosition(i);
                if (selected.getId().equals(-1L)) {
                    return;
                } else if (selected.getId().equals(-2L)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);//I use ACTION_SENDTO instead of Intent.ACTION_SEND so only emails can handle it
                    emailIntent.setData(Uri.parse(getString(R.string.mailto)));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sugest_model));
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));
                } else {
                    GenericObjectWithValue go = new GenericObjectWithValue(selected.getId(), selected.getName());
                    Attribute attr = new Attribute("BRAND", "BRAND", go);
                    vehicleHandler.setAttribute(attr);
                    go = new GenericObjectWithValue(selected.getChildList().get(0).getId(), selected.getChildList().get(0).getName());
                    vehicleHandler.setAttribute(attr);
                    attr = new Attribute("MODEL", "MODEL", go);
                    vehicleHandler.setAttribute(attr);
                    // reloadSubtype empties the subtype list first, so validateInputs blocks
                    // saving until the subtypes for the new model have arrived.
                    reloadSubtype(vehicleHandler.getVehicle().getType_id(), go.getId());
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(yearET.getWindowToken(), 0);

                }
            }
        });

        // Runs on gaining and on losing focus. A value that passes the required check is clamped
        // to 1900 through the current year plus one: with a current year Y, typing Y+5 becomes Y+1
        // and typing 1850 becomes 1900.
        yearET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                boolean validResult = ValidateEditText.isRequired(yearET, false, true, null);
                if (validResult) {
                    String year = yearET.getText().toString();
                    Calendar calendario = Calendar.getInstance();
                    if (Integer.parseInt(year) > calendario.get(Calendar.YEAR) + 1) {
                        yearET.setText(String.valueOf(calendario.get(Calendar.YEAR) + 1));
                    } else if (Integer.parseInt(year) < 1900) {
                        yearET.setText("1900");
                    }
                }

            }
        });

        // Save path: validate, log, copy the form into the handler, then push; updateVehicle
        // returns true on a parse error, which stops the save before anything is pushed.
        saveFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateInputs()) {
                    return;
                }

                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.edit_publication),
                        getString(R.string.button_click), getString(R.string.save_changes));

                // Set before the push, so a later back navigation still asks the caller to reload
                // even when the push fails.
                updatePreviousScreen = true;
                if (updateVehicle()) {
                    return;
                }
                // The button stays hidden while the push is in flight so it cannot start a second
                // push, and the callback shows it again whatever the result.
                saveFAB.setVisibility(View.GONE);
                vehicleHandler.push(new HandlerCallback.listener() {
                    @Override
                    public void onResponse(int result) {
                        saveFAB.setVisibility(View.VISIBLE);
                        // A result of 1 counts as success. Callers other than search results and
                        // the detail screen get a fresh VehicleDetailActivity, which through
                        // FLAG_ACTIVITY_FORWARD_RESULT inherits this activity's result target; the
                        // other two callers receive RESULT_OK with must_reload_value.
                        if (result == 1) {
                            Toast.makeText(getApplicationContext(), R.string.data_saved_ok, Toast.LENGTH_SHORT).show();
                            if (!isCommingFromSearchResultActivity && !isCommingFromDetailActivity) {
                                Intent intent = new Intent(getApplicationContext(), VehicleDetailActivity.class);
                                intent.putExtra("must_reload_value", true);
                                intent.putExtra("vehicle_id", vehicleHandler.getVehicle().getId());
                                intent.putExtra("status", getIntent().getIntExtra("status", 0));
                                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                            } else {
                                Intent backToSearchIntent = new Intent();
                                backToSearchIntent.putExtra("must_reload_value", true);
                                setResult(RESULT_OK, backToSearchIntent);
                            }
                            finish();
                        } else {
                            Snackbar.make(mainCL,
                                    R.string.please_retry, Snackbar.LENGTH_LONG

                            ).show();
                        }
                    }
                });
            }
        });
        // Each section title opens BubbleActivity with a catalog and the matching vehicle
        // attribute: EQUIPMENT uses the EXTRAS catalog, EXTRA uses SPECIAL-EXTRAS and SPECIAL_TYPE
        // uses SPECIAL-TYPES, the same pairs loadBubbleContainer uses.
        equipmentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.edit_publication),
                        getString(R.string.button_click), "equipamiento");
                Intent intent = new Intent(getApplicationContext(), BubbleActivity.class);
                intent.putExtra("catalogData", catalogHandler.getCatalogByName("EXTRAS"));
                intent.putExtra("Attribute_type", vehicleHandler.getAttributeByName("EQUIPMENT"));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        extrasTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.edit_publication),
                        getString(R.string.button_click), "extras");
                Intent intent = new Intent(getApplicationContext(), BubbleActivity.class);
                intent.putExtra("catalogData", catalogHandler.getCatalogByName("SPECIAL-EXTRAS"));
                intent.putExtra("Attribute_type", vehicleHandler.getAttributeByName("EXTRA"));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        specialTypesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.edit_publication),
                        getString(R.string.button_click), "tipo especial");
                Intent intent = new Intent(getApplicationContext(), BubbleActivity.class);
                intent.putExtra("catalogData", catalogHandler.getCatalogByName("SPECIAL-TYPES"));
                intent.putExtra("Attribute_type", vehicleHandler.getAttributeByName("SPECIAL_TYPE"));
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    /**
     * Builds a new listener on each call; both the plan card and the upgrade layout use it to
     * reach upgradePlan.
     */
    private View.OnClickListener listenerUpgratePlan() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradePlan();
            }
        };

    }

    /**
     * Opens PlanActivity with the id as a string, the plan container (null if loadPlan has not
     * answered yet) and the first image URL, or an empty string when there is no image.
     */
    private void upgradePlan() {
        if (vehicleHandler != null) {
            Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
            intent.putExtra("publish_id", String.valueOf(id));
            intent.putExtra("plan", planContainer);
            if(vehicleHandler.getImages()!= null && !vehicleHandler.getImages().isEmpty() && vehicleHandler.getImages().get(0)!= null){
                String urlFirstPhoto = vehicleHandler.getImages().get(0);
                intent.putExtra("uri_photo", urlFirstPhoto);
            }else{
                intent.putExtra("uri_photo", "");
            }

            startActivity(intent);
        } else {
            Toast.makeText(this.getApplicationContext(), R.string.loading_data, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so each bad field gets its error.
     * Focus ends on the last failing field in check order: with both year and price invalid it
     * lands on price. A missing subtype only shows a toast and moves no focus, and a vehicle that
     * has not loaded makes the form invalid.
     */
    private boolean validateInputs() {
        boolean valid = true;

        if (subtypeSP.getAdapter() == null || subtypeSP.getAdapter().getCount() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.choose_subtype, Toast.LENGTH_SHORT).show();
            valid = false;
        }

        View focus = null;
        if (vehicleHandler.getVehicle() != null) {
            // The brand counts as chosen when the BRAND attribute has at least one value.
            if (vehicleHandler.getAttributeByName("BRAND").getValue().size() == 0) {
                brandModelACTV.setError(getString(R.string.choose_model));
                valid = false;
                focus = brandModelACTV;
            }
            if (!ValidateEditText.isRequired(yearET, false, true, getString(R.string.choose_year))) {
                focus = yearET;
                valid = false;
            }
            if (!ValidateEditText.isRequired(mileageET, false, true, getString(R.string.choose_mileage))) {
                focus = mileageET;
                valid = false;
            }
            if (!ValidateEditText.isRequired(priceET, true, false, getString(R.string.choose_price))) {
                focus = priceET;
                valid = false;
            }
            // The cylinder field is optional; it is checked only when something was typed.
            if (cylET.getText().toString().length() > 0 && !ValidateEditText.isRequired(cylET, false, true, getString(R.string.choose_cyl))) {
                focus = cylET;
                valid = false;
            }
            String selectedPayPlan = "";
            if(payPlanSP.getSelectedItem()!=null){
                selectedPayPlan = ((GenericObjectWithValue)payPlanSP.getSelectedItem()).getValue().toLowerCase().trim();
            }
            // The three payment fields are required only when the selected plan's lowercase,
            // trimmed text contains the saving_plan or finance string.
            if (selectedPayPlan.contains(getString(R.string.saving_plan))
                    || selectedPayPlan.contains(getString(R.string.finance))) {
                if (!ValidateEditText.isRequired(minFirstPayET, true, false, getString(R.string.choose_min_first_pay))) {
                    focus = minFirstPayET;
                    valid = false;
                }
                if (!ValidateEditText.isRequired(minPayET, true, false, getString(R.string.choose_min_pay))) {
                    focus = minPayET;
                    valid = false;
                }
                if (!ValidateEditText.isRequired(payCounts, false, true, getString(R.string.choose_pay_counts))) {
                    focus = payCounts;
                    valid = false;
                }
            }
            if (!valid && focus != null) {
                focus.requestFocus();
            }
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true on failure. YEAR, PRICE and MILEAGE are parsed as Long and stored with their
     * text; advance, quota, count and cylinder are parsed only when non-empty. Any exception shows
     * a toast, but values set before it stay: with price "12.5", YEAR is already stored when
     * Long.valueOf throws on the price.
     */
    private boolean updateVehicle() {
        boolean error = false;
        try {
            Attribute attr = new Attribute("YEAR", "YEAR",
                    new GenericObjectWithValue(Long.valueOf(yearET.getText().toString()), yearET.getText().toString()));
            vehicleHandler.setAttribute(attr);

            attr = new Attribute("PRICE", "PRICE",
                    new GenericObjectWithValue(Long.valueOf(priceET.getText().toString()), priceET.getText().toString()));
            vehicleHandler.setAttribute(attr);

            attr = new Attribute("MILEAGE", "MILEAGE",
                    new GenericObjectWithValue(Long.valueOf(mileageET.getText().toString()), mileageET.getText().toString()));
            vehicleHandler.setAttribute(attr);

            if(!minFirstPayET.getText().toString().equals("")){
                vehicleHandler.getVehicle().setAdvance(Float.parseFloat(minFirstPayET.getText().toString()));
            }
            if(!minPayET.getText().toString().equals("")){
                vehicleHandler.getVehicle().setQuota(Integer.parseInt(minPayET.getText().toString()));
            }
            if(!payCounts.getText().toString().equals("")){
                vehicleHandler.getVehicle().setNumber_quota(Integer.valueOf(payCounts.getText().toString()));
            }

            if(!cylET.getText().toString().equals("")){
                attr = new Attribute("CC", "CC",
                        new GenericObjectWithValue(Long.valueOf(cylET.getText().toString()), cylET.getText().toString()));
                vehicleHandler.setAttribute(attr);
            }

            vehicleHandler.setDescription(descriptionET.getText().toString());
            vehicleHandler.getVehicle().setVersion(versionET.getText().toString());
        } catch (Exception e) {
            error = true;
            Toast.makeText(getApplicationContext(), R.string.invalid_text, Toast.LENGTH_SHORT).show();
        }
        return error;
    }

    /**
     * Logs the action, flips mustPublish and opens UnpublishOptionsActivity with the vehicle id
     * and the price read from the first PRICE value.
     */
    private void togglePublish() {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.edit_publication),
                getString(R.string.button_click), getString(mustPublish ? R.string.unpublish : R.string.republish));


        mustPublish = !mustPublish;
        Intent intent = new Intent(this, UnpublishOptionsActivity.class);
        intent.putExtra("vehicle_id", vehicleHandler.getVehicle().getId());
        intent.putExtra("price", Long.valueOf(((GenericObjectWithValue) vehicleHandler
                .getAttributeByName("PRICE").getValue().get(0)).getValue()));
        startActivity(intent);
    }

    /**
     * Starts the icon animation and locks the verify card before the request is sent, so it cannot
     * be pressed twice; the callback clears the listener again whatever the result.
     */
    private void verifyVehicle() {
        Drawable drawable = verifyIV.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        blockverifyButton();

        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.edit_publication),
                getString(R.string.button_click), getString(R.string.verify));

        this.updatePreviousScreen = true;
        vehicleHandler.verified(new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                verifyCV.setOnClickListener(null);
            }
        });
    }

    /**
     * Greys the verify label, sets its fixed text and removes the click listener;
     * pullVehicleDetail also calls it for unverified vehicles with status 1.
     */
    private void blockverifyButton() {
        verifyTV.setText("VERIFICADO");
        verifyTV.setTextColor(Color.GRAY);
        verifyCV.setOnClickListener(null);
    }


    /**
     * With a null catalog the spinner keeps whatever adapter it had and null is returned, so
     * callers holding the result may hold null.
     */
    private SpinnerCatalogAdapter loadSpinner(Spinner spinner, Catalog catalog) {
        SpinnerCatalogAdapter adapter = null;
        if (catalog != null) {
            adapter = new SpinnerCatalogAdapter(
                    getApplicationContext(),
                    android.R.layout.simple_spinner_dropdown_item,
                    catalog);
            spinner.setAdapter(adapter);
        }
        return adapter;
    }


    /**
     * Runs once the vehicle request ends. Only result 1 is handled; any other result leaves the
     * progress bar up and the form hidden, because only the runnable in checkToMarkSpinner reveals
     * it.
     */
    private HandlerCallback.listener pullVehicleDetail() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                if (result == 1) {
                    final VehicleDetail auto = vehicleHandler.getVehicle();
                    // Status 2 vehicles get no save button.
                    if (vehicleHandler.getVehicle().getStatus() == 2) {
                        saveFAB.setVisibility(View.GONE);
                    }
                    // The vehicle's type drives the catalog, plan and brand/model requests, which
                    // all start in parallel here.
                    VehicleType vt = new VehicleType(auto.getType().longValue(), "", "");
                    catalogHandler.pullCatalog(pullCatalogInfo(), vt);
                    vehicleService.getPlan(loadPlan(), uriService, getApplicationContext(), vt.getId());
                    vehicleService.getBrandWithModel(getBrandAndModel(), uriService, getApplicationContext(), vt);
                    loadBubbleContainer(vehicleHandler.getAttributeByName("EQUIPMENT"),
                            equipmentFL, getString(R.string.equipment));
                    loadBubbleContainer(vehicleHandler.getAttributeByName("EXTRA"),
                            extrasFL, getString(R.string.extras));
                    loadBubbleContainer(vehicleHandler.getAttributeByName("SPECIAL_TYPE"),
                            specialTypesFL, getString(R.string.special_type));

                    // For brand "A", model "B" and a YEAR value y the field reads "A - B" and the
                    // title "A B (y)". The subtype reload, title and field text happen only when
                    // the first MODEL value is not null.
                    String brand = ((GenericObjectWithValue) vehicleHandler
                            .getAttributeByName("BRAND").getValue().get(0)).getValue();
                    String model = "";

                    if (vehicleHandler.getAttributeByName("MODEL").getValue().get(0) != null) {
                        model = ((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("MODEL").getValue().get(0)).getValue();
                        reloadSubtype(auto.getType_id(), ((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("MODEL").getValue().get(0)).getId());
                        brand = brand + " - " + model;
                        setTitle(((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("BRAND").getValue().get(0)).getValue()
                                + " " + model + " (" + ((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("YEAR").getValue().get(0)).getValue() + ")");
                        brandModelACTV.setText(brand);
                    }

                    brandModelACTV.setClearImageVIew(brandModelIconIV);
                    // These null checks cover only a missing value list; a present list is read at
                    // index 0.
                    if (vehicleHandler.getAttributeByName("YEAR").getValue() != null) {
                        yearET.setText(((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("YEAR").getValue().get(0)).getValue());
                    }

                    if (vehicleHandler.getAttributeByName("MILEAGE").getValue() != null) {
                        mileageET.setText(((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("MILEAGE").getValue().get(0)).getValue());
                    }

                    if (vehicleHandler.getAttributeByName("PRICE").getValue() != null) {
                        priceET.setText(((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("PRICE").getValue().get(0)).getValue());
                    }
                    // The stored description is treated as HTML and shown as styled text.
                    descriptionET.setText(Html.fromHtml(vehicleHandler.getDescription()));

                    versionET.setText(auto.getVersion());

                    if (vehicleHandler.getAttributeByName("CC").getValue() != null) {
                        cylET.setText(((GenericObjectWithValue) vehicleHandler
                                .getAttributeByName("CC").getValue().get(0)).getValue());
                    }

                    // A first image is loaded through a Fresco controller that reuses the old one;
                    // without images a placeholder icon is shown and the view shrinks to 64dp.
                    if (vehicleHandler.getImages() != null && !vehicleHandler.getImages().isEmpty() && vehicleHandler.getImages().get(0) != null) {
                        ImageRequest imageRequest = ImageRequest.fromUri(vehicleHandler.getImages().get(0));
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setOldController(photoIV.getController())
                                .build();
                        photoIV.setController(controller);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_add_photo_icon_wraped);
                        photoIV.setImageDrawable(drawable);
                        photoIV.getLayoutParams().height = Convert.dpToPx(64, getApplicationContext());
                    }

                    // Both the preview and the add-photo layout open the gallery for the vehicle
                    // captured here.
                    photoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addPhotos(auto);
                        }
                    });
                    addPhotoRL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addPhotos(auto);
                        }
                    });
                    // The city list and catalogs may have arrived before the vehicle, so the
                    // marking steps are retried now that it is loaded.
                    checkToMarkCity();
                    checkToMarkSpinner();

                    // Visibility by status: status 3 without photos shows the add-photo prompt,
                    // status 1 shows the plan card and upgrade layout, statuses 2 and 3 hide the
                    // unpublish card, and any status other than 1 hides the verify card.
                    if (auto.getStatus() == 3) {
                        if (auto.getPhotoObjects() == null || auto.getPhotoObjects().size() == 0) {
                            addPhotoRL.setVisibility(View.VISIBLE);
                        }
                    }
                    if (auto.getStatus() == 1) {
                        changePlanCV.setVisibility(View.VISIBLE);
                        upgradeRL.setVisibility(View.VISIBLE);
                    }
                    if ((auto.getStatus() == 3)
                            || ((auto.getStatus() == 2))) {
                        unpublishCV.setVisibility(View.GONE);
                    }
                    if (!auto.isVerified() && auto.getStatus() == 1) {
                        blockverifyButton();
                    }

                    // Picks the label from status 2 (republish) or other (unpublish), then inverts
                    // the flag for togglePublish.
                    mustPublish = auto.getStatus() == 2;
                    unpublishTV.setText(getString(mustPublish ? R.string.REPUBLISH : R.string.UNPUBLISH));
                    if (auto.getStatus() != 1) {
                        verifyCV.setVisibility(View.GONE);
                    }
                    Drawable drawable = unpublishIV.getDrawable();
                    if (drawable instanceof Animatable) {
                        ((Animatable) drawable).start();
                    }
                    mustPublish = !mustPublish;
                    // Basic copy used by finalizeActivity to detect whether anything was edited.
                    originVehicle = auto.getBasicCopy();
                    checkPayment();
                    // For a plan named "free" in any case with a non-empty selected-plan status,
                    // the waiting overlay stays up unless that status is PAGADO or PROCESADO; any
                    // other plan hides the overlay and shows the upgrade layout.
                    if (auto.getPlan() != null && ! auto.getPlanSelectedStatus().equals("") && auto.getPlan().toLowerCase().equals("free")) {
                        if (auto.getPlanSelectedStatus().toUpperCase().equals("PAGADO")
                                || auto.getPlanSelectedStatus().toUpperCase().equals("PROCESADO")) {
                            waitingRL.setVisibility(View.GONE);
                        } else {
                            waitingRL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        waitingRL.setVisibility(View.GONE);
                        upgradeRL.setVisibility(View.VISIBLE);
                    }

                }
            }
        };
    }

    /**
     * Opens the gallery with the id, a caller marker, the status and either the list the gallery
     * last returned or the vehicle's own photos, and records the first photo name so
     * onActivityResult can tell whether the first photo changed.
     */
    private void addPhotos(VehicleDetail auto) {
        Intent photoIntent = new Intent(getApplicationContext(), PhotoGalleryActivity.class);
        photoIntent.putExtra("vehicle_id", auto.getId());
        photoIntent.putExtra("previous_page", "complete_activity");
        photoIntent.putExtra("status", auto.getStatus());
        ArrayList<Photo> uriParcel = photoUrls == null ? (ArrayList) auto.getPhotosToRenderInGallery() : photoUrls;
        photoIntent.putParcelableArrayListExtra("uri_photo", uriParcel);
        if(auto.getPhotosToRenderInGallery() != null
                && !auto.getPhotosToRenderInGallery().isEmpty()){
            urlFirstPhoto = auto.getPhotosToRenderInGallery().get(0)
                    .getName();
        }else{
            urlFirstPhoto = "";
        }
        startActivityForResult(photoIntent, PHOTO_GALLERY_REQUEST_CODE);
    }

    /**
     * A null response keeps the current list, but the progress bar is swapped for the clear icon
     * either way.
     */
    private Response.Listener<ArrayList<GenericObjectModelWithName>> getBrandAndModel() {
        return new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> gmodel) {
                if (gmodel != null) {
                    containerAutoCompleteAdapter.setDataList(gmodel);
                }
                brandModelPB.setVisibility(View.GONE);
                brandModelIconIV.setVisibility(View.VISIBLE);
            }
        };
    }


    /**
     * Rebuilds one bubble section. An empty or missing attribute shows a grey "add new" hint and
     * makes the parent open BubbleActivity; otherwise each value becomes a removable bubble and
     * the parent's click is cleared. Called from onActivityResult with an empty hit, an empty
     * result gives a hint with no section name.
     */
    private void loadBubbleContainer(final Attribute attribute, final FlowLayoutPT container, final String hit) {
        container.removeAllViews();
        if (attribute == null || attribute.getValue() == null || attribute.getValue().size() <= 0) {
            TextView hintTV = new TextView(getApplicationContext());
            hintTV.setText(getString(R.string.add_new).concat(" " + hit));
            hintTV.setTextColor(Color.GRAY);
            container.addView(hintTV);

            ((View) container.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.edit_publication),
                            getString(R.string.button_click), hit);
                    Intent intent = new Intent(getApplicationContext(), BubbleActivity.class);
                    // Maps the attribute type to its catalog name; any other type asks for the
                    // catalog named by an empty string.
                    String catalog = attribute.getAttribute_type().equals("EQUIPMENT") ? "EXTRAS" : "";
                    catalog = attribute.getAttribute_type().equals("EXTRA") ? "SPECIAL-EXTRAS" : catalog;
                    catalog = attribute.getAttribute_type().equals("SPECIAL_TYPE") ? "SPECIAL-TYPES" : catalog;
                    intent.putExtra("catalogData", catalogHandler.getCatalogByName(catalog));
                    intent.putExtra("Attribute_type", attribute);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
            return;
        }
        for (GenericObjectWithValue go : attribute.getValue()) {
            // Each bubble removes its value from the handler and its own view from the container
            // when tapped.
            View tmp = BubbleView.getbubble(container.getWidth(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Relies on the bubble's text view carrying id 0, as BubbleView builds it.
                    String value = ((TextView) view.findViewById(0)).getText().toString();
                    dropAttribute(value, attribute.getAttribute_type());
                    container.removeView(view);
                }
            }, getApplicationContext(), go, R.drawable.turquoise_button, R.drawable.ic_close_white, -1, Color.rgb(221, 221, 221));

            container.addView(tmp);
            ((View) container.getParent()).setOnClickListener(null);
        }
    }

    private void dropAttribute(String value, String type) {
        vehicleHandler.dropProperty(type, value);
    }

    /**
     * Runs when the catalogs arrive: fills the mileage, pay plan and currency spinners, builds one
     * titled spinner row per attribute catalog, hides bubble sections with no catalog, attaches
     * the spinner listeners and retries the marking.
     */
    private HandlerCallback.listener pullCatalogInfo() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                if (result == 1) {
                    row = ccTR;
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Titles take half the screen width minus 16dp: on a 1080 px screen at density
                    // 3 that is 540 - 48 = 492 px.
                    final int MARGIN_AND_PADDING = Convert.dpToPx(16, getApplicationContext());
                    int width = (metrics.widthPixels / 2) - MARGIN_AND_PADDING;
                    spAdapterMilleage = loadSpinner(milleageTypeSP, catalogHandler.getCatalogByName("MILEAGE"));
                    Catalog payPlans = catalogHandler.getCatalogByName("TYPE-PLAN");
                    if(payPlans!=null && payPlans.getAttributes()!=null) {
                        // Removes plans whose lowercase text contains "ahorro" or "financiado".
                        // Stepping i back after a removal keeps the next entry from being skipped:
                        // in [a, ahorro, financiado, b] removing index 1 shifts financiado to
                        // index 1, which is checked again and removed.
                        for (int i = 0; i < payPlans.getAttributes().size(); i++) {
                            if(payPlans.getAttributes().get(i).getValue().toLowerCase().contains("ahorro")
                                    || payPlans.getAttributes().get(i).getValue().toLowerCase().contains("financiado")) {
                                payPlans.getAttributes().remove(i);
                                --i;
                            }
                        }
                    }
                    spAdapterPayPlan = loadSpinner(payPlanSP, payPlans);
                    spAdapterCurrency = loadSpinner(currencySP, catalogHandler.getCatalogByName("CURRENCY"));
                    LinearLayout layout = getLayout(width, getResources().getString(R.string.traction));
                    driveSP = getNewRow(layout, containerTL , "DRIVE");
                    layout = getLayout(width, getResources().getString(R.string.transmission));
                    transmissionSP = getNewRow(layout, containerTL, "TRANSMISSION");
                    layout = getLayout(width, getResources().getString(R.string.heating));
                    heatingSP = getNewRow(layout, containerTL, "HEATING-SYSTEM");
                    layout = getLayout(width, getResources().getString(R.string.steering));
                    steeringSP = getNewRow(layout, containerTL, "STEERING");
                    layout = getLayout(width, getResources().getString(R.string.fuel));
                    fuelSP = getNewRow(layout, containerTL, "FUEL");
                    layout = getLayout(width, getResources().getString(R.string.interior));
                    interiorSP = getNewRow(layout, containerTL, "INTERIOR");
                    layout = getLayout(width, getResources().getString(R.string.window));
                    windowSP = getNewRow(layout, containerTL, "WINDOW");
                    layout = getLayout(width, getResources().getString(R.string.color));
                    colorSP = getNewRow(layout, containerTL, "COLOR");
                    layout = getLayout(width, getResources().getString(R.string.province));
                    provinceSP = getNewRow(layout, containerTL, "PROVINCE");
                    layout = getLayout(width, getResources().getString(R.string.last_digit));
                    lastDigitSP = getNewRow(layout, containerTL, "LAST_DIGIT");
                    if (!catalogHandler.hasThisCatalog("EXTRAS")) {
                        equipmentLL.setVisibility(View.GONE);
                    }
                    if (!catalogHandler.hasThisCatalog("SPECIAL-EXTRAS")) {
                        extrasLL.setVisibility(View.GONE);
                    }
                    if (!catalogHandler.hasThisCatalog("SPECIAL-TYPES")) {
                        specialTypesLL.setVisibility(View.GONE);
                    }
                    // The pay plan listener is not gated by isDownloadSubtype; it only shows or
                    // hides fields. minFirstPayTIL becomes INVISIBLE and keeps its space, while
                    // the second row becomes GONE.
                    payPlanSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            GenericObjectWithValue payPlan = spAdapterPayPlan.getItem(i);
                            if (payPlan.getValue().toLowerCase().trim().contains(getString(R.string.saving_plan))
                                    || payPlan.getValue().toLowerCase().trim().contains(getString(R.string.finance))) {
                                minFirstPayTIL.setVisibility(View.VISIBLE);
                                secondExtraRowPayTR.setVisibility(View.VISIBLE);
                            } else {
                                minFirstPayTIL.setVisibility(View.INVISIBLE);
                                secondExtraRowPayTR.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }


                    });

                    milleageTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Before checkToMarkSpinner has marked the loaded values, the selection
                            // is only the first row shown, and must not replace them.
                            if (!isDownloadSubtype) return;
                            GenericObjectWithValue milleageType = spAdapterMilleage.getItem(i);
                            // The mileage type is written only when it differs from the stored id.
                            if (vehicleHandler.getVehicle().getMileage_type_id() != milleageType.getId().longValue()) {
                                vehicleHandler.getVehicle().setMileage_type_id(milleageType.getId());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }


                    });

                    currencySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            if (!isDownloadSubtype) return;
                            GenericObjectWithValue milleageType = spAdapterCurrency.getItem(i);
                            vehicleHandler.getVehicle().setCurrency_id(milleageType.getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }


                    });

                    checkToMarkSpinner();
                }
            }

            // Returns null, and adds nothing to the table, when the catalog or its attribute list
            // is missing. Otherwise an empty row is added to the catalog, so the user can clear
            // the choice, before it becomes the spinner's adapter.
            private Spinner getNewRow(LinearLayout layout, TableLayout tableR, final String catalogName) {
                Spinner tmp = (Spinner) layout.findViewById(R.id.menuSP);
                Catalog data = catalogHandler.getCatalogByName(catalogName);
                if (data == null ) {
                    return null;
                }
                if (data.getAttributes() == null) {
                    return null;
                }
                data.addEmptyRow();
                loadSpinner(tmp, data);
                if (row.getChildCount() > 1) {
                    row = new TableRow(getApplicationContext());
                    tableR.addView(row);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    final TableRow.LayoutParams mParams = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                    mParams.setMargins(5, 10, 0, 0);
                    row.setLayoutParams(mParams);
                }
                row.addView(layout);

                // Any selection after the marking, including the empty row, is stored as an
                // attribute named after the catalog.
                tmp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (!isDownloadSubtype) return;
                        GenericObjectWithValue value = (GenericObjectWithValue) adapterView.getItemAtPosition(i);
                        String key = catalogName;
                        Attribute tmp = new Attribute(key, key, value);
                        vehicleHandler.setAttribute(tmp);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                return tmp;
            }

            // Inflated with no parent, so the layout gets its params from the row it is added to;
            // the title width is fixed to the computed half-screen width.
            private LinearLayout getLayout(int width, String title) {
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.spiner_with_title, null);
                TextView titleTV = (TextView) layout.findViewById(R.id.titleTV);
                titleTV.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                titleTV.setText(title);
                return layout;
            }
        };
    }

    /**
     * Needs both the vehicle's city id and the city list, so it is called from the vehicle and the
     * city callbacks. The field shows "state - city" for a match, and since the loops never break,
     * the last match wins.
     */
    private void checkToMarkCity() {
        if (vehicleHandler.getVehicle() != null && vehicleHandler.getVehicle().getCity_id() != null) {
            if (cityList != null && cityList.size() > 0) {
                for (GenericObjectModelWithName okey : cityList) {
                    for (GenericObjectModelWithName ikey : okey.getChildList()) {
                        if (ikey.getId().equals(vehicleHandler.getVehicle().getCity_id())) {
                            placeACTV.setText(okey.getName() + " - " + ikey.getName());
                        }
                    }

                }
            }
        }
    }

    /**
     * Runs once, when the vehicle, the catalogs and a non-empty subtype list are all present; it
     * is called from each of the three callbacks, so whichever comes last triggers it. The flag is
     * set before marking so the gated listeners accept selections from then on.
     */
    private void checkToMarkSpinner() {
        if (vehicleHandler.isLoad() && catalogHandler.isLoad() && subtypeSP.getAdapter() != null
                && subtypeSP.getAdapter().getCount() > 0 && !isDownloadSubtype) {
            this.isDownloadSubtype = true;
            markSpiner(subtypeSP, "SUBTYPE");
            markSpiner(milleageTypeSP, vehicleHandler.getVehicle().getMileage_type_id());
            markSpiner(fuelSP, "FUEL");
            markSpiner(payPlanSP, vehicleHandler.getVehicle().getNegotiable_id());
            markSpiner(driveSP, "DRIVE");
            markSpiner(transmissionSP, "TRANSMISSION");
            markSpiner(heatingSP, "HEATING_SYSTEM");
            markSpiner(steeringSP, "STEERING");
            markSpiner(interiorSP, "INTERIOR");
            markSpiner(windowSP, "WINDOW");
            markSpiner(colorSP, "COLOR");
            markSpiner(provinceSP, "PROVINCE");
            markSpiner(lastDigitSP, "LAST_DIGIT");
            markSpiner(currencySP, vehicleHandler.getVehicle().getCurrency_id());

            // After 800 ms the progress bar is replaced by the form, the app bar collapses and the
            // cylinder field gets focus with the keyboard hidden.
            baseHandler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    contentPB.setVisibility(View.GONE);
                    contentV.setVisibility(View.VISIBLE);
                    appBarLayout.setExpanded(false);
                    cylET.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(versionET.getWindowToken(), 0);
                }
            };

            baseHandler.postDelayed(r, 800);
        }
    }

    /**
     * Selects the row whose id equals the first value's id of the named attribute; with no values,
     * no spinner or no match, the selection stays as it was.
     */
    private void markSpiner(Spinner spSpinner, String catalogName) {
        Attribute attr = vehicleHandler.getAttributeByName(catalogName);
        if (attr.getValue() == null || attr.getValue().size() <= 0 ||  spSpinner == null) {
            return;
        }
        SpinnerCatalogAdapter adapter = (SpinnerCatalogAdapter) spSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getId().equals(attr.getValue().get(0).getId())) {
                spSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Compares the row id, unboxed, against a stored id; the spinner must already have a
     * SpinnerCatalogAdapter.
     */
    private void markSpiner(Spinner spSpinner, long id) {
        SpinnerCatalogAdapter adpter = (SpinnerCatalogAdapter) spSpinner.getAdapter();
        for (int i = 0; i < adpter.getCount(); i++) {
            if (adpter.getItem(i).getId() == id) {
                spSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Every returning result first refreshes the plan controls. Gallery results are handled first;
     * any other RESULT_OK is taken as an attribute edited in BubbleActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        checkPayment();
        if (requestCode == PHOTO_GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // When the gallery reports a different status, this screen is restarted with
            // must_reload_value so it reloads with the new status.
            if (data.getIntExtra("status", 0) != vehicleHandler.getVehicle().getStatus()) {
                reloadPendingFragment = true;
                Intent intent = new Intent(getApplicationContext(), CompleteVehicleActivity.class);
                intent.putExtra("vehicle_id", vehicleHandler.getVehicle().getId());
                intent.putExtra("must_reload_value", true);
                startActivity(intent);
                finish();
            }
            ArrayList<Photo> newImages = data.getParcelableArrayListExtra("new_profile_image");
            photoUrls = newImages;
            if (newImages != null && !newImages.isEmpty()) {
                updatePreviousScreen = true;
                // The preview is redrawn only when the first photo changed. Names containing the
                // url_prefix string are parsed as URLs, others as local file paths.
                if (urlFirstPhoto != null && !urlFirstPhoto.equals(newImages.get(0).getName())) {
                    Uri uriChangePhoto;
                    if(newImages.get(0).getName().contains(getResources()
                            .getString(R.string.url_prefix))){
                        uriChangePhoto = Uri.parse(newImages.get(0).getName());
                    }else{
                        uriChangePhoto =  Uri.fromFile(new File(newImages.get(0).getName()));
                    }

                    // Width is floor(0.8 × screen), and height is three times three quarters of
                    // it: a 1080 px screen gives 864, then 648, then 1944, which goes through
                    // Convert.pxToDp.
                    int shadowMargin = (int) Math.floor(getResources().getDisplayMetrics().widthPixels * 0.8);
                    int screenWidth = (int) Math.floor(shadowMargin);

                    int heightPhoto = ((screenWidth * 3) / 4) * 3;
                    photoIV.getLayoutParams().height = Convert.pxToDp(heightPhoto, getApplicationContext());

                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uriChangePhoto)
                            .setResizeOptions(new ResizeOptions(photoIV.getWidth(), photoIV.getHeight()))
                            .setAutoRotateEnabled(true)
                            .build();

                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(photoIV.getController())
                            .build();

                    photoIV.setController(controller);
                    addPhotoRL.setVisibility(View.GONE);
                }
            } else {
                // An empty or missing list means every photo was removed, so all photo state and
                // the preview are cleared, and status 3 vehicles without photo objects get the
                // add-photo prompt back.
                urlFirstPhoto = null;
                if (photoUrls != null) {
                    photoUrls.clear();
                }
                if (vehicleHandler.getVehicle().getPhotosToRenderInGallery() != null) {
                    vehicleHandler.getVehicle().getPhotosToRenderInGallery().clear();
                }
                photoIV.setController(null);
                updatePreviousScreen = true;
                if (vehicleHandler.getVehicle().getStatus() == 3) {
                    if (vehicleHandler.getVehicle().getPhotoObjects() == null || vehicleHandler.getVehicle().getPhotoObjects().size() == 0) {
                        addPhotoRL.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (resultCode == RESULT_OK && requestCode != PHOTO_GALLERY_REQUEST_CODE) {
            FlowLayoutPT container = null;
            // The returned attribute replaces the stored one, and its section is rebuilt when its
            // type maps to one of the three containers.
            Attribute newValue = (Attribute) data.getExtras().getParcelable("Attribute_type");
            container = newValue.getAttribute_type().equals("EQUIPMENT") ? equipmentFL : container;
            container = newValue.getAttribute_type().equals("EXTRA") ? extrasFL : container;
            container = newValue.getAttribute_type().equals("SPECIAL_TYPE") ? specialTypesFL : container;
            vehicleHandler.setAttribute(newValue);
            if (container != null) {
                loadBubbleContainer(newValue, container, "");
            }
        }
    }

    /**
     * Up navigation shares navigateBack with the back button. Adding photos waits until the
     * vehicle has loaded, since addPhotos reads it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.upgradePlan:
                upgradePlan();
                return true;
            case android.R.id.home:
                navigateBack();
                return true;
            case R.id.addPhoto:
                // go to add photos activity
                if (vehicleHandler.isLoad()) {
                    addPhotos(vehicleHandler.getVehicle());
                } else {
                    Toast.makeText(this, R.string.loading_try_again_in_a_few_seconds, Toast.LENGTH_LONG).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * Validates and copies the form, pushes without waiting when the vehicle differs from the copy
     * taken at load and the inputs are valid, marks the caller for reload and navigates back. The
     * toast appears before the push has answered.
     */
    private void finalizeActivity() {
        if(vehicleHandler.getVehicle()== null){
            navigateBack();
            return;
        }
        boolean valid = this.validateInputs();
        if (valid) {
            this.updateVehicle();
        }
        if (!vehicleHandler.getVehicle().equals(originVehicle)) {
            if (this.validateInputs()) {
                Toast.makeText(getApplicationContext(), R.string.data_saved_ok, Toast.LENGTH_LONG).show();
                vehicleHandler.push(new HandlerCallback.listener() {
                    @Override
                    public void onResponse(int result) {
                    }
                });
                updatePreviousScreen = true;
            }
        }
        navigateBack();
    }

    /**
     * Search and detail callers just finish, keeping any result a save set. dont_return starts a
     * fresh listing screen. All other callers get the vehicle type and a status (3 after a gallery
     * status change), with MUST_RELOAD or DONT_RELOAD, and a fresh listing screen when this is the
     * task's only activity or a restart was requested.
     */
    private void navigateBack() {
        if (isCommingFromSearchResultActivity || isCommingFromDetailActivity) {
            finish();
        } else if (dontReturnPrevious) {
            createNewListingActivity();
            finish();
            executeActivityAnimation();
        } else {
            // Without a loaded vehicle there is no type or status to report, so the user is asked
            // to retry and the screen stays open.
            if(vehicleHandler.getVehicle()== null){
                Toast.makeText(this , R.string.loading_try_again_in_a_few_seconds , Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("type_id_long", vehicleHandler.getVehicle().getType());
            if (reloadPendingFragment) {
                intent.putExtra("status", 3);
            }else{
                intent.putExtra("status", vehicleHandler.getVehicle().getStatus());
            }
            if (updatePreviousScreen) {
                setResult(Constants.MUST_RELOAD, intent);
            } else {
                setResult(Constants.DONT_RELOAD, intent);
            }

            if (isLastActivity() || restartProfileActivity) {
                createNewListingActivity();
                finish();
            } else {
                finish();
            }
            executeActivityAnimation();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the current task, so the listing screen becomes its root.
     */
    private void createNewListingActivity() {
        Intent intent = new Intent(getApplicationContext(), ProfileListingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (restartProfileActivity) {
            intent.putExtra("status", 3);
        }
        startActivity(intent);
    }

    /**
     * True when the first running task holds only this activity. Any exception also gives true,
     * which leads navigateBack to start a fresh listing screen.
     */
    private boolean isLastActivity() {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
            if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception exc) {
            return true;
        }
    }

    /**
     * Empties the current subtype list at once, so the old subtypes cannot be picked while the
     * request for the new type and model runs.
     */
    private void reloadSubtype(long type, long model) {
        if (spAdapterSubtype != null) {
            spAdapterSubtype.cleanData();
            spAdapterSubtype.notifyDataSetChanged();
        }
        subtypePB.setVisibility(View.VISIBLE);
        vehicleService.getSubtypeByModel(getSubtype(), uriService, getApplicationContext(), type, model);

    }

    /**
     * Builds a new subtype adapter from the response, selects the stored SUBTYPE by id, and
     * retries the marking. Its listener is not gated by isDownloadSubtype, so whatever row ends up
     * selected is stored as SUBTYPE right away.
     */
    public Response.Listener<ArrayList<GenericObjectWithValue>> getSubtype() {
        return new Response.Listener<ArrayList<GenericObjectWithValue>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectWithValue> gsubType) {
                subtypeCatalog = new Catalog("Subtype", gsubType);
                spAdapterSubtype = new SpinnerCatalogAdapter(
                        getApplicationContext(),
                        android.R.layout.simple_spinner_dropdown_item,
                        subtypeCatalog);
                subtypeSP.setAdapter(spAdapterSubtype);
                subtypePB.setVisibility(View.GONE);
                List<GenericObjectWithValue> objectSubtype = vehicleHandler.getAttributeByName("SUBTYPE").getValue();
                if (objectSubtype != null) {
                    if (objectSubtype.get(0) != null) {
                        int index = 0;
                        for (; index < spAdapterSubtype.getCount(); index++) {
                            if (spAdapterSubtype.getItem(index).getId().equals(objectSubtype.get(0).getId())) {
                                subtypeSP.setSelection(index);
                                break;
                            }
                        }
                    }
                }

                subtypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        GenericObjectWithValue subtype = spAdapterSubtype.getItem(i);
                        Attribute attr = new Attribute("SUBTYPE", "SUBTYPE", subtype);
                        vehicleHandler.setAttribute(attr);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                checkToMarkSpinner();
            }
        };
    }

    /**
     * A null response leaves the city list unset, but the progress bar is hidden either way.
     */
    public Response.Listener<ArrayList<GenericObjectModelWithName>> getCityWithState() {
        return new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectModelWithName> gstate) {
                if (gstate != null) {
                    cityList = gstate;
                    placeAutoCompleteAdapter.setDataList(gstate);
                    checkToMarkCity();
                }
                placePB.setVisibility(View.GONE);
            }
        };
    }

    /**
     * When the first plan's name lacks "top" in any case the list is reversed: [basic, plus, top]
     * becomes [top, plus, basic]. The flag is set even for a null model, and checkPayment then
     * hides every plan control.
     */
    private Response.Listener<PlanContainerDTO> loadPlan() {
        return new Response.Listener<PlanContainerDTO>() {
            @Override
            public void onResponse(PlanContainerDTO model) {
                if (model != null && model.getPlans().size() > 0) {
                    if (!model.getPlans().get(0).getName().toLowerCase().contains("top")) {
                        Collections.reverse(model.getPlans());
                    }
                }
                planContainer = model;
                isDownloadPaymentsPlans = true;
                checkPayment();
            }
        };
    }

    /**
     * Plan controls show only when plans were downloaded, the vehicle is loaded, its plan is free
     * and an upgrade is allowed. Among those vehicles, status 1 with a selected plan shows the
     * card, layout and menu item; status 1 without one hides them; any other status hides the card
     * and menu item but leaves the upgrade layout as it was.
     */
    private void checkPayment(){
        if(isDownloadPaymentsPlans
                && vehicleHandler.isLoad()
                && vehicleHandler.isPlanFree() && planContainer!= null
                && planContainer.isCanUpgradePlan()){
            if(vehicleHandler.getVehicle().getStatus()!=1){
                changePlanCV.setVisibility(View.GONE);
                if(upgradePlanMenu!=null){
                    upgradePlanMenu.setVisible(false);
                    visibilityPlan=false;
                }
                return;
            }
            changePlanCV.setVisibility(View.VISIBLE);
            if(vehicleHandler.havePlanSelected()){
                changePlanCV.setVisibility(View.VISIBLE);
                upgradeRL.setVisibility(View.VISIBLE);
                if(upgradePlanMenu!=null){
                    upgradePlanMenu.setVisible(true);
                    visibilityPlan=true;
                }
            }else{
                changePlanCV.setVisibility(View.GONE);
                upgradeRL.setVisibility(View.GONE);
                if(upgradePlanMenu!=null){
                    upgradePlanMenu.setVisible(false);
                    visibilityPlan=false;
                }
            }
        }else{
            upgradeRL.setVisibility(View.GONE);
            changePlanCV.setVisibility(View.GONE);
            if(upgradePlanMenu!=null){
                upgradePlanMenu.setVisible(false);
                visibilityPlan=false;
            }
        }
    }
}
