/*
 * Sets LocationController's hideOverlay, mapView and updateMapOverlay fields from views found by
 * id in the source view. The lookup fails if a view is missing or, for the typed fields, has the
 * wrong type, and unbind clears all three fields.
 */
package com.welvevio.fragmentless.locations;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.welvevio.R;
import com.welvevio.testing.MapOverlayView;

public class LocationController_ViewBinding implements Unbinder {
  private LocationController target;

  public LocationController_ViewBinding(LocationController target, View source) {
    this.target = target;

    target.hideOverlay = Utils.findRequiredViewAsType(source, R.id.hideOverlay, "field 'hideOverlay'", MapOverlayView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.updateMapOverlay = Utils.findRequiredView(source, R.id.updateMapOverlay, "field 'updateMapOverlay'");
  }

  @Override
  public void unbind() {
    LocationController target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hideOverlay = null;
    target.mapView = null;
    target.updateMapOverlay = null;
  }
}
