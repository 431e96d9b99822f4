/*
 * Holds typed references to one discovery list item: a title, a child-devices text, an icon and a
 * connected-devices frame inside a FrameLayout root. Only the three-argument inflate exists. It
 * hands the view to bind, which resolves the four children or throws naming the first one missing.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.R;

public final class NewOnboardingDiscoveryItemBinding {
  private final FrameLayout rootView;

  public final TextView childDevicesText;

  /**
   * Receives the constructor's connectedDevicesLayout, found through
   * thing_connected_devices_layout.
   */
  public final FrameLayout thingConnectedDevicesLayout;

  /**
   * Receives the icon parameter; a missing icon is reported as thingIcon.
   */
  public final ImageView thingIcon;

  public final TextView titleText;

  private NewOnboardingDiscoveryItemBinding(FrameLayout rootView,
      TextView childDevicesText, FrameLayout connectedDevicesLayout,
      ImageView icon, TextView titleText) {
    this.rootView = rootView;
    this.childDevicesText = childDevicesText;
    this.thingConnectedDevicesLayout = connectedDevicesLayout;
    this.thingIcon = icon;
    this.titleText = titleText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static NewOnboardingDiscoveryItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root itself; parent only contributes layout
    // params unless attachToParent adds it below.
    View root = inflater.inflate(R.layout.new_onboarding_discovery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child view; the first one that is missing is named in the exception.
  public static NewOnboardingDiscoveryItemBinding bind(View rootView) {
    String missingId;
    missingId: {
      // missingId is overwritten before each lookup, so the break names that view; if only the
      // title is missing, the message ends in thingTitle, not titleText.
      missingId = "thingChildDevicesTv";
      TextView childDevicesText = rootView.findViewById(R.id.thing_child_devices_tv);
      if (childDevicesText == null) {
        break missingId;
      }

      missingId = "thingConnectedDevicesLayout";
      FrameLayout connectedDevicesLayout = rootView.findViewById(R.id.thing_connected_devices_layout);
      if (connectedDevicesLayout == null) {
        break missingId;
      }

      missingId = "thingIcon";
      ImageView icon = rootView.findViewById(R.id.thing_icon);
      if (icon == null) {
        break missingId;
      }

      missingId = "thingTitle";
      TextView titleText = rootView.findViewById(R.id.thing_title);
      if (titleText == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, otherwise the cast throws ClassCastException.
      return new NewOnboardingDiscoveryItemBinding((FrameLayout) rootView, childDevicesText,
          connectedDevicesLayout, icon, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
