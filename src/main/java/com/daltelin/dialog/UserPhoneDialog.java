/*
 * Collects a mobile number in a dialog and sends it to the server in an authenticated PUT for the
 * logged-in user. The dialog cannot be closed by touching outside it. Dismissing it without a
 * pending or successful update finishes the host activity, as controlled by
 * finishParentActivityOnDismiss. setComponents looks up and wires the views on each resume. Accept
 * validates the field, switches to the progress view and calls updateCellphone, whose callbacks
 * either store the number and dismiss or restore the form.
 */
package com.daltelin.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.InputValidator;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPhoneDialog extends DialogFragment {

    private TextInputLayout cellphoneTIL;
    private EditText cellphoneET;
    private Button btnCancel;
    private Button btnAccept;
    private LinearLayout content;
    private ProgressBar progressBar;
    /**
     * True by default, so closing through Cancel or back ends the host activity. It is cleared
     * when an update request is sent and set again if the request fails.
     */
    private boolean finishParentActivityOnDismiss = true;


    public static UserPhoneDialog newInstance() {
        UserPhoneDialog fragment = new UserPhoneDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are disabled, so the dialog is left only through its buttons or the back
        // key, and both of these go through onDismiss.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.dialog_user_phone, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        setComponents();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // While the flag is still set the activity is finished; otherwise, or when no activity is
        // attached, the fragment's dismiss is called.
        if (finishParentActivityOnDismiss && this.getActivity() != null) {
            this.getActivity().finish();
        }
        else {
            this.dismiss();
        }
    }

    /**
     * Runs on every resume, so the views are looked up again, the form is shown and the listeners
     * are attached anew; the text watcher is added once more on each resume.
     */
    private void setComponents(){
        cellphoneTIL = this.getDialog().findViewById(R.id.cellphoneTIL);
        cellphoneET = this.getDialog().findViewById(R.id.cellphoneET);
        btnCancel = this.getDialog().findViewById(R.id.btnCancel);
        btnAccept = this.getDialog().findViewById(R.id.btnAccept);
        content = this.getDialog().findViewById(R.id.content);
        progressBar = this.getDialog().findViewById(R.id.progressBar);
        loading(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPhoneDialog.this.dismiss();
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the request so that the dismiss issued after a
                // response keeps the activity open.
                if (InputValidator.validateInput(getActivity(), cellphoneET, 6)) {
                    loading(true);
                    finishParentActivityOnDismiss = false;
                    updateCellphone();
                }
            }
        });

        cellphoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Revalidates on each keystroke, passing the TextInputLayout as well as the field.
                InputValidator.validateInput(getActivity(), cellphoneTIL, cellphoneET, 6);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Accept is re-enabled after each edit.
                btnAccept.setEnabled(true);
            }
        });
    }

    private void updateCellphone() {
        String cellphoneUpdate = PatioTuercaApp.userUpdateCellphoneUrl();
        // The user id comes from shared preferences under "loggedUserId" and is appended directly
        // to the update URL.
        long userId = Util.obtainLongFromSharedPreferences(getActivity(), "loggedUserId");

        String url = cellphoneUpdate + userId;
        String newURL = Util.obtainUrlWithOauthTokenFromPreferences(getActivity(), url);

        JsonObjectRequest putRequest = new JsonObjectRequest(Request.Method.PUT, newURL, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // response
                    try {
                        boolean data = false;
                        String responseData = response.getString("data");
                        // A JSON null "data" reads back as the text "null" and counts as failure;
                        // otherwise data must be a boolean.
                        if (!responseData.equals("null")) data = response.getBoolean("data");

                        if (data) {
                            Toast.makeText(getActivity(), R.string.usuario_actualizado, Toast.LENGTH_SHORT).show();
                            Util.saveStringInSharedPreferences(getActivity(), "numberContact", cellphoneET.getText().toString());
                        }
                        // The dialog closes whether or not the server reported success, and
                        // because the flag is already false the activity stays open. A
                        // JSONException is only logged and leaves the progress view showing.
                        UserPhoneDialog.this.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Log.i("error", error.toString());
                    error.printStackTrace();
                    Toast.makeText(getActivity(), "Hubo un error, intente nuevamente..", Toast.LENGTH_SHORT).show();
                    // Restoring the flag means a later dismiss finishes the activity again, and
                    // the form reappears for another try.
                    finishParentActivityOnDismiss = true;
                    loading(false);
                }
            }
        ) {
            @Override
            public byte[] getBody() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobileNumber", cellphoneET.getText());
                    return jsonObject.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        putRequest.setRetryPolicy(new DefaultRetryPolicy(45000,
                1,
                1f));

        AppSingletonQueue.getInstance(getActivity()).addToRequestQueue(putRequest);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both views in the layout, so switching between
     * them does not resize the dialog.
     */
    private void loading(boolean loadingFlag){
        progressBar.setVisibility(loadingFlag ? View.VISIBLE : View.INVISIBLE);
        content.setVisibility(loadingFlag ? View.INVISIBLE : View.VISIBLE);
    }
}
