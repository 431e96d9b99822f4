/*
 * Holds one list row showing a device's icon: the constructor binds imgIcon through ButterKnife,
 * and bind loads the device's icon URL into it.
 */
package com.welvevio.recyclerViews.onBoardingIcons;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class OnBoardiningIconViewHolder extends AbsViewHolder {

    public ImageView imgIcon;

    public OnBoardiningIconViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(Object temp) {
        // The cast throws ClassCastException for any item that is not a Device.
        Device device = (Device) temp;

        WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);
    }
}
