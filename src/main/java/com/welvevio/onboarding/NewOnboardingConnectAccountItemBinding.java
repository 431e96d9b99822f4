/*
 * Holds typed references to one connect-account list item: a device image, a device name text and
 * an options frame inside a LinearLayout root. Only the three-argument inflate exists, so every
 * caller chooses a parent and whether to attach. bind then resolves the three children and throws,
 * naming the first one that is missing.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevio.R;

public final class NewOnboardingConnectAccountItemBinding {
  private final LinearLayout rootView;

  public final ImageView deviceImage;

  public final TextView deviceNameText;

  public final FrameLayout optionsLayout;

  private NewOnboardingConnectAccountItemBinding(LinearLayout rootView,
      ImageView deviceImage, TextView deviceNameText,
      FrameLayout optionsLayout) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.deviceNameText = deviceNameText;
    this.optionsLayout = optionsLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false the item comes back unattached, while parent is still used for its
   * layout params.
   */
  public static NewOnboardingConnectAccountItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_onboarding_connect_account_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attaching, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child view; the first one that is missing is named in the exception.
  public static NewOnboardingConnectAccountItemBinding bind(View rootView) {
    String missingId;
    missingId: {
      // missingId is set ahead of each lookup so the break reports that view; for a layout missing
      // only the options frame, the message ends in newOnboardingConnectAcctItemOptions.
      missingId = "newOnboardingConnectAcctItemDeviceImg";
      ImageView deviceImage = rootView.findViewById(R.id.new_onboarding_connect_acct_item_device_img);
      if (deviceImage == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctItemDeviceNameTv";
      TextView deviceNameText =
          rootView.findViewById(R.id.new_onboarding_connect_acct_item_device_name_tv);
      if (deviceNameText == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctItemOptions";
      FrameLayout optionsLayout = rootView.findViewById(R.id.new_onboarding_connect_acct_item_options);
      if (optionsLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the item's root is a LinearLayout.
      return new NewOnboardingConnectAccountItemBinding((LinearLayout) rootView, deviceImage,
          deviceNameText, optionsLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
