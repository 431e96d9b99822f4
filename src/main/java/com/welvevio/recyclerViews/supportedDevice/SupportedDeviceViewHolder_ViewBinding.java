/*
 * Fills and clears the three view fields of a SupportedDeviceViewHolder. The constructor looks up
 * each id in the row view and fails with an exception naming the field if the view is absent or of
 * another type. Unbind drops those references again.
 */
package com.welvevio.recyclerViews.supportedDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SupportedDeviceViewHolder_ViewBinding implements Unbinder {
  private SupportedDeviceViewHolder viewHolder;

  public SupportedDeviceViewHolder_ViewBinding(SupportedDeviceViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    viewHolder.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    viewHolder.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", AppCompatImageView.class);
    viewHolder.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportedDeviceViewHolder viewHolder = this.viewHolder;
    // A second unbind finds the reference already cleared and throws instead of passing silently.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.viewHolder = null;
    viewHolder.imgIcon = null;
    viewHolder.imgNext = null;
    viewHolder.txtTitle = null;
  }
}
