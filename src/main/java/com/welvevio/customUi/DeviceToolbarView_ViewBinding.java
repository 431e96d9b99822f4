/*
 * Assigns DeviceToolbarView's six view fields from an inflated layout and nulls them on unbind;
 * ButterKnife.bind in DeviceToolbarView locates this class by its name.
 */
package com.welvevio.customUi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class DeviceToolbarView_ViewBinding implements Unbinder {
  private DeviceToolbarView target;

  public DeviceToolbarView_ViewBinding(DeviceToolbarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tabletToolbar = Utils.findRequiredViewAsType(source, R.id.tabletToolbar, "field 'tabletToolbar'", Toolbar.class);
    target.imgThing = Utils.findRequiredViewAsType(source, R.id.imgThing, "field 'imgThing'", ImageView.class);
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txtDeviceName, "field 'txtDeviceName'", TextView.class);
    target.txtDeviceType = Utils.findRequiredViewAsType(source, R.id.txtDeviceType, "field 'txtDeviceType'", TextView.class);
    target.imgError = Utils.findRequiredViewAsType(source, R.id.imgError, "field 'imgError'", ImageView.class);
    target.txtErrorMsg = Utils.findRequiredViewAsType(source, R.id.txtErrorMsg, "field 'txtErrorMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceToolbarView target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops this object's references to the views, so they can be collected
    // once the layout is discarded.
    target.tabletToolbar = null;
    target.imgThing = null;
    target.txtDeviceName = null;
    target.txtDeviceType = null;
    target.imgError = null;
    target.txtErrorMsg = null;
  }
}
