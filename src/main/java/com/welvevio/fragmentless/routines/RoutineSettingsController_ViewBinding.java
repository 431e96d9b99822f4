/*
 * Binds RoutineSettingsController's list field to the view with id recyclerView and clears it on
 * unbind; a second unbind throws because the first clears the target reference.
 */
package com.welvevio.fragmentless.routines;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class RoutineSettingsController_ViewBinding implements Unbinder {
    private RoutineSettingsController target;

    public RoutineSettingsController_ViewBinding(RoutineSettingsController target, View source) {
        this.target = target;

        // The lookup fails at once if the layout lacks this id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RoutineSettingsController target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
        }
    }
}
