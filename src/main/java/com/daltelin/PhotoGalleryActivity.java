/*
 * Runs the photo step of the vehicle wizard, and also a standalone photo editor when the caller
 * passes a "previous_page" extra, which switches to a different layout and sends a result back.
 * Photos come from the camera or from CustomPhotoGalleryActivity and are appended to the list held
 * by WizardVehicleHandler with id 0, meaning not yet uploaded. The grid's adapter is notified
 * after each edit to that list. Uploads start only once the vehicle has a server id
 * (isVehiclePublishedPending). Moving forward or back sets isWaiting/isWaitingBack and recounts
 * pendingPhotos; upload and republish callbacks read these flags and finish the navigation once
 * every photo has an id.
 */
package com.daltelin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.util.Constants;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.wizard.CustomPhotoGalleryActivity;
import com.daltelin.wizard.ProgressDot;
import com.daltelin.wizard.WizardStep2Activity;
import com.daltelin.wizard.WizardStep4Activity;
import com.daltelin.wizard.adapters.ImageRecyclerAdapter;
import com.daltelin.wizard.adapters.SpacesItemDecoration;
import com.daltelin.wizard.handler.SimpleItemTouchHelperCallback;
import com.daltelin.wizard.handler.WizardVehicleHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.interfaces.OnStartDragListener;
import com.daltelin.wizard.models.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Pantalla que se utiliza para el manejo de la galería de fotos, de aquí se tiene la opción
 * de capturar una foto desde la camara del dispositivo y también de seleccionar la imagen desde
 * la galeria
 */

public class PhotoGalleryActivity extends BaseActivity implements OnStartDragListener {

    /**
     * Title of the custom contextual bar, assigned in onCreateActionMode; it stays null until
     * selection mode has opened once, hence the null check in checkSelectedItemsNumber.
     */
    private TextView CABTitle;

    /**
     * Rebuilt on each deleteSelectedItems call, mapping each removed photo's former position to
     * the photo; the TreeMap keeps keys in ascending order whatever the removal order was.
     */
    private SortedMap<Integer, Photo> deletedElements;
    /**
     * Permission request codes passed to verifyStoragePermissions and matched again in
     * onRequestPermissionsResult to resume the camera or gallery action.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CAMERA = 1;
    private static final int REQUEST_EXTERNAL_STORAGE_GALLERY = 2;
    private static final int READ_EXTERNAL_STORAGE = 3;
    /**
     * Activity request codes for startActivityForResult, told apart in onActivityResult.
     */
    private static final int SELECT_MULTIPLE_PHOTOS = 1000;
    private static final int TAKE_PHOTO = 1034;
    /**
     * Number of photos whose id is still 0, recounted in validatePhotos, the upload listener and
     * finalizeActivityWithResult; navigation continues only when it reaches 0.
     */
    private int pendingPhotos;
    /**
     * Set while a retry snackbar is on screen so publish and republish failures don't stack
     * snackbars; cleared in each snackbar's onDismissed.
     */
    private boolean snackBarVisible;
    /**
     * True once the user asked to leave while uploads may still be pending; the upload and
     * republish listeners use it to continue the navigation later.
     */
    private boolean isWaiting;
    /**
     * Set only by finalizeActivityWithResult, so waiting listeners can tell a return to the caller
     * from a move to step 4.
     */
    private boolean isWaitingBack;
    /**
     * Static, so shared by every instance: counts finished show animations, and while it is 0 the
     * two transition heights are measured and cached in the static fields below.
     */
    private static int iterationNumber;
    private static int initialGalleryHeight;
    private static int initialCameraHeight;
    /**
     * Toggle state for the camera/gallery buttons; set by the animation listeners and read by the
     * base button and empty-state image click handlers.
     */
    private boolean areButtonsVisible;
    private boolean isAnimationRunning;
    /**
     * True when the caller passed status 1, after a successful republish, or on any onResume not
     * directly after onCreate or onActivityResult.
     */
    private boolean isVehiclePublished;
    /**
     * True once the vehicle has a server id; uploadPhotos does nothing while it is false, and
     * cancelPendingUploads then lets back navigation through at once.
     */
    private boolean isVehiclePublishedPending;
    /**
     * Set in onCreate and onActivityResult and cleared in onResume, so only other resumes mark the
     * vehicle as published.
     */
    private boolean isOnCreate;
    /**
     * Adapter positions of the selected photos, handed to the adapter and cleared when the action
     * mode ends.
     */
    private ArrayList<Integer> selectedItems;
    /**
     * Position recorded when exactly one photo is selected; changeMainItem moves that photo to the
     * front.
     */
    private int selectedMainItem;
    /**
     * actionMode is null whenever no selection is in progress; the click listener starts a new one
     * in that case and onDestroyActionMode resets it.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    private ActionMode actionMode;
    /**
     * Holds the vehicle and its photo list; this activity edits the list from getPhotos() directly
     * and then calls the adapter's notify methods.
     */
    private WizardVehicleHandler wizardVehicleHandler;
    /**
     * Status extra from the caller, where 1 marks a published vehicle; set to 1 after a successful
     * republish and returned by finishAndSendData.
     */
    private int recoveredStatus;
    private long vehicleId;
    /**
     * Cap on simultaneous selections; a tap past it shows a toast and changes nothing.
     */
    private int MAX_NUMBER_OF_SELECTED_PHOTOS = 9;
    private ItemTouchHelper mItemTouchHelper;
    private ImageRecyclerAdapter imageAdapter;

    /**
     * Absolute path of the file handed to the camera app; saved in the instance state so it
     * survives the activity being recreated while the camera is in front.
     */
    private String mCurrentPhotoPath;
    /**
     * Millisecond count used as the file name; onActivityResult also requires it to be non-null
     * before accepting a camera result.
     */
    private String takenPhotoName;


