/*
 * Supplies the rows of a list of devices: each row is inflated from supported_device_row and
 * handed to a SupportedDeviceViewHolder together with the Activity. The holder uses that Activity
 * to open a device's detail screen when the row is tapped.
 */
package com.welvevio.recyclerViews.supportedDevice;

import android.app.Activity;
import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.content.CleanContentDevice;

import java.util.List;

public class SupportedDeviceAdapter extends AbsAdapter<CleanContentDevice> {

    private Activity activity;

    public SupportedDeviceAdapter(List<CleanContentDevice> objects, Activity activity) {
        super(objects);
        this.activity = activity;
    }

    @Override
    public AbsViewHolder<CleanContentDevice> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupportedDeviceViewHolder(getView(parent, R.layout.supported_device_row), activity);
    }
}
