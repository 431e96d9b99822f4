/*
 * Fills AddAccountDialog's recyclerView from the source view and clears it on unbind. Because the
 * stored target is nulled on the first call, a second unbind throws.
 */
package com.welvevio.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class AddAccountDialog_ViewBinding implements Unbinder {
    private AddAccountDialog target;

    public AddAccountDialog_ViewBinding(AddAccountDialog target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddAccountDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
    }
}
