package com.welvevio.recyclerViews.locations;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;
import com.welvevio.testing.GoogleMapOverlayView;

/**
 * Binds txtTitle and mapPreview from the row view. unbind() clears them and may run only once.
 */
public class LocationViewHolder_ViewBinding implements Unbinder {
  private LocationViewHolder target;

  public LocationViewHolder_ViewBinding(LocationViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.mapPreview = Utils.findRequiredViewAsType(source, R.id.mapPreview, "field 'mapPreview'", GoogleMapOverlayView.class);
  }

  @Override
  public void unbind() {
    LocationViewHolder target = this.target;
    // A second unbind() call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.mapPreview = null;
  }
}
