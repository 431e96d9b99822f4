/*
 * ButterKnife binder for LocationSettingsController. The constructor looks up the required
 * mapPreview view in the inflated layout and stores it in the controller. unbind clears that field
 * and the target.
 */
package com.welvevio.fragmentless.locations;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LocationSettingsController_ViewBinding implements Unbinder {
  private LocationSettingsController target;

  public LocationSettingsController_ViewBinding(LocationSettingsController target, View source) {
    this.target = target;

    target.mapPreview = Utils.findRequiredViewAsType(source, R.id.mapPreview, "field 'mapPreview'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LocationSettingsController target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapPreview = null;
  }
}
