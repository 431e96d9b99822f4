/*
 * Holds the view lookups for SettingViewHolder: the constructor finds the icon, title, sub text
 * and switch in the source view by ID and fails, naming the field, if any is missing or of the
 * wrong type; unbind nulls the four references and the stored target.
 */
package com.welvevio.recyclerViews.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SettingViewHolder_ViewBinding implements Unbinder {
    private SettingViewHolder target;

    public SettingViewHolder_ViewBinding(SettingViewHolder target, View source) {
        this.target = target;

        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtSubText = Utils.findRequiredViewAsType(source, R.id.txtSubText, "field 'txtSubText'", TextView.class);
        target.toggleSwitch = Utils.findRequiredViewAsType(source, R.id.toggleSwitch, "field 'toggleSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        SettingViewHolder target = this.target;
        // Clearing target first makes unbind usable once; a later call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.txtTitle = null;
        target.txtSubText = null;
        target.toggleSwitch = null;
    }
}
