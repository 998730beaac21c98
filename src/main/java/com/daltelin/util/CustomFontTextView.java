/*
 * TextView base whose subclasses name a font asset through getPathFont; every constructor ends in
 * init, which loads that font once per instance into sTypeface, falling back to Typeface.DEFAULT
 * on failure, and applies it unless protectNavite is set.
 */
package com.daltelin.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public abstract  class CustomFontTextView extends TextView {
    private final static String TAG = "IconView";
    private Typeface sTypeface;
    private boolean protectNavite = false;

    public CustomFontTextView(Context context) {
        super(context);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomFontTextView(Context context, Boolean protectNavite) {
        super(context);
        // The flag is assigned before init so that init sees it and leaves the default typeface in
        // place.
        this.protectNavite = protectNavite;
        init();
    }

    public boolean isProtectNavite() {
        return protectNavite;
    }

    public void setProtectNavite(boolean protectNavite) {
        this.protectNavite = protectNavite;
        if (protectNavite)
            this.setTypeface(Typeface.DEFAULT);
        else
            this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getPathFont()));
    }

    private void init() {
        // Because this runs from the constructor, getPathFont is called before subclass fields are
        // initialized, so implementations should return a constant rather than a field.
        loadFont(getContext());
        if (!protectNavite)
            setTypeface(sTypeface);
    }

    private void loadFont(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getAssets(), getPathFont());
            } catch (Exception e) {
                Log.e(TAG, "Failed to load font: " + e.getMessage());
                sTypeface = Typeface.DEFAULT;
            }
        }
    }

    protected abstract String getPathFont();
}
