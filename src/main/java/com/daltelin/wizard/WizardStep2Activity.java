/*
 * Collects the second batch of vehicle data for the publishing wizard: brand and model, subtype,
 * location, year, version, mileage, price and payment plan. The data goes into a WizardVehicle
 * read from and saved back to WizardVehicleHandler. On create it starts three downloads: the
 * brand-model list, the plan, mileage and currency catalogs, and the state-city list. Their
 * callbacks fill adapters and restore earlier choices, and a model pick fetches that model's
 * subtypes. Picked entries are written to the shared wizardVehicle at once, while typed numbers
 * are parsed, and the vehicle persisted, only when the ProgressDot forward listener validates the
 * form. Focusing the brand field switches the screen to a search layout, and leaving it clears
 * text that does not match a picked entry.
 */
package com.daltelin.wizard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.BaseActivity;
import com.daltelin.PhotoGalleryActivity;
import com.daltelin.R;
import com.daltelin.util.Convert;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.ValidateEditText;
import com.daltelin.wizard.adapters.ContainerAutoCompleteAdapter;
import com.daltelin.wizard.adapters.ContainerAutoCompleteTextView;
import com.daltelin.wizard.adapters.SpinnerCatalogAdapter;
import com.daltelin.wizard.handler.CatalogHandler;
import com.daltelin.wizard.handler.WizardVehicleHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.models.Catalog;
import com.daltelin.wizard.models.GenericObjectModelWithName;
import com.daltelin.wizard.models.GenericObjectWithValue;
import com.daltelin.wizard.models.WizardVehicle;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;

import java.util.ArrayList;
import java.util.Calendar;

public class WizardStep2Activity extends BaseActivity {

