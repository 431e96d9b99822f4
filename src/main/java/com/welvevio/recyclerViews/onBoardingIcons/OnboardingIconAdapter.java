/*
 * Shows a list of Device items as grid cells. It creates an OnboardingIconViewHolder over the
 * fragment_onboarding_discovery_grid_item layout for each new cell view.
 */
package com.welvevio.recyclerViews.onBoardingIcons;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.Device;

import java.util.List;

public class OnboardingIconAdapter extends AbsAdapter<Device> {

    public OnboardingIconAdapter(List<Device> items) {
        super(items);
    }

    @Override
    public AbsViewHolder<Device> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every cell gets the same holder class and layout.
        return new OnboardingIconViewHolder(getView(parent, R.layout.fragment_onboarding_discovery_grid_item));

    }
}
