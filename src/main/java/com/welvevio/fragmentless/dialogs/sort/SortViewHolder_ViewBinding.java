/*
 * Finds the sort row's radio button and label by id, assigns them to the holder, and nulls them in
 * unbind. A second unbind throws IllegalStateException.
 */
package com.welvevio.fragmentless.dialogs.sort;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SortViewHolder_ViewBinding implements Unbinder {

    private SortViewHolder target;

    public SortViewHolder_ViewBinding(SortViewHolder target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws here when the row is created.
        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioChoice, "field 'radioButton'", RadioButton.class);
        target.txtChoice = Utils.findRequiredViewAsType(source, R.id.txtChoice, "field 'txtChoice'", TextView.class);
    }

    @Override
    public void unbind() {
        SortViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioButton = null;
        target.txtChoice = null;
    }
}
