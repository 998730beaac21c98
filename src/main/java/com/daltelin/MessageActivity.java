/*
 * Shows the vehicle and its seller, collects the buyer's name, last name, email, phone and
 * message, and POSTs them as JSON to the contact endpoint through the shared Volley queue.
 * onCreate loads the Vehicle and VehicleDetail from intent extras and fills the header views. For
 * a logged-in user it then prefills the form from shared preferences, and only after that attaches
 * the text watchers. The send button runs sendMessage, which validates the fields in order and
 * swaps the form for a progress bar. On success it stores the contact fields for next time and
 * hands both parcels on to MessageConfirmationActivity.
 */
package com.daltelin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.Dealer;
import com.daltelin.model.User;
import com.daltelin.model.Vehicle;
import com.daltelin.model.VehicleDetail;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.InputValidator;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.carDrawee)
    protected SimpleDraweeView carDrawee;
    @BindView(R.id.userDrawee)
    protected SimpleDraweeView userDrawee;
    @BindView(R.id.nombreTV)
    protected TextView nombreTV;
    @BindView(R.id.cityTV)
    protected TextView cityTV;
    @BindView(R.id.createdAtTV)
    protected TextView createdAtTV;
    @BindView(R.id.nombreTIL)
    protected TextInputLayout nombreTIL;
    @BindView(R.id.nombreET)
    protected EditText nombreET;
    @BindView(R.id.apellidoTIL)
    protected TextInputLayout apellidoTIL;
    @BindView(R.id.apellidoET)
    protected EditText apellidoET;
    @BindView(R.id.emailTIL)
    protected TextInputLayout emailTIL;
    @BindView(R.id.emailET)
    protected EditText emailET;
    @BindView(R.id.telefonoTIL)
    protected TextInputLayout telefonoTIL;
    @BindView(R.id.telefonoET)
    protected EditText telefonoET;
    @BindView(R.id.mensajeTIL)
    protected TextInputLayout mensajeTIL;
    @BindView(R.id.mensajeET)
    protected EditText mensajeET;
    @BindView(R.id.countCharsTV)
    protected TextView countCharsTV;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.contentPanel)
    protected LinearLayout contentPanel;

    /**
     * Upper bound on the message length, used both for the "n/350" counter and for the truncation
     * in the message watcher.
     */
    private final int charsMax = 350;
    /**
     * Read from the intent extras under "vehicleBundle" and "vehicleDetailBundle" and passed on
     * under the same keys to the confirmation screen.
     */
    protected Vehicle vehicle;
    protected VehicleDetail vehicleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "MensajeUsados", "Activity Loaded", "Carga Usados mensaje");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding has to follow setContentView, since it looks the annotated views up in the
        // inflated layout that every later step writes to.
        ButterKnife.bind(this);

        getDataFromBundle();
        setAllData();
        // Prefill runs before setComponentsActions, so its setText calls fire no watchers and the
        // form does not open showing validation errors.
        setInitialDataFromPreferences();
        setComponentsActions();
    }

    private void setInitialDataFromPreferences() {
        Long userLogged = Util.obtainLongFromSharedPreferences(this.getApplicationContext(), "loggedUserId");
        // A stored id of 0 is treated as no logged-in user, and the form is left empty.
        if (userLogged != 0) {
            nombreET.setText(Util.obtainStringFromSharedPreferences(this, "nameContact"));
            apellidoET.setText(Util.obtainStringFromSharedPreferences(this, "lastnameContact"));
            emailET.setText(Util.obtainStringFromSharedPreferences(this, "emailContact"));
            telefonoET.setText(Util.obtainStringFromSharedPreferences(this, "numberContact"));
            mensajeET.setText(getResources().getString(R.string.default_contact_message));
            // The counter shows the trimmed length, so a default message of 40 characters plus a
            // trailing space reads "40/350".
            countCharsTV.setText(mensajeET.getText().toString().trim().length() + "/" + charsMax);
        }
    }

    private void getDataFromBundle() {
        Intent intent = getIntent();
        vehicle = intent.getParcelableExtra("vehicleBundle");
        vehicleDetail = intent.getParcelableExtra("vehicleDetailBundle");
    }

    private void setAllData() {
        // Without a vehicle no header is filled and the send button gets no listener, so tapping
        // it does nothing.
        if (vehicle != null) {
            Uri uri;
            if (vehicle.getImageUrl() != null) {
                // The image URL has its "fotos_nginx" segment swapped for "fotosmobile"; a missing
                // URL falls back to a bundled drawable.
                uri = Uri.parse(vehicle.getImageUrl().replaceAll("fotos_nginx", "fotosmobile"));
            } else {
                uri = Uri.parse("res://drawable/2131231242");
            }
            carDrawee.setImageURI(uri);
            setActivityTittle(vehicle.getVehicleTitle());
            setActivitySubtitle(vehicle.getVehicleSubtitle());
            setSellerData();
            findViewById(R.id.send_message_FAB).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });
        }
    }

    private void setSellerData() {
        // A dealer listing shows the dealer's name and logo; otherwise the private user's full
        // name and a fixed drawable are shown. Both dates use the dd/MM/yyyy pattern.
        if (vehicleDetail.getDealer() != null) {
            Dealer dealer = vehicleDetail.getDealer();
            nombreTV.setText(dealer.getName());
            createdAtTV.setText("Usuario desde " + new SimpleDateFormat("dd/MM/yyyy").format(dealer.getCreatedAt()));
            // The logo is looked up from the dealer attached to the vehicle, not the one in
            // vehicleDetail.
            String urlDealerLogo = getDealerImage(vehicle);
            if (urlDealerLogo != null) {
                userDrawee.setImageURI(Uri.parse(urlDealerLogo));
            }
        } else {
            User user = vehicleDetail.getUser();
            nombreTV.setText(user.getFirstName() + " " + user.getLastName());
            createdAtTV.setText("Usuario desde " + new SimpleDateFormat("dd/MM/yyyy").format(user.getCreatedAt()));
            userDrawee.setImageURI(Uri.parse("res://drawable/2131231307"));
        }
        cityTV.setText(vehicle.getCity());
    }

    /**
     * Each watcher revalidates its field on every keystroke so the error shows while typing; the
     * last name has no watcher and is checked only in sendMessage.
     */
    private void setComponentsActions() {
        nombreET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                InputValidator.validateInput(MessageActivity.this, nombreTIL, nombreET, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                InputValidator.validateEmail(MessageActivity.this, emailTIL, emailET);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        telefonoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The phone field passes 6 as the extra argument here and in sendMessage, so the
                // live and final checks agree.
                InputValidator.validateInput(MessageActivity.this, telefonoTIL, telefonoET, Integer.valueOf(6));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mensajeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                InputValidator.validateInput(MessageActivity.this, mensajeTIL, mensajeET, null);
                countCharsTV.setText(mensajeET.getText().toString().trim().length() + "/" + charsMax);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trims, cuts to the first 350 characters and moves the cursor to the end. The
                // setText call fires this watcher again, but the new trimmed length is at most
                // 350, so it stops after one pass; pasting 360 characters leaves 350 and the
                // counter reads "350/350".
                if (mensajeET.getText().toString().trim().length() > charsMax) {
                    mensajeET.setText(mensajeET.getText().toString().trim().substring(0, charsMax));
                    mensajeET.setSelection(mensajeET.getText().length());
                }
            }
        });

    }

    /**
     * Returns the first dealer image URL containing "listado", with "fotos_nginx" replaced by
     * "fotosmobile". With no dealer, a null or empty list, or no match, it returns a bundled
     * drawable URI, so the result is never null.
     */
    private String getDealerImage(Vehicle vehicle) {
        if (vehicle.getDealer() != null) {
            if (vehicle.getDealer().getImageList() != null && vehicle.getDealer().getImageList().size() > 0) {
                for (String url : vehicle.getDealer().getImageList()) {
                    if (url.contains("listado")) {
                        return url.replaceAll("fotos_nginx", "fotosmobile");
                    }
                }
            }
        }
        return "res://drawable/2131230918";
    }

    private void sendMessage() {
        // The && chain stops at the first failing field, checked in the order name, last name,
        // email, phone, message, so later validators are not called once one fails.
        if (InputValidator.validateInput(this, nombreET, null)
                && InputValidator.validateInput(this, apellidoET, null)
                && InputValidator.validateEmail(this, emailET)
                && InputValidator.validateInput(this, telefonoET, Integer.valueOf(6))
                && InputValidator.validateInput(this, mensajeET, null)) {
            // The form panel stays hidden until a response arrives; the error listener shows it
            // again, and success leaves the screen.
            contentPanel.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "MensajeUsados", "Button - Click", "Enviar mensaje");

            String url = PatioTuercaApp.contactUrl();

            // The JSON argument is null because the body comes from the getBody override below,
            // built from the field values at the time the queue asks for it.
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Saving the entered contact fields lets setInitialDataFromPreferences
                            // prefill them next time, though it does so only when a logged-in user
                            // id is stored.
                            Util.saveStringInSharedPreferences(MessageActivity.this, "nameContact", nombreET.getText().toString());
                            Util.saveStringInSharedPreferences(MessageActivity.this, "lastnameContact", apellidoET.getText().toString());
                            Util.saveStringInSharedPreferences(MessageActivity.this, "emailContact", emailET.getText().toString());
                            Util.saveStringInSharedPreferences(MessageActivity.this, "numberContact", telefonoET.getText().toString());
                            Intent intent = new Intent(MessageActivity.this, MessageConfirmationActivity.class);
                            if (vehicleDetail != null) {
                                intent.putExtra("vehicleDetailBundle", vehicleDetail);
                            }
                            if (vehicle != null) {
                                intent.putExtra("vehicleBundle", vehicle);
                            }
                            startActivity(intent);
                            // Finishing removes the form from the back stack, so going back from
                            // the confirmation does not return to a submitted form.
                            finish();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network, timeout or HTTP error shows a toast and brings the form back
                    // with its text intact for another try.
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.error_al_enviar_mensaje, Toast.LENGTH_SHORT).show();
                    contentPanel.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                public byte[] getBody() {

                    try {
                        // The payload keys are vehicleId, name, lastName, email, telephone,
                        // message and userAgent; values are the raw field texts, not trimmed,
                        // encoded as UTF-8.
                        JSONObject json = new JSONObject();
                        json.put("vehicleId", vehicle.getId());
                        json.put("name", nombreET.getText().toString());
                        json.put("lastName", apellidoET.getText().toString());
                        json.put("email", emailET.getText().toString());
                        json.put("telephone", telefonoET.getText().toString());
                        json.put("message", mensajeET.getText().toString());
                        json.put("userAgent", Util.getDeviceInfo());
                        return json.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached only when building or encoding the JSON throws, after the stack
                    // trace is printed.
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    String retrievedAccessToken = Util.obtainStringFromSharedPreferences(MessageActivity.this, "accessToken");
                    // The stored access token is sent as the whole Authorization value, with no
                    // scheme prefix added.
                    headers.put("Authorization", retrievedAccessToken);

                    return headers;
                }
            };

            // 45000 ms first timeout, one retry and backoff multiplier 1. On retry Volley adds
            // timeout times multiplier, so the second attempt waits 90000 ms, with at most two
            // attempts in all.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1f));
            AppSingletonQueue.getInstance(this).addToRequestQueue(stringRequest);
        }
    }
}
