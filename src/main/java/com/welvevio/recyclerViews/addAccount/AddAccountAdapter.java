/*
 * Turns a list of DeviceType entries into rows built from the select_dialog_thing_item layout.
 * Each row holder gets the same IAdd.IAccount listener, so a tap on any row hands that row's
 * DeviceType back to one shared receiver.
 */
package com.welvevio.recyclerViews.addAccount;

import android.view.View;
import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.interfaces.IAdd;

import java.util.List;

public class AddAccountAdapter extends AbsAdapter<DeviceType> {

    private IAdd.IAccount accountListener;

    public AddAccountAdapter(List<DeviceType> list, IAdd.IAccount accountListener) {
        super(list);
        this.accountListener = accountListener;
    }

    @Override
    public AbsViewHolder<DeviceType> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getView(parent, R.layout.select_dialog_thing_item);
        // Every holder shares the listener given to the constructor, so swapping listeners means
        // building a new adapter.
        return new AddAccountViewHolder(v, accountListener);
    }
}
