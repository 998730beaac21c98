/*
 * Displays terms and conditions fetched from the server inside a full-screen, untitled dialog.
 * Each onResume stretches the window, wires the two close controls and starts a GET whose JSON
 * "data" field holds HTML. The response callback renders that HTML in the WebView, and failures
 * show a short error text instead.
 */
package com.daltelin.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.R;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.FontAwesomeTextView;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class TermsAndConditionsDialog extends DialogFragment {

    public static TermsAndConditionsDialog newInstance(){
        TermsAndConditionsDialog fragment = new TermsAndConditionsDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before inflation, since window features can only be requested before content is
        // added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_terms_and_conditions, container);
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = MATCH_PARENT;
        params.height = MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);

        FloatingActionButton btnClose = this.getDialog().findViewById(R.id.btnClose);
        btnClose.setOnClickListener(closeEvent);

        FontAwesomeTextView btnClose2 = this.getDialog().findViewById(R.id.btnClose2);
        btnClose2.setOnClickListener(closeEvent);

        // The request is sent on every resume, so returning to the dialog reloads the terms.
        WebView termsAndConditionsTV = this.getDialog().findViewById(R.id.termsAndConditionsTV);
        setTermsAndConditions(termsAndConditionsTV);

        super.onResume();
    }


    View.OnClickListener closeEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Builds the address from the terms URL plus the PatioTuercaApp site value as a site query
     * parameter, queues the request and returns at once. The WebView is filled later on the main
     * thread by Volley's callbacks.
     */
    private void setTermsAndConditions(WebView termsAndConditionsTV) {
        String termsAndConditionsUrl = PatioTuercaApp.termsAndConditionsUrl();
        String url = termsAndConditionsUrl + "?site=" + PatioTuercaApp.newVehicleSite();

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Typographic quotes are replaced by plain ones before rendering
                        try {
                            // In the replacement text the backslash escapes the quote, so each
                            // curly quote becomes a bare straight quote.
                            String dataResponse = response.getString("data").replaceAll("“","\\\"");
                            dataResponse = dataResponse.replaceAll("”","\\\"");
                            // A null base URL and a null history URL load the HTML as an inline
                            // document with UTF-8 encoding.
                            termsAndConditionsTV.loadDataWithBaseURL(null, dataResponse, "text/html", "utf-8", null);
                        } catch (JSONException e) {
                            // A response lacking a "data" string falls back to the same error text
                            // as a network failure.
                            termsAndConditionsTV.loadData("error al cargar","text/html", "utf-8");
                            Log.i("error", e.toString());
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        termsAndConditionsTV.loadData("error al cargar","text/html", "utf-8");
                        Log.i("error", error.toString());
                        error.printStackTrace();                    }
                }
        ) {

        };

        // Allows 45 seconds for the first attempt and one retry. The timeout grows by itself times
        // the multiplier of 1, so the retry waits up to 90 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(45000,
                1,
                1f));

        // getActivity() must be non-null here, as it is when this is called from onResume.
        AppSingletonQueue.getInstance(getActivity()).addToRequestQueue(postRequest);
    }
}
