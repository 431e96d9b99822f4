/*
 * Builds the row for the add-location entry. bind never reads its item and sets a click handler on
 * the whole row, so a tap reports a freshly made, empty location to the ILocation listener.
 */
package com.welvevio.recyclerViews.locations;

import android.view.View;

import butterknife.ButterKnife;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.ILocation;

/**
 * Add-location row. A click hands the listener a new WelvevioLocationNEW instead of the bound item.
 */
public class AddLocationViewHolder extends AbsViewHolder<WelvevioLocationNEW> {

    private ILocation listener;

    public AddLocationViewHolder(View itemView, ILocation listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void bind(WelvevioLocationNEW location) {
        // Each bind sets this listener again, and the row acts the same whatever item it is given.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(new WelvevioLocationNEW());
            }
        });
    }
}
