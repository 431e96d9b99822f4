/*
 * Connects the inflated settings layout to SettingsController by finding the required RecyclerView
 * by id and storing it in recyclerSettings; a missing id or a wrong type throws. unbind clears the
 * field and throws if called twice.
 */
package com.welvevio.fragmentless.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SettingsController_ViewBinding implements Unbinder {
    private SettingsController target;


    public SettingsController_ViewBinding(SettingsController target, View source) {
        this.target = target;
        target.recyclerSettings = Utils.findRequiredViewAsType(source, R.id.recyclerSettings, "field 'recyclerSettings'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SettingsController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerSettings = null;

    }
}
