/*
 * Connects GetLocationPermissionFragment to its layout. location_warning_btn is looked up as a
 * required view, and its clicks reach btnLocationWarningClicked through ButterKnife's debouncing
 * listener, which drops rapid repeat clicks.
 */
package com.welvevio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class GetLocationPermissionFragment_ViewBinding implements Unbinder {
    private GetLocationPermissionFragment target;

    private View locationWarningButton;

    public GetLocationPermissionFragment_ViewBinding(final GetLocationPermissionFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.location_warning_btn, "method 'btnLocationWarningClicked'");
        locationWarningButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnLocationWarningClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, so bindings are released only once; the listener is then cleared
        // so the button no longer calls into the fragment.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        locationWarningButton.setOnClickListener(null);
        locationWarningButton = null;
    }
}
