/*
 * Supplies the rows of a list of device categories: each row is inflated from
 * supported_devices_row and shown by a SupportedDevicesViewHolder. The holder opens the category
 * screen itself, so this adapter keeps nothing beyond its items.
 */
package com.welvevio.recyclerViews.supported_devices;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.content.CleanContentCategory;

import java.util.List;

public class SupportedDevicesAdapter extends AbsAdapter<CleanContentCategory> {

    public SupportedDevicesAdapter(List<CleanContentCategory> objects) {
        super(objects);
    }

    @Override
    public AbsViewHolder<CleanContentCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupportedDevicesViewHolder(getView(parent, R.layout.supported_devices_row));
    }
}
