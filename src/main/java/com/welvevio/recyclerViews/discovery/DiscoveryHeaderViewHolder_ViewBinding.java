/*
 * Fills the title and tap-next text fields of a DiscoveryHeaderViewHolder from the row view and
 * throws if either id is missing or is not a TextView; unbind nulls both fields.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DiscoveryHeaderViewHolder_ViewBinding implements Unbinder {
    private DiscoveryHeaderViewHolder target;

    
    public DiscoveryHeaderViewHolder_ViewBinding(DiscoveryHeaderViewHolder target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtTapNext = Utils.findRequiredViewAsType(source, R.id.discovery_tap_next_textview, "field 'txtTapNext'", TextView.class);
    }

    @Override
    public void unbind() {
        DiscoveryHeaderViewHolder target = this.target;
        // Unbinding twice throws because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtTapNext = null;
    }
}
