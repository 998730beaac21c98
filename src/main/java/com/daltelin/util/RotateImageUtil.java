package com.daltelin.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

/**
 * Turns a photo upright according to the EXIF orientation of the file it was read from.
 */
public class RotateImageUtil {

    /**
     * The bitmap rotated by 90, 180 or 270 degrees as the file's EXIF says; unchanged when the file
     * has no rotation or cannot be read.
     */
    public static Bitmap rotateBitmap(String filePath, Bitmap bitmap) {
        int degrees;
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        } catch (IOException e) {
            Log.e("RotateImageUtil", "Cannot read EXIF of " + filePath, e);
            degrees = 0;
        }
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
