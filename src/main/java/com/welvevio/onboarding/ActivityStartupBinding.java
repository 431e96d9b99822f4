/*
 * Holds typed references to the startup activity layout's app bar, toolbar, toolbar add-on frame
 * and Conductor ChangeHandlerFrameLayout under a CoordinatorLayout root. Inflation always ends in
 * bind. bind requires six children to be present before it builds the holder: an activity root,
 * the app bar, a logo ImageView, the frame, the toolbar and the add-on frame, checked in that
 * order.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.welvevio.R;

public final class ActivityStartupBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ChangeHandlerFrameLayout root;

  public final Toolbar toolbar;

  public final FrameLayout toolbarAddOns;

  private ActivityStartupBinding(CoordinatorLayout rootView,
      CoordinatorLayout activityRoot, AppBarLayout appBar,
      ImageView imgLogo, ChangeHandlerFrameLayout root, Toolbar toolbar,
      FrameLayout toolbarAddOns) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.root = root;
    this.toolbar = toolbar;
    this.toolbarAddOns = toolbarAddOns;
  }

  public CoordinatorLayout getRootView() {
    return rootView;
  }

  /**
   * A null parent with attach false means the root is neither attached nor given container layout
   * params.
   */
  public static ActivityStartupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityStartupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root view itself, and parent can still supply layout
    // params; attaching is done by the branch below.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child view; the first one that is missing is named in the exception.
  public static ActivityStartupBinding bind(View rootView) {
    String missingId;
    // Each lookup first stores its name in missingId, so the break carries that name to the throw;
    // if only imgLogo is absent, activityRoot and appBar pass and the message ends in imgLogo.
    missingId: {
      missingId = "activityRoot";
      CoordinatorLayout activityRoot = rootView.findViewById(R.id.activity_root);
      if (activityRoot == null) {
        break missingId;
      }

      // Here the message name matches the field name appBar, unlike the new-onboarding holder,
      // which reports appBarLayout.
      missingId = "appBar";
      AppBarLayout appBar = rootView.findViewById(R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      missingId = "imgLogo";
      ImageView imgLogo = rootView.findViewById(R.id.imgLogo);
      if (imgLogo == null) {
        break missingId;
      }

      missingId = "root";
      ChangeHandlerFrameLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      missingId = "toolbarAddOns";
      FrameLayout toolbarAddOns = rootView.findViewById(R.id.toolbarAddOns);
      if (toolbarAddOns == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout and otherwise throws
      // ClassCastException.
      return new ActivityStartupBinding((CoordinatorLayout) rootView, activityRoot, appBar, imgLogo,
          root, toolbar, toolbarAddOns);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
