/*
 * Lists device actions, creating each row as a DeviceActionViewHolder from device_option_layout.
 * The stored controller is handed to every holder so that a tapped row can push its next screen
 * from it.
 */
package com.welvevio.recyclerViews.deviceActions;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.ui.DeviceAction;

import java.util.List;

public class DeviceActionAdapter extends AbsAdapter<DeviceAction> {
    private BaseController controller;

    public DeviceActionAdapter(List<DeviceAction> list, BaseController baseController) {
        super(list);
        this.controller = baseController;
    }

    @Override
    public AbsViewHolder<DeviceAction> onCreateViewHolder(ViewGroup viewGroup, int i2) {
        return new DeviceActionViewHolder(getView(viewGroup, R.layout.device_option_layout), this.controller);
    }
}
