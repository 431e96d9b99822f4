/*
 * Holds typed references to the connect-account onboarding screen, a MotionLayout containing
 * background and logo images, connect, continue and skip controls, a device RecyclerView, name,
 * summary and no-devices texts, and setup and success panels. inflate produces the view. bind
 * resolves seventeen ids in a fixed order, starting with two guidelines and ending with a third,
 * and throws on the first one that is absent. Public fields expose a subset of the resolved views,
 * several under names that differ from the constructor parameters.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;

public final class NewOnboardingConnectAccountBinding {
  private final MotionLayout rootView;

  public final ImageView backgroundImage;

  /**
   * Receives the constructor's connectButton, found through the id
   * new_onboarding_connect_acct_btn.
   */
  public final Button newOnboardingConnectAcctBtn;

  public final Button continueButton;

  /**
   * Receives devicesRecyclerView, looked up through new_onboarding_connect_acct_devices_rv.
   */
  public final RecyclerView newOnboardingConnectAcctDevicesRv;

  public final ImageView logoImage;

  public final TextView nameText;

  public final TextView noDevicesText;

  /**
   * Receives setupDialog, a LinearLayout separate from the dialog LinearLayout that bind also
   * requires.
   */
  public final LinearLayout newOnboardingConnectAcctSetupDialog;

  /**
   * Declared as a FrameLayout even though its id ends in skip_tv; the layout must put a
   * FrameLayout there, or the assignment in bind fails with ClassCastException.
   */
  public final FrameLayout skipText;

  public final LinearLayout newOnboardingConnectAcctSuccessConnected;

  public final TextView summaryText;

  private NewOnboardingConnectAccountBinding(MotionLayout rootView,
      Guideline dialogHeightGuideline, Guideline leftGuideline,
      ImageView backgroundImage, Button connectButton,
      Button continueButton, RecyclerView devicesRecyclerView,
      LinearLayout dialog, Group dialogGroup, ImageView logoImage,
      TextView nameText, TextView noDevicesText,
      LinearLayout setupDialog, FrameLayout skipText, View splash,
      LinearLayout successConnected, TextView summaryText,
      Guideline rightGuideline) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.newOnboardingConnectAcctBtn = connectButton;
    this.continueButton = continueButton;
    this.newOnboardingConnectAcctDevicesRv = devicesRecyclerView;
    this.logoImage = logoImage;
    this.nameText = nameText;
    this.noDevicesText = noDevicesText;
    this.newOnboardingConnectAcctSetupDialog = setupDialog;
    this.skipText = skipText;
    // The names differ: newOnboardingConnectAcctSuccessConnected holds the view passed as successConnected.
    this.newOnboardingConnectAcctSuccessConnected = successConnected;
    this.summaryText = summaryText;
  }

  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root carries no layout params from a container.
   */
  public static NewOnboardingConnectAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewOnboardingConnectAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the MotionLayout root itself instead of the parent,
    // while still letting parent shape its layout params.
    View root = inflater.inflate(R.layout.new_onboarding_connect_account, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child view; the first one that is missing is named in the exception.
  public static NewOnboardingConnectAccountBinding bind(View rootView) {
    String missingId;
    // Before each lookup missingId takes the view's name, so a break jumps straight to the throw
    // with that name; if only rightGuideline is absent, all sixteen earlier lookups pass and the
    // message ends in rightGuideline.
    missingId: {
      missingId = "dialogHeightGuideline";
      Guideline dialogHeightGuideline = rootView.findViewById(R.id.dialog_height_guideline);
      if (dialogHeightGuideline == null) {
        break missingId;
      }

      missingId = "leftGuideline";
      Guideline leftGuideline = rootView.findViewById(R.id.left_guideline);
      if (leftGuideline == null) {
        break missingId;
      }

      // Exception names follow the camel-cased resource id, not the field: a missing background
      // reports newOnboardingConnectAcctBg rather than backgroundImage.
      missingId = "newOnboardingConnectAcctBg";
      ImageView backgroundImage = rootView.findViewById(R.id.new_onboarding_connect_acct_bg);
      if (backgroundImage == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctBtn";
      Button connectButton = rootView.findViewById(R.id.new_onboarding_connect_acct_btn);
      if (connectButton == null) {
        break missingId;
      }

      // A missing continue button is reported as newOnboardingConnectAcctContinueBtn, although the
      // field is continueButton.
      missingId = "newOnboardingConnectAcctContinueBtn";
      Button continueButton = rootView.findViewById(R.id.new_onboarding_connect_acct_continue_btn);
      if (continueButton == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctDevicesRv";
      RecyclerView devicesRecyclerView =
          rootView.findViewById(R.id.new_onboarding_connect_acct_devices_rv);
      if (devicesRecyclerView == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctDialog";
      LinearLayout dialog = rootView.findViewById(R.id.new_onboarding_connect_acct_dialog);
      if (dialog == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctDialogGroup";
      // A ConstraintLayout Group is a helper view, but it is still found by findViewById and is
      // required like any other child.
      Group dialogGroup = rootView.findViewById(R.id.new_onboarding_connect_acct_dialog_group);
      if (dialogGroup == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctLogoImg";
      ImageView logoImage = rootView.findViewById(R.id.new_onboarding_connect_acct_logo_img);
      if (logoImage == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctNameTv";
      TextView nameText = rootView.findViewById(R.id.new_onboarding_connect_acct_name_tv);
      if (nameText == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctNoDevicesTv";
      TextView noDevicesText = rootView.findViewById(R.id.new_onboarding_connect_acct_no_devices_tv);
      if (noDevicesText == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctSetupDialog";
      LinearLayout setupDialog = rootView.findViewById(R.id.new_onboarding_connect_acct_setup_dialog);
      if (setupDialog == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctSkipTv";
      FrameLayout skipText = rootView.findViewById(R.id.new_onboarding_connect_acct_skip_tv);
      if (skipText == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctSplash";
      // Typed as plain View, so any kind of view under this id passes the check.
      View splash = rootView.findViewById(R.id.new_onboarding_connect_acct_splash);
      if (splash == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctSuccessConnected";
      LinearLayout successConnected =
          rootView.findViewById(R.id.new_onboarding_connect_acct_success_connected);
      if (successConnected == null) {
        break missingId;
      }

      missingId = "newOnboardingConnectAcctSummaryTv";
      TextView summaryText = rootView.findViewById(R.id.new_onboarding_connect_acct_summary_tv);
      if (summaryText == null) {
        break missingId;
      }

      missingId = "rightGuideline";
      Guideline rightGuideline = rootView.findViewById(R.id.right_guideline);
      if (rightGuideline == null) {
        break missingId;
      }

      // The root must be a MotionLayout; any other root type throws ClassCastException after all
      // lookups succeed.
      return new NewOnboardingConnectAccountBinding((MotionLayout) rootView, dialogHeightGuideline,
          leftGuideline, backgroundImage, connectButton, continueButton, devicesRecyclerView,
          dialog, dialogGroup, logoImage, nameText, noDevicesText, setupDialog, skipText, splash,
          successConnected, summaryText, rightGuideline);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
