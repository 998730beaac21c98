/*
 * Resolves one source argument into a Uri according to its ImagePathEnum kind on a background
 * thread and builds a Fresco request resized to width by height with auto-rotation. onPostExecute
 * then attaches a controller for that request to the drawee view on the main thread. The request
 * field carries the built request from the first step to the second.
 */
package com.daltelin.util;

import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.daltelin.enums.ImagePathEnum;

public class DownloadImageUriTask extends AsyncTask<Object, Void, Uri> {
    private int width;
    private int height;
    private SimpleDraweeView simpleDraweeView;
    private ImagePathEnum tipoUrl;
    private ImageRequest request;

    public DownloadImageUriTask(SimpleDraweeView simpleDraweeView, int width, int height, ImagePathEnum tipoUrl) {
        this.simpleDraweeView = simpleDraweeView;
        this.width = width;
        this.height = height;
        this.tipoUrl = tipoUrl;
    }

    @Override
    protected Uri doInBackground(Object... params) {
        Uri imageUri = null;

        // params[0] must be a String for DRAWABLE, FILE and INTERNET and a Uri for URI, otherwise
        // the cast throws ClassCastException.
        switch (tipoUrl) {
            case DRAWABLE:
                imageUri = Uri.parse("res:/" + (String) params[0]);
                break;
            case URI:
                imageUri = (Uri) params[0];
                break;
            case FILE:
                imageUri = Uri.parse("file://" + (String) params[0]);
                break;
            case INTERNET:
                //Se reemplaza el subdominio fotos_nginx por fotosmobile
                String url = (String) params[0];
                // replaceAll treats FOTOS_SUBDOMAIN_BAD as a regular expression and rewrites every
                // occurrence, not just the host part.
                imageUri = Uri.parse(url.replaceAll(Constants.FOTOS_SUBDOMAIN_BAD, Constants.FOTOS_SUBDOMAIN));
                break;

        }

        try {
            request = ImageRequestBuilder
                    .newBuilderWithSource(imageUri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setAutoRotateEnabled(true)
                    .build();
        } catch (Exception ex) {
            //Si falla, onPostExecute construye una solicitud sin redimensionar
        }

        return imageUri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // Null here means the resized build threw, so the image loads at full size without
        // auto-rotation.
        if (request == null) {
            request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        }

        // Passing the view's current controller as the old one lets Fresco reuse it; the casts
        // recover the concrete pipeline types that the generic builder methods return.
        PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController()))
                .setImageRequest(request)
                .build();
        simpleDraweeView.setController(controller);

    }
}
