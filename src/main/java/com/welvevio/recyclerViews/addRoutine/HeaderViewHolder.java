/*
 * Shows the header row at the top of a routine list, taking the title from a PlaceholderLogic's
 * string resource id.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

public class HeaderViewHolder extends AbsViewHolder<WelvevioLogic> {

    @BindView(R.id.txtTitle)
    TextView txtTitle;


    public HeaderViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    @Override
    public void bind(WelvevioLogic item) {
        // The item must be a PlaceholderLogic, or the cast throws ClassCastException.
        txtTitle.setText(((PlaceholderLogic)item).getTextResId());
    }
}
