package com.welvevio.customUi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.welvevio.R;

public class DeviceToolbarView_ViewBinding implements Unbinder {
  private DeviceToolbarView target;

  public DeviceToolbarView_ViewBinding(DeviceToolbarView target, View source) {
    this.target = target;

    // The field names and ids here must match the @BindView fields in DeviceToolbarView, including
    // both error views.
    target.tabletToolbar = c_2.b(source, R.id.tabletToolbar, "field 'tabletToolbar'", Toolbar.class);
    target.imgThing = c_2.b(source, R.id.imgThing, "field 'imgThing'", ImageView.class);
    target.txtDeviceName = c_2.b(source, R.id.txtDeviceName, "field 'txtDeviceName'", TextView.class);
    target.txtDeviceType = c_2.b(source, R.id.txtDeviceType, "field 'txtDeviceType'", TextView.class);
    target.imgError = c_2.b(source, R.id.imgError, "field 'imgError'", ImageView.class);
    target.txtErrorMsg = c_2.b(source, R.id.txtErrorMsg, "field 'txtErrorMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceToolbarView target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared so the toolbar no longer references the inflated views.
    target.tabletToolbar = null;
    target.imgThing = null;
    target.txtDeviceName = null;
    target.txtDeviceType = null;
    target.imgError = null;
    target.txtErrorMsg = null;
  }
}
