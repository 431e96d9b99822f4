package com.welvevio.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for views.
 */
public class ViewUtils {

    /**
     * Density-independent pixels to pixels, rounded: 48 dp is 96 px on an xhdpi screen.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
