package com.welvevio.fragmentless.dialogs.sort;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.welvevio.R;

public class SortViewHolder_ViewBinding implements Unbinder {

    private SortViewHolder target;

    public SortViewHolder_ViewBinding(SortViewHolder target, View source) {
        this.target = target;
        target.radioButton = c_2.b(source, R.id.radioChoice, "field 'radioButton'", RadioButton.class);
        target.txtChoice = c_2.b(source, R.id.txtChoice, "field 'txtChoice'", TextView.class);
    }

    @Override
    public void a() {
        SortViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioButton = null;
        target.txtChoice = null;
    }
}
