/*
 * Holds typed references to the device discovery onboarding screen inside a ConstraintLayout root.
 * These include three ConstraintLayout Groups named all-connected, devices-list and no-devices,
 * the result RecyclerView, and connect, retry, manual-add and continue buttons. It also holds skip
 * and add-account frames, a missing-account help panel and a location confirmation text. inflate
 * builds the view. bind resolves seventeen ids in a fixed order, from leftGuideline to
 * rightGuideline, and either builds the holder or throws naming the first one absent.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;

public final class NewOnboardingDiscoveryBinding {
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout, even though its id ends in add_account_tv; a missing one is reported as
   * newOnboardingDiscoveryAddAccountTv.
   */
  public final FrameLayout addAccountLayout;

  /**
   * A Group applies its visibility to the views it references, so one call shows or hides that set
   * together.
   */
  public final Group newOnboardingDiscoveryAllConnectedGroup;

  public final Button allDoneContinueButton;

  public final TextView confirmLocationText;

  public final Button connectButton;

  public final Group newOnboardingDiscoveryDevicesListGroup;

  public final Button manuallyAddButton;

  public final LinearLayout missingAccountHelp;

  /**
   * Found under an id ending in missing_skip_btn, but held as a FrameLayout rather than a Button.
   */
  public final FrameLayout missingSkipLayout;

  public final Group newOnboardingDiscoveryNoDevicesGroup;

  /**
   * Receives the recyclerView parameter, found through new_onboarding_discovery_recyclerview.
   */
  public final RecyclerView newOnboardingDiscoveryRecyclerview;

  public final Button retryButton;

  /**
   * Also a FrameLayout found under an id ending in skip_btn; its message name is
   * newOnboardingDiscoverySkipBtn.
   */
  public final FrameLayout skipLayout;

  private NewOnboardingDiscoveryBinding(ConstraintLayout rootView,
      Guideline leftGuideline, FrameLayout addAccountLayout,
      Group allConnectedGroup, Button allDoneContinueButton,
      LinearLayout confirmLocationLayout, TextView confirmLocationText,
      Button connectButton, TextView descriptionText,
      Group devicesListGroup, Button manuallyAddButton,
      LinearLayout missingAccountHelp, FrameLayout missingSkipLayout,
      Group noDevicesGroup, RecyclerView recyclerView,
      Button retryButton, FrameLayout skipLayout,
      Guideline rightGuideline) {
    this.rootView = rootView;
    this.addAccountLayout = addAccountLayout;
    this.newOnboardingDiscoveryAllConnectedGroup = allConnectedGroup;
    this.allDoneContinueButton = allDoneContinueButton;
    this.confirmLocationText = confirmLocationText;
    this.connectButton = connectButton;
    this.newOnboardingDiscoveryDevicesListGroup = devicesListGroup;
    this.manuallyAddButton = manuallyAddButton;
    this.missingAccountHelp = missingAccountHelp;
    this.missingSkipLayout = missingSkipLayout;
    this.newOnboardingDiscoveryNoDevicesGroup = noDevicesGroup;
    this.newOnboardingDiscoveryRecyclerview = recyclerView;
    this.retryButton = retryButton;
    this.skipLayout = skipLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attaching: the root is returned on its own, without container layout
   * params.
   */
  public static NewOnboardingDiscoveryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewOnboardingDiscoveryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so the ConstraintLayout root itself is returned; the branch below attaches
    // it on request.
    View root = inflater.inflate(R.layout.new_onboarding_discovery, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child view; the first one that is missing is named in the exception.
  public static NewOnboardingDiscoveryBinding bind(View rootView) {
    String missingId;
    missingId: {
      // Each step writes the view's name into missingId before looking it up, and a null result
      // breaks out to the throw; if the retry button is absent, fourteen lookups succeed and the
      // message ends in newOnboardingDiscoveryRetryBtn.
      missingId = "leftGuideline";
      Guideline leftGuideline = rootView.findViewById(R.id.left_guideline);
      if (leftGuideline == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryAddAccountTv";
      // findViewById returns an unchecked generic type, so a view of another type under this id
      // fails the assignment with ClassCastException rather than returning null.
      FrameLayout addAccountLayout = rootView.findViewById(R.id.new_onboarding_discovery_add_account_tv);
      if (addAccountLayout == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryAllConnectedGroup";
      Group allConnectedGroup = rootView.findViewById(R.id.new_onboarding_discovery_all_connected_group);
      if (allConnectedGroup == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryAllDoneContinueBtn";
      Button allDoneContinueButton =
          rootView.findViewById(R.id.new_onboarding_discovery_all_done_continue_btn);
      if (allDoneContinueButton == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryConfirmLocationLayout";
      LinearLayout confirmLocationLayout =
          rootView.findViewById(R.id.new_onboarding_discovery_confirm_location_layout);
      if (confirmLocationLayout == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryConfirmLocationTv";
      TextView confirmLocationText =
          rootView.findViewById(R.id.new_onboarding_discovery_confirm_location_tv);
      if (confirmLocationText == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryConnectBtn";
      Button connectButton = rootView.findViewById(R.id.new_onboarding_discovery_connect_btn);
      if (connectButton == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryDescriptionTv";
      TextView descriptionText = rootView.findViewById(R.id.new_onboarding_discovery_description_tv);
      if (descriptionText == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryDevicesListGroup";
      Group devicesListGroup = rootView.findViewById(R.id.new_onboarding_discovery_devices_list_group);
      if (devicesListGroup == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryManuallyAddBtn";
      Button manuallyAddButton = rootView.findViewById(R.id.new_onboarding_discovery_manually_add_btn);
      if (manuallyAddButton == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryMissingAcctHelp";
      LinearLayout missingAccountHelp =
          rootView.findViewById(R.id.new_onboarding_discovery_missing_acct_help);
      if (missingAccountHelp == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryMissingSkipBtn";
      FrameLayout missingSkipLayout = rootView.findViewById(R.id.new_onboarding_discovery_missing_skip_btn);
      if (missingSkipLayout == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryNoDevicesGroup";
      Group noDevicesGroup = rootView.findViewById(R.id.new_onboarding_discovery_no_devices_group);
      if (noDevicesGroup == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryRecyclerview";
      RecyclerView recyclerView = rootView.findViewById(R.id.new_onboarding_discovery_recyclerview);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoveryRetryBtn";
      Button retryButton = rootView.findViewById(R.id.new_onboarding_discovery_retry_btn);
      if (retryButton == null) {
        break missingId;
      }

      missingId = "newOnboardingDiscoverySkipBtn";
      FrameLayout skipLayout = rootView.findViewById(R.id.new_onboarding_discovery_skip_btn);
      if (skipLayout == null) {
        break missingId;
      }

      missingId = "rightGuideline";
      Guideline rightGuideline = rootView.findViewById(R.id.right_guideline);
      if (rightGuideline == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root and throws ClassCastException otherwise.
      return new NewOnboardingDiscoveryBinding((ConstraintLayout) rootView, leftGuideline,
          addAccountLayout, allConnectedGroup, allDoneContinueButton, confirmLocationLayout,
          confirmLocationText, connectButton, descriptionText, devicesListGroup, manuallyAddButton,
          missingAccountHelp, missingSkipLayout, noDevicesGroup, recyclerView, retryButton,
          skipLayout, rightGuideline);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
