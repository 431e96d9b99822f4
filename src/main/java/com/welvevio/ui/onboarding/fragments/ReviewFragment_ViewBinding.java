/*
 * Binds ReviewFragment's annotated view fields and continue handlers to a given view tree, which
 * is the work ButterKnife.bind(this, view) does in onCreateView. The constructor looks up each id
 * with findRequiredViewAsType, which fails when a view is missing or has the wrong type. It also
 * attaches debouncing click listeners to the two continue views. unbind reverses all of this by
 * nulling the fragment's fields and detaching those listeners, and it may be called only once.
 */
package com.welvevio.ui.onboarding.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class ReviewFragment_ViewBinding implements Unbinder {
  private ReviewFragment target;

  private View viewNextLayout;

  private View viewBtnContinueCircle;

  /**
   * The quoted description in each lookup is used only in the error raised when that id is missing
   * from source.
   */
  public ReviewFragment_ViewBinding(final ReviewFragment target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'header'", TextView.class);
    target.sublabel = Utils.findRequiredViewAsType(source, R.id.sublabel, "field 'sublabel'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.warningLayout = Utils.findRequiredViewAsType(source, R.id.warning_layout, "field 'warningLayout'", LinearLayout.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list_container, "field 'deviceList'", LinearLayout.class);
    target.emailBtn = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailBtn'", LinearLayout.class);
    target.runDiscoveryBtn = Utils.findRequiredViewAsType(source, R.id.discovery_layout, "field 'runDiscoveryBtn'", LinearLayout.class);
    target.addAccountBtn = Utils.findRequiredViewAsType(source, R.id.add_account_layout, "field 'addAccountBtn'", LinearLayout.class);
    target.addAccountBannerBtn = Utils.findRequiredViewAsType(source, R.id.add_account_container, "field 'addAccountBannerBtn'", LinearLayout.class);
    target.supportedDevicesBtn = Utils.findRequiredViewAsType(source, R.id.supported_devices_btn, "field 'supportedDevicesBtn'", LinearLayout.class);
    target.enableWifiBtn = Utils.findRequiredViewAsType(source, R.id.enable_wifi_btn, "field 'enableWifiBtn'", Button.class);
    target.noDevicesLayout = Utils.findRequiredViewAsType(source, R.id.no_devices_layout, "field 'noDevicesLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // This view is not stored in any fragment field, only in viewNextLayout, so unbind can detach
    // its listener later.
    view = Utils.findRequiredView(source, R.id.next_layout, "method 'onLayoutcontinueClicked'");
    viewNextLayout = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
    // forwards only one click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutcontinueClicked();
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
  public void unbind() {
    ReviewFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.sublabel = null;
    target.contentLayout = null;
    target.warningLayout = null;
    target.deviceList = null;
    target.emailBtn = null;
    target.runDiscoveryBtn = null;
    target.addAccountBtn = null;
    target.addAccountBannerBtn = null;
    target.supportedDevicesBtn = null;
    target.enableWifiBtn = null;
    target.noDevicesLayout = null;
    target.progressBar = null;

    // Detaching the listeners removes the views' references to the fragment through the anonymous
    // click handlers.
    viewNextLayout.setOnClickListener(null);
    viewNextLayout = null;
    viewBtnContinueCircle.setOnClickListener(null);
    viewBtnContinueCircle = null;
  }
}
