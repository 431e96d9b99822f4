/*
 * Draws the trailing "add" row of a routine list from a PlaceholderLogic, with a title and a
 * button that calls the RoutineSubmitListener. RoutineAdapter passes itself as that listener.
 */
package com.welvevio.recyclerViews.addRoutine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.recyclerViews.addRoutine.listeners.RoutineSubmitListener;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

public class AddActionViewHolder extends AbsViewHolder<WelvevioLogic> {
    @BindView(R.id.btnAdd)
    ImageButton btnAdd;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    private RoutineSubmitListener listener;


    public AddActionViewHolder(View v, RoutineSubmitListener listener) {
        super(v);
        ButterKnife.bind(this, v);
        this.listener = listener;
    }

    @Override
    public void bind(WelvevioLogic item) {
        // The casts require a PlaceholderLogic; any other WelvevioLogic throws ClassCastException.
        // GONE also takes away the row's space, so a hidden add row leaves no gap.
        itemView.setVisibility(((PlaceholderLogic)item).isVisible() ? View.VISIBLE : View.GONE);

        txtTitle.setText(((PlaceholderLogic)item).getTextResId());
        // Only the button is clickable here, not the whole row.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSubmit();
            }
        });
    }
}
