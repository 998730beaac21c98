/*
 * Runs one numbered step of a vehicle-listing wizard: it collects a description, publishes the
 * vehicle, and then opens either a plan screen or the profile listing. onCreate wires the
 * ProgressDot forward and back listeners and loads the vehicle detail through VehicleHandler. When
 * that load succeeds, pullVehicleDetail requests the plans for the vehicle's type, and loadPlan
 * stores them in planContainer. The forward listener reads planContainer only after a successful
 * publish, so the plan screen opens only if the plan download has already finished with at least
 * one plan and one payment type. isPublishing stops a second tap from starting another publish
 * while one is pending.
 */
package com.daltelin.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.BaseActivity;
import com.daltelin.PhotoGalleryActivity;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.wizard.handler.VehicleHandler;
import com.daltelin.wizard.handler.WizardVehicleHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.models.PlanContainerDTO;
import com.daltelin.wizard.models.VehicleDetail;
import com.daltelin.wizard.models.WizardVehicle;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;

import java.util.Collections;

public class WizardStep4Activity extends BaseActivity {

    private WizardVehicleHandler wizardVehicleHandler;
    private VehicleDetail vehicleDetail;
    private VehicleHandler vehicleHandler;
    private PlanContainerDTO planContainer;
    private VehicleService vehicleService;
    private UriService uriService;
    /**
     * Set by loadPlan once a plan response arrives, whether or not it held any plans.
     */
    private boolean isDownloadPaymentsPlans = false;
    /**
     * True from just before publishVehicle is called until its callback runs; while true, forward
     * taps return without doing anything.
     */
    private boolean isPublishing = false;


    @BindView(R.id.progressPD)
    ProgressDot progressPD;
    @BindView(R.id.descriptionET)
    EditText descriptionET;
    @BindView(R.id.snackbaCL)
    CoordinatorLayout snackbaCL;
    @BindView(R.id.loadingPB)
    ProgressBar loadingPB;
    @BindView(R.id.contentLL)
    ScrollView contentLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_step4);
        ButterKnife.bind(this);
        // Passes the step numbers and the two activity classes to the indicator; forward and back
        // taps then go through the two listeners set next.
        progressPD.setProgress(3, 4, this, PhotoGalleryActivity.class, CompleteVehicleActivity.class);
        progressPD.setForwardListener(validateInfo());
        progressPD.setBackListener(backListener());
        wizardVehicleHandler = new WizardVehicleHandler(getApplicationContext());
        wizardVehicleHandler.getVehicle();
        vehicleHandler = new VehicleHandler(getApplicationContext());
        uriService = new UriService();
        // Loads the detail for the wizard's current vehicle id; plans are requested only from this
        // callback and only when it reports 1.
        vehicleHandler.getVehicle(wizardVehicleHandler.getVehicle().getId(), pullVehicleDetail());
    }

    /**
     * isValid returns false on every path; after a successful publish, navigation happens here by
     * starting an activity directly.
     */
    private ProgressDot.ListenerValid validateInfo() {
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                // Trimming means an input such as "   " counts as empty and shows the error
                // instead of publishing.
                if (descriptionET.getText().toString().trim().length() == 0) {
                    descriptionET.setError(getString(R.string.write_description));
                    descriptionET.requestFocus();
                    return false;
                } else {
                    if (isPublishing) {
                        return false;
                    }
                    isPublishing = true;
                    loadingPB.setVisibility(View.VISIBLE);
                    contentLL.setAlpha(0.7f);
                    // The untrimmed text is stored, so leading and trailing spaces are kept in the
                    // published description.
                    wizardVehicleHandler.getVehicle().setDescription(descriptionET.getText().toString());
                    wizardVehicleHandler.publishVehicle(new HandlerCallback.listener() {
                        @Override
                        public void onResponse(int option) {
                            // Reset on every outcome, so after a failure the user can tap forward
                            // again to retry.
                            isPublishing = false;
                            loadingPB.setVisibility(View.GONE);
                            contentLL.setAlpha(1f);
                            // Only option 1 is treated as success; any other value shows the retry
                            // snackbar and leaves the wizard vehicle in place.
                            if (option == 1) {
                                GoogleAnalyticsPusher.trackerSendEvent(baseHandler
                                        , getString(R.string.publish_step_4)
                                        , getString(R.string.button_click_next)
                                        , getString(R.string.go_to_edit_publication));
                                // planContainer is still null if the plan request has not answered
                                // yet or was never made, and then the user goes to the profile
                                // listing instead.
                                if (vehicleHandler != null && planContainer != null && planContainer.getPaymentTypes().size() > 0 && planContainer.getPlans().size() > 0) {
                                    Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
                                    intent.putExtra("vehicle_id", wizardVehicleHandler.getVehicle().getId());
                                    intent.putExtra("back_to_profile", true);
                                    // NEW_TASK together with CLEAR_TASK removes the wizard screens
                                    // from the back stack, so Back cannot return into the finished
                                    // wizard.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("publish_id", String.valueOf(wizardVehicleHandler.getVehicle().getId()));
                                    intent.putExtra("plan", planContainer);
                                    // The first image of the loaded vehicle is sent as the
                                    // preview; an empty string is sent when there are no images or
                                    // the first one is null.
                                    if (vehicleHandler.getImages() != null && !vehicleHandler.getImages().isEmpty() && vehicleHandler.getImages().get(0) != null) {
                                        intent.putExtra("uri_photo", vehicleHandler.getImages().get(0));
                                    } else {
                                        intent.putExtra("uri_photo", "");
                                    }
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), ProfileListingActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("status", 3);
                                    startActivity(intent);
                                }
                                // Replacing the wizard vehicle with a fresh one after success, in
                                // both branches, means the next wizard run starts empty.
                                WizardVehicle wizardVehicle = new WizardVehicle();
                                wizardVehicleHandler.setVehicle(wizardVehicle);
                            } else {
                                Snackbar.make(snackbaCL, R.string.please_retry, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                return false;
            }
        };
    }

    /**
     * Back finishes this screen and returns false.
     */
    private ProgressDot.ListenerValid backListener() {
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                finish();
                return false;
            }
        };
    }


    /**
     * Every menu item, including the home arrow, goes through the same back action and is reported
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        progressPD.backAction();
        return true;
    }

    @Override
    public void onBackPressed() {
        progressPD.backAction();
    }

    /**
     * If the detail load does not report 1, no plan request is made and planContainer stays null.
     */
    private HandlerCallback.listener pullVehicleDetail() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int option) {
                if (option == 1) {
                    vehicleService = new VehicleService();
                    vehicleService.getPlan(loadPlan(),
                            uriService, getApplicationContext(), vehicleHandler.getVehicle().getType());
                }

            }
        };
    }

    private Response.Listener<PlanContainerDTO> loadPlan() {
        return new Response.Listener<PlanContainerDTO>() {
            @Override
            public void onResponse(PlanContainerDTO planContainerDTO) {
                if (planContainerDTO != null && planContainerDTO.getPlans().size() > 0) {
                    // For example, plans named [basic, top] become [top, basic]; a list whose
                    // first name contains "top" in any case is left as it is.
                    if (!planContainerDTO.getPlans().get(0).getName().toLowerCase().contains("top"))// si no es la top al reves la lista
                        Collections.reverse(planContainerDTO.getPlans());
                }
                // A null response is stored as-is, which later sends the user to the profile
                // listing.
                planContainer = planContainerDTO;
                isDownloadPaymentsPlans = true;
            }
        };
    }
}
