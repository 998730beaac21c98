/*
 * Lets the logged-in user view and edit their profile. On creation it fetches the user record for
 * the id kept in shared preferences, fills the form and gender spinner from it, and separately
 * loads a list of states with cities into the place autocomplete. Text watchers validate fields as
 * they change, and the save button re-checks them before sending a PUT with the form as a JSON
 * body; on success the contact fields are stored in shared preferences and the screen closes. A
 * photo can be taken with the camera or picked as a document, then decoded, shown as a thumbnail
 * and uploaded. The `user` field is shared state: it stays null until the download returns, and
 * the city, toolbar-title and save code all read it.
 */
package com.daltelin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.enums.ImagePathEnum;
import com.daltelin.model.UserDTO;
import com.daltelin.util.DatePicker;
import com.daltelin.util.DownloadImageUriTask;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.InputValidator;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.MultipartRequest;
import com.daltelin.util.RotateImageUtil;
import com.daltelin.util.UriHandler;
import com.daltelin.util.Util;
import com.daltelin.wizard.adapters.ContainerAutoCompleteAdapter;
import com.daltelin.wizard.adapters.ContainerAutoCompleteTextView;
import com.daltelin.wizard.models.GenericObjectModelWithName;
import com.daltelin.wizard.services.UriService;
import com.daltelin.wizard.services.VehicleService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the `title` and `baseHandler` members used in onCreate and for the
 * analytics calls.
 */
public class EditUserActivity extends BaseActivity {

    /**
     * Null until downloadUser's response is parsed. City selection writes cityId and cityName into
     * it, and saveUser reads cityId back from it, so the object doubles as the holder of the
     * chosen city.
     */
    private UserDTO user;

    /**
     * Read once in onCreate from shared preferences and appended to both the retrieve and edit
     * URLs.
     */
    private Long loggedInUserId;

    @BindView(R.id.generoSpinner)
    protected Spinner comboGenero;

    @BindView(R.id.nombreTIL)
    protected TextInputLayout nombreTIL;
    @BindView(R.id.nombreET)
    protected EditText nombreET;

    @BindView(R.id.apellidoTIL)
    protected TextInputLayout apellidoTIL;
    @BindView(R.id.apellidoET)
    protected EditText apellidoET;

    @BindView(R.id.celularTIL)
    protected TextInputLayout celularTIL;
    @BindView(R.id.celularET)
    protected EditText celularET;

    @BindView(R.id.correoContactoTIL)
    protected TextInputLayout correoContactoTIL;
    @BindView(R.id.correoContactoET)
    protected EditText correoContactoET;

    @BindView(R.id.fechaNacimientoTIL)
    protected TextInputLayout fechaNacimientoTIL;
    @BindView(R.id.fechaNacimientoET)
    protected EditText fechaNacimientoET;

    @BindView(R.id.casaTIL)
    protected TextInputLayout casaTIL;
    @BindView(R.id.casaET)
    protected EditText casaET;

    @BindView(R.id.mainappbar)
    protected AppBarLayout mainBL;

    @BindView(R.id.loginTV)
    protected TextView loginTV;

    @BindView(R.id.dateTV)
    protected TextView createdAtTV;

    @BindView(R.id.suscribirseBoletin)
    protected SwitchCompat suscripcionSwitch;

    @BindView(R.id.progress_bar)
    protected ProgressBar barraProgreso;

    @BindView(R.id.contentPanel)
    protected RelativeLayout contentPanel;

    @BindView(R.id.placeACTV)
    ContainerAutoCompleteTextView placeACTV;

    @BindView(R.id.placePB)
    ProgressBar placePB;

    @BindView(R.id.collapsing)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Set only by the spinner listener attached in initializeGenre. saveUser sends "m" when it
     * equals "Masculino" and "f" for any other value, so it must be non-null before save runs.
     */
    private String generoSeleccionado;

    /**
     * Cutoff for the birth date: one day after the date exactly 18 years before today, computed
     * once in setComponentsActions and shared by the date watcher and the save check.
     */
    private Date maxAllowedDate;

    /**
     * Bitmap that uploadImage sends; while it is null no upload happens.
     */
    protected Bitmap capturedImage;

    /**
     * Set from the user record in loadUserToScreen and by the switch listener, then sent as "1" or
     * "0" by saveUser.
     */
    private boolean estaSuscrito;

