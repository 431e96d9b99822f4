/*
 * Holds typed references to the onboarding activity layout's app bar, toolbar, toolbar add-on
 * frame and Conductor ChangeHandlerFrameLayout, with the CoordinatorLayout root kept private. Both
 * inflate overloads build the view from the layout resource and pass it to bind. bind looks the
 * children up in a fixed order and either builds the holder or throws. The constructor is private,
 * so bind is the only way an instance is made.
 */
package com.welvevio.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.welvevio.R;

public final class ActivityNewOnboardingBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ChangeHandlerFrameLayout root;

  public final Toolbar toolbar;

  public final FrameLayout toolbarAddOns;

  private ActivityNewOnboardingBinding(CoordinatorLayout rootView,
      CoordinatorLayout activityRoot, AppBarLayout appBar,
      ChangeHandlerFrameLayout root, Toolbar toolbar,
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
   * Passes a null parent and false, so the root is not attached and gets no layout params from a
   * container.
   */
  public static ActivityNewOnboardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityNewOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater can still derive layout params from parent, and it returns
    // the root itself rather than the parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_new_onboarding, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  // Looks up every required child view; the first one that is missing is named in the exception.
  public static ActivityNewOnboardingBinding bind(View rootView) {
    String missingId;
    // missingId is overwritten just before each lookup, so a break leaves it holding that view's
    // name; for example, if the toolbar lookup returns null after three successful ones, the
    // message ends in toolbar.
    missingId: {
      missingId = "activityRoot";
      CoordinatorLayout activityRoot = rootView.findViewById(R.id.activity_root);
      if (activityRoot == null) {
        break missingId;
      }

      missingId = "appBarLayout";
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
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

      // Throws ClassCastException if rootView is not a CoordinatorLayout, even when every child
      // was found.
      return new ActivityNewOnboardingBinding((CoordinatorLayout) rootView, activityRoot,
          appBarLayout, root, toolbar, toolbarAddOns);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
