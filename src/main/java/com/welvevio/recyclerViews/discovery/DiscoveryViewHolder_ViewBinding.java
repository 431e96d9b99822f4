/*
 * Fills the icon, name, subtype and delete-button fields of a DiscoveryViewHolder from the row
 * view, and nulls all four on unbind so the holder drops its view references.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DiscoveryViewHolder_ViewBinding implements Unbinder {
    private DiscoveryViewHolder target;

    
    public DiscoveryViewHolder_ViewBinding(DiscoveryViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is of another type, so the layout
        // must contain all four views.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txtDeviceName, "field 'txtDeviceName'", TextView.class);
        target.txtDeviceTypeName = Utils.findRequiredViewAsType(source, R.id.txtDeviceTypeName, "field 'txtDeviceTypeName'", TextView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        DiscoveryViewHolder target = this.target;
        // A second unbind throws because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.txtDeviceName = null;
        target.txtDeviceTypeName = null;
        target.imgDelete = null;
    }
}