    /**
     * False on each new instance and set true only when the city list arrives, so
     * setComponentsActions starts the city download once per onCreate.
     */
    private boolean isDownloaCitys;

    /**
     * Not assigned before the adapter is built, so the adapter starts from this field's null value
     * and gets the real list later through setDataList.
     */
    private ArrayList<GenericObjectModelWithName> placeList;

    private ContainerAutoCompleteAdapter placeAutoCompleteAdapter;

    private UriService uriService;

    private VehicleService vehicleService;

    /**
     * Rewritten on every app-bar offset change with the expanded height still visible.
     */
    private int expandedToolbarSize;

    @BindView(R.id.editUserFAB)
    protected FloatingActionButton editUserFAB;

    @BindView(R.id.headerIconIV)
    protected ImageView takePhotoButton;

    @BindView(R.id.selectorFechaIV)
    protected RelativeLayout datePicker;

    @BindView(R.id.fotoMiniatura)
    protected SimpleDraweeView thumbnailPhoto;

    /**
     * Path of the file the camera is told to write to. createImageFile sets it,
     * onSaveInstanceState keeps it, and galleryAddPic, setPic and getBitmapFromPhoto read it after
     * the result returns.
     */
    String mCurrentPhotoPath;
    /**
     * Request code for the image chooser; onActivityResult reacts only to this code with
     * RESULT_OK.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together by verifyStoragePermissions.
     */
    private static String[] PERMISSIONS_STORAGE = {

            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Saves the photo path because the activity can be recreated while the camera app is in front;
     * onCreate restores it before onActivityResult needs it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        GoogleAnalyticsPusher.trackerSendEvent(baseHandler ,"UsuarioEditarPerfil", "Activity Loaded", "Carga edición de usuario");

        this.title = "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        // Must follow setContentView: until bind runs every @BindView field is null, and
        // everything below touches those views.
        ButterKnife.bind(this);

        // Must be set before downloadUser, which builds its URL from this id.
        loggedInUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("current_photo_path");
        }

        // The download is asynchronous, so setComponentsActions runs while `user` is still null
        // and every listener it installs has to cope with that.
        downloadUser();

