/*
 * Lists vehicle types in a two-column grid and opens the second wizard step with the chosen type.
 * onCreate shows a progress bar in place of the list, asks for a phone number if none is stored,
 * then builds the adapter and requests the types from VehicleService. The first non-empty response
 * fills the shared list and swaps the progress bar for the grid. A tap builds a new WizardVehicle
 * holding only the tapped type, saves it through WizardVehicleHandler, stores the type's icon
 * under type_selected_name, and starts WizardStep2Activity. Back and any options item return to
 * SelectOldOrNewCatalogActivity and finish this screen.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.SelectOldOrNewCatalogActivity;
import com.daltelin.dialog.UserPhoneDialog;
import com.daltelin.util.Convert;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.Util;
import com.daltelin.wizard.adapters.SpacesItemDecoration;
import com.daltelin.wizard.adapters.TypeRecycleAdapter;
import com.daltelin.wizard.handler.WizardVehicleHandler;
import com.daltelin.wizard.models.VehicleType;
import com.daltelin.wizard.models.WizardVehicle;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;

import java.util.ArrayList;

/**
 * In this Activity, the user selects the type of vehicle that wants to sell.
 * */
public class WizardStep1Activity extends BaseActivity {

    @BindView(R.id.progressPB)
    ProgressBar progressPB;
    @BindView(R.id.typesRV)
    RecyclerView typesRV;

    private ArrayList<VehicleType> arrayTypes;
    private TypeRecycleAdapter typeRecycleAdapter;
    private WizardVehicle wizardVehicle;
    private WizardVehicleHandler wizardVehicleHandler;
    /**
     * True from onCreate until the first onResume, so the menu icon is set only once on a fresh
     * start.
     */
    private boolean isOncreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, like the other base-class flags.
        displayHomeUp = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_step1);
        ButterKnife.bind(this);
        isOncreate=true;

        setActiveMenuIcon(4);

        // The grid stays hidden until a non-empty list of types arrives.
        progressPB.setVisibility(View.VISIBLE);
        typesRV.setVisibility(View.GONE);

        validatePhoneNumber();
        initialize();
    }

    /**
     * The phone dialog will be shown while the user doesn't enter a phone number.
     */
    private void validatePhoneNumber() {
        // Comparing from the literal side means a null stored value does not throw, and it also
        // does not open the dialog.
        if ("".equals(Util.obtainStringFromSharedPreferences(getApplicationContext(), "numberContact"))) {
            String fromActivity = "WizardStep1";
            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, fromActivity, "User Phone Validation", "Solicitar teléfono al usuario");
            UserPhoneDialog
                    .newInstance()
                    .show(getSupportFragmentManager(), "fragment_user_phone");
        }
    }

    private void initialize() {
        VehicleService vehicleService = new VehicleService();
        UriService uriService = new UriService();
        arrayTypes = new ArrayList<>();
        // Two columns per row.
        GridLayoutManager grilla = new GridLayoutManager(getApplicationContext(), 2);
        // The adapter keeps this same list instance, which the response handler later fills in
        // place, so arrayTypes must not be reassigned.
        typeRecycleAdapter = new TypeRecycleAdapter(arrayTypes, getApplicationContext());
        wizardVehicleHandler = new WizardVehicleHandler(getApplicationContext());

        typeRecycleAdapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wizardVehicle = wizardVehicleHandler.getVehicle();
                // Each tap starts from a new vehicle, so nothing from an earlier selection carries
                // into the next step.
                wizardVehicle = new WizardVehicle();
                wizardVehicle.setType((VehicleType) v.getTag());
                // The tapped view's tag must be a VehicleType; its icon value is what gets saved.
                Util.saveStringInSharedPreferences(getApplicationContext(), "type_selected_name", ((VehicleType) v.getTag()).getIcon());
                WizardVehicleHandler wizardVehicleHandler = new WizardVehicleHandler(getApplicationContext());
                // Saved before nextActivity so the vehicle is stored before the next screen
                // starts.
                wizardVehicleHandler.setVehicle(wizardVehicle);
                nextActivity();
            }
        });

        typesRV.setAdapter(typeRecycleAdapter);
        typesRV.setHasFixedSize(true);
        typesRV.setLayoutManager(grilla);

        typesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down hides and scrolling up shows, each only when the state would
                // change and no animation is running; dy of 0 does nothing.
                if (dy > 0 && !isHidden && !isAnimationRunning) {
                    startHidingAnimation();
                } else if (dy < 0 && isHidden && !isAnimationRunning) {
                    startShowingAnimation();
                }
            }
        });

        // 6 dp of spacing, converted to pixels for the current screen density.
        typesRV.addItemDecoration(new SpacesItemDecoration(Convert.dpToPx(6, getApplicationContext())));

        vehicleService.getVehiclesTypes(new Response.Listener<ArrayList<VehicleType>>() {
            @Override
            public void onResponse(ArrayList<VehicleType> response) {
                // A null or empty response leaves the progress bar showing and the list unchanged.
                if (response != null && response.size() > 0) {
                    // Clearing first makes a repeated response replace the items rather than
                    // append to them.
                    arrayTypes.clear();
                    progressPB.setVisibility(View.GONE);
                    typesRV.setVisibility(View.VISIBLE);
                    arrayTypes.addAll(response);
                    typeRecycleAdapter.notifyDataSetChanged();
                }
            }
        }, uriService, getApplicationContext());
    }

    private void nextActivity() {
        Intent intent = new Intent(getApplicationContext(), WizardStep2Activity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent lastIntent = new Intent(getApplicationContext(), SelectOldOrNewCatalogActivity.class);
        // Clears the task so the catalog selection screen becomes the new root.
        lastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(lastIntent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles every menu item, not only Up, and starts the catalog screen without clearing the
        // task.
        Intent lastIntent = new Intent(getApplicationContext(), SelectOldOrNewCatalogActivity.class);
        startActivity(lastIntent);
        finish();
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the resume that follows onCreate, then runs on each later resume.
        if(!isOncreate){
            setActiveMenuIcon(4);
        }
        isOncreate=false;

    }
}
