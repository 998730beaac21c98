/*
 * Shows text in the FontAwesome typeface by giving the parent text view the asset path of the font
 * file to load.
 */
package com.daltelin.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Class for using the FontAwesome font
 */

public class FontAwesomeTextView extends CustomFontTextView {

    public static final String FONTS_FONT_AWESOME_TTF = "fonts/FontAwesome.ttf";

    public FontAwesomeTextView(Context context) {
        super(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPathFont() {
        return FONTS_FONT_AWESOME_TTF;
    }
}
