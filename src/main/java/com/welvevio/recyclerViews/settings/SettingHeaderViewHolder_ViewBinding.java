/*
 * Holds the view lookup for SettingHeaderViewHolder: the constructor finds txtTitle in the source
 * view and fails with a message naming the field if it is missing or not a TextView, and unbind
 * drops both references.
 */
package com.welvevio.recyclerViews.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SettingHeaderViewHolder_ViewBinding implements Unbinder {
    private SettingHeaderViewHolder target;

    public SettingHeaderViewHolder_ViewBinding(SettingHeaderViewHolder target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingHeaderViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
    }
}
