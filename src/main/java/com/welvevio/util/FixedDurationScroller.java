/*
 * A Scroller whose every scroll lasts the same fixed time, because both startScroll overloads pass
 * the field's duration to super and ignore any caller value.
 */
package com.welvevio.util;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * The value is in milliseconds, and nothing changes it after construction.
     */
    private int duration = 1000;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Scroll with a fixed duration
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
