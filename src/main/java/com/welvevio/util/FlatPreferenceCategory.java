/*
 * A preference category that is drawn with the misc_flat_preference_category layout. Its four
 * constructors match PreferenceCategory's, so it works both when inflated from XML and when
 * created in code. Each constructor calls super first and only then sets the layout, which keeps
 * the layout from being overwritten.
 */
package com.welvevio.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

import com.welvevio.R;

/**
 * Every constructor passes the same layout resource to setLayoutResource(), so any added constructor must do the
 * same.
 */
public class FlatPreferenceCategory extends PreferenceCategory {

    public FlatPreferenceCategory(Context context) {
        super(context);
        setLayoutResource(R.layout.misc_flat_preference_category);
    }

    public FlatPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.misc_flat_preference_category);
    }

    public FlatPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.misc_flat_preference_category);
    }

    /**
     * The four-argument PreferenceCategory constructor is marked for API 21 and later, hence
     * TargetApi.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlatPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.misc_flat_preference_category);
    }
}
