/*
 * Row holder for the sort list that shows one option's label and its checked state.
 */
package com.welvevio.fragmentless.dialogs.sort;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.CheckableString;

public class SortViewHolder extends AbsViewHolder<CheckableString> {

    @BindView(com.welvevio.R.id.radioChoice)
    RadioButton radioButton;

    @BindView(com.welvevio.R.id.txtChoice)
    TextView txtChoice;

    public SortViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * The radio state comes only from the item's checked flag, which SortAdapter sets before
     * redrawing all rows.
     */
    @Override
    public void bind(CheckableString item) {
        radioButton.setChecked(item.isChecked());
        txtChoice.setText(item.getString());
    }

    @Override
    protected boolean handleOnClick() {
        return true;
    }
}
