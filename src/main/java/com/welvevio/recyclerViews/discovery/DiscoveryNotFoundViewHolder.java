/*
 * Row shown when the discovery list holds only its placeholder; the layout is displayed as
 * inflated, and bind sets nothing from the item.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.Device;

public class DiscoveryNotFoundViewHolder extends AbsViewHolder<Device> {

    public DiscoveryNotFoundViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Device device) {
        //Stubbed
    }
}
