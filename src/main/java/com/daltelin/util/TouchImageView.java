/*
 * Zoom and pan live in one matrix that onDraw applies to the canvas before the drawee draws, and
 * scale tracks its zoom factor. Every touch goes to both the pinch detector and the gesture
 * detector, and each change they make passes through keepInBounds, which clamps the translation
 * and redraws. The view always consumes touches, and it asks its parent not to intercept while
 * zoomed or while more than one finger is down.
 */
package com.daltelin.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawee view whose image can be zoomed with two fingers (up to 4x) or a double tap (2x, a second
 * double tap goes back) and moved while zoomed. While zoomed, the parent (the photo pager) does
 * not take the drag.
 */
public class TouchImageView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix zoomMatrix = new Matrix();
    private final float[] values = new float[9];
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the total stays within 1 to 4: at scale 3 a pinch factor of 2
                // is cut to 4/3, and at scale 1 any factor below 1 becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the drag is left unhandled.
                if (scale <= 1f) {
                    return false;
                }
                // The distances are the previous position minus the new one, so negating them
                // moves the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    scale = 1f;
                    zoomMatrix.reset();
                } else {
                    scale = DOUBLE_TAP_SCALE;
                    // setScale replaces the whole matrix and anchors the 2x zoom at the tap point.
                    zoomMatrix.setScale(scale, scale, e.getX(), e.getY());
                }
                keepInBounds();
                return true;
            }
        });
    }

    /**
     * Keeps the zoomed image covering the view, so no empty border shows.
     */
    private void keepInBounds() {
        zoomMatrix.getValues(values);
        // The translation must lie between width*(1-scale) and 0. At scale 2 on a 500-px-wide
        // view, x is clamped to -500..0, so both edges of the 1000-px image stay outside the view.
        values[Matrix.MTRANS_X] = Math.min(0f, Math.max(getWidth() * (1f - scale), values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.min(0f, Math.max(getHeight() * (1f - scale), values[Matrix.MTRANS_Y]));
        zoomMatrix.setValues(values);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring to this count keeps the zoom matrix from affecting later drawing on
        // the same canvas.
        int saveCount = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