    @BindView(R.id.toolbarGallery)
    protected Toolbar toolbar;

    @BindView(R.id.imageRV)
    protected RecyclerView recyclerView;

    @BindView(R.id.cameraIV)
    protected ImageView cameraIV;

    @BindView(R.id.baseFAB)
    protected FloatingActionButton baseFAB;

    @BindView(R.id.layoutCamera)
    protected LinearLayout layoutCamera;

    @BindView(R.id.layoutGallery)
    protected LinearLayout layoutGallery;

    @BindView(R.id.galleryFAB)
    protected FloatingActionButton galleryFAB;

    @BindView(R.id.cameraFAB)
    protected FloatingActionButton cameraFAB;

    /**
     * Hides the waiting overlay without cancelling anything.
     */
    @BindView(R.id.waitBT)
    protected Button waitBT;

    /**
     * Overlay shown while the screen waits for uploads before navigating, with controls disabled
     * meanwhile.
     */
    @BindView(R.id.navigationProgress)
    protected RelativeLayout navigationProgress;

    @BindView(R.id.btnCancelUploading)
    protected Button btnCancelUploading;

    /**
     * Anchor for every snackbar on this screen.
     */
    @BindView(R.id.snackbarPosition)
    protected CoordinatorLayout coordinatorLayout;

    /**
     * Wizard progress control carrying the back and next buttons; hidden in standalone mode.
     */
    @BindView(R.id.progressPD)
    ProgressDot progressPD;

    /**
     * Shows uploaded/total; its postDelayed also schedules upload retries.
     */
    @BindView(R.id.remainingPhotos)
    protected TextView remainingPhotosTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before anything else so the onResume that follows creation does not mark the vehicle
        // as published.
        isOnCreate = true;
        super.onCreate(savedInstanceState);

        // The standalone layout is used whenever a "previous_page" extra is present; the wizard
        // layout otherwise.
        if (isComingFromCompleteActivity())
            setContentView(R.layout.content_photo_gallery);
        else
            setContentView(R.layout.activity_photo_gallery);

        ButterKnife.bind(this);

        if (isComingFromCompleteActivity())
            progressPD.setVisibility(View.GONE);

