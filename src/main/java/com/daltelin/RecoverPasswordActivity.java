/*
 * Lets a user ask for a password-recovery email. The email field is checked as the user types and
 * again when the button is pressed; a valid press shows the progress bar, disables the button and
 * POSTs {"email": ...} with the saved access token as the Authorization header. A true "data" in
 * the reply shows a toast and closes the screen 3.5 s later; false or "null" puts an error under
 * the field, and a network failure re-enables the button and shows a toast.
 */
package com.daltelin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class RecoverPasswordActivity extends BaseActivity {

    @BindView(R.id.progress_bar)
    protected ProgressBar barraProgreso;

    @BindView(R.id.btnRecuperarPassword)
    protected Button btnRecuperarPassword;

    @BindView(R.id.usuarioRecuperarTIL)
    protected TextInputLayout usuarioRecuperarTIL;

    @BindView(R.id.usuarioRecuperarET)
    protected EditText usuarioRecuperarET;

    /**
     * Holds the outcome of the latest reply, false when the server sent "null".
     */
    public boolean respuesta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioRecuperarContrase\u00f1a", "Activity Loaded", "Carga recuperar contrase\u00f1a");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        ButterKnife.bind(this);
        setTitle(R.string.recuperar_password);
        setComponentsActions();
    }

    private void setComponentsActions() {
        // The progress bar stays hidden until a valid email is submitted.
        barraProgreso.setVisibility(View.GONE);
        btnRecuperarPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An invalid email sends nothing and leaves the button enabled.
                if (InputValidator.validateEmail(RecoverPasswordActivity.this, usuarioRecuperarET)) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioRecuperarContrase\u00f1a", "Button - Click", "Recuperar contrase\u00f1a");
                    barraProgreso.setVisibility(View.VISIBLE);
                    recuperarPassword();
                }
            }
        });
        usuarioRecuperarET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This overload also takes the layout, so the message can appear under the field
                // as the user types.
                InputValidator.validateEmail(RecoverPasswordActivity.this, usuarioRecuperarTIL, usuarioRecuperarET);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit enables the button again, which is the only way to retry after a "not
                // found" reply.
                btnRecuperarPassword.setEnabled(true);
            }
        });
    }

    private void recuperarPassword() {
        // Disabled so that repeated taps cannot queue more requests while this one is running.
        btnRecuperarPassword.setEnabled(false);
        String url = PatioTuercaApp.recoverPasswordUrl();
        JsonObjectRequest recuperarPassRequest = new JsonObjectRequest(Request.Method.POST,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Reading "data" as a string first lets a JSON null arrive as "null" and
                    // become false, where getBoolean would throw.
                    if (!response.getString("data").equals("null")) {
                        respuesta = response.getBoolean("data");
                    } else {
                        respuesta = false;
                    }
                    if (respuesta) {
                        Toast.makeText(getApplicationContext(), R.string.correo_enviado, Toast.LENGTH_LONG).show();
                        finishActivityAfterToastMessageDisappears();
                    } else {
                        // The button stays disabled here until the user edits the field.
                        barraProgreso.setVisibility(View.GONE);
                        usuarioRecuperarTIL.setError(getString(R.string.usuario_no_encontrado));
                        InputValidator.requestFocus(RecoverPasswordActivity.this, usuarioRecuperarTIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btnRecuperarPassword.setEnabled(true);
                barraProgreso.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No se pudo completar la solicitud. Intente nuevamente.", Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }) {
            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", Util.obtainStringFromSharedPreferences(RecoverPasswordActivity.this, "accessToken"));
                return headers;
            }

            @Override
            public byte[] getBody() {
                try {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("email", usuarioRecuperarET.getText());
                    return jsonBody.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

        };
        // Each attempt may take 45 s, with Volley's default retry count and backoff.
        recuperarPassRequest.setRetryPolicy(new DefaultRetryPolicy(45000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingletonQueue.getInstance(this).addToRequestQueue(recuperarPassRequest);
    }

    /**
     * Waits 3500 ms, about as long as Toast.LENGTH_LONG shows, so the success message is seen
     * before the screen closes.
     */
    private void finishActivityAfterToastMessageDisappears() {
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(3500);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();
    }
}
