/*
 * Multiplies or divides by the display density and rounds to the nearest int, e.g. 10 dp at
 * density 2.75 gives 27.5, rounded to 28 px.
 */
package com.daltelin.util;

import android.content.Context;

/**
 * Conversions between density-independent pixels and screen pixels.
 */
public class Convert {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
