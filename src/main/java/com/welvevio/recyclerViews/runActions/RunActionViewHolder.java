package com.welvevio.recyclerViews.runActions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.interfaces.ISelect;

public abstract class RunActionViewHolder extends AbsViewHolder<DeviceAction> implements ISelect.IWelvevioParameter
{
    @BindView(com.welvevio.R.id.btnPlay)
    ImageView btnPlay;

    @BindView(com.welvevio.R.id.txtLabel)
    TextView txtLabel;

	/**
	 * Passes the item view to the superclass, which binds btnPlay and txtLabel from it.
	 */
	protected RunActionViewHolder(View itemView) {
		super(itemView);
	}
}
