/*
 * Binds LocationFragment's hideOverlay field to the required hideOverlay view as a MapOverlayView,
 * and clears it on unbind so the fragment drops the view. A second unbind throws
 * IllegalStateException.
 */
package com.welvevio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;
import com.welvevio.testing.MapOverlayView;

public class LocationFragment_ViewBinding implements Unbinder {
    private LocationFragment target;

    public LocationFragment_ViewBinding(LocationFragment target, View source) {
        this.target = target;

        target.hideOverlay = Utils.findRequiredViewAsType(source, R.id.hideOverlay, "field 'hideOverlay'", MapOverlayView.class);
    }

    @Override
    public void unbind() {
        LocationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hideOverlay = null;
    }
}
