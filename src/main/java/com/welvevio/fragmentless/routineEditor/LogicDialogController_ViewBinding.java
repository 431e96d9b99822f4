/*
 * Connects LogicDialogController to its layout. The constructor finds the view with id
 * recyclerView and stores it in the controller's field, and unbind sets that field back to null; a
 * second unbind throws.
 */
package com.welvevio.fragmentless.routineEditor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LogicDialogController_ViewBinding implements Unbinder {
    private LogicDialogController target;

    public LogicDialogController_ViewBinding(LogicDialogController target, View source) {
        this.target = target;

        // Binding fails here if the inflated layout lacks this id or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LogicDialogController target = this.target;
        if (target == null) {
            // target is nulled on the first unbind, so this guard rejects any repeat call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
