/*
 * Fills the recyclerView and txtNoData fields of SupportedDevicesActivity from its view tree and
 * clears them in unbind; a second unbind throws IllegalStateException because target is already
 * null.
 */
package com.welvevio.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SupportedDevicesActivity_ViewBinding implements Unbinder {
  private SupportedDevicesActivity target;

  /**
   * Both lookups are required: a missing id or a view of the wrong class throws, and the message
   * names the field.
   */
  public SupportedDevicesActivity_ViewBinding(SupportedDevicesActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportedDevicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtNoData = null;
  }
}
