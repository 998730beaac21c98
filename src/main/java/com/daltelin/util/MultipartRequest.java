package com.daltelin.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;

import java.io.ByteArrayOutputStream;

/**
 * Uploads one picture to a URL: execute(bitmap) encodes it as JPEG away from the main thread and
 * posts it as a multipart file through the app's queue, with the wizard's multipart request.
 * Nothing waits for the reply; it is only logged.
 */
public class MultipartRequest extends AsyncTask<Bitmap, Void, Void> {

    private static final String TAG = "MultipartRequest";

    private final String url;

    public MultipartRequest(String url) {
        this.url = url;
    }

    @Override
    protected Void doInBackground(Bitmap... bitmaps) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 80, stream);

        com.daltelin.wizard.util.MultipartRequest request = new com.daltelin.wizard.util.MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Upload to " + url + " failed", error);
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "Uploaded to " + url + ": " + response);
                    }
                },
                null, stream.toByteArray(), PatioTuercaApp.getAppContext());
        request.setRetryPolicy(new DefaultRetryPolicy(45000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingletonQueue.getInstance(PatioTuercaApp.getAppContext()).addToRequestQueue(request);
        return null;
    }
}
