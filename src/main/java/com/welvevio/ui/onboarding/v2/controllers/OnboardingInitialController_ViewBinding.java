/*
 * Routes taps on the get-started button to the controller's onGetStarted() through a debouncing
 * click listener. unbind() removes the listener and clears both references, and it may be called
 * only once.
 */
package com.welvevio.ui.onboarding.v2.controllers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public final class OnboardingInitialController_ViewBinding implements Unbinder {
  private OnboardingInitialController target;

  private View view;

  public OnboardingInitialController_ViewBinding(final OnboardingInitialController target, View source) {
    this.target = target;

    view = Utils.findRequiredView(source, R.id.new_onboarding_get_started_btn, "method 'onGetStarted'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStarted();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind() already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
