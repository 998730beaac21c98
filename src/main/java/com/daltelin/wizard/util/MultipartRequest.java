/*
 * Sends a POST whose body is a multipart form holding one image byte array, with an authorization
 * header read from shared preferences. The constructor builds the multipart entity once. Volley
 * then calls getBodyContentType and getBody, and getBody streams the entity through
 * CountingOutputStream so the optional progress listener sees running byte counts and percentages.
 * parseNetworkResponse decodes the reply bytes into a String, and deliverResponse hands it to the
 * success listener.
 */
package com.daltelin.wizard.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.daltelin.R;
import com.daltelin.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.util.CharsetUtils;

/**
 * Clase para realizar peticiones que incluyan parte Multimedia en el cuerpo de la peticion
 */

public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private final MultipartProgressListener multipartProgressListener;
    private String FILE_PART_NAME;

    /**
     * This entity is built once in the constructor. Its content type carries the multipart
     * boundary, so getBodyContentType and getBody must both read this same instance.
     */
    HttpEntity httpentity;
    MultipartEntityBuilder entity;
    private Context context;

    /**
     * @param url                      link de la peticion
     * @param multimediaFile           byte[] con la informacion Multimedia
     */
    public MultipartRequest(String url,
                            Response.ErrorListener errorListener,
                            Response.Listener<String> listener,
                            MultipartProgressListener multipartProgressListener,
                            byte[] multimediaFile,
                            Context context) {
        super(Request.Method.POST, url, errorListener);
        entity = MultipartEntityBuilder.create();
        this.mListener = listener;
        this.context = context;
        this.multipartProgressListener = multipartProgressListener;
        // This must be set before buildBody runs, because buildBody uses it as the part name.
        this.FILE_PART_NAME = context.getString(R.string.file_part_name);
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // If the charset named by the resource is unsupported, the error is only printed and
            // the builder keeps its default charset.
            entity.setCharset(CharsetUtils.get(context.getResources().getString(R.string.utf_8)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buildBody(multimediaFile);
        // The entity is built only after buildBody, so the image part is included.
        httpentity = entity.build();
    }

    private void buildBody(byte[] multimediaFile) {
        // Adds the single file part. Its MIME type and file name come from string resources, not
        // from the bytes themselves.
        entity.addPart(
                FILE_PART_NAME,
                new ByteArrayBody(
                        multimediaFile,
                        ContentType.create(context.getString(R.string.image_extension)),
                        context.getString(R.string.file_name_with_extension)
                )
        );
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map is used, so only the authorization header is sent. Its value is read from
        // shared preferences under the key accessToken.
        Map<String, String> headers = new HashMap<>();
        headers.put(context.getString(R.string.authorization), Util.obtainStringFromSharedPreferences(context, "accessToken"));
        return headers;
    }


    public interface MultipartProgressListener {
        void transferred(long num, int progress);
    }

    @Override
    public String getBodyContentType() {
        return httpentity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The entity's content length is passed as the total for percentages. An IOException
            // is only logged, and whatever bytes were written so far are returned.
            httpentity.writeTo(new CountingOutputStream(bos, httpentity.getContentLength(), multipartProgressListener));
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    public static class CountingOutputStream extends
            FilterOutputStream {

        private final MultipartProgressListener progListener;
        private long transferred;
        private long fileLength;

        public CountingOutputStream(final OutputStream out,
                                    long fileLength,
                                    final MultipartProgressListener listener) {

            super(out);
            this.fileLength = fileLength;
            this.progListener = listener;
            transferred = 0;

        }

        /**
         * Forwards the whole chunk at once instead of using FilterOutputStream's byte-by-byte
         * default, then reports the running total and percentage. For example, after 512 of 2048
         * bytes the listener gets 512 and 25. Nothing is counted when no listener was given.
         */
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            if (progListener != null) {
                transferred += len;
                this.progListener.transferred(transferred, ((int) (transferred * 100 / fileLength)));
            }
        }

        /**
         * The single-byte path counts and reports the same way as the chunk path.
         */
        public void write(int b) throws IOException {
            out.write(b);
            if (progListener != null) {
                transferred++;
                this.progListener.transferred(transferred, ((int) (transferred * 100 / fileLength)));
            }
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        // Decodes with the charset named by the resource. On UnsupportedEncodingException it falls
        // back to the platform default charset, and both paths report success with the request's
        // cache entry.
        try {
            parsed = new String(response.data, context.getString(R.string.utf_8));
            return Response.success(parsed, getCacheEntry());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            parsed = new String(response.data);
            return Response.success(parsed, getCacheEntry());
        }


    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

}
