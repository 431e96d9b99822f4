/*
 * Fills and clears the radio button field of a DevicePreferenceViewHolder: the constructor finds
 * it in the row view, and unbind nulls it so the holder no longer references the view.
 */
package com.welvevio.recyclerViews.devicePreference;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DevicePreferenceViewHolder_ViewBinding implements Unbinder {
    private DevicePreferenceViewHolder target;

    
    public DevicePreferenceViewHolder_ViewBinding(DevicePreferenceViewHolder target, View source) {
        this.target = target;

        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
    }

    @Override
    public void unbind() {
        DevicePreferenceViewHolder target = this.target;
        // A second unbind throws, since the first call nulls target before it clears the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioButton = null;
    }
}
