/*
 * Validates the e-mail and checks that a password was entered, then posts the credentials and
 * shows a spinner while the request runs. On success it reads every session field from the
 * response before saving any of them. It then requests the user's profile and the favorite ids;
 * the screen closes only in the profile callback. A refused login or a failed connection brings
 * the form back with a message.
 */
package com.daltelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.model.UserDTO;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.InputValidator;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;
import com.daltelin.wizard.adapters.implementations.UriAndBodyUserImpl;
import com.daltelin.wizard.models.UserCredentials;
import com.daltelin.wizard.services.UserService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E-mail and password sign-in. Stores the same session as the social sign-in of
 * MenuLoginActivity, then opens NEXT_ACTIVITY with the extras it was given.
 */
public class LoginActivity extends BaseActivity {
    /**
     * The fields are protected rather than private because the generated
     * LoginActivity_ViewBinding, in the same package, assigns them directly.
     */
    @BindView(R.id.emailTIL)            protected TextInputLayout emailTIL;
    @BindView(R.id.emailET)             protected EditText emailET;
    @BindView(R.id.contraseniaTIL)      protected TextInputLayout contraseniaTIL;
    @BindView(R.id.contraseniaET)       protected EditText contraseniaET;
    @BindView(R.id.btnIngresar)         protected Button btnIngresar;
    @BindView(R.id.recuperarPasswordTV) protected TextView recuperarPasswordTV;
    @BindView(R.id.progressBar)         protected ProgressBar progressBar;
    @BindView(R.id.scrollView)          protected ScrollView scrollView;

    /**
     * This stays null unless the intent carried extras; nextActivityExtras is set in the same
     * step, so it is non-null whenever nextActivity is.
     */
    private String nextActivity = null;
    private Bundle nextActivityExtras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioLogin", "Activity Loaded", "Carga login con e-mail");
        animateActivityVertical = true;
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.session_start));

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            nextActivity = intent.getExtras().getString("NEXT_ACTIVITY");
            // The whole extras bundle is kept, including NEXT_ACTIVITY itself, and is forwarded
            // unchanged.
            nextActivityExtras = intent.getExtras();
        }

        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is only checked for presence; the server decides whether it is right.
                if (InputValidator.validateEmail(LoginActivity.this, emailTIL, emailET)
                        && InputValidator.validateInput(LoginActivity.this, contraseniaTIL, contraseniaET, null)) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioLogin", "Button - Click", "Login con e-mail");
                    // The e-mail is trimmed but the password is not, so spaces in the password are
                    // sent as typed.
                    signIn(emailET.getText().toString().trim(), contraseniaET.getText().toString());
                }
            }
        });

        recuperarPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RecoverPasswordActivity.class));
            }
        });
    }

    /**
     * While loading, the form is hidden, so the button cannot be tapped again during a request.
     */
    private void loading(boolean state) {
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    private void signIn(final String email, String password) {
        loading(true);
        UriAndBodyUserImpl uriAndBodyUser = new UriAndBodyUserImpl();
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.POST,
                uriAndBodyUser.getUserSignInUrl(), uriAndBodyUser.getObjectCredentials(new UserCredentials(email, password)),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // "data" holds JSON as a string and is parsed a second time; a missing
                            // or unparseable value throws the JSONException handled below.
                            JSONObject data = new JSONObject(response.getString("data"));
                            Long loggedInUserId = data.getLong("user_id");
                            String firstName = data.getString("first_name");
                            String userMsnId = data.getString("user_msn_id");
                            String userMsnToken = data.getString("user_msn_token");
                            String hashQueryString = data.getString("hash_query_string");
                            String token = data.getString("token");

                            // Every field has been read by this point, so a response missing any
                            // of them saves nothing at all.
                            Util.saveLongInSharedPreferences(getApplicationContext(), "loggedUserId", loggedInUserId);
                            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserEmail", email);
                            Util.saveStringInSharedPreferences(getApplicationContext(), "hash_query_string", hashQueryString);
                            Util.saveIntInSharedPreferences(getApplicationContext(), "loggedUserVersion", 97);
                            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserFirstName", firstName);
                            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserToken", token);
                            Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_id", userMsnId);
                            Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_token", userMsnToken);
                            GoogleAnalyticsPusher.setUserId(loggedInUserId);

                            // The spinner stays on; the profile request leads to
                            // jumpToNextActivity, and the favorites load is started without being
                            // awaited.
                            getUserData(loggedInUserId);
                            loadFavoriteIds();
                        } catch (JSONException e) {
                            // A "data" that is not a session (e.g. null or false) means the
                            // credentials were refused.
                            e.printStackTrace();
                            // Hiding the spinner brings the form back so the user can try again.
                            loading(false);
                            Toast.makeText(getApplicationContext(), R.string.login_credenciales_incorrectas, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loading(false);
                // An answer from the server refuses the credentials; no answer is a connection failure.
                if (error.networkResponse != null) {
                    Toast.makeText(getApplicationContext(), R.string.login_credenciales_incorrectas, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No fue posible ingresar, intente nuevamente...", Toast.LENGTH_SHORT).show();
                }
            }
        }, false, this);
        request.addAuthorizationHeader();
        // The first attempt times out after 45 s; with Volley's default single retry and a backoff
        // multiplier of 1, the retry waits 45 + 45 × 1 = 90 s.
        request.setRetryPolicy(new DefaultRetryPolicy(45000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingletonQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Stores the contact data the contact forms prefill, then leaves, whether or not it was loaded.
     */
    private void getUserData(Long userId) {
        new UserService(this).getUserInformation(new Response.Listener<UserDTO>() {
            @Override
            public void onResponse(UserDTO user) {
                // A null user skips the prefill, but the activity still closes.
                if (user != null) {
                    Util.saveStringInSharedPreferences(getApplicationContext(), "nameContact", user.getFirstName());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "lastnameContact", user.getLastName());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "emailContact", user.getEmail());
                    Util.saveStringInSharedPreferences(getApplicationContext(), "numberContact", user.getCellPhone());
                }
                jumpToNextActivity();
            }
        }, userId);
    }

    /**
     * Opens NEXT_ACTIVITY with all the extras, as MenuLoginActivity does; without one, returns to
     * the screen that asked for the sign-in.
     */
    private void jumpToNextActivity() {
        Class activityClass = null;
        if (nextActivity != null) {
            try {
                // NEXT_ACTIVITY must be a fully qualified class name; an unknown name is printed
                // and skipped, and the activity still finishes.
                activityClass = Class.forName(nextActivity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (activityClass != null) {
            Intent intent = new Intent(getApplicationContext(), activityClass);
            intent.putExtras(nextActivityExtras);
            startActivity(intent);
        }
        // RESULT_OK is set in both cases, so a caller waiting for a result learns that sign-in
        // succeeded.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
