package com.daltelin.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating button that turns into a full-width bar and back: contracted (type 0) shows the
 * button, expanded (type 1) shows the bar in its place. Each change is animated; while it runs,
 * isFabAnimationExecuting() is true.
 */
public class FloatingToolbarButton {

    private static final int CONTRACTED = 0;
    private static final int EXPANDED = 1;
    private static final long DURATION = 200;

    private final FloatingActionButton fab;
    private final LinearLayout expandLayout;
    private int mFabType = CONTRACTED;
    private boolean fabAnimationExecuting = false;

    public FloatingToolbarButton(Activity activity, FloatingActionButton fab, LinearLayout expandLayout) {
        this.fab = fab;
        this.expandLayout = expandLayout;
        fab.setVisibility(View.VISIBLE);
        expandLayout.setVisibility(View.GONE);
    }

    public int getmFabType() {
        return mFabType;
    }

    public boolean isFabAnimationExecuting() {
        return fabAnimationExecuting;
    }

    /**
     * The button shrinks away, then the bar grows from the right edge, where the button was.
     */
    public void expandFab() {
        fabAnimationExecuting = true;
        mFabType = EXPANDED;
        fab.animate().scaleX(0f).scaleY(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                fab.setVisibility(View.GONE);
                expandLayout.setPivotX(expandLayout.getWidth());
                expandLayout.setScaleX(0f);
                expandLayout.setVisibility(View.VISIBLE);
                expandLayout.animate().scaleX(1f).setDuration(DURATION).withEndAction(animationEnd);
            }
        });
    }

    /**
     * The bar shrinks back to the right edge, then the button grows again.
     */
    public void contractFab() {
        fabAnimationExecuting = true;
        mFabType = CONTRACTED;
        expandLayout.setPivotX(expandLayout.getWidth());
        expandLayout.animate().scaleX(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                expandLayout.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
                fab.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(animationEnd);
            }
        });
    }

    private final Runnable animationEnd = new Runnable() {
        @Override
        public void run() {
            fabAnimationExecuting = false;
        }
    };
}
