package com.welvevio.fragmentless.dialogs.sort;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.CheckableString;

public class SortViewHolder extends AbsViewHolder<CheckableString> {

    @BindView
    RadioButton radioButton;

    @BindView
    TextView txtChoice;

    public SortViewHolder(View view) {
        super(view);
        ButterKnife.a(this, view);
    }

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
