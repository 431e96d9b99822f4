/*
 * Fills ListDialog's recyclerView from the source view by id, failing if it is missing or not a
 * RecyclerView, and clears it on unbind. A second unbind throws, because the target is nulled on
 * the first call.
 */
package com.welvevio.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ListDialog_ViewBinding implements Unbinder {
    private ListDialog target;

    public ListDialog_ViewBinding(ListDialog target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ListDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
    }
}
