/*
 * Fills the icon and label fields of a DiscoveryOptionViewHolder from the row view and nulls them
 * on unbind.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DiscoveryOptionViewHolder_ViewBinding implements Unbinder {
    private DiscoveryOptionViewHolder target;

    
    public DiscoveryOptionViewHolder_ViewBinding(DiscoveryOptionViewHolder target, View source) {
        this.target = target;

        // Throws if the id is absent or if the view is not an AppCompatImageView.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", AppCompatImageView.class);
        target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        DiscoveryOptionViewHolder target = this.target;
        // Unbinding twice throws because target is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.txtLabel = null;
    }
}
