/*
 * Looks up the supported-devices list and its empty-state label in the inflated layout and stores
 * them on the controller, failing at bind time if either id is missing or has another view type;
 * unbind nulls both fields and throws if called a second time.
 */
package com.welvevio.fragmentless.supportedDevices;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SupportedDevicesController_ViewBinding implements Unbinder {
  private SupportedDevicesController target;

  public SupportedDevicesController_ViewBinding(SupportedDevicesController target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportedDevicesController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtNoData = null;
  }
}
