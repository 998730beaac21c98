/*
 * Lets a logged-in user change their password by entering the old one, a new one and a
 * confirmation. Text watchers validate each field as it is typed, and the button runs the same
 * checks again before sending anything. A valid form sends a PUT with old and new passwords to the
 * change-password URL for the stored user id, with the access token as the Authorization header.
 * Success shows a toast and closes the screen after a delay. Failure restores the button and
 * progress bar so the user can try again.
 */
package com.daltelin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.InputValidator;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.btnUpdatePassword) protected Button btnUpdatePassword;
    @BindView(R.id.contraseniaAnteriorTIL) protected TextInputLayout contraseniaAnteriorTIL;
    @BindView(R.id.contraseniaAnteriorET) protected EditText contraseniaAnteriorET;
    @BindView(R.id.contraseniaNuevaTIL) protected TextInputLayout contraseniaNuevaTIL;
    @BindView(R.id.contraseniaNuevaET) protected EditText contraseniaNuevaET;
    @BindView(R.id.contraseniaConfirmarTIL) protected TextInputLayout contraseniaConfirmarTIL;
    @BindView(R.id.contraseniaConfirmarET) protected EditText contraseniaConfirmarET;

    @BindView(R.id.progress_bar) protected ProgressBar barraProgreso;

    /**
     * Read from shared preferences at creation and appended to the change-password URL in
     * changePassword.
     */
    private Long loggedInUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioCambiarContraseña", "Activity Loaded", "Carga cambiar contraseña");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        loggedInUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");

        // The char literal is a Java Unicode escape; the extra u is allowed by the language.
        setTitle("Actualizar Contrase"+'\uu00F1' +"a");
        // Must run before setComponentsActions, which uses the bound views and would otherwise hit
        // null fields.
        ButterKnife.bind(this);
        setComponentsActions();
    }

    private void setComponentsActions(){
        // Hidden until a request is in flight; changePassword shows it and the error callback
        // hides it.
        barraProgreso.setVisibility(View.GONE);
        contraseniaAnteriorET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Revalidates on every keystroke, passing the TextInputLayout so the error is
                // shown on it.
                InputValidator.validateInput(ChangePasswordActivity.this, contraseniaAnteriorTIL, contraseniaAnteriorET, 5);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        contraseniaNuevaET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputValidator.validateInput(ChangePasswordActivity.this, contraseniaNuevaTIL, contraseniaNuevaET, 5);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        contraseniaConfirmarET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes true so the confirmation error shows live on its TextInputLayout while
                // typing.
                validateRepassword(true);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        btnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    changePassword();
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure. Only after all pass does it disable
     * the button and show the progress bar, so repeat taps cannot queue a second PUT until the
     * error callback enables it again.
     */
    private void changePassword(){

        if(!InputValidator.validateInput(this, contraseniaAnteriorET, 5))
            return;

        if(!InputValidator.validateInput(this, contraseniaNuevaET, 5))
            return;

        // The confirmation field is checked with null as the extra argument, unlike the two fields
        // above that pass 5.
        if(!InputValidator.validateInput(this, contraseniaConfirmarET, null))
            return;

        if(!validateRepassword(false))
            return;

        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioCambiarContraseña", "Button - Click", "Cambiar contraseña");

        btnUpdatePassword.setEnabled(false);
        barraProgreso.setVisibility(View.VISIBLE);

        String userUrlAux = PatioTuercaApp.userChangePasswordUrl()+loggedInUserId;
        // The URL is the change-password base plus the user id, then passed through the
        // preferences helper that adds the OAuth token.
        final String url = Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), userUrlAux);

        // No JSON object is passed here; the request body comes from the getBody override below.
        JsonObjectRequest updateObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(getApplicationContext(), R.string.contrasenia_actualizada_correcta, Toast.LENGTH_SHORT).show();
                        // Volley calls back on the main thread, so the toast can be shown
                        // directly.
                        finishActivityAfterToastMessageDisappears();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure, whatever its cause, shows the same message about the old
                        // password being wrong.
                        barraProgreso.setVisibility(View.GONE);
                        btnUpdatePassword.setEnabled(true);
                        Toast.makeText(getApplicationContext(), R.string.contrasenia_anterior_incorrecta, Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            public byte[] getBody() {
                JSONObject jsonUser;
                try {
                    jsonUser = new JSONObject();
                    jsonUser.put("password", contraseniaAnteriorET.getText());
                    jsonUser.put("newPassword", contraseniaNuevaET.getText());

                    return jsonUser.toString().getBytes("UTF-8");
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
                headers.put("Authorization", Util.obtainStringFromSharedPreferences(ChangePasswordActivity.this, "accessToken"));
                return headers;
            }

        };
        // A 45 s timeout with no retries, so a timed-out PUT is not sent again.
        updateObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                45000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes on the app-wide shared Volley queue rather than a queue owned by this activity.
        AppSingletonQueue.getInstance(this).addToRequestQueue(updateObjectRequest);
    }

    /**
     * Compares the trimmed new and confirmation passwords, so "abc " and "abc" count as equal.
     * With true, it is the live check: the confirmation is validated first, and the error is shown
     * on its TextInputLayout and cleared on a match. With false, it is the submit check: only
     * equality is tested, and the error is set on the EditText itself.
     */
    private boolean validateRepassword(boolean showErrorWithEmptyValues){

        String contraseniaNuevaStr = contraseniaNuevaET.getText().toString().trim();
        String contraseniaConfirmarStr = contraseniaConfirmarET.getText().toString().trim();

        if(showErrorWithEmptyValues) {
            if(!InputValidator.validateInput(this, contraseniaConfirmarTIL, contraseniaConfirmarET, null))
                return false;

            if(!contraseniaNuevaStr.equals(contraseniaConfirmarStr)){
                contraseniaConfirmarTIL.setError(getString(R.string.contrasenia_no_concuerda));
                requestFocus(contraseniaConfirmarET);
                return false;
            }
            contraseniaConfirmarTIL.setErrorEnabled(false);
        }
        else{
            if(!contraseniaNuevaStr.equals(contraseniaConfirmarStr)) {
                contraseniaConfirmarET.setError(getString(R.string.contrasenia_no_concuerda));
                requestFocus(contraseniaConfirmarET);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sleeps 2000 ms off the main thread so the success toast stays visible before the activity
     * closes. If the sleep is interrupted, the exception is printed and finish() is not reached.
     */
    private void finishActivityAfterToastMessageDisappears(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
