/*
 * Prepares one photo for upload and queues it. run reads the image file behind the Uri, rotates it
 * to match its EXIF orientation, scales it to fit 1024 by 768 unless both sides are already
 * smaller, compresses it to JPEG at quality 80 and adds a multipart Volley request with those
 * bytes to the given queue. rotateBitmapOrientation stores the rotated size in originalWidth and
 * originalHeight, and getBytesFromBitmap reads them right after, so the rotation must run before
 * the ratios are computed. The request is only sent when a queue was supplied.
 */
package com.daltelin.wizard.assync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.daltelin.wizard.util.MultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Clase que maneja la cola de peticiones para las fotos
 */

public class MultipartRequestRunnable implements Runnable {


    String tag;
    String url;
    Response.Listener<String> resultDelivery;
    Response.ErrorListener errorListener;
    MultipartRequest.MultipartProgressListener progListener;
    Uri uri;
    Context context;
    private RequestQueue queue;

    public MultipartRequestRunnable(String tag, String url, Response.Listener<String> resultDelivery, Response.ErrorListener errorListener, MultipartRequest.MultipartProgressListener progListener, Uri uri, Context context, RequestQueue queue) {
        this.tag = tag;
        this.url = url;
        this.resultDelivery = resultDelivery;
        this.errorListener = errorListener;
        this.progListener = progListener;
        this.uri = uri;
        this.context = context;
        this.queue = queue;
    }

    private byte[] getBytesFromBitmap(Uri uri) {
        Bitmap bitmap;

        String realPath = getPath(uri);
        // This code rotate files that come from the camera
        bitmap = rotateBitmapOrientation(realPath);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        Double _newheight;
        Double _newWidth;

        targetWidth = 1024;
        targetHeight = 768;
        // Both targets are doubles, so the ratios are real quotients; a 4000x3000 photo gives
        // 768/3000 = 0.256 and 1024/4000 = 0.256.
        double ratioheight = targetHeight / originalHeight;
        double ratioWidth = targetWidth / originalWidth;

        // An image below 1024 wide and below 768 high is sent unscaled.
        if (originalWidth < targetWidth && originalHeight < targetHeight) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } else {

            // The smaller ratio is applied to both sides, which keeps the aspect ratio and fits
            // both limits. Example: 2000x3000 gives ratioWidth 0.512 and ratioheight 0.256, so the
            // result is 512x768.
            if (ratioheight >= ratioWidth) {
                _newheight = originalHeight * ratioWidth;
                _newWidth = originalWidth * ratioWidth;
            } else {
                _newheight = originalHeight * ratioheight;
                _newWidth = originalWidth * ratioheight;
            }

            // intValue truncates the scaled sizes toward zero, and filter false turns off bilinear
            // filtering while scaling.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, _newWidth.intValue(), _newheight.intValue(), false);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }

        return stream.toByteArray();

    }

    private int originalWidth;
    private int originalHeight;
    private double targetWidth;
    private double targetHeight;

    private String getPath(Uri uri) {
        // The Uri path is used directly as a file path, so only a Uri whose path names a readable
        // file can be decoded.
        File file = new File(uri.getPath());
        String realPath = file.getAbsolutePath();
        return realPath;
    }

    public Bitmap rotateBitmapOrientation(String photoFilePath) {
        // Create and configure BitmapFactory
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels; those
        // bounds give the size of the region copied below.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFilePath, bounds);
        Bitmap bm = BitmapFactory.decodeFile(photoFilePath, new BitmapFactory.Options());

        // Read EXIF Data
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String orientString = exif != null ? exif.getAttribute(ExifInterface.TAG_ORIENTATION) : null;
        // A failed EXIF read or a missing orientation tag counts as normal orientation, which
        // leaves the angle at zero.
        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

        // Rotate Bitmap
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);


        // The whole bitmap is copied through the rotation matrix with filtering; at 90 or 270
        // degrees width and height swap, which is why the size is read from the rotated result.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bounds.outWidth, bounds.outHeight, matrix, true);
        originalWidth = rotatedBitmap.getWidth();
        originalHeight = rotatedBitmap.getHeight();
        return rotatedBitmap;
    }


    @Override
    public void run() {


        byte[] bytes = getBytesFromBitmap(uri);

        MultipartRequest multipartRequest = new MultipartRequest(url, errorListener, resultDelivery, progListener, bytes, context);

        // The tag lets callers find or cancel this request in the queue by tag.
        multipartRequest.setTag(tag);
        // 45-second initial timeout, up to 3 retries, backoff multiplier 1.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 3, 1));

        if (queue != null) {
            queue.add(multipartRequest);
        }

    }
}
