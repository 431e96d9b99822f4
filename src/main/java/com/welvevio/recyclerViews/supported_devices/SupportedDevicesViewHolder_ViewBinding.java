/*
 * Fills and clears the title text, logo image and background image fields of a
 * SupportedDevicesViewHolder. Each lookup by id fails with an exception naming the field when the
 * row layout lacks that view or the view has another type.
 */
package com.welvevio.recyclerViews.supported_devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SupportedDevicesViewHolder_ViewBinding implements Unbinder {
  private SupportedDevicesViewHolder viewHolder;

  public SupportedDevicesViewHolder_ViewBinding(SupportedDevicesViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    viewHolder.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    viewHolder.imgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'imgTitle'", ImageView.class);
    viewHolder.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    SupportedDevicesViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // The binding's own reference is dropped first, so any later unbind call hits the
    // already-cleared exception.
    this.viewHolder = null;
    viewHolder.txtTitle = null;
    viewHolder.imgTitle = null;
    viewHolder.imgBackground = null;
  }
}
