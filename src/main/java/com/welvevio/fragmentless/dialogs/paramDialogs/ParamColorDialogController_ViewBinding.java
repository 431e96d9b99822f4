/*
 * Binds ParamColorDialogController's picker and preset-list fields to views in an inflated layout,
 * and clears them again. The constructor looks up both views by id, and findRequiredViewAsType
 * throws if either view is missing or of the wrong type. unbind nulls both fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;
import com.welvevio.views.WelvevioNewColorPicker;

public class ParamColorDialogController_ViewBinding implements Unbinder {
    private ParamColorDialogController target;

    public ParamColorDialogController_ViewBinding(ParamColorDialogController target, View source) {
        this.target = target;

        target.welvevioColorPicker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'welvevioColorPicker'", WelvevioNewColorPicker.class);
        target.recyclerPresets = Utils.findRequiredViewAsType(source, R.id.recyclerPresets, "field 'recyclerPresets'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ParamColorDialogController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.welvevioColorPicker = null;
        target.recyclerPresets = null;
    }
}
