/*
 * Signs up a new user account from four text fields, the name, the email, the password and its
 * confirmation. Each field's watcher sets one boolean flag, and the create button is enabled only
 * when checkCorrectFields finds all four flags true. The email flag is set only by the reply to an
 * asynchronous existence check, and that reply also stores the address in user. A click posts the
 * user as JSON through Volley. On success, the returned ids and tokens and the contact details go
 * into shared preferences, and jumpToNextActivity either starts the class named in the
 * NEXT_ACTIVITY extra or finishes with a RESULT_OK result.
 */
package com.daltelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.dialog.TermsAndConditionsDialog;
import com.daltelin.model.UserDTO;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.InputValidator;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountActivity extends BaseUserActivity {

    /**
     * Log tag, used only when logging a failed sign-up response body.
     */
    private static final String TAG = "CreateAccountActivity";
    @BindView(R.id.emailTIL)
    protected TextInputLayout emailTIL;
    @BindView(R.id.emailET)
    protected EditText emailET;
    @BindView(R.id.nombreET)
    protected EditText nombreET;
    @BindView(R.id.nombreTIL)
    protected TextInputLayout nombreTIL;
    @BindView(R.id.contraseniaET)
    protected EditText contraseniaET;
    @BindView(R.id.contraseniaTIL)
    protected TextInputLayout contraseniaTIL;
    @BindView(R.id.recontraseniaTIL)
    protected TextInputLayout recontraseniaTIL;
    @BindView(R.id.recontraseniaET)
    protected EditText recontraseniaET;
    @BindView(R.id.createUserFAB)
    protected FloatingActionButton createUserFAB;
    @BindView(R.id.messageFacebookTV)
    protected TextView messageFacebookTV;

    /**
     * Each flag holds the last validation result of one field. All four start false, so the button
     * starts disabled, and checkCorrectFields combines them with AND.
     */
    private boolean isEmailCorrect, isPasswordCorrect, isPasswordVerified, isNameCorrect;
    /**
     * Fully qualified class name taken from the NEXT_ACTIVITY extra. While it is null,
     * jumpToNextActivity finishes with a result instead of starting another activity.
     */
    private String nextActivity = null;
    /**
     * The launching intent's whole extras bundle, NEXT_ACTIVITY included, which is forwarded
     * unchanged to the next activity.
     */
    private Bundle nextActivityExtras = null;
    /**
     * User id read from the loggedUserId preference and used only by the early-exit check in
     * onCreate.
     */
    private Long loggedInUserId;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioCrearPaso1", "Activity Loaded", "Carga registro paso 1");
        animateActivityVertical = true;
        setContentView(R.layout.activity_create_account);
        // Binding must come before setComponentsActions, because the listeners and the initial
        // button calls use the bound views.
        ButterKnife.bind(this);
        setTitle("Crear Cuenta");
        setComponentsActions();
        user = new UserDTO();
        // The button stays disabled until every flag passes. In the Facebook prefill case only
        // isNameCorrect is true at this point, so the button stays off.
        changeCreateUserFabState(false);
        //if user is logged in and no next activity was requested, just leave this screen
        loggedInUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");


        Intent nextActivityIntent = getIntent();
        // The class name and the extras are taken together only when extras exist, so
        // nextActivityExtras is non-null whenever nextActivity is.
        if(nextActivityIntent != null && nextActivityIntent.getExtras() != null){
            nextActivity = nextActivityIntent.getExtras().getString("NEXT_ACTIVITY");
            nextActivityExtras = nextActivityIntent.getExtras();
        }

        // With no next activity requested, jumpToNextActivity always takes its result branch here
        // and closes the screen before the user types anything.
        if(nextActivity == null && loggedInUserId != Long.valueOf(0L)){
            jumpToNextActivity();
        }
    }

    /**
     * Sets the enabled and clickable state and tints the button main_red when it is enabled or
     * search_secondary when it is not. API 23 (M) and above use the getColorStateList overload
     * that takes a theme, and older versions use the one-argument form.
     */
    private void changeCreateUserFabState(boolean enabled){
        createUserFAB.setEnabled(enabled);
        createUserFAB.setClickable(enabled);
        if(enabled){
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                createUserFAB.setBackgroundTintList(getResources().getColorStateList(R.color.main_red, null));
            }else{
                createUserFAB.setBackgroundTintList(getResources().getColorStateList(R.color.main_red));
            }
        }else{
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                createUserFAB.setBackgroundTintList(getResources().getColorStateList(R.color.search_secondary, null));
            }else{
                createUserFAB.setBackgroundTintList(getResources().getColorStateList(R.color.search_secondary));
            }
        }
    }

    /**
     * Attaches a watcher to each field so that every text change recomputes that field's flag and
     * the button state. It also wires the button to createUser and prefills the name when a
     * Facebook id extra is present.
     */
    private void setComponentsActions(){
        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is cleared before validating, so the button stays disabled while a
                // server check is pending. Only that check's reply can set the flag true again.
                isEmailCorrect = false;
                changeCreateUserFabState(checkCorrectFields());
                // Only an address that passes local validation is sent to the server, so each
                // change that leaves a valid email starts a new request.
                if(InputValidator.validateEmail(CreateAccountActivity.this, emailTIL, emailET)){
                    checkEmailExists();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nombreET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Name validity comes from InputValidator alone; there is no server check for it.
                if(InputValidator.validateInput(CreateAccountActivity.this, nombreTIL,
                        nombreET,null))
                    isNameCorrect = true;
                else
                    isNameCorrect = false;
                changeCreateUserFabState(checkCorrectFields());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        contraseniaET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the password also rechecks that the confirmation still matches it.
                if(InputValidator.validateInput(CreateAccountActivity.this, contraseniaTIL,
                        contraseniaET, 5))
                    isPasswordCorrect = true;
                else
                    isPasswordCorrect = false;
                // This compares the trimmed texts directly instead of calling validateRepassword,
                // so editing the password updates the match flag without setting an error on the
                // confirmation field.
                isPasswordVerified = contraseniaET.getText().toString().trim()
                        .equals(recontraseniaET.getText().toString().trim());
                changeCreateUserFabState(checkCorrectFields());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recontraseniaET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // validateRepassword(true) validates the confirmation field itself and then
                // compares it with the password, showing any error on recontraseniaTIL.
                if(validateRepassword(true))
                    isPasswordVerified = true;
                else
                    isPasswordVerified = false;
                changeCreateUserFabState(checkCorrectFields());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        createUserFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioCrear", "Button - Click", "Crear usuario");
                createUser();
            }
        });

        //If a facebook user id was passed in, fill the name and show the facebook message.
        if(getIntent().getStringExtra("loggedUserFacebookId") != null){
            messageFacebookTV.setVisibility(View.VISIBLE);

            // The two name extras are joined with a space. setText fires the nombreET watcher,
            // which recomputes isNameCorrect, and the next line then forces the flag true.
            nombreET.setText(getIntent().getStringExtra("loggedUserFirstName") + " " +
                    getIntent().getStringExtra("loggedUserLastName"));
            isNameCorrect = true;
            // The button state is recomputed after the forced name flag, but it stays off until
            // the email and both password flags also pass.
            changeCreateUserFabState(checkCorrectFields());
        }

    }

    /**
     * Copies the name and password into user; the email was already stored by checkEmailExists.
     * The request body is built later, when Volley calls getBody, and is read from user and the
     * intent.
     */
    private void createUser(){
        user.setFirstName(nombreET.getText().toString());
        // The last name is always the empty string, and that value is both sent and saved as
        // lastnameContact.
        user.setLastName("");
        user.setPassword(contraseniaET.getText().toString());

        String api = PatioTuercaApp.userSignUpUrl();

        // The JSON argument is null, so the body comes only from the getBody override below.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, api,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString returns the text of data whether it is a nested object or a
                    // string, and that text is then parsed into its own object.
                    JSONObject data = new JSONObject(response.getString("data"));
                    Long userId = data.getLong("user_id");
                    String userMsnId = data.getString("user_msn_id");
                    String userMsnToken = data.getString("user_msn_token");
                    String userHashQueryString = data.getString("hash_query_string");
                    // user_id, user_msn_id, user_msn_token and hash_query_string are all read
                    // before the first write, so if one of them is missing nothing is stored and
                    // the failure toast is shown.
                    Util.saveLongInSharedPreferences(CreateAccountActivity.this, "loggedUserId", userId);
                    Util.saveStringInSharedPreferences(CreateAccountActivity.this, "loggedUserToken", data.getString("token"));
                    Util.saveStringInSharedPreferences(getApplicationContext(),"hash_query_string", userHashQueryString);
                    // These contact values come from the local user object, not from the server
                    // response.
                    Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserEmail", user.getEmail());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserFirstName", user.getFirstName());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "nameContact", user.getFirstName());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "lastnameContact", user.getLastName());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "emailContact", user.getEmail());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "numberContact", user.getCellPhone());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_id", userMsnId);
                    Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_token", userMsnToken);
                    GoogleAnalyticsPusher.setUserId(userId);
                    // Navigation happens only after every preference has been written.
                    jumpToNextActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "No se pudo guardar el usuario", Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without a network response, for example after a timeout or with no connection,
                // there is no body to inspect, so only the generic message is shown.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "No se pudo guardar el usuario", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only 400 responses are searched for a server message. A body such as
                // {"messages":[{"text":"X"}]} shows X and returns, and any other shape falls
                // through to logging and the generic toast.
                if (error.networkResponse.statusCode == 400){
                    // Show the first server message, if there is one
                    try {
                        JSONObject errorBody = new JSONObject(new String(error.networkResponse.data));
                        if (errorBody.has("messages")) {
                            JSONArray messages = (JSONArray)errorBody.get("messages");
                            if (messages != null && messages.length() > 0) {
                                JSONObject message = messages.getJSONObject(0);
                                if (message.has("text")) {
                                    Toast.makeText(getApplicationContext(), message.getString("text"), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for non-400 errors and for 400 bodies that have no usable message text.
                Log.d(TAG, "createUser: onErrorResponse: " + new String(error.networkResponse.data));
                Toast.makeText(getApplicationContext(), "No se pudo guardar el usuario", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public byte[] getBody() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("userName", user.getEmail());
                    body.put("firstName", user.getFirstName());
                    body.put("lastName", user.getLastName());
                    body.put("password", user.getPassword());
                    body.put("suscribeNewsletter", true);
                    body.put("mobileNumber", "");
                    body.put("facebookId", getIntent().getStringExtra("loggedUserFacebookId"));
                    // Encodes the body as UTF-8 so that non-ASCII names and passwords are sent
                    // intact.
                    return body.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only when one of the exceptions above was caught.
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Authorization carries the stored accessToken value exactly as saved; no scheme
                // prefix is added here.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", Util.obtainStringFromSharedPreferences(CreateAccountActivity.this, "accessToken"));
                return headers;
            }
        };
        // Timeout is 45 * 1000 = 45,000 ms, with no retries, so a timed-out sign-up is not sent
        // again.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(45 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers responses on the main thread by default, which is where the listeners
        // above update views and show toasts.
        AppSingletonQueue.getInstance(this).addToRequestQueue(jsonRequest);
    }

    /**
     * Se valida que la contraseña 1 coincida con la 2.
     * @return true si ambas contraseñas coinciden.
     */
    private boolean validateRepassword(boolean fromOriginalEditText){
        // Both texts are trimmed before comparing, so "abc " matches "abc".
        String pass1 = contraseniaET.getText().toString().trim();
        String pass2 = recontraseniaET.getText().toString().trim();

        //Checks the confirmation password
        if(fromOriginalEditText){
            // The confirmation field must first pass InputValidator on its own, which shows its
            // own error if it fails.
            if(!InputValidator.validateInput(this, recontraseniaTIL, recontraseniaET, null))
                return false;
            if(!pass1.equals(pass2)){
                recontraseniaTIL.setError(getString(R.string.contrasenia_no_concuerda));
                InputValidator.requestFocus(this, recontraseniaET);
                return false;
            }else{
                // A match clears any earlier mismatch error from the layout.
                recontraseniaTIL.setErrorEnabled(false);
            }
        }
        //Only checks that both passwords match
        else {
            // Equality is the only check in this branch, and its error is set on the EditText
            // instead of the layout.
            if(!pass1.equals(pass2)){
                recontraseniaET.setError(getString(R.string.contrasenia_no_concuerda));
                InputValidator.requestFocus(this, recontraseniaET);
                return false;
            }
        }

        return true;
    }

    /**
     * Send request to server for checks if the email exists on our database
     */
    private void checkEmailExists(){
        // The address is captured as final so the reply can be compared with the field's text at
        // the time the reply arrives.
        final String email = emailET.getText().toString();
        // The address is appended as the last part of the URL returned by checkEmailUrl().
        String api = PatioTuercaApp.checkEmailUrl() + email;
        JsonObjectPTTokenizedRequest jsonRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET, api,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An answer for an email that is no longer in the field is ignored.
                if (!email.equals(emailET.getText().toString())) {
                    return;
                }
                try {
                    // data is read as a boolean; true means the address is already registered.
                    Boolean emailExists = response.getBoolean("data");
                    if (emailExists)
                    {
                        emailTIL.setError(getString(R.string.email_ya_existe));
                        InputValidator.requestFocus(CreateAccountActivity.this, emailET);
                        isEmailCorrect = false;
                    }else {
                        // Only a free address is stored in user, and createUser later sends it
                        // through getEmail.
                        user.setEmail(email);
                        isEmailCorrect = true;
                    }
                    // The button state is recomputed here because this asynchronous reply is the
                    // only place isEmailCorrect becomes true.
                    changeCreateUserFabState(checkCorrectFields());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the flag stays false, so the button stays disabled until another
                // change starts a new check.
                error.printStackTrace();
            }
        }, true);
        // Caching is off so that every check asks the server for the current state of the address.
        jsonRequest.setShouldCache(false);
        AppSingletonQueue.getInstance(this).addToRequestQueue(jsonRequest);
    }


    /**
     * True if the conditions are correct for enable the create button
     */
    public boolean checkCorrectFields (){
        // As an example, after the Facebook prefill only isNameCorrect is true, so this returns
        // false until the email check and both password flags pass.
        return  isEmailCorrect &&
                isPasswordVerified &&
                isPasswordCorrect &&
                isNameCorrect;
    }

    /**
     * Resolves nextActivity by reflection. An unknown class name is only logged and, like a null
     * name, leads to the result branch.
     */
    private void jumpToNextActivity (){
        Class activityClass = null;
        if(nextActivity != null){
            try {
                activityClass = Class.forName(nextActivity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if(activityClass != null) {
            Intent intent = new Intent(getApplicationContext(), activityClass);
            // nextActivityExtras is non-null here, because nextActivity is only ever set together
            // with it in onCreate.
            intent.putExtras(nextActivityExtras);
            startActivity(intent);
            // Finishing here removes the sign-up screen, so Back does not return to it.
            finish();
        }else{
            // The caller receives RESULT_OK with NEXT_ACTIVITY set to "back".
            Intent intent = new Intent();
            intent.putExtra("NEXT_ACTIVITY", "back");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Public with a single View parameter, which is the signature an android:onClick layout
     * attribute needs. It logs an analytics event and shows the terms dialog under the tag
     * fragment_terms_and_conds.
     */
    public void openTermsAndConditionsDialog(View view) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioMenuLogin", "Button - Click", "Ver Términos y Condiciones");
        FragmentManager fragmentManager = getSupportFragmentManager();
        TermsAndConditionsDialog termsAndConditionsDialog = TermsAndConditionsDialog.newInstance();
        termsAndConditionsDialog.show(fragmentManager, "fragment_terms_and_conds");
    }
}