    //region Global variables and annotations
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * Handles step navigation: its forward listener is the check built by validateInfo, and its
     * backAction serves both the menu item and the hardware back key.
     */
    @BindView(R.id.progressPD) ProgressDot progressPD;
    @BindView(R.id.priceET) EditText priceET;
    @BindView(R.id.mileageET) EditText mileageET;
    @BindView(R.id.yearET) EditText yearET;
    @BindView(R.id.backIconIV) ImageView backIconIV;
    @BindView(R.id.brandModelPB) ProgressBar brandModelPB;
    /**
     * Spacer above the brand card whose height the focus handling animates between 10 dp and 0.
     */
    @BindView(R.id.SpaceTopV) LinearLayout SpaceTopV;
    @BindView(R.id.brandModelCV) CardView brandModelCV;
    @BindView(R.id.subtypePB) ProgressBar subtypePB;
    @BindView(R.id.brandModelOptionRL) RelativeLayout brandModelOptionRL;
    @BindView(R.id.brandModelIconIV) ImageView brandModelIconIV;
    @BindView(R.id.brandModelACTV) ContainerAutoCompleteTextView brandModelACTV;
    @BindView(R.id.placeACTV) ContainerAutoCompleteTextView placeACTV;
    @BindView(R.id.placePB) ProgressBar placePB;
    @BindView(R.id.subtypeSP) Spinner subtypeSP;
    @BindView(R.id.payCounts) EditText payCounts;
    @BindView(R.id.milleageTypePB) ProgressBar milleageTypePB;
    @BindView(R.id.payPlanPB) ProgressBar payPlanPB;
    @BindView(R.id.currencyPB) ProgressBar currencyPB;
    @BindView(R.id.snackbarPosition)
    CoordinatorLayout snackBarPosition;
    @BindView(R.id.milleageTypeSP) Spinner milleageTypeSP;
    @BindView(R.id.currencySP) Spinner currencySP;
    @BindView(R.id.payPlanSP) Spinner payPlanSP;
    @BindView(R.id.minPayET) EditText minPayET;
    @BindView(R.id.minFirstPayET) EditText minFirstPayET;
    @BindView(R.id.firstExtraRowPayTR) TableRow firstExtraRowPayTR;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.minFirstPayTIL) TextInputLayout minFirstPayTIL;
    @BindView(R.id.secondExtraRowPayTR) TableRow secondExtraRowPayTR;
    @BindView(R.id.versionET) EditText versionET;
    /**
     * brandModelList and placeList are still null when these adapters are built; the data arrives
     * later from the download callbacks through setDataList.
     */
    private ContainerAutoCompleteAdapter containerAutoCompleteAdapter, placeAutoCompleteAdapter;
    private VehicleService vehicleService;
    /**
     * Filled by the catalog download (plan, mileage, currency) or the subtype download; each
     * spinner listener maps the selected position straight to the same index in its catalog's
     * attributes, so each catalog must be the one its spinner's adapter was built from.
     */
    private Catalog subtype, milleage, plan, currency;
    private ArrayList<GenericObjectModelWithName> brandModelList, placeList;
    private UriService uriService;
    /**
     * Brand field sizes in pixels. The old height is captured on the first focus and the
     * action-bar height is resolved once from the theme; the white-space height is 10 dp converted
     * to pixels, the end point of both spacer animations.
     */
    private int oldHeightModelCV = 0, newHeightModelCV = 0, originalHeightWhiteSpace;
    private SpinnerCatalogAdapter spinnerCatalogAdapterMileage, spinnerCatalogAdapterPlan, spinnerCatalogAdapterCurrency;
    private CatalogHandler catalogHandler;
    private WizardVehicle wizardVehicle;
    /**
     * Each download flag turns true once its data arrives, so a retry through requestData asks
     * only for what is still missing; snackBarVisible keeps several failures from stacking
     * snackbars.
     */
    private boolean snackBarVisible, isDownloadBrand, isDownloadCatalog, isDownloaCitys;
    /**
     * Stored wizard vehicle, read in onCreate and onResume and written back only after a
     * successful validation.
     */
    private WizardVehicleHandler vehicleHandler;
    //endregion

    //region onCreate, onStart, onResume and utils
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_step2);
        ButterKnife.bind(this);
        vehicleHandler = new WizardVehicleHandler(getApplicationContext());
        wizardVehicle = vehicleHandler.getVehicle();
        // Every download and subtype request needs the vehicle's type, so without a stored vehicle
        // and type the step closes before any other setup.
        if(wizardVehicle == null || wizardVehicle.getType() == null) { finish(); return; }
        originalHeightWhiteSpace = Convert.dpToPx(10, getApplicationContext());
        progressPD.setProgress(1, 4, this, WizardStep1Activity.class, PhotoGalleryActivity.class);
        // isValid both checks the form and copies parsed values into wizardVehicle, persisting the
        // vehicle only when every check passes.
        progressPD.setForwardListener(validateInfo());
        initializeComponents();
        initializeListener();
        // Currency is shown but not editable; with its background removed it reads as a label, and
        // its value is set by the catalog download.
        currencySP.setEnabled(false);
        currencySP.setBackground(null);
        // A one-item blank adapter keeps the subtype spinner drawn but disabled until getSubtype
        // replaces the adapter and enables it.
        ArrayAdapter spinnerArrayAdapterSubtype = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[]{""});
        subtypeSP.setAdapter(spinnerArrayAdapterSubtype);
        subtypeSP.setEnabled(false);
    }

    /**
     * Checks run in a fixed order (price, mileage, year, subtype, location, brand, then plan
     * amounts), and every failing check overwrites focusView, so focus lands on the last failing
     * field: an empty price plus a missing brand focuses the brand field. Values that pass are
     * written to wizardVehicle even when another check fails.
     */
    private ProgressDot.ListenerValid validateInfo() {
        return new ProgressDot.ListenerValid() {
            @Override public boolean isValid() {
                // Both spinners get adapters only when the catalog download succeeds; before that
                // they have no selected item and the user is asked to wait and retry.
                if (payPlanSP.getSelectedItem() != null && milleageTypeSP.getSelectedItem() != null) {
                    boolean valid = false;
                    boolean fieldsValid;
                    View focusView = null;
                    //Fields validation
                    if(ValidateEditText.isRequired(priceET, true, false, getString(R.string.choose_price))) {
                        wizardVehicle.setPrice(Integer.parseInt(priceET.getText().toString()));
                        fieldsValid = true;
                    } else { focusView = priceET; fieldsValid = false; }
                    if(ValidateEditText.isRequired(mileageET, false, true, getString(R.string.choose_mileage))) {
                        wizardVehicle.setMileage(Integer.parseInt(mileageET.getText().toString()));
                    } else { focusView = mileageET; fieldsValid = false; }
                    if(ValidateEditText.isRequired(yearET, false, true, getString(R.string.choose_year))) {
                        // Clamps the text before it is parsed, so the stored year always lies
                        // between 1900 and one past the current year.
                        validateValidConstructionYear();
                        wizardVehicle.setYear(Integer.parseInt(yearET.getText().toString()));
                    } else { focusView = yearET; fieldsValid = false; }
                    if(wizardVehicle.getSubtype() == null) {
                        Toast.makeText(getApplicationContext(), R.string.must_select_subtype, Toast.LENGTH_LONG).show();
                        // The selected view is null when the spinner shows nothing, hence the
                        // guard before setting the error.
                        TextView checkTextSubTypeSP = (TextView) subtypeSP.getSelectedView();
                        if (checkTextSubTypeSP != null) checkTextSubTypeSP.setError("Seleccione un subtipo");
                        // Subtype has no text field to focus, so focus falls back to the year
                        // field.
                        focusView = yearET;
                        fieldsValid = false;
                    }
                    if(wizardVehicle.getLocation() == null) {
                        placeACTV.setError(getString(R.string.choose_city));
                        focusView = placeACTV;
                        fieldsValid = false;
                    }
                    if(wizardVehicle.getBrand() == null) {
                        brandModelACTV.setError(getString(R.string.choose_model));
                        focusView = brandModelACTV;
                        fieldsValid = false;
                    }
                    // The plan value is lower-cased and trimmed and tested against the saving-plan
                    // and finance strings, the same test the plan spinner listener uses to show
                    // the extra payment rows, so these amounts are required only when those rows
                    // are shown.
                    String selectedPlan = ((GenericObjectWithValue) payPlanSP.getSelectedItem()).getValue().toLowerCase().trim();
                    if(selectedPlan.contains(getString(R.string.saving_plan)) || selectedPlan.contains(getString(R.string.finance))) {
                        if(ValidateEditText.isRequired(minFirstPayET, true, false, getString(R.string.choose_min_first_pay))) {
                            // Zero is an accepted first payment; only a negative number fails.
                            if(Float.parseFloat(minFirstPayET.getText().toString()) >= 0) wizardVehicle.setFirstPay(Float.parseFloat(minFirstPayET.getText().toString()));
                            else {
                                focusView = minFirstPayET;
                                minFirstPayET.setError(getString(R.string.first_pay_needed_value));
                                fieldsValid = false;
                            }
                        } else { focusView = minFirstPayET; fieldsValid = false; }
                        if(ValidateEditText.isRequired(minPayET, true, false, getString(R.string.choose_min_pay))) {
                            // The partial payment must be at least 1, so 0.5 fails while 1 passes.
                            if(Float.parseFloat(minPayET.getText().toString()) >= 1) wizardVehicle.setPartialPay(Float.parseFloat(minPayET.getText().toString()));
                            else {
                                focusView = minPayET;
                                minPayET.setError(getString(R.string.min_pay_value_needed));
                                fieldsValid = false;
                            }
                        } else { focusView = minPayET; fieldsValid = false; }
                        // A missing pay count or one below 1 leaves valid false without touching
                        // fieldsValid; only a good count copies fieldsValid into valid.
                        if(!ValidateEditText.isRequired(payCounts, false, true, getString(R.string.choose_pay_counts))) focusView = payCounts;
                        else if(Integer.parseInt(payCounts.getText().toString()) < 1) {
                            focusView = payCounts;
                            payCounts.setError(getString(R.string.pay_count_value_needed));
                        } else {
                            wizardVehicle.setNumberOfPays(Integer.parseInt(payCounts.getText().toString()));
                            valid = fieldsValid;
                        }
                    } else valid = fieldsValid;
                    // Every failing path above sets focusView, so the else branch runs only on
                    // success; it stores the optional version and persists the whole vehicle.
                    if(!valid && focusView != null) focusView.requestFocus();
                    else {
                        //Optional field
                        wizardVehicle.setVersion(versionET.getText().toString());
                        vehicleHandler.setVehicle(wizardVehicle);
                    }
                    // The analytics event is sent only when the step passes.
                    if(valid) GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.publish_step_2), getString(R.string.button_click_next), getString(R.string.go_to_publish_step_3));
                    return valid;
                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.loading_wait_and_retry_again, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        };
    }

    /**
     * Keeps the year field between 1900 and one past the current calendar year by rewriting its
     * text instead of rejecting it: if the current year is Y, typing Y+3 becomes Y+1 and typing
     * 1850 becomes 1900. The field must hold an integer because parseInt throws otherwise; both
     * callers check it with isRequired first.
     */
    private void validateValidConstructionYear() {
        String year = yearET.getText().toString();
        int maxYear;
        Calendar calendar = Calendar.getInstance();
        maxYear = calendar.get(Calendar.YEAR);
        if(Integer.parseInt(year) > maxYear + 1) yearET.setText(String.valueOf(maxYear + 1));
        else if(Integer.parseInt(year) < 1900) yearET.setText("1900");
    }

    @Override protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen refills the fields from
        // wizardVehicle.
        loadExistentData();
    }

    /**
     * Labels take the form "name - first child name": a brand named A whose first model is B shows
     * "A - B", the form the blur handlers later compare against. Everything sits in one try block,
     * so the first exception, such as a missing brand, location or child list, ends the restore
     * and later fields keep their current text.
     */
    private void loadExistentData() {
        try {
            brandModelACTV.setText(wizardVehicle.getBrand().getName().concat(" - ").concat((wizardVehicle.getBrand().getChildList().get(0)).getName()));
            if(wizardVehicle.getBrand() != null) if(wizardVehicle.getBrand().getChildList() != null) {
                backIconIV.setVisibility(View.GONE);
                // Runs the blur handling directly, so a restored brand shows its picked state
                // (check icon, toolbar visible) without any focus change.
                removeFocusBrandAutoComplete();
                // A restored brand also reloads the subtypes for its first model, and getSubtype
                // then reselects the saved subtype.
                reloadSubtype(wizardVehicle.getType().getId(), wizardVehicle.getBrand().getChildList().get(0).getId());
            }
            placeACTV.setText(wizardVehicle.getLocation().getName().concat(" - ").concat((wizardVehicle.getLocation().getChildList().get(0)).getName()));
            yearET.setText(String.valueOf(wizardVehicle.getYear()));
            versionET.setText(String.valueOf(wizardVehicle.getVersion()));
            mileageET.setText(String.valueOf(wizardVehicle.getMileage()));
            priceET.setText(String.valueOf(wizardVehicle.getPrice()));
            minPayET.setText(String.valueOf(wizardVehicle.getPartialPay()));
            minFirstPayET.setText(String.valueOf(wizardVehicle.getFirstPay()));
            payCounts.setText(String.valueOf(wizardVehicle.getNumberOfPays()));
        }
        catch (Exception ignored) {}
    }

    @Override protected void onResume() {
        // Swaps in the stored vehicle before the base resume; onStart has already run
        // loadExistentData against the previous object, and later listeners and callbacks write
        // into this one.
        wizardVehicle = vehicleHandler.getVehicle();
        super.onResume();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item goes back a step, not only one specific item.
        progressPD.backAction();
        return true;
    }

    @Override public void onBackPressed() { progressPD.backAction(); }

    //Initial components setup
    private void initializeComponents() {
        // Asks for the initial focus on the spacer, away from the input fields.
        SpaceTopV.requestFocus();
        vehicleService = new VehicleService();
        uriService = new UriService();
        catalogHandler = new CatalogHandler(getApplicationContext());
        milleage = new Catalog();
        plan = new Catalog();
        // Clamps the year on every focus change, gained or lost, whenever the field holds content
        // that passes isRequired.
        yearET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if(ValidateEditText.isRequired(yearET, false, true, null)) validateValidConstructionYear();
            }
        });
        containerAutoCompleteAdapter = new ContainerAutoCompleteAdapter(getApplicationContext(), R.layout.activity_wizard_step2, R.layout.row_autocomplete, brandModelList);
        placeAutoCompleteAdapter = new ContainerAutoCompleteAdapter(getApplicationContext(), R.layout.activity_wizard_step2, R.layout.row_basic_autocomplete, placeList);
        //Brand model textView component setup
        brandModelACTV.setClearImageVIew(brandModelIconIV);
        placeACTV.setWrapSelectedText(false);
        containerAutoCompleteAdapter.setFailFindExtraText(getString(R.string.model));
        containerAutoCompleteAdapter.setFailFindArticle("el");
        containerAutoCompleteAdapter.setMailToSugestion(true);
        containerAutoCompleteAdapter.setHasRightIcon(true);
        // Only the brand adapter is attached now; the place adapter is attached in the catalog
        // callback.
        brandModelACTV.setAdapter(containerAutoCompleteAdapter);
        snackBarVisible = false;
        isDownloadBrand = false;
        isDownloadCatalog = false;
        requestData();
    }

    /**
     * Starts each download whose flag is still false, so the same method serves the first load and
     * the snackbar's retry; after a partial failure only the failed requests go out again. Each
     * branch shows a progress bar that its callback hides.
     */
    private void requestData()
    {
        if(!isDownloadBrand)
        {
            brandModelIconIV.setVisibility(View.GONE);
            brandModelPB.setVisibility(View.VISIBLE);
            vehicleService.getBrandWithModel(getBrandAndModel(), uriService, getApplicationContext(), wizardVehicle.getType());
        }
        if(!isDownloadCatalog)
        {
            payPlanPB.setVisibility(View.VISIBLE);
            // The catalog callback fills the plan, mileage and currency spinners and also attaches
            // the place adapter.
            catalogHandler.pullCatalog(pullExtraInfo(), wizardVehicle.getType());
            milleageTypePB.setVisibility(View.VISIBLE);
        }
        // isDownloaCitys is not reset in initializeComponents; it starts false as a field default.
        if(!isDownloaCitys)
        {
            placePB.setVisibility(View.VISIBLE);
            vehicleService.getStateWithCity(getCityWithState(), uriService, getApplicationContext());
        }
    }

    private void initializeListener() {
        brandModelACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GenericObjectModelWithName brandWithModel = (GenericObjectModelWithName) parent.getItemAtPosition(position);
                // Entries with id -1 are ignored, and id -2 opens a mail chooser instead of
                // picking a brand.
                if(brandWithModel.getId().equals(-1L)) return;
                if(brandWithModel.getId().equals(-2L)) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.publish_step_2), getString(R.string.brand_model_click), getString(R.string.suggest_model));
                    // ACTION_SENDTO with the mailto URI from resources limits the chooser to mail
                    // apps, with the subject prefilled.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse(getString(R.string.mailto)));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sugest_model));
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));
                } else {
                    // Subtypes depend on the model, so the old subtype is cleared and a new list
                    // is requested for the first child of the picked entry.
                    wizardVehicle.setBrand(brandWithModel); wizardVehicle.setSubtype(null);
                    reloadSubtype(wizardVehicle.getType().getId(), brandWithModel.getChildList().get(0).getId());
                    // Moving focus to the year field makes the brand field lose focus, which runs
                    // the blur branch and ends the search layout.
                    yearET.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(yearET.getWindowToken(), 0);
                }
            }
        });
        brandModelACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) { //Remove focus
                    backIconIV.setVisibility(View.GONE);
                    removeFocusBrandAutoComplete();
                    //Change height
                    ViewGroup.LayoutParams params = brandModelACTV.getLayoutParams();
                    // The height is set to WRAP_CONTENT and reapplied, then overwritten in place
                    // with the height recorded on first focus; that last write has no layout
                    // request of its own.
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    brandModelACTV.setLayoutParams(params);
                    brandModelACTV.getLayoutParams().height = oldHeightModelCV;
                    // After 100 ms the toolbar is back in the layout, so the focused view is
                    // scrolled down by the toolbar height if it is not fully visible.
                    baseHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            if (!isViewCompletelyVisible(getCurrentFocus()))
                                scrollView.smoothScrollTo(0, scrollView.getScrollY() + toolbar.getHeight());
                        }
                    }, 100);
                } else { //Set focus
                    // Records the unfocused height only on the first focus, while the field still
                    // has its normal layout height.
                    if(oldHeightModelCV < 1) oldHeightModelCV = brandModelACTV.getHeight();
                    //Recover value dependencies from actual theme
                    TypedValue tvOldHeight = new TypedValue();
                    // Converts the theme's action bar size to pixels, also only once.
                    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tvOldHeight, true)) if(newHeightModelCV < 1) newHeightModelCV = TypedValue.complexToDimensionPixelSize(tvOldHeight.data, getResources().getDisplayMetrics());
                    backIconIV.setVisibility(View.VISIBLE);
                    if(brandModelACTV.getText().length() > 0) brandModelIconIV.setImageResource(R.drawable.close_icon);
                    // Search layout: toolbar hidden, the 10 dp spacer animated to 0 over 100 ms
                    // and scroll reset to the top, so the field sits at the top of the screen.
                    toolbar.setVisibility(View.GONE);
                    ValueAnimator spaceTopAnimator = ValueAnimator.ofInt(originalHeightWhiteSpace, 0);
                    spaceTopAnimator.setDuration(100);
                    spaceTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            SpaceTopV.getLayoutParams().height = value;
                            SpaceTopV.requestLayout();
                        }
                    });
                    spaceTopAnimator.start();
                    scrollView.scrollTo(0, 0);
                    // The right icon clears the text only while the field has focus;
                    // removeFocusBrandAutoComplete removes this listener.
                    brandModelIconIV.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) { brandModelACTV.setText(""); }
                    });
                }
            }
        });
        // Moving focus away is what closes the search layout, since the brand field's blur handler
        // does the restoring.
        backIconIV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                yearET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(yearET.getWindowToken(), 0);
            }
        });
        placeACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    String city = null, state = null;
                    // The text is checked against the location held by vehicleHandler: anything
                    // that does not equal that location's "name - first child name" label is
                    // replaced by the label, or cleared when there is no location, so partly typed
                    // text never stays.
                    if(vehicleHandler != null) if(vehicleHandler.getVehicle() != null) if(vehicleHandler.getVehicle().getLocation() != null) {
                        city = vehicleHandler.getVehicle().getLocation().getName();
                        state = vehicleHandler.getVehicle().getLocation().getChildList().get(0).getName();
                    }
                    if(city == null || !placeACTV.getText().toString().trim().equals(city.concat(" - ").concat(state).trim())) placeACTV.setText(city != null ? city.concat(" - ").concat(state) : "");
                }
            }
        });
        placeACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GenericObjectModelWithName city = (GenericObjectModelWithName) parent.getItemAtPosition(position);
                if(city.getId().equals(-1L)) return;
                // The location is set only in memory here; vehicleHandler receives it on a
                // successful validation.
                wizardVehicle.setLocation(city);
                versionET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(versionET.getWindowToken(), 0);
            }
        });
    }

    private void reloadSubtype(long typeId, long modelId) {
        subtypePB.setVisibility(View.VISIBLE);
        // The result goes to getSubtype, which hides the progress bar again.
        vehicleService.getSubtypeByModel(getSubtype(), uriService, getApplicationContext(), typeId, modelId);
    }

    /**
     * Code 1 means the catalogs are ready in catalogHandler, code 2 shows the retry snackbar, and
     * any other code does nothing. On success it builds the three catalog spinners, attaches the
     * place adapter, restores saved selections by id and only then registers the selection
     * listeners.
     */
    private HandlerCallback.listener pullExtraInfo() {
        return new HandlerCallback.listener() {
            @Override public void onResponse(int code) {
                if(code == 1) {
                    isDownloadCatalog = true;
                    plan = catalogHandler.getCatalogByName("TYPE-PLAN");
                    if(plan != null) if(plan.getAttributes() != null) for(int i = 0; i < plan.getAttributes().size(); i++) {
                        // Stepping i back after a removal re-checks the entry that shifted into
                        // that index: for [A, ahorro X, financiado Y, B], removing at 1 makes Y
                        // index 1 again, so it is removed too and [A, B] remains.
                        if(plan.getAttributes().get(i).getValue().toLowerCase().contains("ahorro") || plan.getAttributes().get(i).getValue().toLowerCase().contains("financiado")) {
                            plan.getAttributes().remove(i);
                            i--;
                        }
                    }
                    milleage = catalogHandler.getCatalogByName("MILEAGE");
                    currency = catalogHandler.getCatalogByName("CURRENCY");
                    spinnerCatalogAdapterMileage = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, milleage);
                    spinnerCatalogAdapterPlan = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, plan);
                    spinnerCatalogAdapterCurrency = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, currency);
                    placeAutoCompleteAdapter.setFailFindExtraText(getString(R.string.city));
                    placeAutoCompleteAdapter.setFailFindArticle("la");
                    placeAutoCompleteAdapter.setMailToSugestion(false);
                    milleageTypeSP.setAdapter(spinnerCatalogAdapterMileage);
                    placeACTV.setAdapter(placeAutoCompleteAdapter);
                    payPlanSP.setAdapter(spinnerCatalogAdapterPlan);
                    milleageTypePB.setVisibility(View.GONE);
                    currencySP.setAdapter(spinnerCatalogAdapterCurrency);
                    currencyPB.setVisibility(View.GONE);
                    payPlanPB.setVisibility(View.GONE);
                    // Restores the saved mileage type by id; with no match the spinner keeps
                    // position 0.
                    if(wizardVehicle.getMileageType() != null) if(wizardVehicle.getMileageType().getId() != null) for(int i = 0; i < milleageTypeSP.getAdapter().getCount(); i++) {
                        if(wizardVehicle.getMileageType().getId().equals(((GenericObjectWithValue)milleageTypeSP.getItemAtPosition(i)).getId())) {
                            milleageTypeSP.setSelection(i);
                            break;
                        }
                    }
                    if(wizardVehicle.getCurrency() != null) if(wizardVehicle.getCurrency().getId() != null) for(int i = 0; i < currencySP.getAdapter().getCount(); i++) {
                        if(wizardVehicle.getCurrency().getId().equals(((GenericObjectWithValue)currencySP.getItemAtPosition(i)).getId())) {
                            currencySP.setSelection(i);
                            break;
                        }
                    }
                    if(wizardVehicle.getPayPlan() != null) if(wizardVehicle.getPayPlan().getId() != null) for(int i = 0; i < payPlanSP.getAdapter().getCount(); i++) {
                        if(wizardVehicle.getPayPlan().getId().equals(((GenericObjectWithValue)payPlanSP.getItemAtPosition(i)).getId())) {
                            payPlanSP.setSelection(i);
                            break;
                        }
                    }
                    // A Spinner reports its selection during the following layout, so these
                    // listeners, added after setSelection, still record the restored or first
                    // entry in wizardVehicle.
                    milleageTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            GenericObjectWithValue selectedMilleage = milleage.getAttributes().get(position);
                            wizardVehicle.setMileageType(selectedMilleage);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    currencySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            GenericObjectWithValue selectedCurrency = currency.getAttributes().get(position);
                            wizardVehicle.setCurrency(selectedCurrency);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    payPlanSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            GenericObjectWithValue selectedPayPlan = plan.getAttributes().get(position);
                            wizardVehicle.setPayPlan(selectedPayPlan);
                            // Shows the first-pay box and the second payment row for saving or
                            // financed plans.
                            if(selectedPayPlan.getValue().toLowerCase().trim().contains(getString(R.string.saving_plan)) || selectedPayPlan.getValue().toLowerCase().trim().contains(getString(R.string.finance))) {
                                minFirstPayTIL.setVisibility(View.VISIBLE);
                                secondExtraRowPayTR.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE keeps the first-pay box's space in its row, while GONE
                                // removes the second row from the layout.
                                minFirstPayTIL.setVisibility(View.INVISIBLE);
                                secondExtraRowPayTR.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else if(code == 2) retry_download();
            }
        };
    }

    /**
     * Settles the brand field once editing ends. Text that, after trimming, exactly matches the
     * picked brand's label keeps the brand and shows the check icon. Anything else, such as text
     * typed but never picked from the list, clears both the text and the brand and restores the
     * search icon. Both paths show the toolbar again.
     */
    private void removeFocusBrandAutoComplete() {
        brandModelIconIV.setOnClickListener(null);
        GenericObjectModelWithName brandWithModel = wizardVehicle.getBrand();
        if(brandWithModel != null && brandModelACTV.getText().toString().trim().equals(brandWithModel.getName().concat(" - ").concat((brandWithModel.getChildList().get(0)).getName()).trim() )) {
            toolbar.setVisibility(View.VISIBLE);
            brandModelIconIV.setImageResource(R.drawable.check_icon);
            // Written directly without requestLayout, so it takes effect at the next layout pass.
            SpaceTopV.getLayoutParams().height = 0;
        } else {
            brandModelACTV.setText("");
            wizardVehicle.setBrand(null);
            toolbar.setVisibility(View.VISIBLE);
            // Grows the spacer from 0 back to 10 dp over 100 ms, and the line after the start also
            // writes the final height directly.
            ValueAnimator animator = ValueAnimator.ofInt(0, originalHeightWhiteSpace);
            animator.setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    SpaceTopV.getLayoutParams().height = value;
                    SpaceTopV.requestLayout();
                }
            });
            animator.start();
            SpaceTopV.getLayoutParams().height = Convert.dpToPx(10, getApplicationContext());
            brandModelIconIV.setImageResource(R.drawable.search_icon);
        }
    }

    public Response.Listener<ArrayList<GenericObjectModelWithName>> getBrandAndModel() {
        return new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override public void onResponse(ArrayList<GenericObjectModelWithName> response) {
                // A null response counts as a failure: the flag stays false, so a retry asks for
                // brands again; the progress bar is hidden and the icon shown either way.
                if (response != null) {
                    containerAutoCompleteAdapter.setDataList(response);
                    isDownloadBrand = true;
                } else retry_download();
                brandModelPB.setVisibility(View.GONE);
                brandModelIconIV.setVisibility(View.VISIBLE);
            }
        };
    }

    public Response.Listener<ArrayList<GenericObjectModelWithName>> getCityWithState() {
        return new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override public void onResponse(ArrayList<GenericObjectModelWithName> response) {
                // Same pattern as the brand callback: data and flag only on a non-null response,
                // retry snackbar otherwise.
                if ( response != null ) {
                    placeAutoCompleteAdapter.setDataList(response);
                    isDownloaCitys = true;
                }
                else retry_download();
                placePB.setVisibility(View.GONE);
            }
        };
    }

    private void retry_download() {
        // Shows at most one indefinite network-error snackbar however many downloads fail. Its
        // retry reruns requestData, and any dismissal, including the one after the action is
        // clicked, clears the flag so a later failure can show it again.
        if(!snackBarVisible) {
            snackBarVisible = true;
            Snackbar.make(snackBarPosition, R.string.network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, new View.OnClickListener() {
                @Override public void onClick(View v) { requestData(); }
            }).setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    snackBarVisible = false;
                    super.onDismissed(snackbar, event);
                }
            }).show();
        }
    }

    public Response.Listener<ArrayList<GenericObjectWithValue>> getSubtype() {
        return new Response.Listener<ArrayList<GenericObjectWithValue>>() {
            @Override public void onResponse(ArrayList<GenericObjectWithValue> response) {
                // Replaces the placeholder with the subtypes for the chosen model and enables the
                // spinner. After a new model pick the saved subtype was cleared, so nothing is
                // reselected and the listener records the first entry on layout.
                subtype = new Catalog("Subtype", response);
                final SpinnerCatalogAdapter subTypeAdapter = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, subtype);
                subtypeSP.setAdapter(subTypeAdapter);
                subtypeSP.setEnabled(true);
                subtypePB.setVisibility(View.GONE);
                if (wizardVehicle.getSubtype() != null) for(int i = 0; i < subTypeAdapter.getCount(); i++) {
                    if (subTypeAdapter.getItem(i) != null && subTypeAdapter.getItem(i).getId().equals(wizardVehicle.getSubtype().getId())) {
                        subtypeSP.setSelection(i);
                        break;
                    }
                }
                subtypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Adapter positions match the order of subtype's attributes, since the
                        // adapter was built from that catalog.
                        GenericObjectWithValue selectedSubtype = subtype.getAttributes().get(position);
                        wizardVehicle.setSubtype(selectedSubtype);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        };
    }

    /**
     * getLocalVisibleRect overwrites r with the visible part of the view in its own coordinates,
     * so the scroll view's hit rect only provides the object. The view counts as fully visible
     * when some part shows and that part is at least as tall as the view: a 120 px field with 80
     * px on screen returns false.
     */
    private boolean isViewCompletelyVisible(View view) {
        Rect r = new Rect();
        scrollView.getHitRect(r);
        return view.getLocalVisibleRect(r) && r.height() >= view.getHeight();
    }
    //endregion
}
