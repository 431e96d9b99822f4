/*
 * Routes taps on the connect-account button to the controller's onConnect() through a debouncing
 * click listener. unbind() detaches that listener and drops both references, and it can run only
 * once.
 */
package com.welvevio.ui.onboarding.v2.controllers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public final class OnboardingConnectAccountController_ViewBinding implements Unbinder {
  private OnboardingConnectAccountController target;

  private View view;

  public OnboardingConnectAccountController_ViewBinding(final OnboardingConnectAccountController target, View source) {
    this.target = target;

    view = Utils.findRequiredView(source, R.id.new_onboarding_connect_acct_btn, "method 'onConnect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnect();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
