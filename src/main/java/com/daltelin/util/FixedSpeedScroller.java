/*
 * Scroller whose two startScroll forms both ignore any requested duration and always run over
 * mDuration, 500 ms.
 */
package com.daltelin.util;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller{
    /**
     * Milliseconds, the unit Scroller uses for durations; nothing in the class changes it after
     * construction.
     */
    private int mDuration = 500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

}
