/*
 * Abstract row holder for PreferenceValue items; its only view is a radio button that ButterKnife
 * fills by id through the matching binding class.
 */
package com.welvevio.recyclerViews.devicePreference;

import android.widget.RadioButton;

import butterknife.BindView;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.PreferenceValue;

public abstract class DevicePreferenceViewHolder extends AbsViewHolder<PreferenceValue> {

    @BindView(R.id.radioButton)
    RadioButton radioButton;

    protected DevicePreferenceViewHolder() {
        super(null);
    }
}
