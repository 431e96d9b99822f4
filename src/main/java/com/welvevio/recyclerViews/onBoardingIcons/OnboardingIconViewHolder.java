/*
 * Shows one Device's icon in a grid cell. The constructor wires imgIcon through ButterKnife, and
 * bind hands the device's icon URL, converted with toFlowable, to WelvevioUtilities.loadImg to
 * fill that image.
 */
package com.welvevio.recyclerViews.onBoardingIcons;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class OnboardingIconViewHolder extends AbsViewHolder<Device> {

    @BindView(com.welvevio.R.id.imgIcon)
    ImageView imgIcon;

    public OnboardingIconViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Device item) {
        WelvevioUtilities.loadImg(item.getIconUrl().toFlowable() , imgIcon, false);
    }
}