        // Restores the camera file path and name when the activity is rebuilt, for example after
        // returning from the camera app.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("current_photo_path");
            takenPhotoName = savedInstanceState.getString("taken_photo_name");
        }

        // Offsets are measured again for the geometry of this instance.
        iterationNumber = 0;
        // The selection list and handler must exist before initializeComponents and
        // initializeGallery, which both read them.
        selectedItems = new ArrayList<>();
        wizardVehicleHandler = new WizardVehicleHandler(this);
        initializeToolbar();
        initializeComponents();
        initializeGallery();
    }

    /**
     * True for any non-null "previous_page" string extra; the value itself is never read.
     */
    private boolean isComingFromCompleteActivity() {
        return getIntent().getStringExtra("previous_page") != null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the restore in onCreate; both keys must match there.
        outState.putString("current_photo_path", mCurrentPhotoPath);
        outState.putString("taken_photo_name", takenPhotoName);
    }

    /**
     * Inicializar toolbar
     */

    public void initializeToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.images);
            if (isComingFromCompleteActivity())
                getSupportActionBar()
                        .setDisplayHomeAsUpEnabled(true);
            else
                getSupportActionBar()
                        .setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Inicializar galeria de imágenes
     */

    private void initializeGallery() {

        // The adapter receives the handler's photo list, the shared selection list and this
        // activity, which serves as the drag listener.
        imageAdapter = new ImageRecyclerAdapter((ArrayList<Photo>) wizardVehicleHandler.getPhotos(), this, selectedItems, this);
        imageAdapter.setClickListener(getClickListener());
        // Three photos per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setAdapter(imageAdapter);

        // Drag and swipe gestures are delegated to SimpleItemTouchHelperCallback wrapping the same
        // adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(imageAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // With no photos the grid is hidden and the camera image stays as the empty state;
        // otherwise the empty-state image and texts are hidden.
        if (imageAdapter.getItemCount() <= 0)
            recyclerView.setVisibility(View.GONE);
        else {
            cameraIV.setVisibility(View.GONE);
            if (findViewById(R.id.takePhotosText) != null &&
                    findViewById(R.id.takePhotosText) != null) {
                findViewById(R.id.takePhotosText).setVisibility(View.GONE);
                findViewById(R.id.warningAboutPhotos).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Escuchador en caso de realizar la acción click a la imagen del recyclerView
     */

    private View.OnClickListener getClickListener() {
        // Each tap toggles one position: the first tap also opens the action mode, a tapped
        // selected item is deselected, and a new one is added only under the cap of 9.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionMode == null)
                    actionMode = startSupportActionMode(actionModeCallback);

                // The item's tag is a list whose first element is its adapter position.
                Integer selectedPosition = ((List<Integer>) v.getTag()).get(0);
                if (selectedItems.contains(selectedPosition))
                    selectedItems.remove(selectedItems.indexOf(selectedPosition));
                else {
                    if (selectedItems.size() < MAX_NUMBER_OF_SELECTED_PHOTOS)
                        selectedItems.add(selectedPosition);
                    else
                        Toast.makeText(getApplicationContext(), R.string.selected_photos_limit_excedeed, Toast.LENGTH_LONG).show();
                }
                // The "main photo" button is visible only while exactly one photo is selected; for
                // example, selecting positions 2 then 5 hides it again.
                if (selectedItems.size() == 1) {
                    selectedMainItem = selectedItems.get(0);
                    if (mainBtn != null) mainBtn.setVisibility(View.VISIBLE);
                } else if (mainBtn != null) mainBtn.setVisibility(View.INVISIBLE);

                imageAdapter.notifyItemChanged(selectedPosition);
                // Closes the action mode when the last selection is removed, otherwise refreshes
                // its title.
                checkSelectedItemsNumber();
            }
        };
    }

    /**
     * Inicializar componentes de la galeria
     */

    private void initializeComponents() {
        // A vehicle_id extra of 0 means the wizard flow: if the vehicle has no id yet it is
        // published first and saveVehicle starts uploads on success; if it already has an id,
        // uploads may start at once.
        if (getIntent().getLongExtra("vehicle_id", 0) == 0) {
            if (wizardVehicleHandler.getVehicle().getId() == 0)
                wizardVehicleHandler.publishVehicle(saveVehicle());
            else
                isVehiclePublishedPending = true;
        } else {
            // Standalone editing of an existing vehicle: uploads are allowed immediately, status 1
            // marks it published, and the id and photos come from the extras.
            findViewById(R.id.viewMarginBottom).setVisibility(View.GONE);
            isVehiclePublishedPending = true;
            recoveredStatus = getIntent().getIntExtra("status", 0);
            if (recoveredStatus == 1)
                isVehiclePublished = true;
            vehicleId = getIntent().getLongExtra("vehicle_id", 0);
            wizardVehicleHandler.getVehicle().setId(vehicleId);
            wizardVehicleHandler.getVehicle().setPhotos((ArrayList<Photo>) getIntent().<Photo>getParcelableArrayListExtra("uri_photo"));
        }

        // Cases: visible and idle hides the buttons; visible and animating does nothing; hidden
        // shows them, even while a show animation is already running.
        baseFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areButtonsVisible && !isAnimationRunning)
                    hideButtonsAnimated();
                else if (!(isAnimationRunning && areButtonsVisible))
                    showButtonsAnimated();
            }
        });

        // Tapping the empty-state camera image toggles the buttons the same way as the base
        // button.
        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areButtonsVisible && !isAnimationRunning)
                    hideButtonsAnimated();
                else if (!(isAnimationRunning && areButtonsVisible))
                    showButtonsAnimated();
            }
        });

        galleryFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsPusher.trackerSendEvent(baseHandler,
                        getString(R.string.publish_step_3),
                        getString(R.string.button_click),
                        getString(R.string.launch_gallery));

                // A result of 0 starts the picker at once; other results leave the action to
                // onRequestPermissionsResult under the same request code.
                if (verifyStoragePermissions(REQUEST_EXTERNAL_STORAGE_GALLERY) == 0) {
                    onPickPhoto();
                    hideButtonsAnimated();
                }
            }
        });

        cameraFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsPusher.trackerSendEvent(baseHandler,
                        getString(R.string.publish_step_3),
                        getString(R.string.button_click),
                        getString(R.string.launch_camera));

                // Same permission gate as the gallery button, with the camera request code.
                if (verifyStoragePermissions(REQUEST_EXTERNAL_STORAGE_CAMERA) == 0) {
                    onLaunchCamera();
                    hideButtonsAnimated();
                }
            }
        });

        waitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isWaiting stays set, so the upload listener can still navigate later once every
                // photo is uploaded.
                navigationProgress.setVisibility(View.GONE);
                handleButtonAvailability(true);
            }
        });

        btnCancelUploading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so later upload callbacks do not start any navigation.
                isWaiting = false;
                wizardVehicleHandler.deletePendingUploads();
                imageAdapter.notifyDataSetChanged();
                handleButtonAvailability(true);
                navigationProgress.setVisibility(View.GONE);
            }
        });


        // Back leads to WizardStep2Activity and forward to WizardStep4Activity; both directions go
        // through the listeners set below.
        progressPD.setProgress(2, 4, this, WizardStep2Activity.class, WizardStep4Activity.class);
        progressPD.setForwardListener(validatePhotos());
        progressPD.setFinishThisActivity(true);
        progressPD.setBackListener(cancelPendingUploads());
    }

    /**
     * Every branch returns false; moving to step 4 is started by the republish listener through
     * navigateToWizardStep4 once all photos are uploaded.
     */
    private ProgressDot.ListenerValid validatePhotos() {
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler,
                        getString(R.string.publish_step_3),
                        getString(R.string.button_click_next),
                        getString(R.string.go_to_publish_step_4));
                // The count treats every photo with id 0 as not yet uploaded.
                isWaiting = true;
                pendingPhotos = 0;
                for (Photo photo : wizardVehicleHandler.getPhotos())
                    if (photo.getId() == 0) pendingPhotos++;

                // With 5 photos and 2 pending the text ends with "3/5".
                remainingPhotosTV.setText(getString(R.string.remainingPhotosText).concat(" "
                                .concat(String.valueOf(wizardVehicleHandler.getPhotos().size() - pendingPhotos) + "/")
                                .concat(String.valueOf(wizardVehicleHandler.getPhotos().size()))
                        )
                );

                // All uploaded: republish unless a republish is already running, then reorder;
                // republishVehicle's listener sees isWaiting with nothing pending and navigates.
                if (pendingPhotos == 0 && wizardVehicleHandler.getPhotos().size() > 0) {
                    if (!wizardVehicleHandler.isRepublishing)
                        wizardVehicleHandler.republishVehicle(republishVehicle());
                    wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages(false));
                    return false;
                }
                else if (wizardVehicleHandler.getPhotos().size() == 0) {
                    // A vehicle with no photos cannot move forward; the dialog only informs.
                    new AlertDialog.Builder(PhotoGalleryActivity.this, R.style.AlertDialogStyle)
                            .setTitle(getString(R.string.advice))
                            .setMessage(R.string.cant_publish_vehicle_without_photo)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return false;
                } else if (isVehiclePublished && pendingPhotos == 0) {
                    wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages(false));
                    return false;
                }
                else if (isVehiclePublishedPending && pendingPhotos == 0) {
                    if (!wizardVehicleHandler.isRepublishing)
                        wizardVehicleHandler.republishVehicle(republishVehicle());
                }

                // Reached while uploads are pending: the overlay stays up and controls are
                // disabled until the upload listener finishes the job.
                if (!(isVehiclePublished && pendingPhotos == 0)) {
                    navigationProgress.setVisibility(View.VISIBLE);
                    handleButtonAvailability(false);
                }
                return false;
            }
        };
    }

    private void navigateToWizardStep4() {
        Intent intent = new Intent(getApplicationContext(), WizardStep4Activity.class);
        startActivity(intent);
    }

    /**
     * If either wizard button is missing from the current layout, nothing is changed, including
     * the base button and the grid click listener.
     */
    private void handleButtonAvailability(boolean enable) {
        View btnBack = findViewById(R.id.backBT);
        View btnForw = findViewById(R.id.nextBT);

        if (btnBack != null && btnForw != null) {
            btnBack.setEnabled(enable);
            btnBack.setClickable(enable);

            btnForw.setEnabled(enable);
            btnForw.setClickable(enable);

            baseFAB.setEnabled(enable);
            baseFAB.setClickable(enable);

            // Disabling removes the grid's click listener, so no selection can start while
            // waiting.
            if (enable)
                imageAdapter.setClickListener(getClickListener());
            else
                imageAdapter.setClickListener(null);
        }
    }

    /**
     * Back navigation is allowed at once when no server vehicle exists. Otherwise pending uploads
     * are dropped; with photos left, all are marked for deletion and false is returned, and the
     * deletion listener finishes the activity instead.
     */
    private ProgressDot.ListenerValid cancelPendingUploads() {
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                if(!isVehiclePublishedPending) return true;
                wizardVehicleHandler.deletePendingUploads();
                if (wizardVehicleHandler.getPhotos().size() > 0) {
                    deletePhotosOnBack();
                    return false;
                }
                return true;
            }
        };
    }


    /**
     * Mostrar botones animadamente
     */

    private void showButtonsAnimated() {
        setAnimationToShowBaseButton();

        final Animation showAnimationForGallery = getShowAnimationForGallery();
        layoutGallery.startAnimation(showAnimationForGallery);

        final Animation showAnimationForCamera = getShowAnimationForCamera();
        layoutCamera.startAnimation(showAnimationForCamera);
    }

    /**
     * Set animation cuando se muestra el botón base
     */

    private void setAnimationToShowBaseButton() {
        // Clears any earlier view animation on the base button before the property rotation to 45
        // degrees starts.
        baseFAB.clearAnimation();
        rotateAnimationExpanded();

        // API 23 and above need the theme-aware getColorStateList overload; older levels use the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= 23) {
            baseFAB.setBackgroundTintList(
                    getResources().getColorStateList(R.color.gray_99, getTheme()));
        }
        else{
            baseFAB.setBackgroundTintList(
                    getResources().getColorStateList(R.color.gray_99));
        }
    }

    /**
     * @return Animación del botón de cámara cuando aparece
     */

    private Animation getShowAnimationForCamera() {
        // Starts displaced downward by the measured offset and ends at the layout position;
        // fillAfter keeps the end state.
        final Animation anim = new TranslateAnimation(0, 0,
                getHeightToCameraTransition(), 0);
        anim.setDuration(300);
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Both layouts must be visible when the slide starts or nothing would be seen; the
                // transparent backdrop appears with them.
                layoutCamera.setVisibility(View.VISIBLE);
                layoutGallery.setVisibility(View.VISIBLE);
                isAnimationRunning = true;

                findViewById(R.id.viewTransparent).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                areButtonsVisible = true;
                isAnimationRunning = false;
                // Once incremented, later height calls return the cached offsets instead of
                // measuring again.
                iterationNumber++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }

    /**
     * @return Animación del botón de galeria cuando aparece
     */

    private Animation getShowAnimationForGallery() {
        // No listener here: the camera animation runs with the same 300 ms length and updates the
        // shared state for both.
        final Animation anim = new TranslateAnimation(0, 0,
                getHeightToGalleryTransition(), 0);
        anim.setDuration(300);
        anim.setFillAfter(true);

        return anim;
    }

    /**
     * Esconder botones animadamente
     */

    private void hideButtonsAnimated() {
        // Runs the reverse of showButtonsAnimated: the base button turns back and both layouts
        // slide down and fade, 500 ms each.
        setAnimationToHideBaseButton();

        final AnimationSet animationSetForCamera = getAnimationSetForCamera();

        final AnimationSet animationSetForGallery = getAnimationSetForGallery();

        startAnimationForTransparentView();


        layoutGallery.startAnimation(animationSetForGallery);
        layoutCamera.startAnimation(animationSetForCamera);
    }

    /**
     * Fades the backdrop from opaque to clear over 500 ms and marks it gone in the same call.
     */
    private void startAnimationForTransparentView() {
        View transparentView = findViewById(R.id.viewTransparent);
        final Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        transparentView.startAnimation(alpha);
        transparentView.setVisibility(View.GONE);
    }

    /**
     * Set animation cuando se oculta el botón base
     */

    private void setAnimationToHideBaseButton() {
        // Rotates the base button back from 45 to 0 degrees and tints it red.
        rotateAnimationCollapsed();

        if(Build.VERSION.SDK_INT >= 23){
            baseFAB.setBackgroundTintList(
                    getResources().getColorStateList(R.color.red_e6, getTheme()));
        }
        else {
            baseFAB.setBackgroundTintList(
                    getResources().getColorStateList(R.color.red_e6));
        }
    }

    /**
     * @return Animación del botón de cámara cuando desaparece
     */
    private AnimationSet getAnimationSetForCamera() {

        // true makes the translation and the fade in the set share one interpolator.
        final AnimationSet shrinking_anim_set = new AnimationSet(true);

        Animation animation1 = new TranslateAnimation(0, 0, 0,
                getHeightToCameraTransition());
        animation1.setDuration(500);
        animation1.setFillAfter(true);
        // The listener attached to the translation marks the animation as running at start and, at
        // the end, hides both layouts and records them as hidden.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutCamera.setVisibility(View.GONE);
                layoutGallery.setVisibility(View.GONE);
                areButtonsVisible = false;
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shrinking_anim_set.addAnimation(animation1);

        final Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        shrinking_anim_set.addAnimation(alpha);

        return shrinking_anim_set;
    }

    /**
     * @return Animación del botón de galeria cuando desaparece
     */
    private AnimationSet getAnimationSetForGallery() {
        final AnimationSet shrinking_anim_set = new AnimationSet(true);

        Animation animation2 = new TranslateAnimation(0, 0, 0,
                getHeightToGalleryTransition());
        animation2.setDuration(500);
        animation2.setFillAfter(true);

        shrinking_anim_set.addAnimation(animation2);

        final Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        shrinking_anim_set.addAnimation(alpha);

        return shrinking_anim_set;
    }


    /**
     * @return altura requerida para la galería en la transicion
     */

    private int getHeightToGalleryTransition() {
        int[] layoutPositionC = new int[2];
        LinearLayout layoutButtonsActivity = findViewById(R.id.buttonsLayout);
        layoutButtonsActivity.getLocationInWindow(layoutPositionC);

        int heightFAB = 0;
        int[] heightFABC = new int[2];
        baseFAB.getLocationInWindow(heightFABC);
        heightFAB = heightFABC[1];

        if ((iterationNumber == 0)) {
            initialGalleryHeight = heightFAB - baseFAB.getHeight() - layoutPositionC[1]
                    + galleryFAB.getHeight() / 2;
            return heightFAB - baseFAB.getHeight() - layoutPositionC[1] +
                    galleryFAB.getHeight() / 2;
        } else
            return initialGalleryHeight;
    }

    /**
     * @return altura requerida para la camara en la transicion
     */

    private int getHeightToCameraTransition() {
        int[] layoutPosition = new int[2];
        LinearLayout layoutCameraActivity = findViewById(R.id.layoutCamera);
        layoutCameraActivity.getLocationInWindow(layoutPosition);

        int heightFAB2 = 0;
        int[] heightFABC2 = new int[2];
        baseFAB.getLocationInWindow(heightFABC2);
        heightFAB2 = heightFABC2[1];

        if ((iterationNumber == 0)) {
            initialCameraHeight = heightFAB2 - baseFAB.getHeight() - layoutPosition[1]
                    + cameraFAB.getHeight() / 2;
            return heightFAB2 - baseFAB.getHeight() - layoutPosition[1] +
                    cameraFAB.getHeight() / 2;
        } else
            return initialCameraHeight;
    }

    /**
     * Iniciar la rotación del botón base para el modo expandido
     */

    public void rotateAnimationExpanded() {
        // Property animation of the view's rotation from 0 to 45 degrees over 300 ms; the listener
        // only forwards to the adapter's defaults.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(baseFAB, "rotation", 0f, 45f);
        rotationAnimator.setDuration(300).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        rotationAnimator.start();
    }

    /**
     * Iniciar la rotación del botón base para el modo contraido
     */
    public void rotateAnimationCollapsed() {
        // Reverse rotation, 45 back to 0 degrees, same duration.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(baseFAB, "rotation", 45f, 0f);
        rotationAnimator.setDuration(300).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        rotationAnimator.start();
    }

    /**
     * Ir a la galería
     */

    public void onPickPhoto() {
        // The picker's answer comes back in onActivityResult under SELECT_MULTIPLE_PHOTOS.
        Intent intent = new Intent(this, CustomPhotoGalleryActivity.class);
        startActivityForResult(intent, SELECT_MULTIPLE_PHOTOS);
    }

    /**
     * Ir a la cámara
     */

    public void onLaunchCamera() {

        takenPhotoName = "" +  new Date().getTime();
        // Create a File reference for future access
        File photoFile = createImageFile(takenPhotoName);
        // Stored before launching so onActivityResult can add the photo by path, and saved across
        // recreation.
        mCurrentPhotoPath = photoFile.getAbsolutePath();

        // Create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app needs write access to store the shot in the content URI and read access
        // to it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Built by an inherited helper from the file just created.
        Uri fileProvider = getPhotoFileUri(photoFile);

        // Iterate over all receiving apps and grant permission to each of them.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            // Grants go to every app able to handle the capture intent, since the flags on the
            // intent reach only the app that is started.
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileProvider, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

        // Only start the intent when some app can handle it.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /**
     * Resultado de la solicitud de permisos
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked; an empty array, as when the request is
        // cancelled, counts as denied. The buttons are hidden in every case.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_CAMERA: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLaunchCamera();
                } else {
                    retryGrantPermissions(requestCode);
                }

                hideButtonsAnimated();
                return;
            }

            case REQUEST_EXTERNAL_STORAGE_GALLERY:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPickPhoto();
                } else {
                    retryGrantPermissions(requestCode);
                }

                hideButtonsAnimated();
                return;
        }
    }

    /**
     * Shows an indefinite snackbar whose Retry repeats the permission request with the same code,
     * so a later grant resumes the same action.
     */
    private void retryGrantPermissions(final int requestCode) {

        final Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.permission_denied_message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyStoragePermissions(requestCode);
                    }
                })
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        snackBarVisible = false;
                        super.onDismissed(snackbar, event);
                    }
                });
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(2);
        snackbar.show();

    }

    /**
     * Button of the contextual bar that sets the main photo; null until the action mode opens,
     * hence the null checks in the click listener.
     */
    private ImageView mainBtn;

    /**
     * Obtener la posición de las imágenes seleccionadas y borrarlas
     */

    private void deleteSelectedItems() {

        // Works on a copy of the selection; the action-mode teardown clears selectedItems.
        ArrayList<Integer> selectedItemsProv = new ArrayList<>();

        for (Integer i : selectedItems)
            selectedItemsProv.add(i);

        // At least one photo must remain: with 4 photos and all 4 selected, a toast is shown,
        // nothing is removed and the action mode stays open.
        if (selectedItems.size() == wizardVehicleHandler.getPhotos().size()) {
            Toast.makeText(getApplicationContext(), R.string.required_images_number, Toast.LENGTH_LONG).show();
            return;
        }

        // Descending order keeps lower positions valid while removing: for selection [1, 3],
        // position 3 goes first, so position 1 still points at the same photo.
        Collections.sort(selectedItemsProv, Collections.<Integer>reverseOrder());

        deletedElements = new TreeMap<>();

        // i is a primitive int, so remove(i) removes by position, not by value.
        for (int i : selectedItemsProv) {
            // Photos already on the server are marked ASK_DELETING and a server deletion is
            // requested; photos still at id 0 are only dropped locally.
            if (wizardVehicleHandler.getPhotos().get(i).getId() != 0) {
                wizardVehicleHandler.getPhotos().get(i).setState(Photo.ASK_DELETING);
                wizardVehicleHandler.deletePhotos(reOrderAndDeleteImages(false));
            }
            deletedElements.put(i, wizardVehicleHandler.getPhotos().get(i));
            wizardVehicleHandler.getPhotos().remove(i);
            imageAdapter.notifyItemRemoved(i);
        }

        // Rebinds every remaining item, since the positions after each removal shifted.
        imageAdapter.notifyItemRangeChanged(0, wizardVehicleHandler.getPhotos().size());
        refreshGalleryBackground();

        actionMode.finish();
    }

    /**
     * Valida la cantidad de imágenes seleccionadas
     */

    private void checkSelectedItemsNumber() {
        int selectedItemsNumber = selectedItems.size();

        if (selectedItemsNumber == 0)
            actionMode.finish();
        else {
            if (CABTitle != null) {
                CABTitle.setText(String.valueOf(selectedItemsNumber) + " " +
                        (selectedItemsNumber == 1 ? getResources().getString(R.string.selected) : getResources().getString(R.string.selected_plural)));
            }
            actionMode.invalidate();
        }
    }

    /**
     * Drives the selection mode: it swaps the action bar for a custom view with main-photo and
     * delete buttons, and restores everything when selection ends.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The regular action bar is hidden while the contextual bar is shown and brought back
            // in onDestroyActionMode.
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
            mode.getMenuInflater().inflate(R.menu.contextual_gallery_menu, menu);
            View customActionBar = LayoutInflater.from(getApplicationContext()).inflate(R.layout.contextual_photo_gallery_selected_item_menu, null);
            mode.setCustomView(customActionBar);
            mainBtn = (ImageView) mode.getCustomView().findViewById(R.id.mainBtn);
            mainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler,
                            getString(R.string.publish_step_3),
                            getString(R.string.toolbar_button_click),
                            getString(R.string.set_main_picture));
                    // Uses the position recorded when exactly one item was selected.
                    changeMainItem();
                    mode.finish();
                }
            });
            View deleteBtn = mode.getCustomView().findViewById(R.id.deleteBtn);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler,
                            getString(R.string.publish_step_3),
                            getString(R.string.toolbar_button_click),
                            getString(R.string.delete_selected_pictures));
                    deleteSelectedItems();
                    mode.finish();
                }
            });
            CABTitle = (TextView) customActionBar.findViewById(R.id.selectedItemsTV);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false reports that the menu was left unchanged on invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Items from contextual_gallery_menu are consumed without any action; the work happens
            // in the custom view's buttons.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The action bar returns 350 ms later with show/hide animation enabled.
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setShowHideAnimationEnabled(true);
                        getSupportActionBar().show();
                    }
                }
            }, 350);
            // Resetting actionMode lets the next tap start a new selection mode; the grid is
            // redrawn 300 ms later against the now empty selection.
            actionMode = null;
            selectedItems.clear();
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                }
            }, 300);
        }
    }

    /**
     * Resultado después de la selección de una imágen sea de la galeria o camara
     *
     * @param requestCode Código de la petición (Seleccionar una imágen múltiple o tomar imágen en
     *                    la camara)
     * @param resultCode Código de retorno
     * @param data Datos
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set so the onResume that follows this result does not mark the vehicle as published.
        isOnCreate = true;
        if (requestCode == TAKE_PHOTO) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK && takenPhotoName != null) {
                // New photos get id 0, so they count as pending until their upload succeeds.
                wizardVehicleHandler.getPhotos().add(new Photo(0L, mCurrentPhotoPath));
                // The new photo is the last item, so the insertion is reported at size − 1.
                imageAdapter.notifyItemRangeInserted(wizardVehicleHandler.getPhotos().size() - 1, 1);
                uploadPhotos();
                refreshGalleryBackground();
            } else { // Result was a failure
                // Also reached when the camera was cancelled, since any result other than
                // RESULT_OK is treated as a failure.
                Toast.makeText(this, R.string.error_taking_photo, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_MULTIPLE_PHOTOS) {
            if (resultCode == RESULT_OK && data != null) {

                if (data.getStringArrayListExtra("selected_images") != null) {
                    // Multiple selection: paths are appended, e.g. with 3 photos and 2 picked, the
                    // insertion is reported at 3 with a count of 2.
                    int lastSize = wizardVehicleHandler.getPhotos().size();
                    for (String photoPath : data.getStringArrayListExtra("selected_images")) {
                        wizardVehicleHandler.getPhotos().add(new Photo(0L, photoPath));
                    }
                    imageAdapter.notifyItemRangeInserted(lastSize, wizardVehicleHandler.getPhotos().size() - lastSize);
                    uploadPhotos();
                } else {
                    // Single selection: accepted only when the URI extra exists and its text does
                    // not contain "null"; the photo itself is added from the PHOTO_PATH extra.
                    if (data.getParcelableExtra("uri_photo") != null &&
                            !data.getParcelableExtra("uri_photo").toString().contains("null")) {
                        Uri selectedImage = data.getParcelableExtra("uri_photo");
                        String photoPath = data.getStringExtra(Constants.PHOTO_PATH);
                        wizardVehicleHandler.getPhotos().add(new Photo(0L, photoPath));

                        imageAdapter.notifyItemRangeInserted(wizardVehicleHandler.getPhotos().size() - 1, 1);
                        uploadPhotos();
                    } else
                        Toast.makeText(this, R.string.error_taking_photo, Toast.LENGTH_SHORT).show();
                }
                refreshGalleryBackground();
            }
        }
    }

    /**
     * Switches from the empty state to the grid when the list has photos; nothing is changed when
     * the list is empty.
     */
    private void refreshGalleryBackground(){
        if (wizardVehicleHandler.getPhotos().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            cameraIV.setVisibility(View.GONE);
            if (findViewById(R.id.takePhotosText) != null &&
                    findViewById(R.id.takePhotosText) != null) {
                findViewById(R.id.takePhotosText).setVisibility(View.GONE);
                findViewById(R.id.warningAboutPhotos).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cambiar imágen principal
     */
    private void changeMainItem() {
        // Moves the chosen photo to the front: [A, B, C, D] with position 2 becomes [C, A, B, D].
        // Every position is rebound afterwards, since all items before it shifted by one.
        Photo mainItem = wizardVehicleHandler.getPhotos().get(selectedMainItem);
        wizardVehicleHandler.getPhotos().remove(selectedMainItem);
        wizardVehicleHandler.getPhotos().add(0, mainItem);
        imageAdapter.notifyItemMoved(selectedMainItem, 0);
        imageAdapter.notifyItemRangeChanged(0, wizardVehicleHandler.getPhotos().size());
    }

    /**
     * Escuchador de la respuesta de subida de cada imágen
     */

    private HandlerCallback.photoListener uploadImages() {
        // Called once per upload result: status 1 is success and anything else schedules a new
        // upload pass after 5 seconds.
        return new HandlerCallback.photoListener() {
            @Override
            public void onResponse(int status, Photo photo) {

                if (status == 1) {
                    // -1 when the photo left the list during the upload, in which case there is no
                    // cell to redraw.
                    int index = wizardVehicleHandler.getPhotos().indexOf(photo);
                    if (index > -1) {
                        imageAdapter.notifyItemChanged(index);
                    }

                    pendingPhotos = 0;
                    for (Photo iPhoto : wizardVehicleHandler.getPhotos())
                        if (iPhoto.getId() == 0) pendingPhotos++;

                    remainingPhotosTV.setText(getString(R.string.remainingPhotosText).concat(" "
                                                      .concat(String.valueOf(wizardVehicleHandler.getPhotos().size() - pendingPhotos) + "/")
                                                      .concat(String.valueOf(wizardVehicleHandler.getPhotos().size()))
                                             )
                    );

                    // A forward wait is completed by reordering and then republishing, and
                    // republishVehicle's listener navigates; a back wait only republishes and that
                    // listener returns the data.
                    if (isWaiting && pendingPhotos == 0 && !isWaitingBack) {
                        wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages(false));
                        if (!wizardVehicleHandler.isRepublishing)
                            wizardVehicleHandler.republishVehicle(republishVehicle());
                    } else if (isWaitingBack && pendingPhotos == 0 && !wizardVehicleHandler.isRepublishing)
                        wizardVehicleHandler.republishVehicle(republishVehicle());

                } else
                    // A failed upload is tried again after a pause, not at once, so that a server
                    // error or a lost connection does not keep the network busy.
                    remainingPhotosTV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadPhotos();
                        }
                    }, 5000);
            }
        };
    }

    /**
     * Finalizar y enviar datos
     */

    private void finishAndSendData() {

        // Photos are returned only when the first one has a server id, together with the status;
        // otherwise an empty list goes back. Both cases report RESULT_OK.
        Intent intent = new Intent();

        if (wizardVehicleHandler.getPhotos() != null && wizardVehicleHandler.getPhotos().size() > 0 && wizardVehicleHandler.getPhotos().get(0).getId() != 0) {
            intent.putParcelableArrayListExtra("new_profile_image", (ArrayList<Photo>) wizardVehicleHandler.getPhotos());
            intent.putExtra("status", recoveredStatus);
        } else
            intent.putParcelableArrayListExtra("new_profile_image", new ArrayList<Photo>());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * With finishAfter true, the activity finishes when an operation reports status 1 while the
     * handler holds one photo; with false the listener does nothing.
     */
    private HandlerCallback.listener reOrderAndDeleteImages(final boolean finishAfter) {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int status) {

                if (status == 1 && finishAfter)
                    if (wizardVehicleHandler.getPhotosSize() == 1) {
                        finish();
                    }
            }
        };
    }

    private HandlerCallback.listener saveVehicle() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int status) {

                // Status 1: the vehicle now exists on the server, so uploads are allowed and every
                // photo added so far starts uploading.
                if (status == 1) {

                    isVehiclePublishedPending = true;
                    uploadPhotos();

                } else if (status == 3) {
                    // Status 3 ends the wizard: after the dialog the task is cleared and restarted
                    // at SelectOldOrNewCatalogActivity.
                    new AlertDialog.Builder(PhotoGalleryActivity.this, R.style.AlertDialogStyle)
                            .setTitle(getString(R.string.advice))
                            .setMessage(getString(R.string.cant_publish_message))
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getApplicationContext(), SelectOldOrNewCatalogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                } else {
                    retryPublishVehicle();
                }
            }
        };
    }

    private HandlerCallback.listener republishVehicle() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int status) {
                // On success the vehicle counts as published; a forward wait with nothing pending
                // goes to step 4, and standalone mode with nothing pending returns the result.
                if (status == 1) {
                    isVehiclePublished = true;
                    recoveredStatus = 1;
                    if (isWaiting && pendingPhotos == 0 && !isWaitingBack) {
                        wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages(false));
                        isWaiting = false;
                        navigateToWizardStep4();
                    } else if (pendingPhotos == 0 && isComingFromCompleteActivity()) {
                        finishAndSendData();
                    }
                } else {
                    retryRePublishVehicle();
                }
            }
        };
    }

    /**
     * Subir las imagenes tomadas o seleccionadas desde la galería al servidor
     */

    public void uploadPhotos() {
        // Does nothing until the vehicle has a server id; saveVehicle calls it again once that id
        // exists.
        if (isVehiclePublishedPending) {

            // Each upload reports to a fresh uploadImages listener, and deletions are run with a
            // listener that never finishes the activity.
            wizardVehicleHandler.uploadPhotos(uploadImages());
            wizardVehicleHandler.deletePhotos(reOrderAndDeleteImages(false));
        }
    }

    @Override
    protected void onStop() {
        // Saves the photo order when leaving the screen, provided every photo is uploaded; the
        // returned flag is ignored.
        checkUploadedPhotosToReorder();
        super.onStop();
    }

    private boolean checkUploadedPhotosToReorder() {
        // Any photo with id 0 blocks the reorder; an empty list counts as ready but is never
        // reordered.
        boolean isReadyToReorder = true;
        for (Photo photo : wizardVehicleHandler.getPhotos()) {
            if (photo.getId() == 0)
                isReadyToReorder = false;
        }

        if (isReadyToReorder && wizardVehicleHandler.getPhotos().size() > 0)
            wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages(false));

        return isReadyToReorder;
    }

    @Override
    public void onBackPressed() {
        // Standalone mode returns its result; the wizard delegates to the progress control's back
        // action.
        if (isComingFromCompleteActivity()) {
            finalizeActivityWithResult();
        } else
            progressPD.backAction();
    }

    /**
     * Only one snackbar at a time: Retry publishes again with a fresh saveVehicle listener, and
     * dismissal clears the flag.
     */
    private void retryPublishVehicle() {
        if (!snackBarVisible) {
            snackBarVisible = true;
            Snackbar
                    .make(coordinatorLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            wizardVehicleHandler.publishVehicle(saveVehicle());
                        }
                    })
                    .setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            snackBarVisible = false;
                            super.onDismissed(snackbar, event);
                        }
                    })
                    .show();
        }
    }

    /**
     * Same pattern for republishing; Retry is skipped while a republish is already running.
     */
    private void retryRePublishVehicle() {
        if (!snackBarVisible) {
            snackBarVisible = true;
            Snackbar
                    .make(coordinatorLayout, R.string.republish_error, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!wizardVehicleHandler.isRepublishing)
                                wizardVehicleHandler.republishVehicle(republishVehicle());
                        }
                    })
                    .setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            snackBarVisible = false;
                            super.onDismissed(snackbar, event);
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts only in standalone mode; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            if (isComingFromCompleteActivity())
                finalizeActivityWithResult();
        }
        return true;
    }


    /**
     * Three cases: all photos uploaded leads to a republish, whose listener returns the data; no
     * photos returns an empty result at once; pending uploads set both wait flags and show the
     * overlay until the upload listener republishes.
     */
    private void finalizeActivityWithResult() {
        pendingPhotos = 0;
        for (Photo photo : wizardVehicleHandler.getPhotos())
            if (photo.getId() == 0) pendingPhotos++;

        if (wizardVehicleHandler.getPhotos().size() > 0 && pendingPhotos == 0) {
            if (!wizardVehicleHandler.isRepublishing)
                wizardVehicleHandler.republishVehicle(republishVehicle());
        }
        else if(wizardVehicleHandler.getPhotos().size() == 0)
            finishAndSendData();
        else {
            isWaiting = true;
            isWaitingBack = true;
            if(recoveredStatus == 1 && pendingPhotos == 0)
                finishAndSendData();
            remainingPhotosTV.setText(getString(R.string.remainingPhotosText).concat(" "
                            .concat(String.valueOf(wizardVehicleHandler.getPhotos().size() - pendingPhotos) + "/")
                            .concat(String.valueOf(wizardVehicleHandler.getPhotos().size()))
                    )
            );
            if (isVehiclePublished && pendingPhotos == 0)
                return;
            else {
                navigationProgress.setVisibility(View.VISIBLE);
                handleButtonAvailability(false);
            }
        }
    }

    /**
     * Método que se ejecuta al volver desde otra Activity en esta actividad
     */

    @Override
    protected void onResume() {
        // Any resume not directly following onCreate or onActivityResult marks the vehicle as
        // published.
        if (!isOnCreate)
            isVehiclePublished = true;
        isOnCreate = false;
        super.onResume();
    }

    private void deletePhotosOnBack() {
        // Every photo is marked ASK_DELETING, and a deletion is requested once per photo, each
        // with a listener that may finish the activity.
        for (Photo photo : wizardVehicleHandler.getPhotos()) {
            photo.setState(Photo.ASK_DELETING);
            wizardVehicleHandler.deletePhotos(reOrderAndDeleteImages(true));
        }
    }

    /**
     * Drag starts reported by the adapter trigger nothing here; mItemTouchHelper.startDrag is
     * never called from this class.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }
}