        setComponentsActions();
        setAppBarOffset();
    }

    /**
     * Creates the services, starts the city download, wires the autocomplete adapter, validators
     * and click listeners, and ends by showing the form.
     */
    private void setComponentsActions(){

        vehicleService = new VehicleService();
        uriService = new UriService();

        // The progress bar shown here is hidden by the listener from getCityWithState, whether or
        // not a list arrived.
        if(!isDownloaCitys) {
            this.placePB.setVisibility(View.VISIBLE);
            vehicleService.getStateWithCity(getCityWithState(), uriService, getApplicationContext());
        }

        placeAutoCompleteAdapter = new ContainerAutoCompleteAdapter(getApplicationContext(), R.layout.activity_edit_user, R.layout.row_basic_autocomplete, placeList);
        placeAutoCompleteAdapter.setFailFindExtraText(getString(R.string.city));
        placeAutoCompleteAdapter.setFailFindArticle("la");
        placeAutoCompleteAdapter.setMailToSugestion(false);

        placeACTV.setAdapter(placeAutoCompleteAdapter);
        placeACTV.setWrapSelectedText(false);

        // Each watcher runs its validator on every change; the overloads taking a TextInputLayout
        // also receive the layout that wraps the field.
        nombreET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateInput(EditUserActivity.this, nombreTIL, nombreET, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        apellidoET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateInput(EditUserActivity.this, apellidoTIL, apellidoET, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        correoContactoET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateEmail(EditUserActivity.this, correoContactoTIL, correoContactoET);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        celularET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone field passes 10 where the name fields pass null; the save check passes
                // the same value.
                InputValidator.validateInput(EditUserActivity.this, celularTIL, celularET, 10);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Subtracting 18 years and then adding one day gives the cutoff; a birth date later than
        // it counts as under age.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        calendar.add(Calendar.DATE, 1);
        maxAllowedDate = calendar.getTime();

        fechaNacimientoET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Validation runs in afterTextChanged, so text written by the date picker as well as
            // typed text gets checked.
            @Override
            public void afterTextChanged(Editable s) {
                InputValidator.validateDate(EditUserActivity.this, fechaNacimientoTIL, fechaNacimientoET, maxAllowedDate, getString(R.string.min_age_allowed));
            }
        });

        editUserFAB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-runs every check on click because the watchers only fire on edits, and
                // prefilled fields the user never touched would otherwise go unchecked. The OR
                // chain stops at the first failure. The house number and city are not part of this
                // check.
                if (!InputValidator.validateInput(EditUserActivity.this, nombreET, null)
                        || !InputValidator.validateInput(EditUserActivity.this, apellidoET, null)
                        || !InputValidator.validateInput(EditUserActivity.this, celularET, 10)
                        || !InputValidator.validateEmail(EditUserActivity.this, correoContactoET)
                        || InputValidator.isAfterMaxAllowedDate(fechaNacimientoET.getText().toString(), maxAllowedDate)
                        ) {

                    Toast.makeText(getApplicationContext(), "Llene todos los campos correctamente", Toast.LENGTH_LONG).show();

                } else {

                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioEditarPerfil", "Button - Click", "Editar usuario");

                    // Hides the form while the request runs; every saveUser outcome other than
                    // success shows it again.
                    contentPanel.setVisibility(View.GONE);
                    barraProgreso.setVisibility(View.VISIBLE);

                    saveUser();
                }
            }
        });

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        thumbnailPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        fechaNacimientoET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // Also fires when loadUserToScreen calls setChecked with a changed value, keeping the flag
        // and tint in step.
        suscripcionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    estaSuscrito = true;
                } else {
                    estaSuscrito = false;
                }
                switchColor(isChecked);
            }
        });

        // When the field loses focus its text is reset to the user's stored city name, so free
        // text that was never picked from the list does not stay. If cityId and cityName are both
        // set, the text is rewritten only when it differs, for example "Quito" typed over
        // "Pichincha - Quito". Otherwise it is set to whatever cityName holds. Nothing changes
        // while `user` is null.
        placeACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String desiredText = null;
                if (hasFocus == false) {
                    if (user != null && user.getCityId() != null && user.getCityName() != null) {
                        desiredText = user.getCityName();
                    }
                    if (desiredText != null) {
                        if (!placeACTV.getText().toString().trim().equals(user.getCityName())) {
                            if (user != null) {
                                placeACTV.setText(user.getCityName());
                            }
                        }
                    } else {
                        if (user != null) {
                            placeACTV.setText(user.getCityName());
                        }
                    }
                }
            }
        });

        // Entries whose id is -1 are ignored. For the others, the first child's id becomes the
        // city id and the name is stored as "State - City", which is the text the focus listener
        // later restores.
        placeACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GenericObjectModelWithName genericObjectModelWithName = (GenericObjectModelWithName) parent.getItemAtPosition(position);

                if (genericObjectModelWithName.getId().equals(-1L)) {
                    return;
                }
                user.setCityId(genericObjectModelWithName.getChildList().get(0).getId());
                user.setCityName(genericObjectModelWithName.getName() + " - " + genericObjectModelWithName.getChildList().get(0).getName());

                // Moving focus to the name field and hiding the keyboard also triggers the
                // focus-loss handler above, which now compares against the city name stored just
                // before.
                nombreET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nombreET.getWindowToken(), 0);

            }
        });

        // Shown here as the form's initial state; saving hides it again.
        contentPanel.setVisibility(View.VISIBLE);
        barraProgreso.setVisibility(View.INVISIBLE);

    }

    /**
     * Fills the spinner from the genero_items resource and preselects the label returned by
     * getCompareValue. ArrayAdapter.getPosition gives -1 when the label is missing from the array.
     * getCompareValue always returns one of two labels, so a selection is always made.
     */
    private void initializeGenre (String genre) {

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.genero_items, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String tmpGenre = getCompareValue(genre);

        comboGenero.setAdapter(adapter);
        if(!tmpGenre.equals(null)){
            int spinnerPosition = adapter.getPosition(tmpGenre);
            comboGenero.setSelection(spinnerPosition);
        }
        comboGenero.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                generoSeleccionado = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Maps "m" to "Masculino" and anything else, null included, to "Femenino". saveUser applies
     * the reverse mapping.
     */
    private String getCompareValue (String gender) {
        if ("m".equals(gender)) {
            return "Masculino";
        } else {
            return "Femenino";
        }
    }


    /**
     * Sends a PUT to the edit URL plus the user id, with the token from preferences added to the
     * URL and also sent as a header. Success is read from the boolean "data" field of the
     * response.
     */
    private void saveUser() {

        String editUserUrl = PatioTuercaApp.userEditUrl() + loggedInUserId;

        JsonObjectRequest editUserRequest = new JsonObjectRequest(Request.Method.PUT,
                Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), editUserUrl), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = false;
                    // org.json returns the text "null" for a JSON null, which is treated as
                    // failure. A non-boolean value makes getBoolean throw, so the catch block's
                    // failure path handles it.
                    if (!response.getString("data").equals("null")) {
                        success = response.getBoolean("data");
                    }


                    if (success) {
                        // The contact fields are cached only after the server confirms, taken from
                        // the current form text rather than from `user`.
                        Util.saveStringInSharedPreferences(getApplicationContext(), "nameContact", nombreET.getText().toString());
                        Util.saveStringInSharedPreferences(getApplicationContext(), "lastnameContact", apellidoET.getText().toString());
                        Util.saveStringInSharedPreferences(getApplicationContext(), "emailContact", correoContactoET.getText().toString());
                        Util.saveStringInSharedPreferences(getApplicationContext(), "numberContact", celularET.getText().toString());
                        Toast.makeText(getApplicationContext(), R.string.usuario_actualizado, Toast.LENGTH_SHORT).show();

                        // When the caller set skipActivitiesOnBackButton, the flow continues to
                        // the catalog selection screen instead of returning RESULT_OK to the
                        // caller.
                        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("skipActivitiesOnBackButton")) {
                            Intent intent = new Intent(EditUserActivity.this, SelectOldOrNewCatalogActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            setResult(RESULT_OK, null);
                            finish();
                        }
                    } else {
                        contentPanel.setVisibility(View.VISIBLE);
                        barraProgreso.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.usuario_no_actualizado, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    contentPanel.setVisibility(View.VISIBLE);
                    barraProgreso.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.usuario_no_actualizado, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                contentPanel.setVisibility(View.VISIBLE);
                barraProgreso.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.usuario_no_actualizado, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("firstName", nombreET.getText());
                    params.put("lastName", apellidoET.getText());
                    params.put("mobileNumber", celularET.getText());
                    params.put("suscribeNewsletter", estaSuscrito ? "1" : "0");
                    params.put("cityId", user.getCityId());
                    params.put("gender", generoSeleccionado.equals("Masculino") ? "m" : "f");
                    params.put("birthdate", fechaNacimientoET.getText());
                    params.put("houseNumber", casaET.getText());
                    params.put("email", correoContactoET.getText());
                    params.put("city_name", placeACTV.getText());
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
                // The stored access token is sent as the Authorization value exactly as saved,
                // with no prefix added.
                Map<String, String> headers = new HashMap<>();
                String accessToken = Util.obtainStringFromSharedPreferences(EditUserActivity.this, "accessToken");
                headers.put("Authorization", accessToken);
                return headers;
            }
        };
        // Uses a 45000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        editUserRequest.setRetryPolicy(new DefaultRetryPolicy(45000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingletonQueue appSingletonQueue = AppSingletonQueue.getInstance(this);
        appSingletonQueue.addToRequestQueue(editUserRequest);
    }

    /**
     * Reads the user id from preferences again rather than using loggedInUserId. Nothing is sent
     * while capturedImage is null, and the upload runs as an async task whose result this screen
     * does not observe.
     */
    private void uploadImage() {
        Long userId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");

        if (capturedImage != null) {
            new MultipartRequest(PatioTuercaApp.userUploadImageUrl() + userId).execute(capturedImage);
        }
    }

    /**
     * GETs the user record. On success the screen and gender spinner are filled; a parse error is
     * only printed, leaving the form empty and `user` null. A network error shows a toast and
     * closes the activity.
     */
    private void downloadUser() {
        String retrieveUserUrl = PatioTuercaApp.retrieveUserUrl() + loggedInUserId;

        JsonObjectPTTokenizedRequest retrieveUserRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), retrieveUserUrl),
                null ,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // "data" is read as text and parsed again into an object before Gson
                            // maps it, with dates in the pattern set below.
                            JSONObject responseData = new JSONObject(response.getString("data"));
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                            Gson gson = gsonBuilder.create();

                            user = gson.fromJson(responseData.toString(), UserDTO.class);
                            loadUserToScreen();
                            // Has to run after `user` is assigned, since the spinner preselection
                            // reads the gender from it.
                            initializeGenre(user.getGender());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(getApplicationContext(), "No se pudo cargar el usuario. Inténtalo nuevamente", Toast.LENGTH_LONG).show();
                        finish();
                    }
                },
                false);

        AppSingletonQueue.getInstance(this).addToRequestQueue(retrieveUserRequest);
    }

    /**
     * Copies the downloaded record into the views. When a photo URL exists the thumbnail replaces
     * the camera icon. The login label falls back to "first last" when the user name is null or
     * empty.
     */
    private void loadUserToScreen() {
        String photoUrl = user.getPhoto();
        if (photoUrl != null) {
            new DownloadImageUriTask(thumbnailPhoto, thumbnailPhoto.getWidth(), 100, ImagePathEnum.INTERNET).execute(user.getPhoto());
            thumbnailPhoto.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.INVISIBLE);
        }
        nombreET.setText(user.getFirstName());
        apellidoET.setText(user.getLastName());
        fechaNacimientoET.setText(user.getBirthDate() == null ? "" : user.getBirthDate());

        placeACTV.setText(user.getCityName());
        celularET.setText(user.getCellPhone());
        casaET.setText(user.getHousePhone());
        loginTV.setText((user.getUserName() == null || user.getUserName().equals("")) ?
                user.getFirstName() + " " + user.getLastName() : user.getUserName());

        // A newsletter value of 1 means subscribed; any other number means not subscribed.
        estaSuscrito = user.getSuscribe_newsletter().intValue() == 1 ? true : false;
        // The tint is set directly because setChecked notifies the listener only when the checked
        // state actually changes.
        switchColor(estaSuscrito);
        suscripcionSwitch.setChecked(estaSuscrito);
        correoContactoET.setText(user.getEmail());
        createdAtTV.setText(getString(R.string.user_since) + user.getCreated_at());
    }

    /**
     * Asks for the storage permission but does not wait for the answer, then creates a uniquely
     * named .jpg in a folder under the public Pictures directory. createTempFile inserts generated
     * characters between the timestamp prefix and the suffix, so repeated calls within one second
     * do not collide.
     */
    private File createImageFile() throws IOException {
        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        verifyStoragePermissions();
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PatioTuercaAPP");
        // The mkdir result is not checked; when the folder already exists it returns false and
        // nothing changes.
        storageDir.mkdir();
           File image = File.createTempFile(
                timeStamp,
                ".jpg",
                storageDir
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Runs only when some app can handle the camera intent, and creates the target file first. The
     * chooser offers the document picker plus the camera as an extra initial intent, and both
     * report back under REQUEST_TAKE_PHOTO.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                // The camera writes into this file instead of returning the image in the result,
                // which is why onActivityResult reads it back through mCurrentPhotoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoFileUri(photoFile));


                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(intent, "Seleccione una imagen o tome una fotografía");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});

                startActivityForResult(chooserIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Decodes the captured file into capturedImage, then shows it in the thumbnail and disables
     * the camera icon so further taps go through the thumbnail.
     */
    private void setPic() {

        getBitmapFromPhoto();

        new DownloadImageUriTask(thumbnailPhoto, 100, thumbnailPhoto.getWidth(), ImagePathEnum.FILE).execute(mCurrentPhotoPath);
        takePhotoButton.setVisibility(View.INVISIBLE);
        takePhotoButton.setClickable(false);
        thumbnailPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, the second decodes at a reduced size.
     */
    private void getBitmapFromPhoto(){

        int targetW = thumbnailPhoto.getWidth();
        int targetH = thumbnailPhoto.getHeight();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        bmOptions.inJustDecodeBounds = false;
        // The photo is scaled down by the ratio of its size to the thumbnail size, so the second
        // decode does not load it at full size.
        int scaleFactor = 1;
        if (targetW > 0 && targetH > 0) {
            // Example: a 4000x3000 photo with a 200x150 thumbnail gives min(20, 20) = 20, and
            // BitmapFactory rounds that down to 16. A photo smaller than the view gives 0, which
            // the decoder treats as 1. If the view has not been measured, both targets are 0 and
            // the photo is decoded at full size.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }
        bmOptions.inSampleSize = scaleFactor;

        // The scaled decode is then passed through RotateImageUtil, which is given the same file
        // path.
        capturedImage = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        capturedImage = RotateImageUtil.rotateBitmap(mCurrentPhotoPath,  capturedImage);
    }

    /**
     * Asks the media scanner to index the new file so it appears in gallery apps.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * A null data Intent is treated as the camera case, which reads the file at mCurrentPhotoPath;
     * otherwise the returned URI is used. Any exception in either path ends in a toast, and
     * cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                if (data == null) {
                    galleryAddPic();
                    setPic();
                    uploadImage();
                } else {
                    Uri selectedFileUri = data.getData();

                    UriHandler uriHandler = new UriHandler(this, selectedFileUri);

                    getBitmapFromPhoto();

                    // The bitmap read from the chosen URI is the one uploadImage sends.
                    capturedImage = uriHandler.getBitmapFromUri();
                    new DownloadImageUriTask(thumbnailPhoto, thumbnailPhoto.getWidth(), 100, ImagePathEnum.URI).execute(selectedFileUri);
                    thumbnailPhoto.setVisibility(View.VISIBLE);
                    takePhotoButton.setVisibility(View.INVISIBLE);
                    takePhotoButton.setClickable(false);
                    uploadImage();
                }
            } catch (Exception e) {
                Toast.makeText(this, "No se pudo cargar la foto. Inténtalo nuevamente", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Gives the picker the birth-date field's id and its current text; the watcher on that field
     * validates whatever date ends up there.
     */
    public void showDatePickerDialog() {
        DialogFragment newFragment = new DatePicker();
        Bundle args = new Bundle();
        args.putInt("fieldId", R.id.fechaNacimientoET);
        args.putString("stringDate", fechaNacimientoET.getText().toString());
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Starts the password screen without finishing this one, so back returns to the profile form.
     */
    public void changePassword(View view) {

        GoogleAnalyticsPusher.trackerSendEvent(baseHandler ,"UsuarioEditarPerfil", "Button - Click", "Ir a cambiar contraseña");

        Intent myIntentChangePassword = new Intent(EditUserActivity.this,
                ChangePasswordActivity.class);
        startActivity(myIntentChangePassword);

    }

    /**
     * Checks if the app has permission to write to device storage
     *
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public  void  verifyStoragePermissions() {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(EditUserActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The request is asynchronous, so createImageFile goes on creating the file before the
        // user answers.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    EditUserActivity.this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    /**
     * The returned listener fills the autocomplete and marks the cities as downloaded only for a
     * non-null list, but it hides the place progress bar in both cases.
     */
    public Response.Listener<ArrayList<GenericObjectModelWithName>> getCityWithState() {
        return new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
            @Override
            public void onResponse(final ArrayList<GenericObjectModelWithName> response) {

                if(response != null){
                    placeAutoCompleteAdapter.setDataList(response);
                    isDownloaCitys = true;
                }
                placePB.setVisibility(View.GONE);

            }
        };
    }

    /**
     * Shows the user name as the collapsing toolbar title once the bar is almost collapsed, and
     * clears it when the bar expands again.
     */
    private void setAppBarOffset() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mainBL.getLayoutParams();
        mainBL.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is captured on the first callback and then reused for the life
                // of the listener.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                expandedToolbarSize = scrollRange + verticalOffset;
                // verticalOffset runs from 0 when expanded to minus the range when collapsed. With
                // a range of 400 and an offset of -320 the sum is 80, which is at most 100, so the
                // title appears. isShow makes sure it is cleared only once on the way back.
                if (scrollRange + verticalOffset <= 100) {
                    String title = "";
                    if (user != null) {
                        title = user.getUserName();
                    }
                    collapsingToolbarLayout.setTitle(title);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle("");
                    isShow = false;
                }
            }
        });

    }

    /**
     * Tints the thumb and track with MULTIPLY on API 16 and above, using one pair of colors when
     * checked and another when unchecked. Below API 16 the default look is kept.
     */
    private void switchColor(boolean isChecked) {
        if (Build.VERSION.SDK_INT >= 16) {
            if (isChecked) {
                suscripcionSwitch.getThumbDrawable().setColorFilter(Color.parseColor("#00b07a"), PorterDuff.Mode.MULTIPLY);
                suscripcionSwitch.getTrackDrawable().setColorFilter(Color.parseColor("#8000b07a"), PorterDuff.Mode.MULTIPLY);
            } else {
                suscripcionSwitch.getThumbDrawable().setColorFilter(Color.parseColor("#f1f1f1"), PorterDuff.Mode.MULTIPLY);
                suscripcionSwitch.getTrackDrawable().setColorFilter(Color.parseColor("#40333333"), PorterDuff.Mode.MULTIPLY);
            }
        }
    }
}
