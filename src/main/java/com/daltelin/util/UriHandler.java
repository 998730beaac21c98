package com.daltelin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the image that a content or file URI points at, e.g. a picture picked in the gallery.
 */
public class UriHandler {

    private final Context context;
    private final Uri uri;

    public UriHandler(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Throws IOException when the URI cannot be opened or does not hold an image.
     */
    public Bitmap getBitmapFromUri() throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                throw new IOException("Cannot open " + uri);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        }
    }
}
