/*
 * Connects the location dialog to its views. The constructor looks up each required view in the
 * inflated layout by id and type and stores it in the matching dialog field, and unbind clears
 * those fields again. The binding holds the dialog only until unbind, and a second unbind call
 * throws.
 */
package com.welvevio.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;
import com.welvevio.testing.MapOverlayView;

public class LocationGPSDialog_ViewBinding implements Unbinder {
  private LocationGPSDialog target;

  public LocationGPSDialog_ViewBinding(LocationGPSDialog target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorLayout'", LinearLayout.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.spacer = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'spacer'", LinearLayout.class);
    target.errorTitle = Utils.findRequiredViewAsType(source, R.id.error_title_txt, "field 'errorTitle'", TextView.class);
    target.errorDescription = Utils.findRequiredViewAsType(source, R.id.error_description_txt, "field 'errorDescription'", TextView.class);
    target.enablePermissionsBtn = Utils.findRequiredViewAsType(source, R.id.enable_permission_btn, "field 'enablePermissionsBtn'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", ImageButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", ImageButton.class);
    target.mapMarker = Utils.findRequiredViewAsType(source, R.id.map_marker, "field 'mapMarker'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.hideOverlay = Utils.findRequiredViewAsType(source, R.id.hideOverlay, "field 'hideOverlay'", MapOverlayView.class);
  }

  @Override
  public void unbind() {
    LocationGPSDialog target = this.target;
    // This guard makes unbind single-use, and the target reference is dropped before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a newly bound view needs a line in
    // both places.
    target.progressBar = null;
    target.mapContainer = null;
    target.errorLayout = null;
    target.heading = null;
    target.spacer = null;
    target.errorTitle = null;
    target.errorDescription = null;
    target.enablePermissionsBtn = null;
    target.txtTitle = null;
    target.btnDone = null;
    target.btnCancel = null;
    target.mapMarker = null;
    target.toolBar = null;
    target.hideOverlay = null;
  }
}
