/*
 * Static helpers for toggling view visibility and reading view positions. The visibility setters
 * return their flag so a call can sit inside a condition.
 */
package com.daltelin.util;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewUtils {

    public static boolean setVisibility( View view, boolean value ) {
        // GONE frees the view's layout space. setInVisibility uses INVISIBLE, which keeps the
        // space.
        view.setVisibility( value ? View.VISIBLE : View.GONE );
        return value;
    }

    public static boolean setInVisibility( View view, boolean value ) {
        view.setVisibility( value ? View.VISIBLE : View.INVISIBLE );
        return value;
    }

    public static float centerX( View view ) {
        // Dividing by 2f keeps half pixels. For example, x 10 and width 101 give 60.5.
        return ViewCompat.getX(view) + view.getWidth() / 2f;
    }

    public static float centerY( View view ) {
        return ViewCompat.getY(view) + view.getHeight() / 2f;
    }

    public static int getRelativeTop(View view) {
        // Adds each ancestor's top, walking up until the parent is the root view, so the result is
        // the offset within the root. The view must be attached, or the casts up the chain can
        // fail.
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getRelativeTop((View) view.getParent());
    }

    private ViewUtils() {
        // No instances.
    }

}
