/*
 * Shows a child device's icon, name and selection state, and routes taps on the whole row to
 * SelectChildAdapter.toggleItem.
 */
package com.welvevio.recyclerViews.selectChildren;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth;

public class SelectChildViewHolder extends AbsViewHolder<ChildDeviceAuth> {
	@BindView(R.id.imgIcon) ImageView imgIcon;
	@BindView(R.id.txtName) TextView txtName;
	@BindView(R.id.checkBox) CheckBox checkBox;

	private boolean checkBoxVisible;

	public SelectChildViewHolder(View v, boolean checkBoxVisible) {
        super(v);
		ButterKnife.bind(this, v);

		this.checkBoxVisible = checkBoxVisible;
	}

	@Override
	public void bind(ChildDeviceAuth item) {
		// A null or empty icon id skips the Picasso load and clears imgIcon.
		if(item.getIconID() != null && item.getIconID().length() > 0)
			Picasso.get().load(item.getIconID()).into(imgIcon);
		else {
			// Cancelling stops a load started for an earlier item on this recycled view from
			// filling imgIcon later.
			Picasso.get().cancelRequest(imgIcon);
			imgIcon.setImageDrawable(null);
		}

		txtName.setText(item.getName());
		checkBox.setChecked(item.isSelected());
		// INVISIBLE rather than GONE keeps the row layout the same whether or not checkboxes are
		// shown.
		checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.INVISIBLE);
		// With the checkbox not clickable, taps reach the row listener, which keeps the item flag
		// and the checkbox in step.
		checkBox.setClickable(false);

		// The position is read at click time, so it stays correct after rows move.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SelectChildAdapter)getiAdapterHandler()).toggleItem(getAdapterPosition());
			}
		});
	}
}
