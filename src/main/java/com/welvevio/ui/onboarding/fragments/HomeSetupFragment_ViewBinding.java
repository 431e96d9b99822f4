/*
 * Connects HomeSetupFragment to its inflated layout for ButterKnife: the constructor looks up each
 * required view by id, assigns it into the fragment's fields, and attaches debouncing click
 * listeners that call the two continue handlers. unbind reverses this by nulling those fields and
 * detaching the listeners, and can succeed only once.
 */
package com.welvevio.ui.onboarding.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class HomeSetupFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private HomeSetupFragment target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View viewFooter;

  private View viewBtnContinueCircle;

  @UiThread
  public HomeSetupFragment_ViewBinding(final HomeSetupFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, naming the field
    // in the message.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.homeSpinner = Utils.findRequiredViewAsType(source, R.id.home_spinner, "field 'homeSpinner'", Spinner.class);
    target.ssidSpinner = Utils.findRequiredViewAsType(source, R.id.ssid_spinner, "field 'ssidSpinner'", Spinner.class);
    target.locationWarningBtn = Utils.findRequiredViewAsType(source, R.id.location_warning_btn, "field 'locationWarningBtn'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_txt, "field 'locationText'", EditText.class);
    target.locateMeBtn = Utils.findRequiredViewAsType(source, R.id.locate_me_btn, "field 'locateMeBtn'", ImageButton.class);
    target.geofenceSpinner = Utils.findRequiredViewAsType(source, R.id.geofence_spinner, "field 'geofenceSpinner'", Spinner.class);
    target.geofenceHelpBtn = Utils.findRequiredViewAsType(source, R.id.geofence_help_btn, "field 'geofenceHelpBtn'", ImageButton.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", FrameLayout.class);
    target.geofenceHelpLabel = Utils.findRequiredViewAsType(source, R.id.label_gps_instructions, "field 'geofenceHelpLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.footer, "method 'onLayoutContinueClicked'");
    viewFooter = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a double tap does not run validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue_circle, "method 'onBtnContinueClicked'");
    viewBtnContinueCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSetupFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.homeSpinner = null;
    target.ssidSpinner = null;
    target.locationWarningBtn = null;
    target.locationText = null;
    target.locateMeBtn = null;
    target.geofenceSpinner = null;
    target.geofenceHelpBtn = null;
    target.mapLayout = null;
    target.geofenceHelpLabel = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    viewFooter.setOnClickListener(null);
    viewFooter = null;
    viewBtnContinueCircle.setOnClickListener(null);
    viewBtnContinueCircle = null;
  }
}
