package com.daltelin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.wefika.flowlayout.FlowLayout;

/**
 * The app's flow layout: children in rows that wrap, declared in layouts as
 * com.daltelin.util.FlowLayoutPT.
 */
public class FlowLayoutPT extends FlowLayout {

    public FlowLayoutPT(Context context) {
        super(context);
    }

    public FlowLayoutPT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayoutPT(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Children added with another layout's params (BubbleView's bubbles) get this layout's own. */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayout.LayoutParams;
    }
}
