/*
 * A ScrollView that never intercepts touch events from its children.
 */
package com.welvevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoScrolling extends ScrollView {
    public NoScrolling(Context context) {
        super(context);
    }

    public NoScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrolling(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrolling(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false means a drag that begins over a child is delivered to that child rather than
     * being taken over by the scroll view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return false;
    }
}
