/*
 * Connects DeviceActionViewHolder's icon and title fields to views in its layout, and releases
 * them on unbind. Each lookup fails if the view is missing or has another type; unbind nulls both
 * fields and throws if called again.
 */
package com.welvevio.recyclerViews.deviceActions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DeviceActionViewHolder_ViewBinding implements Unbinder {
    private DeviceActionViewHolder target;

    public DeviceActionViewHolder_ViewBinding(DeviceActionViewHolder deviceActionViewHolder, View view) {
        this.target = deviceActionViewHolder;
        deviceActionViewHolder.imgIcon = Utils.findRequiredViewAsType(view, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        deviceActionViewHolder.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        DeviceActionViewHolder deviceActionViewHolder = this.target;
        // Clearing target marks the bindings as released, so a repeated call takes the exception
        // path.
        if (deviceActionViewHolder != null) {
            this.target = null;
            deviceActionViewHolder.imgIcon = null;
            deviceActionViewHolder.txtTitle = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
