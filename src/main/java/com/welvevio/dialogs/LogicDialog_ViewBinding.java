/*
 * Binds LogicDialog's recyclerView field to the view with id recyclerView and clears it on unbind.
 */
package com.welvevio.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LogicDialog_ViewBinding implements Unbinder
{
    private LogicDialog target;

    public LogicDialog_ViewBinding(LogicDialog target, View source)
    {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        LogicDialog target = this.target;
        // A second unbind throws; the first nulls the field, so the dialog stops holding the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
