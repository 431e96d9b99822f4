/*
 * Feeds ChildDeviceAuth items to SelectChildViewHolder rows and flips an item's selection when its
 * row is tapped. In inline mode the list stays open and only the changed row is redrawn. Otherwise
 * a tap confirms at once, through the dialog controller, or through the deprecated listener when
 * the older constructor was used.
 */
package com.welvevio.recyclerViews.selectChildren;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.dialogs.ChildDeviceSelectDialog;
import com.welvevio.fragmentless.baseControllers.BaseDialogController;
import com.welvevio.fragmentless.dialogs.SelectChildDeviceDialogController;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth;

import java.util.List;

public class SelectChildAdapter extends AbsAdapter<ChildDeviceAuth> {
	private boolean inline;
	private ChildDeviceSelectDialog listener;

    private BaseDialogController dialogController;

	@Deprecated
	public SelectChildAdapter(List<ChildDeviceAuth> i, boolean inline, ChildDeviceSelectDialog listener) {
		super(i);
		this.inline = inline;
		this.listener = listener;
	}

    public SelectChildAdapter(List<ChildDeviceAuth> i, boolean inline, BaseDialogController dialogController) {
        super(i);
        this.inline = inline;
        this.dialogController = dialogController;
    }

	public void toggleItem(int position) {
		ChildDeviceAuth item = items.get(position);
		item.setSelected(!item.isSelected());

		// Inline rows show a checkbox, so only this row is redrawn to reflect the new flag.
		if(inline)
			notifyItemChanged(position);
		else {
		    // The dialog controller is cast to SelectChildDeviceDialogController, so only that
		    // subclass may be passed when the adapter is not inline.
		    if (dialogController != null) {
                ((SelectChildDeviceDialogController)dialogController).confirm();
                dialogController.popDialogController();
            }
		    else
                listener.confirm(null);
		}
	}

	@Override
	public AbsViewHolder<ChildDeviceAuth> onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SelectChildViewHolder(getView(parent, R.layout.row_select_child), inline);
	}
}
