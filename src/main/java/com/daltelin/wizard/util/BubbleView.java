/*
 * Builds clickable horizontal LinearLayout bubbles that show the text of a GenericObjectWithValue,
 * optionally over a drawable background. The first getbubble adds a tinted icon after the text and
 * can cap the text width. The second shows the text alone. Both attach the given listener to the
 * whole layout rather than to its children.
 */
package com.daltelin.wizard.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.daltelin.util.Convert;
import com.daltelin.wizard.models.GenericObjectWithValue;

/**
 *  Clase utilizada para crear las burbujas con las opciones
 */

public class BubbleView {

    /**
     * The text is child 0 and the icon is child 1. A maxWidth of zero or less leaves the text
     * width uncapped.
     */
    public static LinearLayout getbubble(int maxWidth, final View.OnClickListener listener, Context context, GenericObjectWithValue value, @DrawableRes int idBackground, @DrawableRes int logo, @ColorInt int textColor, @ColorInt int colorImageView) {
        ImageView imgView = new ImageView(context);
        imgView.setImageResource(logo);
        imgView.setColorFilter(colorImageView);
        imgView.setPadding(0, 5, 0, 0);
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        lay.setLayoutParams(layparams);

        TextView text = new TextView(context);
        text.setText(value.getValue());
        text.setTextColor(textColor);
        if (maxWidth > 0)
            text.setMaxWidth(maxWidth - Convert.dpToPx(20, context) - 20);
        if (idBackground != 0) {
            // setBackground exists only from API level 16, so older devices use
            // setBackgroundDrawable. An idBackground of 0 keeps the default background.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                lay.setBackgroundDrawable(ContextCompat.getDrawable(context, idBackground));
            } else {
                lay.setBackground(ContextCompat.getDrawable(context, idBackground));
            }

        }
        text.setId(0);
        imgView.setId(1);
        lay.setGravity(Gravity.CENTER_VERTICAL);
        lay.addView(text, 0);
        lay.addView(imgView, 1);
        lay.setOnClickListener(listener);
        // The icon's layout params exist only once addView has run, so the resizing must come
        // after it. Width and height use the same value that was subtracted from the text cap.
        imgView.getLayoutParams().height = Convert.dpToPx(20, context);
        imgView.getLayoutParams().width = Convert.dpToPx(20, context);
        return lay;
    }

    /**
     * Works like the icon variant, but has no icon, no width cap and no explicit layout params on
     * the layout.
     */
    public static LinearLayout getbubble(final View.OnClickListener listener, Context context, GenericObjectWithValue value, @DrawableRes int idBackground, @ColorInt int textColor) {

        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.HORIZONTAL);

        TextView text = new TextView(context);
        text.setText(value.getValue());
        text.setTextColor(textColor);
        if (idBackground != 0) {
            if (android.os.Build.VERSION.SDK_INT < 16) {
                lay.setBackgroundDrawable(ContextCompat.getDrawable(context, idBackground));
            } else {
                lay.setBackground(ContextCompat.getDrawable(context, idBackground));
            }

        }
        text.setId(0);
        lay.addView(text);
        lay.setOnClickListener(listener);
        return lay;
    }
}
