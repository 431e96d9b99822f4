/*
 * Shows the placeholder row that appears when a routine list has no logic items; its text comes
 * from a PlaceholderLogic's string resource id.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

public class EmptyViewHolder extends AbsViewHolder<WelvevioLogic> {

    @BindView(R.id.txtEmpty)
    TextView txtEmpty;


    public EmptyViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    @Override
    public void bind(WelvevioLogic item) {
        // The item must be a PlaceholderLogic, or the cast throws ClassCastException.
        txtEmpty.setText(((PlaceholderLogic)item).getTextResId());
    }
}
