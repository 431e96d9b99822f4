/*
 * Connects the view fields of DiscoveryFragment to the views in its inflated layout by id, failing
 * fast through findRequiredViewAsType if a view is missing or has the wrong type.
 */
package com.welvevio.ui.onboarding.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are bound; set to null on unbind to mark the bindings as released.
     */
    private DiscoveryFragment overlayView;

    public DiscoveryFragment_ViewBinding(DiscoveryFragment overlayView, View source) {
        this.overlayView = overlayView;
        overlayView.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
        overlayView.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", RecyclerView.class);
        overlayView.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        overlayView.txtSkipDiscovery = Utils.findRequiredViewAsType(source, R.id.skip_discovery, "field 'txtSkipDiscovery'", TextView.class);
    }

    @Override
    public void unbind() {
        DiscoveryFragment fragment = this.overlayView;
        // A second unbind throws instead of silently doing nothing, because the fragment reference
        // has already been nulled.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the fragment's view fields lets the destroyed view hierarchy be
            // garbage-collected.
            this.overlayView = null;
            fragment.txtTitle = null;
            fragment.grid = null;
            fragment.progressBar = null;
            fragment.txtSkipDiscovery = null;
        }
    }
}
